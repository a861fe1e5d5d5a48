/*
 * Shows an action sheet for one sequence held by a SequenceHostView: the author's avatar, name,
 * follower count and follow button, then option rows for meme, repost, share, and either delete or
 * flag. create() loads fonts and icons, seeds the repost count and installs a
 * RefreshSequenceCallback as the host view's data source. createView() builds the rows and wires
 * each one to a listener class in this package. Those listeners reach back into the
 * package-private fields here to update the sheet, and closeActionSheet() removes it. A null
 * hostView makes both lifecycle methods bail out.
 */
package com.daltaro.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.ScreenHelper;
import com.daltaro.UIFactory;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.festival.User;
import com.daltaro.views.SequenceHostView;
import com.sileria.android.Resource;
import com.sileria.util.Side;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class OverflowMenuFragment extends BaseDialogFragment {

    /**
     * Source of the sequence for every row and listener; it is null when the no-arg constructor
     * built the fragment.
     */
    SequenceHostView hostView;

    Typeface mTypeFaceFontHeader;
    Drawable mFollowIcon;
    Drawable mFollowingIcon;
    TextView mFollowersView;
    ImageView mFollowBtn;
    TextView mMemeCountView;
    TextView mRepostCountView;
    /**
     * Repost count shown in the repost row. It is seeded in create(), replaced by
     * RefreshSequenceCallback, and moved by one on a repost click and back on a failed repost.
     */
    int mRepostCount = 0;

    /**
     * Set by populateRepostedView, so if the view is rebuilt by this same instance it shows the
     * checked row even while the sequence's hasReposted() is still false.
     */
    private boolean mRepostedInSession;

    public OverflowMenuFragment() {
        // Passes Side.BOTTOM to the base dialog class; hostView stays null with this constructor.
        super(Side.BOTTOM);
    }

    /**
     * This constructor leaves the side at the superclass default and keeps hostView only in a
     * field, so a fragment recreated by the system through the no-arg constructor has a null
     * hostView and closes itself.
     */
    @SuppressLint("ValidFragment")
    public OverflowMenuFragment(SequenceHostView hostView) {
        this.hostView = hostView;
    }

    /**
     * Removes this fragment with a transaction unless the activity is already finishing. The
     * cancel button calls it, and so do listeners after they act.
     */
    public void closeActionSheet() {
        if (!getActivity().isFinishing()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Returns null, which leaves the followers text empty, when the counts object is missing (-1)
     * or the count is 0. Otherwise it returns the plural x_followers string with AppUtil's
     * formatted count, upper-cased.
     */
    final String getFollowers() {
        int userFollowers =
                hostView.getUserFollowCounts() != null ? hostView.getUserFollowCounts()
                        .followersCount() : -1;
        String followers = userFollowers > 0
                ? Resource.getQuantityString(R.plurals.x_followers, userFollowers,
                AppUtil.formatCount(userFollowers)).toUpperCase(Locale.getDefault())
                : null;

        return followers;
    }

    /**
     * Changes the fragment's count and the sequence's own counts together; decrementRepostCounts
     * undoes this when a repost request fails.
     */
    final void incrementRepostCounts() {
        mRepostCount++;
        hostView.getSequence().getSequenceCounts().incrementRepostsCount();
    }

    final void decrementRepostCounts() {
        mRepostCount--;
        hostView.getSequence().getSequenceCounts().decrementRepostsCount();
    }

    /**
     * Inflates one option row with an icon and a title. When withCount is true, the count TextView
     * is also stored as the row's tag, so callers can keep it for later updates. Without a count
     * the right column is GONE and no tag is set.
     */
    private View inflateNewOptionsRow(LayoutInflater inflater, ViewGroup container, int imageRid,
            int titleRid, View.OnClickListener listener, boolean withCount, int count) {
        RelativeLayout row =
                (RelativeLayout) inflater.inflate(R.layout.row_action_sheet, container, false);
        ImageView imageView =
                (ImageView) row.findViewById(R.id.content_action_sheet_left_column);
        imageView.setImageResource(imageRid);
        TextView title = (TextView) row.findViewById(R.id.content_action_sheet_middle_column);
        title.setText(titleRid);
        title.setTypeface(mTypeFaceFontHeader);
        title.setTextSize(UIFactory.headerFont.getFontSize());

        TextView countText = (TextView) row.findViewById(R.id.
                content_action_sheet_right_column);
        if (withCount) {
            countText.setText(String.valueOf(count));
            countText.setTypeface(mTypeFaceFontHeader);
            countText.setTextSize(UIFactory.headerFont.getFontSize());
            countText.setTextColor(UIFactory.accentColor);
            row.setTag(countText);
        } else {
            countText.setVisibility(View.GONE);
        }
        row.setOnClickListener(listener);
        row.setBackgroundResource(R.drawable.line);
        return row;
    }

    /**
     * Turns a repost row into its checked state at most once per fragment: check icon, highlight
     * color, the reposted title and the current mRepostCount. It clears the click listeners on the
     * icon and title views.
     */
    final void populateRepostedView(View view) {
        if (!mRepostedInSession) {
            mRepostedInSession = true;
            ImageView imageView = (ImageView) view.
                    findViewById(R.id.content_action_sheet_left_column);
            imageView.setOnClickListener(null);
            imageView.setImageResource(R.drawable.repost_check);
            TextView title = (TextView) view.findViewById(R.id.content_action_sheet_middle_column);
            title.setOnClickListener(null);
            title.setTextColor(UIFactory.highlightColor);
            title.setText(R.string.reposted);

            // On the first build this runs before createView stores mRepostCountView, so the field
            // is null and the row keeps the count it was inflated with.
            if (mRepostCountView != null) {
                mRepostCountView.setText(String.valueOf(mRepostCount));
            }
        }

    }

    /**
     * Fonts and icons load before the null check. A null hostView means the fragment was recreated
     * without its host, so it is dismissed here and createView returns null for it.
     */
    @Override
    public void create(Bundle savedInstanceState) {
        mTypeFaceFontHeader = UIFactory.getTypeface(UIFactory.headerFont);
        mFollowIcon = UIFactory.getFollowIcon();
        mFollowingIcon = UIFactory.getFollowingIcon();
        setStyle(STYLE_NO_FRAME, R.style.FullDialogFragment);
        if (hostView == null) {
            dismiss();
            return;
        }

        // initialize repost count and refresh callback:
        mRepostCount = hostView.getSequence().getSequenceCounts().getReposts();
        // Refresh results arrive through this callback and update the meme and repost count views
        // once the rows exist.
        hostView.setDataSource(new RefreshSequenceCallback(this));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (hostView == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_overflow_menu, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.overflowmenu_title_textview);
        title.setText(hostView.getSequence().getName());
        title.setTypeface(UIFactory.getTypeface(UIFactory.titleFont));
        title.setTextSize(UIFactory.titleFont.getFontSize());
        UIFactory.setupTitle(getActivity(), title, new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView cancelBtn = (TextView) rootView.findViewById(R.id.cancel);
        cancelBtn.setTypeface(UIFactory.getTypeface(UIFactory.buttonFont));
        cancelBtn.setTextSize(UIFactory.buttonFont.getFontSize());
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActionSheet();
            }
        });

        // user info inflating
        User user = hostView.getSequence().getUser();
        // Falls back to an empty URL when there is no user or the preview has no assets.
        String url = user != null && AppUtil.hasPreviewAssets(user.getPreview())
                ? ScreenHelper.pickAsset(user.getPreview().getMedia().getAssets()).getImageUrl()
                : "";

        CircleImageView userIconView =
                (CircleImageView) rootView.findViewById(R.id.overflowmenu_profilepicview);
        userIconView.setBackground(UIFactory.getAvatarBackground());
        userIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the user from hostView at click time instead of using the local captured
                // above.
                AppUtil.showUserProfile(getFragmentManager(), hostView.getSequence().getUser());
                closeActionSheet();
            }

        });
        UIFactory.getImageLoader().displayImage(url, userIconView, UIFactory.getDisplayOptions());

        TextView usernameTextView =
                (TextView) rootView.findViewById(R.id.overflowmenu_nameview);
        usernameTextView.setText(hostView.getSequence().getUser().getName());
        usernameTextView.setTypeface(mTypeFaceFontHeader);
        usernameTextView.setTextSize(UIFactory.headerFont.getFontSize());
        usernameTextView.setSingleLine(true);

        mFollowersView =
                (TextView) rootView.findViewById(R.id.overflowmenu_followersview);
        mFollowersView.setText(getFollowers());
        mFollowersView.setTypeface(UIFactory.getTypeface(UIFactory.captionFont));
        mFollowersView.setTextSize(UIFactory.captionFont.getFontSize());
        mFollowersView.setSingleLine(true);

        mFollowBtn = (ImageView) rootView.findViewById(R.id.overflowmenu_followbtn);
        mFollowBtn.setOnClickListener(new FollowUserListener(this));
        mFollowBtn.setImageDrawable(
                hostView.getSequence().getUser().isFollowing() ? mFollowingIcon : mFollowIcon);

        // The viewer's own sequence hides the follow button with GONE. For an anonymous account
        // the INVISIBLE set just below wins, and it keeps the button's space in the layout.
        if (Model.getInstance().getUserLogin().equals(hostView.getSequence().getUser())) {
            mFollowBtn.setVisibility(View.GONE);
        }

        boolean isAnon = Model.getInstance().isAnonAccount();
        if (isAnon) {
            mFollowBtn.setVisibility(View.INVISIBLE);
        }

        // options inflating
        LinearLayout optionsLayout =
                (LinearLayout) rootView.findViewById(R.id.overflowmenu_options);

        // The meme row needs PERMISSION_REMIX and category IMAGE, MEME or QUOTE. For example, a
        // QUOTE with both PERMISSION_REMIX and PERMISSION_REPOSTS shows the meme and repost rows.
        if ((hostView.getSequence().getPermissions() & Sequence.PERMISSION_REMIX)
                == Sequence.PERMISSION_REMIX
                && (hostView.getSequence().getCategoryType() == Sequence.IMAGE
                || hostView.getSequence().getCategoryType() == Sequence.MEME
                || hostView.getSequence().getCategoryType() == Sequence.QUOTE)) {
            if (!isAnon) {
                View view = inflateNewOptionsRow(inflater, container, R.drawable.action_sheet_meme,
                        R.string.meme, new View.OnClickListener() {
                            public void onClick(View view) {
                                AppUtil.remixSequenceWithPreview(getActivity(),
                                        hostView.getSequence(), hostView.getNavigationView(), false,
                                        null);
                                closeActionSheet();
                            }
                        }, true, hostView.getSequence().getSequenceCounts().getMemes());
                // Keeps the meme count view so RefreshSequenceCallback can update it later.
                Object tag = view.getTag();
                if (tag instanceof TextView) {
                    mMemeCountView = (TextView) tag;
                }
                optionsLayout.addView(view);
            }
        }

        // PERMISSION_REPOSTS gates reposting. A sequence already reposted on the server, or in
        // this session, gets a row with no click listener in its checked state.
        if ((hostView.getSequence().getPermissions() & Sequence.PERMISSION_REPOSTS)
                == Sequence.PERMISSION_REPOSTS && !isAnon) {
            View view;

            if (!hostView.getSequence().hasReposted() && !mRepostedInSession) {
                view = inflateNewOptionsRow(inflater, container,
                        R.drawable.action_sheet_repost, R.string.repost,
                        new RepostCallback(this), true, mRepostCount);
            } else {
                // The row is inflated with the check icon and reposted title and no listener;
                // populateRepostedView then recolors it and sets the session flag.
                view = inflateNewOptionsRow(inflater, container,
                        R.drawable.repost_check, R.string.reposted, null, true, mRepostCount);

                populateRepostedView(view);
            }

            // RefreshSequenceCallback and populateRepostedView both write to mRepostCountView.
            Object tag = view.getTag();
            if (tag instanceof TextView) {
                mRepostCountView = (TextView) tag;
            }
            optionsLayout.addView(view);
        }

        // Share is added only for non-anonymous accounts, while delete or flag below is added in
        // every case.
        if (!isAnon) {
            optionsLayout.addView(
                    inflateNewOptionsRow(inflater, container, R.drawable.action_sheet_share,
                            R.string.share, new ShareSequenceListener(hostView), false, 0));
        }

        // PERMISSION_DELETE selects delete over flag; exactly one of the two rows is always added.
        if ((hostView.getSequence().getPermissions() & Sequence.PERMISSION_DELETE)
                == Sequence.PERMISSION_DELETE) {
            optionsLayout.addView(
                    inflateNewOptionsRow(inflater, container, R.drawable.action_sheet_trash,
                            R.string.delete_post,
                            new DeleteListener(this), false, 0));
        } else {
            optionsLayout.addView(
                    inflateNewOptionsRow(inflater, container, R.drawable.action_sheet_flag,
                            R.string.flag,
                            new FlagListener(this), false, 0));
        }
        return rootView;
    }

}
