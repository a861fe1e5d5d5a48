package com.daltaro.thirdparty.player;

/**
 * Told of failures inside the player library, such as a media source that cannot be read. They
 * also reach the player's listeners as errors.
 */
public interface ThirdPartyListener {

    /**
     * Gets the same exception that the player's listeners receive as an error.
     */
    void onPlayerException(Exception e);
}
