/*
 * Lays out the close-up screen from a CloseUpViewComponent's styling and the host's viewed
 * content. The constructor stores its collaborators and runs initViews, which styles the
 * background, starts the blurred preview, hides the progress bar, and builds the toolbar, header,
 * caption and related-content header. It finally asks the listener to start related content. Views
 * are looked up through the host's window, so the layout must already be inflated. Toolbar and
 * media changes come later through setUpvoted, showToolbar and setupMedia.
 */
package com.daltaro.activities;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.interactions.ContentActionView;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.TemplateImageHelper;
import com.daltaro.model.festival.CloseUpViewComponent;
import com.daltaro.model.festival.Content;
import com.daltaro.model.festival.ViewedContent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/**
 * The CloseUpViewPresenter contains the presentation code of the CloseUpViewActivity,
 * a.k.a. the Host.
 */
public class CloseUpViewPresenter
{
    /**
     * Supplies the window, activity and viewed content that every setup step reads.
     */
    final CloseUpViewHost host;

    /**
     * Receives the user's actions (profile, vote, flag, related content) and reports whether the
     * account is anonymous.
     */
    final ContentActionView listener;

    final CloseUpViewComponent component;

    /**
     * Shared by the avatar and the author name, so both open the author's profile.
     */
    private CloseUpAvatarClickListener clickListener;

    private Window window;

    private Toolbar toolbar;

    /**
     * Set in setupToolbar and reused as the header and caption background, so those run after it.
     */
    private int toolbarColor;

    public CloseUpViewPresenter( CloseUpViewComponent component, CloseUpViewHost host, ContentActionView listener )
    {
        this.component = component;
        this.host = host;
        this.listener = listener;
        // Fetched before initViews because every lookup below goes through this window.
        window = host.getWindow();
        clickListener = new CloseUpAvatarClickListener( this );
        initViews();
    }

    /**
     * Stylize the background view of the Activity with the configuration.
     */
    private void applyBackground()
    {
        RelativeLayout background = ( RelativeLayout ) window.findViewById( R.id.activity_close_up_view );
        // The background configuration applies its own styling to the root layout.
        component.getBackground().stylizeViewBackground( background );
    }

    private void hideProgressBar()
    {
        ProgressBar progressBar = ( ProgressBar ) window.findViewById( R.id.progress_bar );
        progressBar.setVisibility( View.GONE );
    }

