/*
 * Video player that renders into a TextureView and can crop or stretch the picture with a
 * transform matrix. setVideoView installs a TextureSurfaceListener, which creates the Surface and
 * prepares playback when the texture becomes available and calls release when it is destroyed.
 * create builds the usual setup in one call, wiring the callback, the view, an event listener and
 * play-when-ready.
 */
package com.daltaro.video;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.daltaro.thirdparty.player.PlayerEventListener;
import com.sileria.android.Tools;

public class TextureVideoView extends BaseVideoPlayer {

    protected TextureView textureView;
    private TextureSurfaceListener surfaceListener = new TextureSurfaceListener(this);
    private String scaleType;
    Surface surface;

    public TextureVideoView(Activity activity) {
        super(activity);
    }

    public static TextureVideoView create(Activity activity, VideoPlayerCallback callback, TextureView textureView, PlayerEventListener listener) {
        TextureVideoView videoView = new TextureVideoView(activity);
        videoView.setPlayerCallback(callback);
        videoView.setVideoView(textureView);
        videoView.addListener(listener);
        videoView.setPlayWhenReady(true);
        return videoView;
    }

    @Override
    public void applyScaling(float videoWidth, float videoHeight) {
        // With no scale type set, which is the default, the view keeps its untransformed layout.
        if (scaleType == null) {
            return;
        }
        Tools tools = new Tools(activity);
        float screenWidth = tools.width();
        float screenHeight = tools.height();

        // A portrait video on a portrait screen is first enlarged to the screen height, e.g.
        // 720x1280 on 1080x1920 scales by 1.5 to 1080x1920, which matches none of the tests below
        // and leaves both factors at 1.
        if (screenWidth < screenHeight && videoWidth < videoHeight) {
            float scale = screenHeight / videoHeight;
            videoWidth *= scale;
            videoHeight *= scale;
        }

        float scaleHorizontal = 1f, scaleVertical = 1f;

        if (videoWidth > screenWidth && videoHeight > screenHeight) {
            scaleHorizontal = videoWidth / screenWidth;
            scaleVertical = videoHeight / screenHeight;
        } else if (videoWidth < screenWidth && videoHeight < screenHeight) {
            scaleHorizontal = screenHeight / videoHeight;
            scaleVertical = screenWidth / videoWidth;
        } else if (screenWidth > videoWidth) {
            scaleVertical = (screenWidth / videoWidth) / (screenHeight / videoHeight);
        } else if (screenHeight > videoHeight) {
            scaleHorizontal = (screenHeight / videoHeight) / (screenWidth / videoWidth);
        }

        int pivotPointX;
        int pivotPointY;

        // The pivot is the point that stays fixed while scaling: the top-left corner for "top",
        // the bottom-right screen corner for "bottom", and the screen centre for "center_crop" or
        // any other value.
        switch (scaleType) {
            case "top": {
                pivotPointX = 0;
                pivotPointY = 0;
                break;
            }
            case "bottom": {
                pivotPointX = (int) screenWidth;
                pivotPointY = (int) screenHeight;
                break;
            }
            case "center_crop":
            default: {
                pivotPointX = (int) (screenWidth / 2);
                pivotPointY = (int) (screenHeight / 2);
            }
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleHorizontal, scaleVertical, pivotPointX, pivotPointY);
        textureView.setTransform(matrix);
    }

    @Override
    public void setVideoView(View videoView) {
        super.setVideoView(videoView);

        // The view must be a TextureView; the cast throws for any other view type.
        textureView = (TextureView) videoView;
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    public void setScaleType(String type) {
        scaleType = type;
    }

    /**
     * Shows or hides the texture instead of changing window flags; applyOrientation calls the
     * one-argument setFullscreen in BaseVideoPlayer, not this overload.
     */
    @Override
    public void setFullscreen(boolean isVisible, FrameLayout container) {
        if (getVideoView() == null) {
            return;
        }
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        getVideoView().setVisibility(visibility);
    }

    @Override
    public View getVideoView() {
        return textureView;
    }

    @Override
    public void release() {
        // Setting the field to null makes a second call do nothing; TextureSurfaceListener calls
        // this when the texture is destroyed.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
