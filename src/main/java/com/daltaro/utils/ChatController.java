/*
 * Runs one live forum chat session over a web socket. It first fetches a chat token, and
 * TokenCallback then opens the socket; socket events, UI events and parsed payloads are posted to
 * ChatMessageHandler, so the controller does this work on that handler's thread. Incoming JSON is
 * parsed into ForumContent and turned into chat lines, stage captions from API_OWNER users, user
 * counts and content refreshes. Outgoing chats carry a sequence number that restarts on each
 * connect. A closed socket schedules a reconnect through ReconnectHandler unless stopChat has set
 * the stopped flag.
 */
package com.daltaro.utils;

import android.os.Handler;
import android.os.Message;

import com.daltaro.AppUtil;
import com.daltaro.views.UserCountView;
import com.daltaro.fragments.BaseStageFragment;
import com.daltaro.fragments.ComposerFragment;
import com.daltaro.fragments.ForumChatFragment;
import com.daltaro.model.Model;
import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumContent;
import com.daltaro.model.festival.ForumPayload;
import com.daltaro.model.festival.ForumRefresh;
import com.daltaro.model.festival.ForumVUID;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.net.Requests;
import com.daltaro.net.WebSocketManager;
import com.daltaro.parsers.Parsers;

public class ChatController {

    /**
     * The chat, event and socket adapters post their work here instead of calling the controller
     * directly.
     */
    ChatMessageHandler              handler = new ChatMessageHandler(this);
    /**
     * Set by TokenCallback once a token arrives, and cleared by onSocketClosed before a reconnect
     * is scheduled; the handler null-checks it before closing.
     */
    WebSocketManager                socket;
    /**
     * The refresh most recently passed to fetchViewedContent; lastRefreshNanos holds
     * System.nanoTime() taken at that request.
     */
    ForumRefresh                    refresh;
    long                            lastRefreshNanos;
    /**
     * Server time minus refresh start time from the last REFRESH payload, kept at zero or above.
     */
    long                            serverTimeOffset;
    EventListenerAdapter 			eventListener = new EventListenerAdapter(this);
    private final ChatListenerAdapter 	chatListener = new ChatListenerAdapter(this);
    SocketCallback                  socketCallback = new SocketCallback(this);
    private final TokenCallback         tokenCallback = new TokenCallback(this);
    private final ContentViewUpdater    viewedContentCallback = new ContentViewUpdater(this);
    private final PingHandler           pingHandler = new PingHandler(this);
    ReconnectHandler                reconnectHandler = new ReconnectHandler(this);
    /**
     * Stamped on each outgoing chat's VUID and incremented after use; CONNECT resets it to 0.
     */
    int 							messageSequence;
    /**
     * Set by stopChat, and no code here sets it back to false. Once it is true, onSocketClosed
     * stops scheduling reconnects.
     */
    boolean							stopped = false;
    String                          token;
    String                          roomId;

    final StageContentView              stageController;
    ForumChatView liveChatView;
    private final PlaybackControls      composerListener;
    private final String                sourceId;
    final NetworkResources              networkResources;
    UserCountView              userCountListener;

    /**
     * Private, so instances come only from create, which also registers the listeners.
     */
    private ChatController(StageContentView stageController,
                           ForumChatView liveChatView,
                           PlaybackControls composerController,
                           String sourceId,
                           NetworkResources networkResources, UserCountView userCountListener) {
        this.stageController = stageController;
        this.liveChatView = liveChatView;
        this.composerListener = composerController;
        this.sourceId = sourceId;
        this.networkResources = networkResources;
        this.userCountListener = userCountListener;
    }

    private Message createMessage(int code) {
        Message message = new Message();
        message.what = code;
        return message;
    }

