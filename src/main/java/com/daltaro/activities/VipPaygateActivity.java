/*
 * Shows a pay gate driven by VipPresenter, with this activity as its FragmentHostView. The
 * presenter pushes fragments into the details frame, toggles the progress bar and close icon, and
 * receives activity results. onCreate creates the presenter, sets the layout, finds both views,
 * shows progress and starts the purchase.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.creator.xmen.R;
import com.daltaro.presenters.VipPresenter;
import com.daltaro.views.FragmentHostView;

public class VipPaygateActivity  extends Activity implements FragmentHostView
{
    /**
     * Created in onCreate before the views are looked up; the visibility setters need closeIcon
     * and progressBar to have been found.
     */
    VipPresenter presenter;

    private ImageView closeIcon;
    private ProgressBar progressBar;

    private void onInitialize()
    {
    }

    @Override
    public void navigateBack()
    {
        // Going back opens VipActivity rather than returning to the previous screen.
        Intent intent = new Intent(this, VipActivity.class);
        this.startActivity(intent);
    }
    @Override
    public void setProgressVisibility(int isVisible)
    {
        this.progressBar.setVisibility(isVisible);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pushFragment(Fragment newFragment)
    {
        // Replaces the details frame and records the change on the back stack; onBackPressed
        // finishes the activity rather than popping that stack.
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayoutDetails, newFragment);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void setCloseIconVisibility(int isVisible)
    {
        closeIcon.setVisibility(isVisible);
    }

    /**
     * The public View-argument signature fits a layout onClick handler.
     */
    public void iconPressed(View view)
    {
        this.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Results go only to the presenter; the superclass is not called.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.presenter = new VipPresenter(this);
        this.setContentView(R.layout.activity_vip_paygate);
        this.onInitialize();
        this.closeIcon = (ImageView)this.findViewById(R.id.imageViewCloseIcon);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBarQuerying);
        // Progress is shown before the purchase starts.
        this.setProgressVisibility(View.VISIBLE);
        this.presenter.startPurchase();

    }

}
