/*
 * Check-list adapter over Hashtag items, in which a selected item means a followed tag. When
 * loadSubscribed is true, the constructor requests subscribed hashtags with this adapter as
 * observer, onSuccess marks them selected through setSelections, and failures go to
 * AppUtil.handleError. Each row is a HashtagRenderer, reused through convertView, that reads the
 * inflater, icons, maximum tag width, context and item click listener from this adapter's fields.
 */
package com.daltaro.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Hashtag;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.sileria.android.Tools;
import com.sileria.android.adapter.CheckListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HashtagAdapter
    extends CheckListAdapter<Hashtag> implements ResultObserver<List<Hashtag>>
{
    /**
     * ctx is set by the superclass constructor, which runs before this initializer.
     */
    private final Tools      tools = Tools.createNoIdInstance(ctx);
    Drawable                 followIcon = UIFactory.getFollowIcon();
    Drawable                 followingIcon = UIFactory.getFollowingIcon();
    LayoutInflater           inflater;
    HashtagAdapter$OnHashtagItemClickListener mOnHashtagItemClickListener;
    int                      mMaxTagSize;

    private final User       user;

    public HashtagAdapter(Context ctx, User user)
    {
        this(ctx, user, true);
    }

    public HashtagAdapter(Context ctx, User user, boolean loadSubscribed)
    {
        super(ctx, new ArrayList<Hashtag>());
        // ctx must be an Activity, since both the inflater and the display size come from it.
        inflater = ((Activity) ctx).getLayoutInflater();

        this.user = user;
        if (loadSubscribed)
            Requests.getSubscribedHashtags(this, 0);
        // Tag labels may take up to two thirds of the display width, for example 720 px on a
        // 1080-px display.
        mMaxTagSize = (int) ((double) AppUtil.getDisplaySize((Activity) ctx).x / 1.5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Any convertView is assumed to be a renderer built here.
        HashtagAdapter$HashtagRenderer renderer = convertView == null
                ? new HashtagAdapter$HashtagRenderer(this, parent)
                : (HashtagAdapter$HashtagRenderer) convertView;

        renderer.setTag(get(position).getTag(), position);
        return renderer;
    }

    @Override
    public void onFailure(ApiException error)
    {
        AppUtil.handleError(error);
    }

    @Override
    public void onSuccess(List<Hashtag> result)
    {
        setSelections(result);
    }

    public void setOnHashtagItemClickListener(HashtagAdapter$OnHashtagItemClickListener mOnHashtagItemClickListener) {
        this.mOnHashtagItemClickListener = mOnHashtagItemClickListener;
    }
}
