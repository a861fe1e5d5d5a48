/*
 * A profile header view that builds the avatar, name, location and tagline, a bar with followers
 * and following counts, and a floating button used to follow, unfollow or edit one's own profile.
 * The constructor only stores state, so buildLayout must run before any method that touches the
 * views or screenSize. Follow state lives in userIsFollowing and followCounts, which
 * FollowRequestCallback changes after a request finishes. AvatarLoadListener feeds loaded images
 * back into setAvatar and the fragment background. showEditProfile registers the fragment for
 * account updates, and clearFollowCounts removes that registration after refreshing the text
 * fields.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.fragments.EditProfileFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.FanLoyalty;
import com.daltaro.model.Model;
import com.daltaro.model.UserFollowCounts;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.util.Utils;

import java.util.Locale;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class ProfileHeaderLayout extends FrameLayout implements FollowCountsListener {

    private final Activity activity;

    private final Tools tools;
    // Package-visible so the load and follow callbacks can reach the fragment background and
    // header state directly.
    final ProfileFragment fragment;
    User user;
    UserFollowCounts followCounts;
    private TextView nameView;
    private TextView locationView;
    private TextView taglineView;
    private ImageView avatarView;
    private Point screenSize;
    private ImageView followButton;
    // True if the logged-in user follows the user shown in this profile
    boolean userIsFollowing;
    // Formatted count strings cached between updateCountText and setFollowCounts, which copies
    // them into the count views.
    String followersText;
    String followingText;
    private TextView followersCountView;
    private TextView followersLabelView;
    private TextView followingCountView;
    // Fixed in the constructor; it decides whether the floating button edits the profile or
    // follows the user.
    private boolean isOwnProfile;

    public ProfileHeaderLayout( final Activity activity,
                                User user,
                                UserFollowCounts followCounts,
                                final ProfileFragment fragment,
                                boolean userIsFollowing ) {

        super( activity );
        this.activity = activity;
        tools = new Tools( activity );
        this.user = user;
        this.followCounts = followCounts;
        this.fragment = fragment;
        this.userIsFollowing = userIsFollowing;

        // The user must be non-null here, since equals is called on it.
        this.isOwnProfile = user.equals ( Model.getInstance().getUserLogin() );
        if ( this.followCounts == null ) {
            // An empty counts object lets buildLayout read the counts without null checks.
            this.followCounts = new UserFollowCounts();
        }
    }

    // Returns early when no button exists, which happens before buildLayout and for anonymous
    // accounts.
    final void refreshFollowButton() {

        if ( followButton != null ) {

            followButton.setImageResource( userIsFollowing ? ComponentFacade.getFollowingUserForFloatingButtonIconId() : ComponentFacade.getFollowUserForFloatingButtonIconId() );
            // The listener reads userIsFollowing when clicked, not when it is set, so one refresh
            // after each state change keeps the button in sync.
            followButton.setOnClickListener ( new OnClickListener() {
                @Override
                public void onClick ( final View v ) {
                    if ( userIsFollowing ) {
                        unfollowUser();
                    }
                    else {
                        followUser();
                    }
                }
            } );
        }
    }

    // A null bitmap leaves the current image and height unchanged.
    final void setAvatar ( final Bitmap bitmap ) {

        if ( bitmap != null ) {
            avatarView.setImageBitmap ( bitmap );
            final float ratio = ( float ) bitmap.getHeight() / bitmap.getWidth();
            // Height keeps the bitmap's aspect ratio at the width given by tools. Example: a
            // 800x600 bitmap gives 0.75, so a width of 1080 yields a height of 810.
            avatarView.getLayoutParams().height = ( int ) ( ratio * tools.width() );
            avatarView.getParent().requestLayout();
        }
    }

    @Override
    public void clearFollowCounts() {
        // Reloads the logged-in user and rewrites the name, location and tagline views, then
        // invalidates their shared parent layout.
        user = Model.getInstance().getUserLogin();
        nameView.setText( user.getName() );
        locationView.setText( user.getProfileLocation() );
        taglineView.setText( user.getProfileTagline() );
        LinearLayout profileLayout = ( LinearLayout ) nameView.getParent();
        profileLayout.invalidate();

        // Undoes the registration made in showEditProfile.
        Model.getInstance().removeListener( fragment, Model.Event.ACCOUNT_UPDATE );

        if ( AppUtil.hasPreviewAssets( user.getPreview() ) ) {
            // screenSize is set only in buildLayout, so this needs that method to have run first.
            Asset asset = ScreenHelper.pickAssetForWidth( screenSize.x,
                                                          user.getPreview().getMedia().getAssets() );
            ImageLoader.getInstance().loadImage( asset.getImageUrl(), new AvatarLoadListener( this ) );
        }
    }

    @Override
    public void setFollowCounts( UserFollowCounts followCounts ) {

        this.followCounts = followCounts;
        updateCountText( followCounts );
        // The singular label is used only for exactly one follower; 0 and 2 both use the plural.
        int followersCountRes = followCounts.followersCount() == 1 ? R.string.follower : R.string.followers;
        followersLabelView.setText ( Resource.getString( followersCountRes ).toUpperCase( Locale.getDefault() ) );
        followersCountView.setText( followersText );
        followingCountView.setText( followingText );
    }

    public void buildLayout() {

        avatarView = tools.newImage();
        // An alpha of 77 out of 255 lays roughly 30% black over the avatar so the white text stays
        // readable.
        avatarView.setColorFilter( Color.argb( 77, 0, 0, 0 ) );

        FrameLayout vignetteLayout = new FrameLayout( activity );
        vignetteLayout.setBackgroundResource( R.drawable.bottom_gradient );

        FrameLayout avatarLayout = new FrameLayout( activity );
        avatarLayout.addView( avatarView );
        // In Android layout params, -1 is MATCH_PARENT, so the gradient spans the full width and
        // sits at the bottom of the avatar.
        avatarLayout.addView( vignetteLayout, Tools.frameParam( -1, UIFactory.gradientHeight, Gravity.BOTTOM ) );

        nameView = UIFactory.createTextView( user.getName(), UIFactory.titleTextSize, Color.WHITE, tools );
        nameView.setPadding( 0, UIFactory.itemPadding, 0, 0 );

        locationView = UIFactory.createTextView( user.getProfileLocation(), UIFactory.bodyTextSize, UIFactory.secondaryTextColor, tools );
        taglineView = UIFactory.createTextView( user.getProfileTagline(), UIFactory.bodyTextSize, Color.WHITE, tools );

        taglineView.setPadding( 0, UIFactory.taglineTopPadding, UIFactory.wideSpacing, UIFactory.taglineBottomPadding );

        LayoutParams match = new LayoutParams ( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        match.setMargins( 0, 0, 0, UIFactory.itemPadding );

        LinearLayout nameLayout = new LinearLayout( activity );
        nameLayout.setOrientation( LinearLayout.VERTICAL );
        nameLayout.setPadding ( UIFactory.sidePadding, UIFactory.verticalPadding, UIFactory.sidePadding, UIFactory.verticalPadding );
        nameLayout.addView( nameView, match );
        nameLayout.addView( locationView, match );
        nameLayout.addView( taglineView, match );

        FrameLayout followersLayout = new FrameLayout( activity );
        followersLayout.addView( avatarLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        // The name block is anchored bottom-start, so it overlays the lower part of the avatar
        // image.
        followersLayout.addView( nameLayout, new LayoutParams( LayoutParams.MATCH_PARENT,
                                                               LayoutParams.WRAP_CONTENT,
                                                               Gravity.START | Gravity.BOTTOM ) );

        FanLoyalty fanLoyalty = user.getFanloyalty();
        // The trophy is added only when the user has a loyalty record with a non-null achievements
        // list.
        if ( fanLoyalty != null && fanLoyalty.getUnlockedAchievements() != null ) {
            AppUtil.addTrophyView ( followersLayout, user );
            ImageView overlay = ( ImageView ) followersLayout.findViewById( R.id.trophy );
            if ( overlay != null ) {
                // The trophy's margins are moved to the side padding after AppUtil adds it; if no
                // view has that id, nothing changes.
                LayoutParams params = ( LayoutParams ) overlay.getLayoutParams();
                params.setMargins( UIFactory.sidePadding, UIFactory.sidePadding, 0, 0 );
                overlay.setLayoutParams( params );
            }
        }

        Integer followersCount = followCounts.followersCount();
        // A null followers count gives empty text views and, further down, no click handler, so
        // that column shows nothing and does not respond to taps.
        if ( followersCount != null ) {
            followersText = AppUtil.formatCount( followersCount );
            followersCountView = UIFactory.createTextView( followersText, UIFactory.countTextSize, Color.WHITE, tools );
            //noinspection ResourceType
            followersLabelView = UIFactory.createTextView( Resource.getString( followersCount == 1 ? R.string.follower : R.string.followers ).toUpperCase( Locale.getDefault() ), UIFactory.labelTextSize, Color.WHITE, tools );
        }
        else {
            followersCountView = new TextView ( getContext() );
            followersLabelView = new TextView ( getContext() );
        }

        // The following column has no null branch, unlike followers, and its label is always
        // plural.
        followingText = AppUtil.formatCount ( followCounts.followingCount() );
        followingCountView = UIFactory.createTextView ( followingText, UIFactory.countTextSize, Color.WHITE, tools );
        TextView followingLabelView = UIFactory.createTextView( Resource.getString( R.string.following ).toUpperCase( Locale.getDefault() ), UIFactory.labelTextSize, Color.WHITE, tools );

        LinearLayout followersLayout2 = new LinearLayout( activity );
        followersLayout2.setOrientation( LinearLayout.VERTICAL );
        followersLayout2.setGravity( Gravity.START | Gravity.CENTER_VERTICAL );
        followersLayout2.setPadding ( UIFactory.itemPadding, 0, UIFactory.itemPadding, 0 );
        if ( followersCount != null ) {
            // The followers column opens the follower list only when a count is known.
            followersLayout2.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick (View v) {
                    fragment.followers();
                }
            });
        }

        followersLayout2.addView( followersCountView );
        followersLayout2.addView( followersLabelView );

        LinearLayout followingLayout = new LinearLayout( activity );
        followingLayout.setOrientation ( LinearLayout.VERTICAL );
        followingLayout.setGravity( Gravity.START | Gravity.CENTER_VERTICAL );
        followingLayout.setPadding ( UIFactory.itemPadding, 0, UIFactory.itemPadding, 0 );
        followingLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick ( View v ) {
                fragment.following();
            }
        } );
        followingLayout.addView( followingCountView );
        followingLayout.addView( followingLabelView );

        LinearLayout buttonsLayout = new LinearLayout( activity );
        buttonsLayout.setBackgroundColor( UIFactory.barBackgroundColor );
        buttonsLayout.setGravity( Gravity.BOTTOM );
        buttonsLayout.setPadding( 0, UIFactory.verticalPadding, 0, UIFactory.verticalPadding );
        // A width of 0 with weight 1 splits the bar evenly between the two columns; -2 is
        // WRAP_CONTENT and -1 MATCH_PARENT for the divider's height.
        buttonsLayout.addView( followersLayout2, Tools.linearParam( 0, -2, 1.0F ) );
        buttonsLayout.addView( tools.newView( UIFactory.dividerColor ), Tools.linearParam( UIFactory.dividerWidth, -1 ) );
        buttonsLayout.addView( followingLayout, Tools.linearParam( 0, -2, 1.0F ) );

        LinearLayout profileLayout = new LinearLayout( activity );
        profileLayout.setOrientation(LinearLayout.VERTICAL);
        profileLayout.setBackgroundColor(Color.BLACK);
        profileLayout.setGravity(Gravity.BOTTOM);
        // Height 0 with weight 1 lets the avatar area take the space left over after the counts
        // bar.
        profileLayout.addView(followersLayout, Tools.linearParam(LayoutParams.MATCH_PARENT, 0, 1.0F));
        profileLayout.addView(buttonsLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(profileLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Anonymous accounts get no floating button, so followButton stays null and
        // refreshFollowButton does nothing.
        if ( !Model.getInstance().isAnonAccount() ) {

            followButton = tools.newImage();
            followButton.setBackground ( UIFactory.createBackground ( UIFactory.buttonBackgroundColor, Color.WHITE, UIFactory.borderWidth ) );
            followButton.setPadding ( UIFactory.itemPadding, UIFactory.itemPadding, UIFactory.itemPadding, UIFactory.itemPadding );
            if ( isOwnProfile ) {
                followButton.setImageResource ( R.drawable.d_compose_message_icon );
                followButton.setOnClickListener ( new OnClickListener() {
                    @Override
                    public void onClick ( final View v ) {
                        showEditProfile();
                    }
                } );
            }
            else {
                // refreshFollowButton then sets the icon that matches the current follow state and
                // attaches the click handler.
                followButton.setImageResource( ComponentFacade.getFollowUserForFloatingButtonIconId() );
                refreshFollowButton();
            }

            LayoutParams button = new LayoutParams ( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM );
            // The bottom margin keeps the button above the bottom edge by the wide spacing plus
            // the normal vertical padding.
            button.setMargins ( 0, 0, UIFactory.verticalPadding, UIFactory.wideSpacing + UIFactory.verticalPadding );
            addView ( followButton, button );
        }

        screenSize = new Point();
        // The display size is read here because asset selection needs the screen width and
        // clearFollowCounts reuses it later.
        activity.getWindowManager().getDefaultDisplay().getSize( screenSize );

        String url = null;
        if ( AppUtil.hasPreviewAssets ( user.getPreview() ) ) {
            Asset asset = ScreenHelper.pickAssetForWidth( screenSize.x, user.getPreview().getMedia().getAssets() );
            url = asset.getImageUrl();
        }
        // A missing preview or an empty asset URL falls back to the default avatar instead of
        // starting a load.
        if ( Utils.isEmpty( url ) ) {
            showDefaultAvatar();
        }
        else {
            // The load finishes through AvatarLoadListener, which calls setAvatar or
            // showDefaultAvatar.
            ImageLoader.getInstance().loadImage ( url, new AvatarLoadListener ( this ) );
        }
    }

    // Only refreshes the cached strings; setFollowCounts copies them into the views.
    void updateCountText( final UserFollowCounts followCounts ) {

        followersText = Utils.toString( AppUtil.formatCount( followCounts.followersCount() ) );
        followingText = Utils.toString( AppUtil.formatCount( followCounts.followingCount() ) );
    }

    public void showEditProfile () {

        FragmentManager sfm = activity.getFragmentManager();
        // The fragment is registered even when the dialog is already showing.
        Model.getInstance().addListener( fragment, Model.Event.ACCOUNT_UPDATE );
        Fragment editProfileFragment = sfm.findFragmentByTag( AppUtil.editProfileFragmentClassName );
        // Show the dialog only if it is not already added
        if ( editProfileFragment == null || !editProfileFragment.isAdded() ) {
            EditProfileFragment editProfile = new EditProfileFragment();
            editProfile.show( sfm, AppUtil.editProfileFragmentClassName );
        }
    }

    public void followUser() {

        // The callback updates counts and the button only after the server reply, not on click.
        Requests.followUsers ( "profile", new FollowRequestCallback( this ), user.getId() );
    }

    public void unfollowUser() {

        // Uses the same callback as followUser; it picks the decrement because userIsFollowing is
        // still true when the reply arrives.
        Requests.removeFollowUser( new FollowRequestCallback( this ), user.getId() );
    }

    protected void showDefaultAvatar() {

        Integer defaultIcon = ComponentFacade.getDefaultAvatarIconId();
        // Both the configured icon id and the decoded bitmap may be missing; either case leaves
        // the avatar as it was.
        if ( defaultIcon != null ) {
            Bitmap bitmap = Resource.getBitmap( defaultIcon );
            if ( bitmap != null ) {
                setAvatar( bitmap );
                fragment.setBackground( bitmap );
            }
        }
    }
}
