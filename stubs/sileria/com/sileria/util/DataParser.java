// Stand-in for the Sileria Android Kit (not served by any registry): turns text data into an object.
package com.sileria.util;

import com.sileria.net.RemoteException;

/**
 * Parses text, e.g. a server response, into a T.
 */
public interface DataParser<T> {

    T parse(String data) throws ParseException, RemoteException;
}
