/*
 * Shows a single chat conversation: a header with the other party's name, a message list that
 * stacks from the bottom, and a footer with a camera button, a text editor and a send button. The
 * Message taken from the arguments or the saved state decides how loading starts. With a
 * conversation id, page 1 is fetched into MessageCallback. With only the other user's id,
 * ConversationCallback first looks up the conversation. With neither, the chat is marked as new.
 * Sending adds a local Message to the adapter at once, and MessageRequest later swaps in the
 * server's copy. The push listener is registered only between onResume and onPause.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.adapters.ChatAdapter;
import com.daltaro.callbacks.DestinationActionListener;
import com.daltaro.callbacks.NetworkIOException;
import com.daltaro.ScreenHelper;
import com.daltaro.model.Media;
import com.daltaro.model.MediaType;
import com.daltaro.model.Message;
import com.daltaro.model.Model;
import com.daltaro.model.Sort;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.User;
import com.daltaro.net.Requests;
import com.daltaro.video.VideoProcessor;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.view.LoadingPanel;
import com.sileria.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFragment extends AbstractFragment {

    /**
     * Key under which the Message is stored, used for both the fragment arguments and the saved
     * instance state.
     */
    private static final String MESSAGE = "message";

    private EditText           editor;

    private ImageView          camera;

    /**
     * Describes the conversation and is read directly by every callback class. activityCreated,
     * send and create dereference it, so it must be non-null by then.
     */
    Message message;

    TextView sender;

    /**
     * True while no conversation exists on the server. MessageRequest uses it to take the id and
     * conversation id from the first sent message and then clears it.
     */
    boolean newMessage;

    ListView chatList;

    ChatAdapter adapter;

    LoadingPanel throbber;

    /**
     * Attachment returned by the workspace activity. send reads it, and MessageRequest clears it
     * once a send succeeds.
     */
    File                    mFile;

    /**
     * MIME type reported by the picker, reset to null on a cancelled result. send falls back to
     * guessing the type from the file path when this is null.
     */
    private String mType;

    MessageCallback mMessageCallback;

    ChatPageLoader mChatPageLoader;

    private PushNotificationListener mPushNotificationListener;

    DestinationActionListener onActionListener;

    private RelativeLayout layout;

    public ChatFragment() {
        setAutoHideActionBar(true);
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }

    /**
     * Reuses the fragment already in R.id.chat when it is a ChatFragment and otherwise makes a new
     * one. Either way, the arguments are replaced with the given message.
     */
    public static ChatFragment create(Activity activity, Message message) {
        final Fragment f = activity.getFragmentManager().findFragmentById(R.id.chat);

        Bundle args = new Bundle();
        args.putSerializable(MESSAGE, message);

        ChatFragment fragment;
        if (f instanceof ChatFragment)
            fragment = (ChatFragment) f;
        else
            fragment = new ChatFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds the transaction to the back stack so that back() can pop it.
     */
    public static void createAndDisplay(Activity activity, Message message) {
        ChatFragment fragment = create(activity, message);

        activity.getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();

    }

    private ListView createChatList(Context ctx) {
        // The throbber is created here and set as the list's empty view, so it shows until the
        // adapter has rows. createView must later add it to the layout.
        throbber = new LoadingPanel(ctx, android.R.attr.progressBarStyleLarge);

        ListView v = new ListView(ctx);
        adapter = new ChatAdapter(ctx, v);
        // mChatPageLoader must already exist, which create ensures, so the adapter can request
        // further pages.
        adapter.setPageLoader(mChatPageLoader);
        v.setAdapter(adapter);
        v.setDividerHeight(0);
        v.setEmptyView(throbber);
        // Stacking from the bottom, together with normal transcript mode, keeps the newest rows at
        // the bottom and follows new rows when the list is already scrolled to the end.
        v.setStackFromBottom(true);
        v.setTranscriptMode( ListView. TRANSCRIPT_MODE_NORMAL );

        return v;
    }

    private View createFooter(Tools tools) {
        LinearLayout layout = new LinearLayout(tools.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL);
        layout.setPadding(UIFactory.horizontalPadding, UIFactory.barTopPadding, UIFactory.horizontalPadding, UIFactory.barBottomPadding);
        layout.setBackgroundColor(Color.WHITE);

        camera = new ImageView(getActivity());
        camera.setImageResource(R.drawable.comment_camera_button);
        // Opens the video-or-image chooser, whose result comes back through onActivityResult.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
            }
        });

        camera.setPadding(UIFactory.iconPadding, UIFactory.iconPadding, UIFactory.iconPadding, UIFactory.iconPadding);
        layout.addView(camera);

        editor = new EditText(tools.getContext());
        editor.setHint(R.string.start_typing);
        editor.setTypeface(UIFactory.getTypeface(UIFactory.inputFont));
        editor.setImeOptions(EditorInfo.IME_ACTION_SEND);
        tools.setTextSize(editor, UIFactory.inputStyle.getFontSize());
        // Any editor action, not only IME_ACTION_SEND, triggers send. Returning false leaves the
        // event to the default handling.
        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                send();
                return false;
            }
        });
        editor.setPadding(UIFactory.inputPadding, 0, UIFactory.inputPadding, 0);
        editor.setBackgroundColor(Color.TRANSPARENT);
        editor.setKeyListener(TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES));
        editor.setSingleLine(false);
        // Weight 1 lets the editor take all the width the camera icon and send button leave free.
        layout.addView(editor, Tools.linearParam(1));

        TextView send = UIFactory.createTextButton(R.string.send, UIFactory.inputStyle, Color.BLACK, tools);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        layout.addView(send);

        return layout;
    }

    private View createHeader(Tools tools) {
        LinearLayout layout = new LinearLayout(tools.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL);
        layout.setPadding(UIFactory.iconPadding, UIFactory.barTopPadding, UIFactory.headerEndPadding, UIFactory.barBottomPadding);


        ImageView back = new ImageView(getActivity());
        back.setImageResource(R.drawable.toolbar_back_arrow);
        // The back arrow and the name label both pop the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        back.setPadding(UIFactory.horizontalPadding, 0, UIFactory.horizontalPadding, 0);
        layout.addView(back);

        // Created with no text. MessageCallback or ConversationCallback fills it in once loading
        // finishes or fails.
        sender = UIFactory.createText(null, UIFactory.headerStyle, Color.BLACK, tools);
        sender.setSingleLine();
        sender.setEllipsize(TextUtils.TruncateAt.END);
        sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        layout.addView(sender, Tools.linearParam(1));

        return layout;
    }

    /**
     * Builds a seed Message for starting a chat with a user. It has no conversation id, so
     * activityCreated takes the user-conversation lookup path when the user's id is non-empty.
     */
    public static Message createMessage(User user) {
        Message message = new Message();
        message.setSenderName(user.getName());
        message.setOtherInterlocutorUser(user);
        message.setOtherInterlocutorUserId(user.getId());
        message.setOtherInterlocutorName(user.getName());
        return message;
    }

    /**
     * Stops at the first message whose id differs from the logged-in user's id. It then picks,
     * from the logged-in user's preview assets, the one matching the layout's minimum width and,
     * if one is found, sets it as the background. Messages with a matching id are skipped.
     */
    final void findOtherInterLocutorAvatar(List<Message> items) {
        for (Message m : items) {
            if (m.getId().equals(model.getUserLogin().getId()))
                continue;
            Asset asset = ScreenHelper.pickAssetForWidth(layout.getMinimumWidth(), model.getUserLogin().getPreview().getMedia().getAssets());
            if (asset != null)
                UIFactory.setBackgroundImage(layout, asset.getImageUrl(), R.drawable.bg_generic);
            break;
        }
    }

    /**
     * Returns the absolute path of a temp file holding the bitmap, or null when the bitmap is null
     * or saving failed.
     */
    private static String saveBitmap(Bitmap bm) {
        if (bm != null) {
            File f = AppUtil.saveBitmapToTempFile(bm);
            if (f != null)
                return f.getAbsolutePath();
        }
        return null;
    }

    /**
     * A message can be sent if its trimmed text is non-empty or the attachment file exists. For
     * example, "   " with no file gives false.
     */
    private boolean validateMessage() {
        return editor.getText().toString().trim().length() > 0 ||
                (mFile != null && mFile.exists());
    }

    /**
     * If the message already has an other-user id, this returns true without scanning. Otherwise
     * it stores the id of the first sender, in list order, who is not the logged-in user and has a
     * non-empty id. It returns false when no such sender exists, for example when every item was
     * sent by the logged-in user.
     */
    static boolean validateUserId(List<Message> items, Message message, User userLogin) {
        boolean hit = false;
        if (AppUtil.isEmpty(message.getOtherInterlocutorUserId())) {
            for (int i = 0; i<items.size(); i++) {
                if (!items.get(i).getSenderUser().equals(userLogin)) {
                    String id = items.get(i).getSenderUser().getId();
                    if (!AppUtil.isEmpty(id)) {
                        message.setOtherInterlocutorUserId(id);
                        hit = true;
                        break;
                    }
                }
            }
        }
        else
            hit = true;
        return hit;
    }


    @Override
    protected void activityCreated(Bundle savedInstanceState) {
        // Falls back to the saved state only when the arguments supplied no message.
        if (message == null && savedInstanceState != null)
            message = (Message) savedInstanceState.getSerializable(MESSAGE);

        // Exactly one path runs: known conversation, lookup by the other user's id, or a new chat
        // with nothing to load.
        if (!Utils.isEmpty(message.getConversationId()))
            Requests.getMessageConversation(mMessageCallback, message.getConversationId(), Sort.desc, 1);
        else if (!Utils.isEmpty(message.getOtherInterlocutorUserId()))
            Requests.getUserConversation(new ConversationCallback(this), message.getOtherInterlocutorUserId(), 1);
        else {
            newMessage = true;
        }

    }

    public void back() {
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    protected void create(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            message = (Message) args.getSerializable(MESSAGE);
        }

        mMessageCallback = new MessageCallback(this);
        // The loader captures the conversation id as it is now, possibly null.
        // ConversationCallback writes the real id into it after the lookup.
        mChatPageLoader = new ChatPageLoader(this, mMessageCallback, message.getConversationId());
    }

    @Override
    protected View createView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {

        Activity activity = getActivity();

        final Tools tools = new Tools(activity);

        // Kept in a field so setMessage and findOtherInterLocutorAvatar can change its background
        // later.
        layout = new RelativeLayout(activity);
        if (message != null)
            UIFactory.setBackgroundImage(layout, message.getOtherInterlocutorAvatar(), R.drawable.bg_generic);

        layout.setPadding(0, UIFactory.horizontalPadding, 0, 0);

        View header = tools.stamp(createHeader(tools));
        header.setPadding(UIFactory.horizontalPadding, 0, UIFactory.horizontalPadding, 0);
        layout.addView(header, Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   RelativeLayout.ALIGN_PARENT_TOP,
                                                   null));

        View footer = tools.stamp(createFooter(tools));
        layout.addView(footer, Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   RelativeLayout.ALIGN_PARENT_BOTTOM,
                                                   null));

        chatList = createChatList(activity);
        chatList.setPadding(UIFactory.horizontalPadding, 0, UIFactory.horizontalPadding, 0);
        // The list and the throbber share the space between header and footer. The throbber is
        // added last, so it draws over the list.
        layout.addView(chatList, Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     RelativeLayout.BELOW, header,
                                                     RelativeLayout.ABOVE, footer));

        layout.addView(tools.stamp(throbber), Tools.relativeParam(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  RelativeLayout.BELOW, header,
                                                                  RelativeLayout.ABOVE, footer));

        // A clickable root consumes touches, so they do not fall through to the views beneath this
        // fragment.
        layout.setClickable(true);

        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // @formatter:OFF
        if (data == null || resultCode == Activity.RESULT_CANCELED ) {
        	// A cancelled or empty result clears only the type and keeps any previously chosen
        	// file.
        	mType = null;
        }
        else  {
        	switch (requestCode) {
    		// 9300 is the request code photo() uses for both the video and image choices.
    		case 9300:
    			if (resultCode == Activity.RESULT_OK)  {
                    mFile = AppUtil.getFileFromIntent(data);
                    mType = data.getExtras().getString("mimeType");
                }
                break;
    		} // switch
       
	        try {
	        	// Runs for any result that is not cancelled, so the camera icon shows a preview of
	        	// the current file. A missing file is passed to handleError.
	        	UIFactory.showMediaPreview(camera, mFile, mType);
            } // try
            catch (FileNotFoundException e) {
                AppUtil.handleError(e);
            } // catch
		} // else
		// @formatter:ON
    }

    @Override
    public void onPause() {
        super.onPause();

        closeKeyboard();

        // Pairs with onResume, so only one listener is registered while the fragment is visible.
        model.removeListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is made on each resume because onPause removed the previous one.
        mPushNotificationListener = new PushNotificationListener(this);
        model.addListener(mPushNotificationListener, Model.Event.PUSH_NOTIFICATION_RECEIVED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MESSAGE, message);
    }

    public void photo()  {
        // setup the alert builder
    	CharSequence opts[] = new CharSequence[2];
    	// Index 0 is video and index 1 is image, which must match the cases in the click handler
    	// below.
    	opts[0] = Resource.getString(R.string.create_video);
    	opts[1] = Resource.getString(R.string.create_image);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // add a list
        
        builder.setItems(opts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
	                case 0: // video 
	                	WorkspaceActivity.launchForResult(ChatFragment.this, 9300, ActivityType.VIDEO_EDIT);
	                    break;
	                case 1: // image 
	                	WorkspaceActivity.launchForResult(ChatFragment.this, 9300, ActivityType.IMAGE_EDIT);
	                    break;
                } // switch
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();        
    }    
    
    /**
     * Text is cleared before the request is sent. The local copy is stamped with the current time
     * and the logged-in user as sender.
     */
    public void send() {
        if (validateMessage()) {
            String text = editor.getText().toString();
            editor.setText("");

            final User senderUser = Model.getInstance().getUserLogin();
            Message m = new Message();
            m.setText(text);
            m.setOtherInterlocutorUserId(message.getOtherInterlocutorUserId());
            m.setSenderUserId(senderUser.getId());
            m.setPostedAt( new Date() );
            
            List<Media> media = new ArrayList<Media>();
            if (mFile != null && mFile.exists()) {
            	String type = mType != null ? mType : AppUtil.getMimeType(mFile.getPath());
                // For video, a 512 thumbnail is saved to a temp file and a video/mp4 Media entry
                // is attached. A NetworkIOException leaves the media list empty.
                if ( type.contains("video") ) {
                    try {
                        m.setThumbnailUrl(saveBitmap(VideoProcessor.getInstance().getThumbnail(mFile, 512)));
                        m.setMediaUrl(mFile.getAbsolutePath());
                        m.setMediaType(MediaType.video);
                        
                        Media mm = new Media();
                        mm.setData(mFile.getAbsolutePath());
                        mm.setMimeType("video/mp4");
                        media.add(mm);
                    } catch (NetworkIOException e) {
                    }
                }
                else {
                    // For images, the file path serves as both the media and thumbnail URL, and no
                    // Media entry is added.
                    m.setMediaUrl(mFile.getAbsolutePath());
                    m.setThumbnailUrl(mFile.getAbsolutePath());
                    m.setMediaType(MediaType.image);
                }
            }
            
            m.setMedia( media );
            // Shown immediately at index 0, where MessageCallback also puts newer messages.
            // MessageRequest replaces it with the server copy on success.
            adapter.add(0, m);

            Requests.sendMessage( new MessageRequest(this, m), m);
            closeKeyboard();

            // Resets the icon that onActivityResult replaced with a preview. mFile itself stays
            // set until MessageRequest succeeds.
            camera.setImageResource(R.drawable.comment_camera_button);

        }
    }

    public void setMessage(Message message) {
        this.message = message;

        // The background is updated only once createView has built the layout.
        if (layout != null)
            UIFactory.setBackgroundImage(layout, message.getOtherInterlocutorAvatar(), R.drawable.bg_generic);
    }

    public void setOnActionListener(DestinationActionListener ail) {
        onActionListener = ail;
    }


}
