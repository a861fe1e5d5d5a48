// Stand-in for the Sileria Android Kit (not served by any registry): failure talking to a remote server (unchecked).
package com.sileria.net;

/**
 * Thrown when a remote call fails.
 */
public class RemoteException extends RuntimeException {

    public RemoteException(String message) {
        super(message);
    }

    public RemoteException(Throwable cause) {
        super(cause);
    }
}
