/*
 * Shows a horizontal list of vote types and casts a vote when one is tapped, if the user's fan
 * loyalty level allows it and its cooldown is over. A tap goes through itemClickListener into
 * castVote, which raises the adapter count, launches a FlyingVoteView over the activity's media
 * container and reports to the invocation listener. Cooldown ends are stored as wall-clock
 * timestamps in the shared settings, keyed by vote type name, and an alarm starts GcmIntentService
 * when one runs out. While attached, a handler loop refreshes the cooldown shown on the visible
 * items.
 */
package com.daltaro.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.VictoriousApp;
import com.daltaro.adapters.BallisticsAdapter;
import com.daltaro.adapters.BallisticsRenderer;
import com.daltaro.model.Model;
import com.daltaro.model.Sequence;
import com.daltaro.model.VoteType;
import com.daltaro.net.Requests;
import com.daltaro.services.GcmIntentService;
import com.daltaro.utils.SharedImageLoader;
import com.sileria.android.view.HorzListView;

import java.util.ArrayList;

public class BallisticsView extends FrameLayout
{
    private BallisticsAdapter adapter;
    HorzListView voteList;

    Activity activity;
    Sequence sequence;

    ViewGroup mediaContainer;
    SessionPreferences cooldowns;
    private BallisticsInvocationListener invocationListener;
    /**
     * Created when the class loads, with an initial capacity equal to the number of vote types, so
     * the model's init data must already be loaded by then.
     */
    static SparseArray<ArrayList<BitmapDrawable>> voteTypeIcons =
            new SparseArray<ArrayList<BitmapDrawable>>(Model.getInstance().getInitData().getVoteTypes().size());
    /**
     * Twice the adapter's icon size, since shifting left by one doubles it; an ICON_SIZE of 40
     * gives 80.
     */
    static final int doubledIconSize = BallisticsAdapter.ICON_SIZE << 1;

    public BallisticsView(Context context)
    {
        super(context);
        init();
    }

