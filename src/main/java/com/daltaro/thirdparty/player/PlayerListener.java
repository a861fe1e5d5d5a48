package com.daltaro.thirdparty.player;

/**
 * A {@link PlayerEventListener} under the name the comment list uses.
 */
public interface PlayerListener extends PlayerEventListener {
}
