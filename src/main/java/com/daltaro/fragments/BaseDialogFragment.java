/*
 * Base for frameless dialog fragments whose window placement follows a Side template chosen at
 * construction, CENTER by default. The create, activityCreated and abstract createView hooks reach
 * subclasses only while the shared Model singleton has init data; without it, onCreateView returns
 * no view. Window size, dimming and background are applied by initDialogLayout from both
 * onCreateView and onViewCreated.
 */
package com.daltaro.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.model.Model;
import com.sileria.android.Tools;
import com.sileria.util.Side;

/**
 * Purpose - main dialog fragment, which depends on dialog template.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreate only when init data exists, so subclasses can rely on it from create onward;
     * it stays null otherwise.
     */
    protected Activity activity;
    /**
     * Built from activity in the same step, so it is also null when init data is missing.
     */
    protected Tools mTools;
    private Side template;
    private Model model;

    public BaseDialogFragment() {
        model = Model.getInstance();
        init(Side.CENTER);
    }

    @SuppressLint("ValidFragment")
    public BaseDialogFragment(Side template) {
        model = Model.getInstance();
        init(template);
    }

    /**
     * Shared by both constructors: records the template that initDialogLayout reads later and
     * applies the frameless style.
     */
    private void init(Side template) {
        this.template = template;
        setStyle(STYLE_NO_FRAME, R.style.DialogFragment);

    }

    @SuppressWarnings("unused")
    protected void activityCreated(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unused")
    protected void create(Bundle savedInstanceState) {
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Starts from a wrap-content window dimmed to 50%, then the template overrides size and
     * gravity; a template other than CENTER or BOTTOM keeps the wrap-content size and sets no
     * background.
     */
    protected void initDialogLayout(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;

        switch (template) {
            case CENTER:
                attributes.gravity = Gravity.CENTER;
                // CENTER fills the whole window, so the dialogBackgroundColor background spans the
                // screen.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(UIFactory.dialogBackgroundColor));
                break;

            case BOTTOM:
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                // BOTTOM spans the full width but is only as tall as its content, anchored to the
                // bottom edge.
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setBackgroundDrawable(new ColorDrawable(UIFactory.dialogBackgroundColor));
                break;
        }

        // Writing the attributes back applies the edited size, gravity, flags and dim amount.
        window.setAttributes(attributes);
    }

    /**
     * Final so that subclasses hook activityCreated instead, which runs only when init data is
     * present.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(model != null && model.getInitData() != null) {
            activityCreated(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(model != null && model.getInitData() != null) {
            activity = getActivity();
            mTools = new Tools(activity);
            create(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without init data no layout is applied and no view is built.
        if(model != null && model.getInitData() != null) {
            initDialogLayout(getDialog());
            return createView(inflater, container, savedInstanceState);
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs regardless of the init-data check, applying the window layout again once the view
        // exists.
        initDialogLayout(getDialog());
    }
}