    /**
     * Builds the controller from each fragment's view-facing callback. It then gives the composer
     * the chat adapter, and gives the stage, the chat presenter and the composer one shared event
     * adapter, so all three report through the same handler.
     */
    public static ChatController create(ForumChatFragment liveChatFragment,
                                        ComposerFragment composerFragment,
                                        BaseStageFragment stageFragment,
                                        String sourceId,
                                        NetworkResources networkResources, UserCountView userCountListener) {
        ChatController controller = new ChatController(
                stageFragment.getStageController(),
                liveChatFragment.getLiveChatCallback(),
                composerFragment.getComposerListener(),
                sourceId,
                networkResources, userCountListener);
        composerFragment.setComposerSendMessageListener(controller.getChatListener());
        EventListenerAdapter eventListener = controller.getEventListener();
        stageFragment.setControllerEventsListener(eventListener);
        liveChatFragment.getPresenter().setControllerEventsListener(eventListener);
        composerFragment.setControllerEventsListener(eventListener);
        return controller;
    }

    /**
     * Each overload does nothing when the handler is null. Otherwise the value travels in
     * Message.obj; the int overload boxes it into an Integer, which ChatMessageHandler casts back.
     */
    void sendMessage(Handler handler, int code) {
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }

    void sendMessage(Handler handler, int code, int arg) {
        if (handler != null) {
            Message message = createMessage(code);
            message.obj = arg;
            handler.sendMessage(message);
        }
    }

