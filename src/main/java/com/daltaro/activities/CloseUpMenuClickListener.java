/*
 * Turns clicks on the close-up toolbar's menu items into actions: share passes the host activity
 * and viewed content to AppUtil, bump votes with the viewer's current liking state, and report
 * flag asks the content-action listener to flag the content.
 */
package com.daltaro.activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.creator.xmen.R;
import com.daltaro.AppUtil;

/**
 * A menu item listener to determine menu item click's action.
 */
class CloseUpMenuClickListener implements Toolbar.OnMenuItemClickListener
{
    final CloseUpViewPresenter presenter;

    CloseUpMenuClickListener( CloseUpViewPresenter presenter )
    {
        this.presenter = presenter;
    }

    @Override
    public boolean onMenuItemClick( MenuItem item )
    {
        boolean clicked = true;
        switch ( item.getItemId() )
        {
            case R.id.tb_closeupview_share:
                AppUtil.shareViewedContent( presenter.host.getActivity(), presenter.getViewedContent() );
                break;
            case R.id.tb_closeupview_bump:
                // A viewed content with no engagements record counts as not liking, so the vote
                // receives false.
                boolean isLiking = presenter.getViewedContent().getViewerEngagements() != null
                        && presenter.getViewedContent().getViewerEngagements().isLiking();
                presenter.listener.vote( isLiking );
                break;
            case R.id.tb_closeupview_report_flag:
                presenter.listener.flag();
                break;
            default:
                // Returning false marks the click as not handled here.
                clicked = false;
                break;
        }
        return clicked;
    }
}
