/*
 * Holds one name string, read through getName with no setter, plus the constant
 * NETWORK_LAYER_SOCKET; no code here compares the two.
 */
package com.daltaro.model;

public class NetworkLayerSource
        extends Entity
{
    private static final long serialVersionUID = 2929963708269633608L;

    private String name;

    public static final String NETWORK_LAYER_SOCKET = "webSocket.networkLayer";

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return "NetworkLayerSource{" +
                "name='" + name + '\'' +
                '}';
    }
}
