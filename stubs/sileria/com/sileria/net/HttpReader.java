// Stand-in for the Sileria Android Kit (not served by any registry): reads a URL over HTTP after letting the subclass write the request.
package com.sileria.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP request whose body and headers are written by the subclass in {@link #writeBytes(HttpURLConnection)}.
 */
public abstract class HttpReader {

    /**
     * Opens the URL, lets writeBytes prepare and send the request, and returns the response body
     * as UTF-8 text. A status of 400 or above fails with a RemoteException.
     */
    public String read(URL url) throws RemoteException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            writeBytes(conn);

            int status = conn.getResponseCode();
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST)
                throw new RemoteException("HTTP " + status + " from " + url);

            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                    out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            throw new RemoteException(e);
        }
        finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /** Sets the request headers and writes the request body, if any, to the connection. */
    protected abstract void writeBytes(HttpURLConnection connection) throws RemoteException;
}
