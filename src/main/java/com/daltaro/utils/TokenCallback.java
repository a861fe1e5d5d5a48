/*
 * Receives the chat-token reply for ChatController and expects the observer's data object to be
 * that controller. On success it stores the token and builds the web socket from the socket URL,
 * the token, the backend's app id, the room id and the controller's SocketCallback, so socket
 * events start reaching the handler. On failure it posts CLOSED, which schedules a reconnect
 * unless the chat was stopped, and then passes the error to AppUtil.handleError.
 */
package com.daltaro.utils;

import com.daltaro.AppUtil;
import com.daltaro.SessionPreferences;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.Token;
import com.daltaro.net.ApiRequest;
import com.daltaro.net.WebSocket;

class TokenCallback extends WeakCallerObserver {

    public TokenCallback(ChatController controller) {
        super(controller);
    }

    public void handleTokenError(ApiException error, ChatController controller) {
        controller.sendMessage(controller.handler, ChatMessageHandler.CLOSED);
        AppUtil.handleError(error);
    }

    public void handleToken(Token token, ChatController controller) {
        controller.token = token.getToken();
        final SessionPreferences prefs = SessionPreferences.getInstance();
        String appId = ApiRequest.getAppId(prefs.getBackend());
        controller.socket = new WebSocket()
                .setUp(controller.networkResources.getSocketURL(), controller.token, appId,
                controller.roomId, controller.socketCallback);
    }

    @Override
    public void onFailureCalled(ApiException error, Object data) {
        ChatController controller = (ChatController) data;
        handleTokenError(error, controller);
    }

    @Override
    public void onSuccessCalled(Object result, Object data) {
        ChatController controller = (ChatController) data;
        handleToken((Token) result, controller);
    }
}