    /**
     * Set up the activity's toolbar.
     */
    private void setupToolbar()
    {
        // Icon tint and toolbar background both come from the navigation bar appearance.
        int toolbarIconColor = ComponentFacade.getNavBarTextColor( component.getNavigationBarAppearance() );
        toolbarColor = ComponentFacade.getBackgroundColor( component.getNavigationBarAppearance().getBackground() );
        toolbar = ( Toolbar ) window.findViewById( R.id.toolbar );
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v )
            {
                // The back arrow behaves like the system back button of the host activity.
                host.getActivity().onBackPressed();
            }
        } );
        toolbar.setOnMenuItemClickListener( new CloseUpMenuClickListener( this ) );
        toolbar.setBackgroundColor( toolbarColor );
        // The menu must be inflated before updateToolbarIcons and the tint can reach its items.
        toolbar.inflateMenu( R.menu.menu_close_up_view );
        toolbar.setNavigationIcon( R.drawable.back_arrow );
        // Uses the component's remote overflow icon, with the bundled drawable as the fallback.
        Drawable overflow = TemplateImageHelper.getRemoteIcon( component.getOverflowIcon(), R.drawable.closeupview_overflow );
        toolbar.setOverflowIcon( overflow );
        // Icons are replaced first and tinted afterwards, so the custom icons also take the icon
        // colour.
        updateToolbarIcons();
        UIFactory.tintToolbarIcons( toolbar, toolbarIconColor );
        // Anonymous accounts cannot vote, so the bump item is hidden for them.
        if ( listener.isAnonAccount() ) {
            MenuItem upvote = toolbar.getMenu().findItem( R.id.tb_closeupview_bump );
            upvote.setVisible( false );
        }
    }

    /**
     * Set custom icons to the toolbar.
     */
    private void updateToolbarIcons()
    {
        Menu menu = toolbar.getMenu();

        // Only the share and bump items get custom icons; any other item keeps its inflated icon.
        for ( int i = 0; i < menu.size(); i++ )
        {
            MenuItem item = menu.getItem( i );

            switch ( item.getItemId() )
            {
                case R.id.tb_closeupview_share:
                    item.setIcon( TemplateImageHelper.getRemoteIcon( component.getShareIcon(), R.drawable.closeupview_share ) );
                    break;
                case R.id.tb_closeupview_bump:
                    item.setIcon( TemplateImageHelper.getRemoteIcon( component.getUpvoteIcon(), R.drawable.closeupview_bump ) );
                default:
                    break;
            }
        }
    }

    private void setupHeader()
    {
        LinearLayout header = ( LinearLayout ) window.findViewById( R.id.closeupview_header );
        // Uses toolbarColor, so the header blends with the toolbar only after setupToolbar has
        // run.
        header.setBackgroundColor( toolbarColor );
        loadAvatar();
        setupAuthorName();
        setupPostTime();
    }

    private void loadAvatar()
    {
        CircleImageView avatar = ( CircleImageView ) window.findViewById( R.id.closeupview_header_avatar );
        avatar.setOnClickListener( clickListener );
        // The avatar image is the preview media asset of the viewed content's author.
        String imageUrl = ComponentFacade.getPreviewMediaAsset( host.getViewedContent().getAuthor().getPreview() );
        ImageLoader.getInstance().displayImage( imageUrl, avatar, UIFactory.getAvatarImageOptions() );
    }

    private void setupAuthorName()
    {
        TextView authorName = ( TextView ) window.findViewById( R.id.closeupview_header_authorname );
        authorName.setOnClickListener( clickListener );
        UIFactory.applyTextStyle( authorName, component.getHeaderFont(), component.getAuthorNameColor() );
        // The colour is set again directly after applyTextStyle has also received it.
        authorName.setTextColor( component.getAuthorNameColor() );
        authorName.setText( host.getViewedContent().getAuthor().getName() );
    }

    private void setupPostTime()
    {
        TextView postTime = ( TextView ) window.findViewById( R.id.closeupview_header_posttime );
        UIFactory.applyTextStyle( postTime, component.getPostTimeFont(), component.getPostTimeColor() );
        // getReleasedAt is used as milliseconds since the epoch and shown in 12-hour format.
        postTime.setText( AppUtil.formatTime12h( new Date( host.getViewedContent().getContent().getReleasedAt() ) ) );
    }

    private void setupCaption()
    {
        TextView captionView = ( TextView ) window.findViewById( R.id.caption );
        captionView.setBackgroundColor( toolbarColor );
        int textColor = component.getCaptionTextColor();
        UIFactory.applyTextStyle( captionView, component.getCaptionFont(), textColor );
        captionView.setText( host.getViewedContent().getContent().getTitle() );
    }

    private void setupRelatedHeader()
    {
        TextView header = ( TextView ) window.findViewById( R.id.related_content_header_text );
        header.setText( component.getRelatedContentText() );
        UIFactory.applyTextStyle( header, component.getRelatedContentFont(), component.getRelatedContentTextColor() );
    }

    /**
     * Trigger the action to start RelatedContentFragment.
     */
    private void startRelatedContent()
    {
        listener.startFragmentForRelatedContent();
    }

    final ViewedContent getViewedContent()
    {
        return host.getViewedContent();
    }

    /**
     * The order matters: setupHeader and setupCaption read toolbarColor set by setupToolbar, and
     * related content starts only once the rest is laid out.
     */
    public void initViews()
    {
        applyBackground();
        setupBlurBackground();
        hideProgressBar();
        setupToolbar();
        setupHeader();
        setupCaption();
        setupRelatedHeader();
        startRelatedContent();
    }

    /**
     * Needs the toolbar from setupToolbar; it swaps the bump icon between the upvoted and plain
     * versions.
     */
    public void setUpvoted( boolean upvoted )
    {
        MenuItem upvote = toolbar.getMenu().findItem( R.id.tb_closeupview_bump );
        if ( upvoted ) {
            Drawable selected = TemplateImageHelper.getRemoteIcon( component.getUpvotedIcon(), R.drawable.closeupview_upvoted );
            // Only the upvoted icon is tinted here, with the navigation bar text colour.
            UIFactory.tintDrawable( selected, component.getNavigationBarAppearance().getTextColor() );
            upvote.setIcon( selected );
        } else {
            upvote.setIcon( TemplateImageHelper.getRemoteIcon( component.getUpvoteIcon(), R.drawable.closeupview_bump ) );
        }
    }

    public void showToolbar()
    {
        toolbar.setVisibility( View.VISIBLE );
    }

    public void setupBlurBackground()
    {
        String blurUrl = ComponentFacade.getPreviewMediaAsset( getContent().getPreview() );
        ImageView blurView = ( ImageView ) window.findViewById( R.id.background_blur );
        // With an empty preview URL no bitmap is loaded and the blur view keeps its current image.
        if ( !AppUtil.isEmpty( blurUrl ) )
        {
            UIFactory.loadBitmap( new ImageViewBitmapListener( blurView ), blurUrl );
        }
    }

    private Content getContent()
    {
        return host.getViewedContent().getContent();
    }

    /**
     * Each call creates a new ImageView and adds it to the media container.
     */
    public void setupMedia()
    {
        ImageView imageView = new ImageView( window.getContext() );
        String imageUrl = getContent().getImage().getData();
        ImageLoader.getInstance().loadImage( imageUrl, new ImageViewBitmapListener( imageView ) );
        FrameLayout mediaContainer = ( FrameLayout ) window.findViewById( R.id.media_container );
        int width = ScreenHelper.getWidth();
        // Sizes the container as a square of the screen width; a 1080-pixel-wide screen gives 1080
        // by 1080.
        mediaContainer.setLayoutParams( new RelativeLayout.LayoutParams(width, width) );
        mediaContainer.addView( imageView );
    }
}
