package com.daltaro.model;

import java.io.Serializable;

/**
 * Base of the model objects read from the backend and the template. Serializable, so models can
 * travel in Intent and Bundle extras and be written to the local cache.
 */
public abstract class Entity implements Serializable {

    /**
     * Changing any serialVersionUID makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2378617440112467214L;
}
