/*
 * Builds a poll form in code: a question field and two answer columns, each an image that opens
 * the gallery and a label. Each image tap launches the gallery with its own request code, and
 * onActivityResult maps the code back to the column, stores the picked file in mAnswer1Media or
 * mAnswer2Media and shows it. publish validates the fields, packs them into a PollUpload and sends
 * it, disabling Send and showing the progress bar. PollCreateCallback reports back to
 * onPublishDone, which restores the controls and pops the screen only on success.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.PollUpload;
import com.daltaro.net.Requests;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sileria.android.Tools;

import java.io.File;

/**
 * Creates a poll: a question and two answers, each a label and an image picked from the gallery.
 * "Send" uploads it (POST /api/poll/create) and closes the screen once the poll exists.
 */
public class PublishPollFragment extends AbstractFragment
{
    /**
     * Distinct request codes let onActivityResult tell which answer column a picked image belongs
     * to.
     */
    private static final int REQUEST_ANSWER_1 = 9310;
    private static final int REQUEST_ANSWER_2 = 9311;

    private EditText mQuestion;
    private EditText mAnswer1Label;
    private EditText mAnswer2Label;
    private ImageView mAnswer1Image;
    private ImageView mAnswer2Image;
    private TextView mSend;
    ProgressBar mProgress;

    /**
     * Null until an image is picked for that answer; publish refuses to send while either is null.
     */
    private File mAnswer1Media;
    private File mAnswer2Media;

