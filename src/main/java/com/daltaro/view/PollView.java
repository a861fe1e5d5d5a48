/*
 * Renders a two-answer poll preview. The first two answers of the sequence's first node's first
 * interaction appear as equal-width thumbnails side by side over a tiled placeholder image, with a
 * centred icon from getPollOrIconId on top. buildLayout creates the placeholder and the poll row
 * and attaches a PollImageListener, so the placeholder is cleared once a thumbnail load ends;
 * loadPreview later reloads the same thumbnails by view id. Tapping a thumbnail opens a media
 * preview of that answer, and video answers get a play icon overlay. The sequence needs at least
 * one node, one interaction and two answers, or the list lookups throw.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.creator.xmen.R;
import com.daltaro.Destination;
import com.daltaro.activities.BaseActivity;
import com.daltaro.fragments.MediaPreviewPageFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltaro.AppUtil;
import com.daltaro.model.Answer;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Interaction;
import com.daltaro.model.MediaType;
import com.daltaro.model.Node;
import com.daltaro.model.Sequence;
import com.sileria.android.Tools;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PollView extends SequencePreviewView
{

    private LinearLayout pollLayout;

    /**
     * Public variant with no load listener, so nothing reacts when the thumbnails finish loading.
     */
    public static LinearLayout createPollLayout(Context context, Sequence sequence)
    {
        return createPollLayout(context, sequence, null);
    }

    private static LinearLayout createPollLayout(Context context, Sequence sequence, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener)
    {
        Tools tools = Tools.createNoIdInstance(context);

        Node node = sequence.getNodes().get(0);
        Interaction interaction = node.getInteractions().get(0);
        List<Answer> answers = interaction.getAnswers();

        Answer leftAnswer = answers.get(0);
        Answer rightAnswer = answers.get(1);

        // These ids let loadPreview find the images again inside the master view.
        ImageView leftImage = tools.stamp(tools.newImage(), R.id.poll_lt);
        ImageView rightImage = tools.stamp(tools.newImage(), R.id.poll_rt);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.FILL);

        addAnswerPanel(context, tools, layout, leftAnswer, leftImage, listener);

        // A spacer between the panels with width 0 and MATCH_PARENT height; as given, it takes no
        // horizontal space.
        layout.addView(tools.newView(), 0, -1);

        addAnswerPanel(context, tools, layout, rightAnswer, rightImage, listener);

        return layout;
    }

    private static void addAnswerPanel(Context context, Tools tools, LinearLayout layout,
            Answer answer, ImageView image, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener)
    {
        // Width 0 with weight 1 gives each of the two panels half of the row, e.g. 540 px each in
        // a 1080 px row.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, -1, 1.0f);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);

        FrameLayout frame = new FrameLayout(context);
        frame.addView(image);
        layout.addView(frame, layoutParam);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(answer.getLabelThumbnailUrl(), image, listener);

        // The video check uses the full media URL, while the image shown comes from the thumbnail
        // URL.
        boolean isVideo = AppUtil.getMediaType(answer.getLabelMediaUrl()) == MediaType.video;
        if (isVideo)
        {
            ImageView playIcon = tools.newImage(ComponentFacade.getPlayVideoIconId());
            frame.addView(playIcon, centerParams);
        }

        image.setOnClickListener(new AnswerPreviewClickListener(context, answer));
    }

    @Override
    public void setupContent()
    {
        ImageView orIcon = tools.newImage(ComponentFacade.getPollOrIconId());
        masterView.addView(orIcon, Tools.relativeParam(-2, -2, RelativeLayout.CENTER_IN_PARENT, null));
    }

    @Override
    protected void buildLayout()
    {
        // The placeholder and the poll row are both three quarters of the width tall, e.g. 810 px
        // for a 1080 px width.
        int archH = (int) (0.75f * tools.width());

        previewImage = tools.newImage();
        previewImage.setBackground(tileDrawable);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        masterView.addView(previewImage, Tools.relativeParam(-1, archH, RelativeLayout.CENTER_IN_PARENT, null));

        // Added after the placeholder so the thumbnails draw over it and cover the tile once they
        // load.
        pollLayout = createPollLayout(getContext(), sequence, new PollImageListener(this));
        masterView.addView(pollLayout, Tools.relativeParam(-1, archH));
    }

    @Override
    public void loadPreview()
    {
        Node node = sequence.getNodes().get(0);
        Interaction interaction = node.getInteractions().get(0);
        List<Answer> pollAnswers = interaction.getAnswers();

        String imageUrl1 = pollAnswers.get(0).getLabelThumbnailUrl();
        String imageUrl2 = pollAnswers.get(1).getLabelThumbnailUrl();
        // These loads pass no listener, so they do not clear the placeholder background.
        ImageView ltImage = (ImageView) masterView.findViewById(R.id.poll_lt);
        ImageLoader.getInstance().displayImage(imageUrl1, ltImage);

        ImageView rtImage = (ImageView) masterView.findViewById(R.id.poll_rt);
        ImageLoader.getInstance().displayImage(imageUrl2, rtImage);
    }

    @Override
    public View getPreview()
    {
        return previewImage;
    }

    public LinearLayout getPreviewLayout()
    {
        return pollLayout;
    }

    protected PollView()
    {
        super(null, null);
    }

    static class PollPageLauncher implements Runnable
    {
        PollView pollView;

        /**
         * pollView must be assigned before run is called, and its context must be a BaseActivity.
         */
        @Override
        public void run()
        {
            ((BaseActivity) pollView.getContext()).overridePendingTransition(0, 0);
            AppUtil.startSequenceActivity(pollView.getContext(), Destination.POLL_VIEW);
        }
    }

    static final class AnswerPreviewClickListener
        implements View.OnClickListener
    {
        final Context context;
        final Answer answer;

        AnswerPreviewClickListener(Context context1, Answer answer1)
        {
            context = context1;
            answer = answer1;
        }

        @Override
        public void onClick(View view)
        {
            // The stored context is cast to Activity to reach the framework fragment manager.
            MediaPreviewPageFragment.showMediaPreview(((Activity) context).getFragmentManager(), answer);
        }
    }
}
