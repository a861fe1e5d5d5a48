/*
 * Connects and drives one websocket: setupWebSocket asks the shared default AsyncHttpClient to
 * connect to the URL with the protocol, and OnCompletedCallback stores the resulting socket,
 * attaches a wrapper for each socket event, then reports the outcome to the adapter callback.
 * Until a socket is stored, close, end, ping and both sends do nothing but pass an error code to
 * logErrorMessage. Each static wrapper holds the adapter callback and forwards its one event to
 * the matching Callback method, skipping it when that callback is null. Callers should wait for
 * onCompleted with true before sending.
 */
package com.daltaro.net;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebSocketManager
{
    /**
     * Connection target and subprotocol, set once in the constructor and only used by
     * setupWebSocket.
     */
    private String mUrl;
    private String mProtocol;
    /**
     * Holds this manager so the connect result can be written back into mWebSocket.
     */
    private AsyncHttpClient.WebSocketConnectCallback mCompletedCallback;
    /**
     * Package-private so OnCompletedCallback can read the callback and store the socket;
     * mWebSocket stays null until a connect succeeds.
     */
    WebSocketAdapter.Callback mAdapterCallback;
    WebSocket mWebSocket;

    /**
     * Codes for logErrorMessage: a missing adapter callback, or a socket that is not yet
     * connected.
     */
    private static final int NULL_WEBSOCKET_CALLBACK = 0;
    private static final int NULL_WEBSOCKET = 1;

    /**
     * The WebSocketManagerError annotation on the callback has source retention and no members, so
     * it is gone after compilation and enforces nothing.
     */
    public WebSocketManager(String url, String protocol, @WebSocketManagerError WebSocketAdapter.Callback cb)
    {
        mAdapterCallback = cb;
        mCompletedCallback = new OnCompletedCallback(this);
        mUrl = url;
        mProtocol = protocol;
    }

    static void logErrorMessage(int errorCode)
    {
        switch(errorCode)
        {
            case NULL_WEBSOCKET:

                break;
            case NULL_WEBSOCKET_CALLBACK:

                break;
        }
    }

    /**
     * Needs mWebSocket already set. Each wrapper captures mAdapterCallback as it is now, so
     * replacing that field afterwards leaves the socket reporting to the old callback.
     */
    final void setRestCallbacks()
    {
        mWebSocket.setStringCallback(new OnStringAvailableCallback(mAdapterCallback));
        mWebSocket.setDataCallback(new OnDataAvailableCallback(mAdapterCallback));
        mWebSocket.setPingCallback(new OnPingCallback(mAdapterCallback));
        mWebSocket.setPongCallback(new OnPongCallback(mAdapterCallback));
        mWebSocket.setClosedCallback(new OnClosedCallback(mAdapterCallback));
        mWebSocket.setEndCallback(new OnEndCallback(mAdapterCallback));
        mWebSocket.setWriteableCallback(new OnWritableCallback(mAdapterCallback));
    }

    /**
     * Closes the existing WebSocketManager.
     */
    public void close()
    {
        // A null socket means no connect has succeeded yet; the call is then dropped and only the
        // error code is passed on, as in the other socket operations below.
        if(mWebSocket == null)
        {
            logErrorMessage(NULL_WEBSOCKET);
        }
        else
        {
            mWebSocket.close();
        }
    }

    /**
     * Ends the existing WebSocketManager.
     */
    public void end()
    {
        if(mWebSocket == null)
        {
            logErrorMessage(NULL_WEBSOCKET);
        }
        else
        {
            mWebSocket.end();
        }
    }

    /**
     * Sends a ping to the specified WebSocket url.
     */
    public void ping(String stringMessage)
    {
        if(mWebSocket == null)
        {
            logErrorMessage(NULL_WEBSOCKET);
        }
        else
        {
            mWebSocket.ping(stringMessage);
        }
    }

    /**
     * Sends a String message to the specified WebSocket url.
     */
    public void sendMessage(String stringMessage)
    {
        if(mWebSocket == null)
        {
            logErrorMessage(NULL_WEBSOCKET);
        }
        else
        {
            mWebSocket.send(stringMessage);
        }
    }

    /**
     * Sends a byte message to the specified WebSocket url.
     */
    public void sendMessage(byte[] byteMessage)
    {
        if(mWebSocket == null)
        {
            logErrorMessage(NULL_WEBSOCKET);
        }
        else
        {
            mWebSocket.send(byteMessage);
        }
    }

    /**
     * Starts up the WebSocketManager.
     */
    void setupWebSocket()
    {
        // Returns at once; the connection completes later through mCompletedCallback, so
        // mWebSocket is still null right after this call.
        AsyncHttpClient.getDefaultInstance().websocket(mUrl, mProtocol, mCompletedCallback);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebSocketManagerError
    {
    }

    /**
     * Registered as the socket's closed callback; hands the library's exception to
     * onCloseCompletedCallback unchanged.
     */
    static class OnClosedCallback implements CompletedCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnClosedCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onCompleted(Exception ex)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onCloseCompletedCallback(ex);
            }
        }
    }

    /**
     * Handles the connect result with three outcomes: no exception and a socket gives
     * onCompleted(null, true); no exception but no socket gives (null, false); an exception is
     * printed and passed on with false.
     */
    static class OnCompletedCallback implements AsyncHttpClient.WebSocketConnectCallback
    {
        WebSocketManager mWebSocketManager;

        public OnCompletedCallback(WebSocketManager manager)
        {
            mWebSocketManager = manager;
        }

        @Override
        public void onCompleted(Exception ex, WebSocket webSocket)
        {
            if(ex == null)
            {
                if(webSocket != null)
                {
                    mWebSocketManager.mWebSocket = webSocket;
                    // Event wrappers are attached before the adapter hears of success, so it can
                    // send or ping from inside its onCompleted.
                    mWebSocketManager.setRestCallbacks();
                    mWebSocketManager.mAdapterCallback.onCompleted(ex, true);
                }
                else
                {
                    mWebSocketManager.mAdapterCallback.onCompleted(ex, false);
                }
            }
            else
            {
                ex.printStackTrace();
                mWebSocketManager.mAdapterCallback.onCompleted(ex, false);
            }
        }
    }

    /**
     * Passes raw data events through with the same emitter and buffer list, leaving the handling
     * of the buffer to the adapter callback.
     */
    static class OnDataAvailableCallback implements DataCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnDataAvailableCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onDataAvailable(emitter, bb);
            }
        }
    }

    /**
     * Registered as the end callback; reports to onEndCompletedCallback, kept apart from the
     * closed notification.
     */
    static class OnEndCallback implements CompletedCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnEndCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onCompleted(Exception ex)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onEndCompletedCallback(ex);
            }
        }
    }

    /**
     * Relays the payload of each ping received from the peer.
     */
    static class OnPingCallback implements WebSocket.PingCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnPingCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onPingReceived(String stringMessage)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onPingReceived(stringMessage);
            }
        }
    }

    /**
     * Relays the payload of each pong received, for example one answering ping.
     */
    static class OnPongCallback implements WebSocket.PongCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnPongCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onPongReceived(String stringMessage)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onPongReceived(stringMessage);
            }
        }
    }

    /**
     * Relays each text message received as a String.
     */
    static class OnStringAvailableCallback implements WebSocket.StringCallback
    {

        private WebSocketAdapter.Callback mAdapterCallback;

        public OnStringAvailableCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onStringAvailable(String stringMessage)
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onStringAvailable(stringMessage);
            }
        }
    }

    /**
     * Relays the socket's writable notification, which carries no data.
     */
    static class OnWritableCallback implements WritableCallback
    {
        private WebSocketAdapter.Callback mAdapterCallback;

        public OnWritableCallback(WebSocketAdapter.Callback callback)
        {
            mAdapterCallback = callback;
        }

        @Override
        public void onWriteable()
        {
            if(mAdapterCallback == null)
            {
                WebSocketManager.logErrorMessage(NULL_WEBSOCKET_CALLBACK);
            }
            else
            {
                mAdapterCallback.onWriteable();
            }
        }
    }
}