    public PublishPollFragment()
    {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Tools tools = new Tools(getActivity());

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Toolbar toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, root, false);
        root.addView(toolbar);
        UIFactory.setupToolbar(toolbar, (TextView) toolbar.findViewById(R.id.topbar_title),
                getResources().getString(R.string.create_poll), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The back arrow pops this fragment off the back stack without sending
                        // anything.
                        getFragmentManager().popBackStack();
                    }
                });

        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge, UIFactory.paddingLarge);
        root.addView(form);

        mQuestion = UIFactory.newFormField(R.string.poll_question, tools);
        form.addView(mQuestion);

        LinearLayout answers = new LinearLayout(getActivity());
        answers.setOrientation(LinearLayout.HORIZONTAL);
        form.addView(answers);

        mAnswer1Image = newAnswerImage(REQUEST_ANSWER_1);
        mAnswer1Label = UIFactory.newFormField(R.string.poll_answer_1, tools);
        answers.addView(newAnswerColumn(mAnswer1Image, mAnswer1Label));

        mAnswer2Image = newAnswerImage(REQUEST_ANSWER_2);
        mAnswer2Label = UIFactory.newFormField(R.string.poll_answer_2, tools);
        answers.addView(newAnswerColumn(mAnswer2Image, mAnswer2Label));

        mProgress = new ProgressBar(getActivity());
        mProgress.setVisibility(View.GONE);
        form.addView(mProgress);

        mSend = UIFactory.newTextView(R.string.send, UIFactory.buttonFont, UIFactory.accentColor, tools);
        mSend.setGravity(Gravity.CENTER);
        mSend.setPadding(0, UIFactory.paddingLarge, 0, UIFactory.paddingLarge);
        mSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                publish();
            }
        });
        form.addView(mSend);

        return root;
    }

    private ImageView newAnswerImage(final int requestCode)
    {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.d_poll_blank);
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Launches the gallery for this fragment, so the result comes back to
                // onActivityResult with the given request code.
                WorkspaceActivity.launchForResult(PublishPollFragment.this, requestCode, ActivityType.IMAGE_GALLERY_NATIVE);
            }
        });
        return image;
    }

    private LinearLayout newAnswerColumn(ImageView image, EditText label)
    {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(UIFactory.paddingSmall, UIFactory.paddingLarge, UIFactory.paddingSmall, 0);
        // Square side for each answer image: half the screen width minus twice the large padding,
        // e.g. 1080 px wide with 32 px padding gives 540 - 64 = 476 px.
        int size = getResources().getDisplayMetrics().widthPixels / 2 - 2 * UIFactory.paddingLarge;
        column.addView(image, new LinearLayout.LayoutParams(size, size));
        column.addView(label);
        // Zero width with weight 1 makes the two columns share the row equally.
        column.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, results without data, and request codes this fragment did not
        // issue.
        if (resultCode != Activity.RESULT_OK || data == null
                || (requestCode != REQUEST_ANSWER_1 && requestCode != REQUEST_ANSWER_2))
        {
            return;
        }

        // A content Uri in the "data" extra is resolved to a file through AppUtil.uriToFile; any
        // other result is read with AppUtil.getFileFromIntent.
        Object picked = data.getExtras() == null ? null : data.getExtras().get("data");
        File file = picked instanceof Uri && "content".equals(((Uri) picked).getScheme())
                ? AppUtil.uriToFile(getActivity(), (Uri) picked)
                : AppUtil.getFileFromIntent(data);
        // A file that cannot be resolved or does not exist leaves the earlier pick for that
        // column, if any, in place.
        if (file == null || !file.exists())
        {
            return;
        }

        if (requestCode == REQUEST_ANSWER_1)
        {
            mAnswer1Media = file;
            // Shown from a file Uri through the image loader; a later pick for the same column
            // replaces both the stored file and the preview.
            ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), mAnswer1Image);
        }
        else
        {
            mAnswer2Media = file;
            ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), mAnswer2Image);
        }
    }

    /**
     * Needs the question, both labels and both images; the first missing one is pointed out.
     */
    final void publish()
    {
        String question = mQuestion.getText().toString().trim();
        String answer1 = mAnswer1Label.getText().toString().trim();
        String answer2 = mAnswer2Label.getText().toString().trim();

        // Trimming first means a field of only spaces counts as empty; the error text is the
        // field's own label string.
        if (question.isEmpty())
        {
            mQuestion.setError(getResources().getString(R.string.poll_question));
            return;
        }
        if (answer1.isEmpty())
        {
            mAnswer1Label.setError(getResources().getString(R.string.poll_answer_1));
            return;
        }
        if (answer2.isEmpty())
        {
            mAnswer2Label.setError(getResources().getString(R.string.poll_answer_2));
            return;
        }
        // Images are checked last, after all text fields, with one toast for either missing image.
        if (mAnswer1Media == null || mAnswer2Media == null)
        {
            Toast.makeText(getActivity(), R.string.image_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        PollUpload poll = new PollUpload();
        // The question text is used for both the poll's name and its question.
        poll.setName(question);
        poll.setQuestion(question);
        poll.setAnswer1Label(answer1);
        poll.setAnswer1Media(mAnswer1Media.getAbsolutePath());
        poll.setAnswer2Label(answer2);
        poll.setAnswer2Media(mAnswer2Media.getAbsolutePath());

        AppUtil.hideKeyboard(getActivity(), mQuestion);
        // Send stays disabled until onPublishDone runs, so a second tap cannot start another
        // upload meanwhile.
        mSend.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
        Requests.createPoll(new PollCreateCallback(this), poll);
    }

    final void onPublishDone(boolean success)
    {
        mProgress.setVisibility(View.GONE);
        mSend.setEnabled(true);
        // On failure the form stays open with its contents, so the user can send again; the error
        // itself is reported in the callback.
        if (success)
        {
            Toast.makeText(getActivity(), R.string.upload_success, Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Receives the new poll's sequence id.
     */
    static class PollCreateCallback extends WeakCallerObserver<String, PublishPollFragment>
    {
        PollCreateCallback(PublishPollFragment fragment)
        {
            super(fragment);
        }

        @Override
        protected void onSuccessCalled(String sequenceId, PublishPollFragment fragment)
        {
            fragment.onPublishDone(true);
        }

        @Override
        protected void onFailureCalled(ApiException error, PublishPollFragment fragment)
        {
            AppUtil.handleError(error);
            fragment.onPublishDone(false);
        }
    }
}
