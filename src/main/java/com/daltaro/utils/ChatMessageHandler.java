/*
 * Carries chat work onto the thread of the looper it was created on. Socket events, UI events and
 * parsed payloads from ChatController and its adapters arrive as Message codes, and each code
 * becomes a controller call. The controller is held weakly, so messages are ignored once it is
 * gone. msg.obj must hold the type that each case casts to.
 */
package com.daltaro.utils;

import android.os.Handler;
import android.os.Message;

import com.daltaro.model.festival.ForumChat;
import com.daltaro.model.festival.ForumRefresh;

import java.lang.ref.WeakReference;

class ChatMessageHandler extends Handler {

    /**
     * EventListenerAdapter forwards raw int codes unchanged, so these values must stay distinct
     * from each other.
     */
    static final int	CONNECT             = 0;
    static final int	DISCONNECT          = 1;
    static final int	STOP                = 4;
    static final int 	HANDLE_MESSAGE      = 3;
    static final int 	CLOSE               = 2;
    /**
     * READY, ERROR, ENDED and PADDING are private, so only a raw code, such as one passed through
     * EventListenerAdapter, can reach them.
     */
    private static final int 	READY               = 10;
    private static final int 	ERROR               = 11;
    private static final int 	ENDED               = 12;
    static final int 	CLOSED              = 13;
    private static final int 	PADDING             = 14;
    static final int 	HANDLE_REFRESH      = 20;
    static final int 	HANDLE_CAPTION      = 21;
    static final int 	CHAT_MESSAGE        = 30;
    static final int            HANDLE_USERS        = 31;
    static final int			USER_CHAT	        = 40;

    private final WeakReference<ChatController> controllerRef;

    public ChatMessageHandler(ChatController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        ChatController controller = controllerRef.get();
        if (controller == null) {
            return;
        }

        switch (msg.what) {
            // CLOSE and STOP only close the socket; the DISCONNECT from the socket's close
            // callback does the cleanup.
            case CLOSE:
                if (controller.socket != null) {
                    controller.socket.close();
                }
                break;
            case STOP:
                if (controller.socket != null) {
                    controller.socket.close();
                }
                break;
            case HANDLE_MESSAGE:
                controller.handleSocketMessage((String) msg.obj);
                break;
            // After a successful open, the composer is enabled, pings start, the reconnect backoff
            // resets, and outgoing sequence numbers restart at 0.
            case CONNECT:
                controller.enableComposer();
                controller.startPing();
                controller.stopReconnect();
                controller.messageSequence = 0;
                break;
            // Schedules a reconnect unless stopped, then disables the composer and stops pinging.
            case DISCONNECT:
                controller.onSocketClosed();
                controller.disableComposer();
                controller.stopPing();
                break;
            case READY:
                controller.onSocketReady();
                break;
            // Posted for a failed connect or token request. It only schedules a reconnect and
            // leaves the composer and pings as they are.
            case CLOSED:
                controller.onSocketClosed();
                break;
            case ERROR:
                controller.onSocketError();
                break;
            case ENDED:
                controller.onSocketEnded();
                break;
            case HANDLE_REFRESH:
                controller.fetchViewedContent((ForumRefresh) msg.obj);
                break;
            case CHAT_MESSAGE:
                controller.liveChatView.appendChat((ForumChat) msg.obj);

                break;
            case USER_CHAT:
                controller.sendChat((ForumChat) msg.obj);
                break;
            case HANDLE_CAPTION:
                controller.stageController.updateStageCaption((ForumChat) msg.obj);
                break;
            case PADDING:
                controller.handlePaddingTop((String) msg.obj);
                break;
            case HANDLE_USERS:
                // msg.obj is the Integer boxed by the int overload of sendMessage.
                controller.userCountListener.updateUserCount((Integer) msg.obj);

                break;
            default:
                break;
        }
    }
}
