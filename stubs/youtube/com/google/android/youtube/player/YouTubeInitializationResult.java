// Stand-in for the YouTube Android Player API (not served by any registry): why a player could not be initialized.
package com.google.android.youtube.player;

/**
 * Reason a {@link YouTubePlayer.Provider} gave no player.
 */
public enum YouTubeInitializationResult {
    /**
     * The YouTube player API has more reasons, such as SERVICE_MISSING.
     */
    DEVELOPER_KEY_INVALID
}