    public BallisticsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BallisticsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
        {
            VoteType voteType = ((BallisticsRenderer) view).getVoteType();

            if (voteType != null)
            {
                // A user with no fan loyalty object gets the maximum level, so every vote type
                // passes the level check below.
                int currentUserLevel = Integer.MAX_VALUE;
                if (Model.getInstance().getUserLogin().getFanloyalty() != null)
                    currentUserLevel = Model.getInstance().getUserLogin().getFanloyalty().getLevel();

                if (voteType.getFanloyaltyLevel() <= currentUserLevel)
                {
                    long cooldown = voteType.getCooldownDuration();
                    // Vote types with no cooldown are cast right away, with no stored timestamp,
                    // tracking ping or alarm.
                    if (cooldown == 0)
                    {
                        castVote(pos, voteType);
                    }
                    else
                    {
                        long now = System.currentTimeMillis();
                        long wakeUpTime = cooldowns.getEmailKeyTimestamp(voteType.getVoteTypeName());
                        // A stored 0 means no cooldown was recorded; otherwise, with a 60000 ms
                        // cooldown cast at 1000000, 1060000 is stored and taps before then do
                        // nothing.
                        if (wakeUpTime == 0 || now >= wakeUpTime)
                        {
                            Context context = VictoriousApp.getAppContext();
                            castVote(pos, voteType);
                            Requests.sendTrackingPingWithStreamId(voteType.getTracking().getShare(), sequence.getStreamId());
                            cooldowns.addEmailKey(voteType.getVoteTypeName(), now + cooldown);
                            AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
                            Intent i = new Intent(context, GcmIntentService.class);
                            i.putExtra("BALLISTIC", voteType.getVoteTypeName());
                            i.putExtra("notif_data", AppUtil.findCooldownNotification(Model.getInstance().getInitData().getScaffold().getLocalNotifications()));
                            // The request code is derived from the vote type name, so each vote
                            // type gets its own pending intent and alarm.
                            PendingIntent pi = PendingIntent.getService(context, voteType.getVoteTypeName().hashCode(), i, PendingIntent.FLAG_ONE_SHOT);

                            // The alarm uses the elapsed-realtime clock, so wall-clock changes do
                            // not move it, unlike the stored wake-up time.
                            am.set(AlarmManager.ELAPSED_REALTIME, cooldown + SystemClock.elapsedRealtime(), pi);
                        }
                    }
                }
            }
        }
    };

    private boolean scaled;
    private View.OnTouchListener touchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    setItemScale((int)event.getX(), (int)event.getY(), true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setItemScale((int)event.getX(), (int)event.getY(), false);
                    break;
            }
            // Returning false leaves the event to the list, so taps still reach itemClickListener
            // and scrolling still works.
            return false;
        }
    };

    final void setItemScale(int x, int y, boolean scale)
    {
        // The scaled flag keeps repeated down or up events from toggling the same state twice.
        if (scaled != scale)
        {
            scaled = scale;
            // pointToPosition gives an adapter position; subtracting the first visible one gives
            // the child index, e.g. 7 minus 5 is child 2. A point off any item gives a negative
            // index, and getChildAt then returns null.
            int pos = voteList.pointToPosition(x, y) - voteList.getFirstVisiblePosition();
            BallisticsRenderer br = (BallisticsRenderer)voteList.getChildAt(pos);
            if (br != null) br.setScale(scale);
        }
    }

    final void castVote(int pos, VoteType voteType)
    {
        // Add vote to adapter.
        adapter.addVoteCount(voteType.getVoteTypeId());

        mediaContainer = (ViewGroup)activity.findViewById(R.id.media_container_parent);
        FlyingVoteView flyingBallistic = new FlyingVoteView(this, pos, voteType);

        mediaContainer.addView(flyingBallistic);
        flyingBallistic.bringToFront();
        flyingBallistic.launch();

        // The invocation listener is called without a null check, so
        // setBallisticsInvocationListener must run before any vote is cast.
        invocationListener.onBallisticsInvoked(voteType.getTracking().getBallisticCount());
    }

    final void loadImage(String source)
    {
        SharedImageLoader.getInstance().loadImage(source, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
    }

    final boolean isImageCached(String source)
    {
        return com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(source, SharedImageLoader.getInstance().getDiskCache()) != null;
    }
    
    final boolean hasCachedFiles(String source)
    {
        return com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(source, SharedImageLoader.getInstance().getMemoryCache()).size() > 0;
    }

    private void init()
    {
        // The context is cast to Activity, so this view needs an Activity context.
        activity = (Activity) getContext();
        cooldowns = Toolkit.getInstance().getSettings();

        // go through the voteTypes and correct the dates in case they are out of range
        long now = System.currentTimeMillis();
        // Subtracting the cooldown from the stored wake-up time gives the last vote time; if that
        // is after now, the clock has moved back, so the wake-up time is reset. With a 60000 ms
        // cooldown, stored 2000000 and now 1000000, 1940000 is after now, so 1060000 is stored.
        for (final VoteType vt : Model.getInstance().getInitData().getVoteTypes()) {
            long wakeUpTime = cooldowns.getEmailKeyTimestamp(vt.getVoteTypeName());
            long nowMinusCoolDown = wakeUpTime - vt.getCooldownDuration();
            if(now < nowMinusCoolDown) {
                cooldowns.addEmailKey(vt.getVoteTypeName(), now + vt.getCooldownDuration());
            }
        }

        adapter = new BallisticsAdapter(activity);

        voteList = new HorzListView(activity);
        voteList.setPadding(0, 0, 0, 0);
        voteList.setGravity(Gravity.CENTER);
        voteList.setSpacing(UIFactory.listSpacing);
        voteList.setFadingEdgeLength(0);
        voteList.setAdapter(adapter);
        voteList.setOnItemClickListener(itemClickListener);
        voteList.setOnTouchListener(touchListener);
        addView(voteList);

        handler.post(cooldownUpdater);
    }

    public void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    Handler handler = new Handler();
    Runnable cooldownUpdater = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < voteList.getChildCount(); i++) {
                View child = voteList.getChildAt(i);
                if (child instanceof BallisticsRenderer) {
                    ((BallisticsRenderer)child).updateVoteTypeCooldown();
                }
            }
            // Runs every 100 ms and reposts itself each time, so it keeps going until its
            // callbacks are removed from the handler.
            handler.postDelayed(cooldownUpdater, 100);
        }
    };

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        handler.post(cooldownUpdater);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removes every pending post of the loop, so no updates run on a detached view.
        handler.removeCallbacks(cooldownUpdater);
    }

    public void setBallisticsInvocationListener(BallisticsInvocationListener listener)
    {
        this.invocationListener = listener;
    }

    public void setSequence(Sequence sequence)
    {
        this.sequence = sequence;
        // The sequence is also handed to the adapter, and its stream id goes into the tracking
        // ping for cooldown votes.
        this.adapter.setSequence(sequence);
    }
}
