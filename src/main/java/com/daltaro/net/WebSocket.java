package com.daltaro.net;

public class WebSocket
{
    /**
     * Call to setUp the websocket for connection
     * @param url has to be not null, empty or blank this is the url of the websocket to connect with
     * @param authorizationToken authorization token
     * @param appId application id
     * @param protocol needed to establish connection
     * @param cb this is a needed callback to listen and answer with the specific callbacks for the status of it
     * @return  returns a WebSocketManager, this contains the methods used to close or end connection and send messages
     * with the already established connection
     */
    public WebSocketManager setUp(String url, String authorizationToken, String appId, String protocol, WebSocketAdapter.Callback cb)
    {
	    // The app id and auth token are filled into the URL template before connecting.
	    String validUrl = new UrlParser(url)
			    .appId(appId)
			    .authToken(authorizationToken)
			    .parse();

        WebSocketManager socketManager = new WebSocketManager(validUrl, protocol, cb);

        // Connecting is asynchronous; the manager is returned before the socket exists, and its
        // send methods do nothing until the connection succeeds.
        socketManager.setupWebSocket();

        return socketManager;
    }
}
