/*
 * Lists navigation targets, each tied to an Activity class, a Fragment class, both (HOME) or
 * neither, plus an int id and an addsToStack flag. The shorter constructors all delegate to the
 * four-argument one, which also derives className. fromId and fromFragment scan values() in
 * declaration order and return the first match, or null when none matches.
 */
package com.daltaro;

import android.app.Activity;
import android.app.Fragment;

import com.creator.xmen.R;
import com.daltaro.activities.ChangePasswordPage;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.ExperimentsPage;
import com.daltaro.activities.PollPage;
import com.daltaro.activities.PushNotificationsPage;
import com.daltaro.activities.SplashPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.VideoPage;
import com.daltaro.activities.WebViewPage;
import com.daltaro.activities.WelcomePage;
import com.daltaro.activities.YoutubeVideoPage;
import com.daltaro.fragments.ChatFragment;
import com.daltaro.fragments.DiscoverFragment;
import com.daltaro.fragments.DynamicStreamFragment;
import com.daltaro.fragments.InboxFragment;
import com.daltaro.fragments.MediaPreviewPageFragment;
import com.daltaro.fragments.NotificationFragment;
import com.daltaro.fragments.ProfileFragment;
import com.daltaro.fragments.PublishPollFragment;
import com.daltaro.fragments.SettingsFragment;
import com.daltaro.fragments.StreamFragment;

/**
 * Destinations that can be launched
 */
@Deprecated
public enum Destination {
    /**
     * The only entry with both classes; className takes the activity's name.
     */
    HOME(TopNavHomeActivity.class, R.id.home, StreamFragment.class, false),
    /**
     * Id 0 is shared by every activity-only entry here, so fromId(0) always returns CONTENT_VIEW,
     * the first one declared.
     */
    CONTENT_VIEW(ContentPage.class, 0),
    VIDEO_VIEW(VideoPage.class, 0),
    DISCOVER(R.id.discover, DiscoverFragment.class),
    /**
     * CHANNEL and COMMUNITY reuse StreamFragment, which HOME declares first, so
     * fromFragment(StreamFragment.class) yields HOME.
     */
    CHANNEL(R.id.channel, StreamFragment.class),
    /**
     * Has no class at all, so className is null.
     */
    CHANNELS(R.id.channels, null),
    COMMUNITY(R.id.community, StreamFragment.class),
    INBOX(R.id.inbox, InboxFragment.class, true),
    NOTIFICATIONS(R.id.notifications, NotificationFragment.class, true),
    CREATE_POLL(R.id.create_poll, PublishPollFragment.class, true),
    PROFILE(R.id.profile, ProfileFragment.class),
    STREAM(R.id.stream, DynamicStreamFragment.class),
    SETTINGS(R.id.settings, SettingsFragment.class),
    CHAT(R.id.chat, ChatFragment.class, true),
    MEDIA_PREVIEW(R.id.media_preview, MediaPreviewPageFragment.class),
    WELCOME(WelcomePage.class, 0),
    YOUTUBE_VIDEO_VIEW(YoutubeVideoPage.class, 0),
    POLL_VIEW(PollPage.class, 0),
    ANNOUNCEMENT_VIEW(WebViewPage.class, 0),
    SPLASH(SplashPage.class, 0),
    CHANGE_PASSWORD(ChangePasswordPage.class, 0, true),
    PUSH_NOTIFICATION_CHANGE(PushNotificationsPage.class, 0, true),
    EXPERIMENTS(ExperimentsPage.class, 0, true),
    /**
     * Carries neither class, so only fromId can return it.
     */
    REFRESH(null, 9102);

    /**
     * False for every constructor that omits the flag.
     */
    private final boolean addsToStack;

    public final Class<? extends Activity> activityClass;
    public final Class<? extends Fragment> fragmentClass;
    public final String className;

    /**
     * A resource id for fragment-backed entries; ids are not unique, see fromId.
     */
    public final int id;

    Destination(final Class<? extends Activity> activityClass, final int id) {
        this(activityClass, id, null, false);
    }

    Destination(final Class<? extends Activity> activityClass, final int id, final boolean addsToStack) {
        this(activityClass, id, null, addsToStack);
    }

    Destination(final int id, final Class<? extends Fragment> fragmentClass) {
        this(null, id, fragmentClass, false);
    }

    Destination(final int id, final Class<? extends Fragment> fragmentClass, final boolean addsToStack) {
        this(null, id, fragmentClass, addsToStack);
    }

    Destination(final Class<? extends Activity> activityClass,
                final int id,
                final Class<? extends Fragment> fragmentClass,
                final boolean addsToStack) {

        this.activityClass = activityClass;
        this.fragmentClass = fragmentClass;
        this.id = id;
        this.addsToStack = addsToStack;

        // The activity name wins when both classes are set; with neither, className stays null.
        if (activityClass == null) {
            if (fragmentClass != null) {
                className = fragmentClass.getName();
            } else {
                className = null;
            }
        } else {
            className = activityClass.getName();
        }
    }

    public static Destination fromId(final int id) {
        for (final Destination destination : values()) {
            if (id == destination.id) {
                return destination;
            }
        }

        return null;
    }

    /**
     * Compares Class references with ==, so a subclass of a listed fragment finds nothing. A null
     * argument matches the first entry without a fragment, which is CONTENT_VIEW.
     */
    public static Destination fromFragment(Class<? extends Fragment> aClass) {
        for (final Destination destination : values()) {
            if (aClass == destination.fragmentClass) {
                return destination;
            }
        }

        return null;
    }
}
