/*
 * Holds the tracking lists for one entity as parsed by Jackson, with each JSON key mapped to its
 * own list of strings. The lists fall into lifecycle events, view milestones, cell events, a
 * component view list and onboarding steps. Keys that are valid Java names bind to fields of the
 * same name, and the rest are renamed with @JsonProperty. A key absent from the payload leaves its
 * field null, so callers must null-check before iterating. Most fields are read only through
 * getters; a few also have setters for code that builds a Tracking by hand.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Tracking extends Entity
{
    private static final long serialVersionUID = -7105830877524149214L;

    /**
     * These keys match their field names exactly, so Jackson binds them without annotations; init
     * and install also have List setters, and start and stop have ArrayList-typed setters.
     */
    private List<String> init;
    private List<String> install;
    private List<String> stop;
    private List<String> start;
    private List<String> error;
    private List<String> share;
    /**
     * The JSON key is snake_case, so the camelCase field needs an explicit name.
     */
    @JsonProperty("ballistic_count")
    private List<String> ballisticCount;

    @JsonProperty("view-start")
    private List<String> viewStart;
    @JsonProperty("view-stop")
    private List<String> viewStop;
    @JsonProperty("view-25-complete")
    private List<String> viewTwentyFivePercentComplete;
    @JsonProperty("view-50-complete")
    private List<String> viewFiftyPercentComplete;
    @JsonProperty("view-75-complete")
    private List<String> viewSeventyFivePercentComplete;
    @JsonProperty("view-100-complete")
    private List<String> viewOneHundredPercentComplete;
    /**
     * Error, stall and skip events during viewing each have a separate list.
     */
    @JsonProperty("view-error")
    private List<String> viewError;
    @JsonProperty("view-stall")
    private List<String> viewStall;
    @JsonProperty("view-skip")
    private List<String> viewSkip;
    /**
     * Cell events use the same hyphenated naming as the view keys.
     */
    @JsonProperty("cell-view")
    private List<String> cellView;
    @JsonProperty("cell-load")
    private List<String> cellLoad;
    @JsonProperty("cell-click")
    private List<String> cellClick;
    /**
     * The bare "view" key binds here, apart from the hyphenated view-start and view-stop lists,
     * and is read through getComponentViewTrackingUrls.
     */
    @JsonProperty("view")
    private List<String> componentViewTrackingUrls;

    /**
     * Onboarding and registration event keys are all snake_case in the JSON and are renamed to
     * camelCase fields.
     */
    @JsonProperty("create_profile_start")
    private List<String> createProfileStart;
    @JsonProperty("registration_end")
    private List<String> registrationEnd;
    @JsonProperty("registration_start")
    private List<String> registrationStart;
    @JsonProperty("get_started_tap")
    private List<String> getStartedTap;
    @JsonProperty("create_profile_done_button_tap")
    private List<String> createProfileDoneButtonTap;
    @JsonProperty("register_button_tap")
    private List<String> registerButtonTap;
    @JsonProperty("sign_up_button_tap")
    private List<String> signUpButtonTap;
    @JsonProperty("welcome_video_start")
    private List<String> welcomeVideoStart;
    @JsonProperty("welcome_video_end")
    private List<String> welcomeVideoEnd;
    @JsonProperty("welcome_start")
    private List<String> welcomeStart;

    /**
     * Getters return the stored list itself, not a copy, so a caller that adds or removes entries
     * changes this Tracking; each returns null when its key was absent.
     */
    public List<String> getBallisticCount()
    {
        return ballisticCount;
    }

    public List<String> getCellClick()
    {
        return cellClick;
    }

    public List<String> getCellLoad()
    {
        return cellLoad;
    }

    public List<String> getCellView()
    {
        return cellView;
    }

    public List<String> getComponentViewTrackingUrls()
    {
        return componentViewTrackingUrls;
    }

    public List<String> getCreateProfileDoneButtonTap()
    {
        return createProfileDoneButtonTap;
    }

    public List<String> getCreateProfileStart()
    {
        return createProfileStart;
    }

    public List<String> getError()
    {
        return error;
    }

    public List<String> getGetStartedTap()
    {
        return getStartedTap;
    }

    public List<String> getInit()
    {
        return init;
    }

    public List<String> getInstall()
    {
        return install;
    }

    public List<String> getRegisterButtonTap()
    {
        return registerButtonTap;
    }

    public List<String> getRegistrationEnd()
    {
        return registrationEnd;
    }

    public List<String> getRegistrationStart()
    {
        return registrationStart;
    }

    public List<String> getShare()
    {
        return share;
    }

    public List<String> getSignUpButtonTap()
    {
        return signUpButtonTap;
    }

    public List<String> getStart()
    {
        return start;
    }

    public List<String> getStop()
    {
        return stop;
    }

    public List<String> getViewError()
    {
        return viewError;
    }

    public List<String> getViewFiftyPercentComplete()
    {
        return viewFiftyPercentComplete;
    }

    public List<String> getViewOneHundredPercentComplete()
    {
        return viewOneHundredPercentComplete;
    }

    public List<String> getViewSeventyFivePercentComplete()
    {
        return viewSeventyFivePercentComplete;
    }

    public List<String> getViewSkip()
    {
        return viewSkip;
    }

    public List<String> getViewStall()
    {
        return viewStall;
    }

    public List<String> getViewStart()
    {
        return viewStart;
    }

    public List<String> getViewStop()
    {
        return viewStop;
    }

    public List<String> getViewTwentyFivePercentComplete()
    {
        return viewTwentyFivePercentComplete;
    }

    public List<String> getWelcomeStart()
    {
        return welcomeStart;
    }

    public List<String> getWelcomeVideoEnd()
    {
        return welcomeVideoEnd;
    }

    public List<String> getWelcomeVideoStart()
    {
        return welcomeVideoStart;
    }

    /**
     * Setters replace the whole list reference rather than merging entries into the existing list.
     */
    public void setInit(List<String> init)
    {
        this.init = init;
    }

    public void setInstall(List<String> install)
    {
        this.install = install;
    }

    /**
     * Takes an ArrayList, so a caller holding another List type must copy it into one first; the
     * stored field is still typed as List.
     */
    public void setStart(final ArrayList<String> pStartTrackingUrl)
    {
        start = pStartTrackingUrl;
    }

    public void setStop(final ArrayList<String> pStopTrackingUrl)
    {
        stop = pStopTrackingUrl;
    }


	/**
	 * Unlike the start and stop setters, this one accepts any List implementation.
	 */
	public void setViewStart(final List<String> viewStart)
    {
        this.viewStart = viewStart;
    }

    /**
     * Prints each list next to its name; a null list shows as "null", so an absent key stays
     * visible in the output.
     */
    @Override
    public String toString() {
        return "Tracking{" +
                "componentViewTrackingUrls=" + componentViewTrackingUrls +
                ", viewStart=" + viewStart +
                ", viewStop=" + viewStop +
                ", viewTwentyFivePercentComplete=" + viewTwentyFivePercentComplete +
                ", viewFiftyPercentComplete=" + viewFiftyPercentComplete +
                ", viewSeventyFivePercentComplete=" + viewSeventyFivePercentComplete +
                ", viewOneHundredPercentComplete=" + viewOneHundredPercentComplete +
                ", viewError=" + viewError +
                ", viewStall=" + viewStall +
                ", viewSkip=" + viewSkip +
                ", cellView=" + cellView +
                ", cellClick=" + cellClick +
                ", init=" + init +
                ", install=" + install +
                ", stop=" + stop +
                ", error=" + error +
                ", ballisticCount=" + ballisticCount +
                ", share=" + share +
                ", start=" + start +
                ", createProfileStart=" + createProfileStart +
                ", registrationEnd=" + registrationEnd +
                ", registrationStart=" + registrationStart +
                ", getStartedTap=" + getStartedTap +
                ", createProfileDoneButtonTap=" + createProfileDoneButtonTap +
                ", registerButtonTap=" + registerButtonTap +
                ", signUpButtonTap=" + signUpButtonTap +
                ", welcomeVideoStart=" + welcomeVideoStart +
                ", welcomeVideoEnd=" + welcomeVideoEnd +
                ", welcomeStart=" + welcomeStart +
                '}';
    }
}
