/*
 * Hosts the VIP forum screen, made of live-chat, composer and top-stage fragments configured from
 * the side-nav scaffold component. createPage inflates the layout and finds the fragments and
 * views. When the scaffold exists, it then wires the chat, background, titles and toolbar from the
 * scaffold's VIP forum screen. A ChatController is created only when the forum's network layer
 * name is "webSocket.networkLayer"; it connects in onResume, closes in onPause and stops in
 * onDestroy. updateUserCount rewrites the subtitle from the forum's user-count template.
 */
package com.daltaro.activities;

import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.fragments.BaseStageFragment;
import com.daltaro.fragments.ComposerFragment;
import com.daltaro.fragments.ForumChatFragment;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.Scaffold;
import com.daltaro.model.Screen$ForumScreen;
import com.daltaro.model.TemplateImageHelper;
import com.daltaro.views.UserCountView;
import com.daltaro.net.UrlParser;
import com.daltaro.utils.ChatController;

public class VipActivity extends BaseActivity implements UserCountView, ComponentAwareHandler{
    /**
     * User-count template from the forum screen; while it is null or empty, updateUserCount leaves
     * the subtitle alone.
     */
    private String mSubtitleSchema;
    private BaseStageFragment mBaseStageFragment;
    private ForumChatFragment mChatFragment;
    private Scaffold.SideNavScaffold mScaffold;

    private TextView mScreenTitle;
    private TextView mScreenSubTitle;
    private ComposerFragment mComposerFragment;
    private Toolbar    mToolbar;
    /**
     * Null unless the forum uses the websocket network layer; each lifecycle method checks it
     * first.
     */
    private ChatController mSocketForumManager;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_screen);

        // Must run before setLiveChat, which uses the fragments found here.
        initViews();

        // With no scaffold component, nothing is styled and no chat controller is created.
        mScaffold = (Scaffold.SideNavScaffold) model.getComponent(SideNavHomeActivity.class);

        if (mScaffold != null){
            setLiveChat();
            Screen$ForumScreen vipForum = mScaffold.getVipForum();
            vipForum.getBackground().stylizeViewBackground(findViewById(R.id.side_nav_activity_container));
            stylizeScreenTitle(vipForum);
            setToolBar(vipForum);
            mSubtitleSchema = vipForum.getNumberOfUsersText();
            setLiveChat();
        }
    }

    /**
     * Ignores its view argument; VipActivity$1 passes null.
     */
    final void closeActivity(View view) {
        onBackPressed();
    }

    private void initViews() {
        FragmentManager fragmentManager = getFragmentManager();
        mChatFragment = (ForumChatFragment) fragmentManager.findFragmentById(R.id.livechat_fragment);
        mComposerFragment    = (ComposerFragment) fragmentManager.findFragmentById(R.id.composer_fragment);
        mBaseStageFragment   = (BaseStageFragment) fragmentManager.findFragmentById(R.id.top_stage);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mScreenTitle = (TextView) findViewById(R.id.screen_title);
        mScreenSubTitle = (TextView) findViewById(R.id.screen_subtitle);
    }

    private void setLiveChat() {

        // Clear old callbacks.
        mChatFragment.getLiveChatCallback().removeAllObjects();

        Screen$ForumScreen vipForumScreen = mScaffold.getVipForum();
        // With the constant first, a null layer name yields false instead of throwing.
        if ("webSocket.networkLayer".equals(vipForumScreen.getNetworkLayerSource().getName())){
            mSocketForumManager = ChatController.create(mChatFragment, mComposerFragment, mBaseStageFragment,
                    AppUtil.getAndroidId(getApplicationContext()), vipForumScreen.getNetworkResources(), this);
        }
        // The composer and stage are configured whatever network layer the forum uses.
        mComposerFragment.setComposerScreen(vipForumScreen.getComposer(), vipForumScreen.getNetworkResources(), true);
        mBaseStageFragment.setStageScreen(vipForumScreen.getStageScreen());
    }

    private void setToolBar(Screen$ForumScreen vipForumScreen) {
        // Passes the forum's close icon together with R.drawable.x_icon to getRemoteIcon.
        Drawable toolbarIcon = TemplateImageHelper.getRemoteIcon(vipForumScreen.getCloseIcon(), R.drawable.x_icon);
        mToolbar.setNavigationIcon(toolbarIcon);
        mToolbar.setNavigationOnClickListener(new VipActivity$1(this));
    }

    private void stylizeScreenTitle(Screen$ForumScreen vipForumScreen) {
        UIFactory.styleText(mScreenTitle, vipForumScreen.getFontTitleVip(), vipForumScreen.getColorTitleVip());
        UIFactory.styleText(mScreenSubTitle, vipForumScreen.getFontSubtitleVip(), vipForumScreen.getColorSubtitleVip());

        mScreenTitle.setText(vipForumScreen.getVipTitle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSocketForumManager != null){
            // Stopping the chat ends the controller started in setLiveChat; it pairs with connect
            // in onResume and close in onPause.
            mSocketForumManager.stopChat();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSocketForumManager != null){
            mSocketForumManager.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSocketForumManager != null){
            mSocketForumManager.connect();
        }
    }

    @Override
    public void updateUserCount(int userCount) {
        if (! AppUtil.isEmpty(mSubtitleSchema)){
            // The template is filled through UrlParser with the user count as visitors, and the
            // result becomes the subtitle.
            String titleValue = new UrlParser(mSubtitleSchema).visitors(userCount).parse();
            mScreenSubTitle.setText(titleValue);
        }
    }
}
