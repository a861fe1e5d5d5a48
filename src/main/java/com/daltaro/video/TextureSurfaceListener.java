/*
 * Ties a TextureVideoView's playback to the life of its TextureView surface. When the texture
 * appears, the listener wraps it in a Surface, hands it to the player and may prepare playback.
 * When the texture is destroyed, it marks the view backgrounded and releases the Surface. A weak
 * reference keeps the listener from holding the video view alive.
 */
package com.daltaro.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;

class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    private WeakReference<TextureVideoView> videoRef;

    public TextureSurfaceListener(TextureVideoView videoView) {
        videoRef = new WeakReference<>(videoView);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        TextureVideoView videoView = videoRef.get();
        if (videoView == null) {
            return;
        }

        videoView.setBackgrounded(false);
        videoView.surface = new Surface(surfaceTexture);
        videoView.setSurface(videoView.surface);

        boolean previouslyStarted = videoView.getState() == PlaybackState.MEDIA_PLAYER_PLAYING;
        // Prepares when autoPlay is off, or when autoPlay is on and the state is already playing;
        // autoPlay on in the initial state skips preparing here.
        boolean shouldPlay = !videoView.autoPlay || previouslyStarted;

        if (shouldPlay && videoView.playerCallback != null) {
            boolean loaded = videoView.playerCallback.preparePlayer();
            if (!loaded) {
                videoView.playerCallback.handleVideoError();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        TextureVideoView videoView = videoRef.get();
        if (videoView == null) {
            return true;
        }

        videoView.setBackgrounded(true);
        videoView.clearSurface();
        videoView.release();

        // Returning false tells TextureView not to release the SurfaceTexture itself; the true
        // above lets it do so when the video view is gone.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
