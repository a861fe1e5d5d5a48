/*
 * Shows a chat-style tutorial screen whose content and styling come from the configuration
 * returned by ComponentFacade. If no tutorial screen is configured, the activity closes at once.
 * Otherwise it requests the tutorial messages from the screen's endpoint and styles the chat
 * fragment's background and the continue button, falling back to UIFactory defaults.
 * sendChatDelayed lets helpers post messages to a Handler after a delay, and goToNextActivity
 * closes the page with a slide-down exit.
 */
package com.daltaro.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.UIFactory;
import com.daltaro.fragments.ForumChatFragment;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Font;
import com.daltaro.model.Screen$TutorialScreen;
import com.daltaro.model.festival.Button;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.net.Requests;

public class ChatTutorialActivity extends BaseActivity implements ComponentAwareHandler {
    private TextView mContinueButton;
    ForumChatFragment mForumChatFragment;
    ForumChatFragment.ChatCallback mLiveChatCallback;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_tutorial);

        Screen$TutorialScreen screen = ComponentFacade.getTutorialScreen();
        // Without a screen the activity closes before any view wiring, and the return keeps the
        // code below from dereferencing the null screen.
        if (screen == null) {
            goToNextActivity();
            return;
        }

        Button continueButton = screen.getContinueButton();

        // The request is started before the fragment is looked up, and its response goes to a
        // TutorialChatMessagesCallback holding this activity.
        Requests.getTutorialChatMessages(new TutorialChatMessagesCallback(this), ComponentFacade.getTutorialScreen().getMessagesEndpoint());

        mForumChatFragment = (ForumChatFragment) getFragmentManager().findFragmentById(R.id.livechat_fragment);

        // Background
        Background background = screen.getBackground();
        if (background != null) {
            // The fragment must be present in the layout, since its root view is styled directly.
            background.stylizeViewBackground(mForumChatFragment.getView());
        }

        // These defaults apply when the screen has no continue button, in which case the button
        // text stays empty.
        String buttonText = "";
        Font textFont = UIFactory.defaultFont;
        int buttonTextColor = UIFactory.defaultTextColor;
        int buttonBackgroundColor = UIFactory.defaultBackgroundColor;
        if (continueButton != null) {
            buttonText = continueButton.getText();
            textFont = continueButton.getTextFont();
            buttonTextColor = continueButton.getTextColor();
            buttonBackgroundColor = continueButton.getBackgroundColor();
        }

        mContinueButton = (TextView) findViewById(R.id.continue_button);
        mContinueButton.setOnClickListener(new ContinueClickListener(this));
        mContinueButton.setText(buttonText);
        mContinueButton.setBackgroundColor(buttonBackgroundColor);
        UIFactory.styleButton(mContinueButton, textFont, buttonTextColor);
    }

    /**
     * Null content is ignored. Otherwise a pooled Message carrying the content is delivered to the
     * handler after delayMs; for example, 1500 gives about 1.5 seconds.
     */
    final void sendChatDelayed(Handler handler, ViewedContent viewedContent, int delayMs) {
        if (viewedContent != null) {
            Message chatMessage = Message.obtain();
            chatMessage.obj = viewedContent;
            handler.sendMessageDelayed(chatMessage, delayMs);
        }
    }

    final void goToNextActivity() {
        finish();
        // Zero means no enter animation for the revealed activity, while this one leaves with
        // slide_out_down.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
