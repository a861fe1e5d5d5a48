/*
 * Declares the socket operations a websocket client offers and the Callback that receives its
 * events; WebSocketManager forwards each library socket event to the matching Callback method, and
 * the onCompleted flag is true only when a socket was obtained.
 */
package com.daltaro.net;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

public interface WebSocketAdapter
{
    void close();
    void end();
    void ping(String message);
    void sendMessage(String message);
    void sendMessage(byte[] message);

    interface Callback
    {
        void onCompleted(Exception ex, boolean result);
        void onCloseCompletedCallback(Exception ex);
        void onEndCompletedCallback(Exception ex);
        void onPingReceived(String str);
        void onPongReceived(String str);
        void onStringAvailable(String message);
        void onDataAvailable(DataEmitter emitter, ByteBufferList bb);
        void onWriteable();
    }
}
