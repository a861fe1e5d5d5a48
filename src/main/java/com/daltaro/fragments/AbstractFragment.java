package com.daltaro.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daltaro.Destination;
import com.daltaro.activities.BaseActivity;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Model;
import com.daltaro.model.Screen;

/**
 * Base fragment whose lifecycle hooks run only after the model's init data has loaded.
 */
public abstract class AbstractFragment extends Fragment implements ComponentAwareHandler
{
    protected final Model model;
    protected static final String KEY_SEQUENCE_ID = "sequence_id";
    
    private boolean mAutoHideActionBar;
    protected Screen screen;

    protected AbstractFragment()
    {
        super();
        model = Model.getInstance();
        mAutoHideActionBar = false;

        // The screen config is looked up by the concrete subclass, so each subclass gets its own
        // Screen.
        screen = (Screen) Component.fetchAndTrackComponent(getClass());
    }

    public Screen getScreen()
    {
        return screen;
    }

    /**
     * Records this fragment's destination as the current page in the model.
     */
    private void setCurrentPage()
    {
        Destination destination = Destination.fromFragment(getClass());
        model.setCurrentPage(destination);
    }

    /***
     * After the fragment is attached to an activity,
     * pushes the fragment onto the stack maintained by the activity
     * @param activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        // The host activity must be a BaseActivity or this cast throws.
        super.onAttach(activity);
        
        ((BaseActivity) getActivity()).pushFragment(this);
    }

    /***
     * When the fragment is detached, removes it from the activity's stack.
     */
    @Override
    public void onDetach()
    {
        // Runs after super.onDetach, so getActivity() depends on what the platform leaves set at
        // this point.
        super.onDetach();
        
        ((BaseActivity) getActivity()).popFragment();
    }

    /**
     * Final so subclasses use create(), which is skipped until init data exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only call create once the model data has been initialized.
        if (model != null && model.getInitData() != null)
        {
            create(savedInstanceState);
        }
    }

    /**
     * Final; when init data is missing it returns null, so the fragment has no view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        // Only call createView once the model data has been initialized.
        if (model != null && model.getInitData() != null)
        {
            return createView(inflater, container, savedInstanceState);
        }
        else
        {
            return null;
        }
    }

    /***
     * Creates the fragment's view. Only called once the model data has been initialized.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    /***
     * Subclasses can override this method for any initialization that needs to occur
     * during onCreate.
     * @param savedInstanceState will receive any saved data if the fragment is re-created.
     * <b>Note:</b> <i>Otherwise, it is null.</i>
     */
    protected void create(Bundle savedInstanceState)
    {
        // subclasses may override
    }

    /***
     * Subclasses can override this method for any initialization that needs to occur
     * during onActivityCreated.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     */
    protected void activityCreated(Bundle savedInstanceState)
    {
        // subclasses may override
    }

    /***
     * @return the root scrolling view; by default the fragment's view
     */
    protected View getRootScrollingView()
    {
        return getView();
    }

    /**
     * Only calls activityCreated() once the model data has been initialized
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // Without init data activityCreated is skipped, matching the checks in onCreate and
        // onCreateView.
        super.onActivityCreated(savedInstanceState);

        // Only call activityCreated once the model data has been initialized.
        if (model != null && model.getInitData() != null)
        {
            activityCreated(savedInstanceState);
        }
    }
    
    /**
     * Sets the current page and shows or hides the action bar
     */
    @Override
    public void onResume()
    {
        // Runs on every resume so the current page and action bar follow the fragment that is
        // showing.
        super.onResume();

        setCurrentPage();
        showOrHideActionBar();
    }
    
    protected void setAutoHideActionBar(boolean autoHide)
    {
        mAutoHideActionBar = autoHide;
    }
    
    /**
     * The host activity must be a BaseActivity; auto-hide defaults to false, so the action bar is
     * shown unless a subclass asks otherwise.
     */
    void showOrHideActionBar()
    {
        BaseActivity activity = (BaseActivity) getActivity();
        if (mAutoHideActionBar)
        {
            activity.hideActionBar();
        }
        else
        {
            activity.showActionBar();
        }
    }
    
    /**
     * Does nothing unless the host is a TopNavHomeActivity.
     */
    protected void removeActivityNavigations()
    {
        Activity activity = getActivity();

        if (activity instanceof TopNavHomeActivity)
        {
            ((TopNavHomeActivity) activity).removeNavigations();
        }
    }

    /**
     * Does nothing unless the host is a TopNavHomeActivity.
     */
    protected void showActivityNavigations()
    {
        Activity activity = getActivity();

        if (activity instanceof TopNavHomeActivity)
        {
            ((TopNavHomeActivity) activity).showNavigations();
        }
    }
    /**
     * Allow a fragment to override this method to allow it to handle the onBackPressedEvent
     *
     * @return a boolean value true -- the fragment consumed the back key event, false -- it
     * didn't
     */
    public boolean onBackPressed()
    {
        //subclasses should override
        return false;
    }

    /**
     * Allows a fragment to override this method to receive selected options
     *
     * @param item - the menu item
     * @return a boolean value true -- the fragment consumed the menu option, false -- it
     * didn't
     */
    public boolean onMenuOption(MenuItem item)
    {
        //subclasses should override
        return false;
    }
}