    void sendMessage(Handler handler, int code, String data) {
        if (handler != null) {
            Message message = createMessage(code);
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    void sendMessage(Handler handler, int code, ForumRefresh refresh) {
        if (handler != null) {
            Message message = createMessage(code);
            message.obj = refresh;
            handler.sendMessage(message);
        }
    }

    void sendMessage(Handler handler, int code, ForumChat chat) {
        if (handler != null) {
            Message message = createMessage(code);
            message.obj = chat;
            handler.sendMessage(message);
        }
    }

    /**
     * Wraps the chat as TO_SERVER content with a CHAT payload and a VUID holding this session's
     * source id and the next sequence number (0 for the first chat after connect, then 1, 2, ...).
     * It sends the JSON, then appends the chat to the local view. The socket must be non-null
     * here.
     */
    void sendChat(ForumChat chat) {
        ForumPayload payload = new ForumPayload();
        payload.setChat(chat);
        payload.setType("CHAT");

        ForumVUID vuid = new ForumVUID();
        vuid.setSequence(messageSequence++);
        vuid.setSource(sourceId);

        ForumContent content = new ForumContent();
        content.setToServer(payload);
        content.setType("TO_SERVER");
        content.setVuid(vuid);

        String jsonPayload = Parsers.convertToJson(content);

        socket.sendMessage(jsonPayload);
        liveChatView.appendChat(chat);
    }

    /**
     * Drops payloads with no chat or with empty text. Otherwise it stamps the chat with the
     * payload's server time and posts it for display. A chat whose user has the API_OWNER access
     * level is posted a second time as a stage caption.
     */
    void handleChatPayload(ForumPayload data) {
        if (data != null && data.getChat() != null) {
            ForumChat chat = data.getChat();
            if (!AppUtil.isEmpty(chat.getText())) {
                chat.setTimeStamp(data.getServerTime());
                sendMessage(handler, ChatMessageHandler.CHAT_MESSAGE, chat);

                if ("API_OWNER".equals(chat.getUser().getAccessLevel())) {
                    sendMessage(handler, ChatMessageHandler.HANDLE_CAPTION,
                            chat);
                }
            }
        }
    }

    /**
     * Only TO_CLIENT content is dispatched, by its payload type. Unknown types and JSON that fails
     * to parse are dropped silently.
     */
    void handleSocketMessage(String message) {
        try {
            ForumContent content = Parsers.parseSocketData(ForumContent.class, message);
            if ("TO_CLIENT".equals(content.getType())) {
                switch (content.getToClient().getType()) {
                    case "CHAT":
                        handleChatPayload(content.getToClient());
                        break;
                    case "REFRESH": {
                        handleRefresh(content.getToClient());
                        break;
                    }
                    case "CHAT_USERS":
                        handleChatUsers(content.getToClient());
                        break;
                    default:
                        break;
                }
            }
        } catch (com.google.gson.JsonSyntaxException exception) {
            // Ignore
        }
    }

    void onSocketReady() {
    }

    /**
     * While not stopped, forgets the dead socket and asks ReconnectHandler for the next attempt.
     * That attempt requests a new token and so builds a new socket. After stopChat this method
     * does nothing.
     */
    void onSocketClosed() {
        if (!stopped) {
            socket = null;
            reconnectHandler.scheduleNext();
        }
    }

    void onSocketError() {
    }

    void onSocketEnded() {
    }

    /**
     * Called on CONNECT; it signals the composer through onStop(), and disableComposer below uses
     * onStart() on DISCONNECT.
     */
    void enableComposer() {
        composerListener.onStop();
    }

    void disableComposer() {
        composerListener.onStart();
    }

    /**
     * Starts the 15-second ping loop; ChatMessageHandler calls this on CONNECT.
     */
    final void startPing() {
        if (pingHandler != null) {
            pingHandler.start();
        }
    }

    final void stopPing() {
        if (pingHandler != null) {
            pingHandler.stop();
        }
    }

    /**
     * Called after a successful connect. reset sets the backoff back to 1 second, makes any
     * pending retry tick do nothing, and makes the next scheduleNext wait the random initial
     * delay.
     */
    final void stopReconnect() {
        if (reconnectHandler != null) {
            reconnectHandler.reset();
        }
    }

    /**
     * The socket opens only when TokenCallback receives the token, not directly here.
     */
    public void connect() {
        requestChatToken();
    }

    public void close() {
        stopChat();
    }

    /**
     * adTop must be a decimal integer string. Empty input is ignored; a non-numeric value throws
     * NumberFormatException from Integer.parseInt.
     */
    void handlePaddingTop(String adTop) {
        if (!AppUtil.isEmpty(adTop)) {
            int padding = Integer.parseInt(adTop);
            liveChatView.setPaddingTop(padding);
        }
    }

    /**
     * Asks the auth URL for a token for the logged-in user. The reply goes to TokenCallback, which
     * either opens the socket or posts CLOSED. ReconnectHandler also calls this for each retry.
     */
    public void requestChatToken() {
        String authUrl = networkResources.getAuthURL();
        Requests.getChatToken(tokenCallback, authUrl, Model.getInstance().getUserLogin().getId());
    }

    /**
     * Records the refresh and the monotonic time of the request, then asks for the viewed content
     * of the refresh's content id; the reply goes to viewedContentCallback. The URL comes from the
     * model's init data, not from this controller's networkResources.
     */
    void fetchViewedContent(ForumRefresh refresh) {
        this.refresh = refresh;
        lastRefreshNanos = System.nanoTime();
        String url = Model.getInstance().getInitData().getNetworkResources().getContentFetchURL();
        Requests.getViewedContent(viewedContentCallback, url, refresh.getContentId(),
                Model.getInstance().getUserLogin().getId());
    }

    /**
     * Example: a server time of 5000 and a refresh start of 4200 give an offset of 800. A server
     * time of 0 or less, or a start later than the server time, gives 0. The refresh is then
     * posted, so the content fetch runs on the handler.
     */
    private void handleRefresh(ForumPayload refreshPayload) {
        if (refreshPayload != null && refreshPayload.getRefresh() != null) {
            if (refreshPayload.getServerTime() <= 0) {
                serverTimeOffset = 0;
            } else {
                serverTimeOffset = refreshPayload.getServerTime() - refreshPayload
                        .getRefresh().getStartTime();
            }

            if (serverTimeOffset < 0) {
                serverTimeOffset = 0;
            }

            sendMessage(handler, ChatMessageHandler.HANDLE_REFRESH, refreshPayload.getRefresh());
        }
    }

    /**
     * The flag is set before STOP is posted, so the socket close that follows leads to DISCONNECT
     * without scheduling a reconnect.
     */
    public void stopChat() {
        stopped = true;
        sendMessage(handler, ChatMessageHandler.STOP);
    }

    void handleChatUsers(ForumPayload usersPayload) {
        // A count of zero is treated as no update and is not posted.
        if (usersPayload != null && usersPayload.getChatUsersCount() != 0) {
            int users = usersPayload.getChatUsersCount();
            sendMessage(handler, ChatMessageHandler.HANDLE_USERS, users);
        }
    }

    private EventListenerAdapter getEventListener() {
        return eventListener;
    }

    private ChatListenerAdapter getChatListener() {
        return chatListener;
    }

}
