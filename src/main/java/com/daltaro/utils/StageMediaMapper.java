/*
 * Maps festival Content to StageMedia. The content's type string picks image, gif or video. For
 * gif and video, the video's asset kind and remote source then pick the stored value and may
 * replace the stage type. The preview URL of the default asset goes into every result, and types
 * that are not recognized give null.
 */
package com.daltaro.utils;

import com.daltaro.ScreenHelper;
import com.daltaro.fragments.BaseStageFragment;
import com.daltaro.model.Image;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.Content;
import com.daltaro.model.festival.RemoteAsset;
import com.daltaro.model.festival.StageMedia;
import com.daltaro.model.festival.Video;

import java.util.List;

/**
 * Utility class to translate {@link Content} instances into {@link StageMedia}.
 * 
 * <p>Supported content types are image, gif and video.
 * 
 */
public class StageMediaMapper {

    /**
     * The choice of default asset is left to ScreenHelper.
     */
    static Asset selectAsset(List<Asset> assets) {
        return ScreenHelper.pickDefaultAsset(assets);
    }

    /**
     * Creates a StageMedia instance for given festival content.
     * 
     * @param content to consume
     * @return media representing given content or null
     */
    public static StageMedia toStageMedia(Content content) {
        StageMedia media = null;
        String type = content.getType();
        Video video = content.getVideo();
        Video gif = content.getGif();
        Image image = content.getImage();
        // Preview and media must be non-null here. When no asset is picked, previewUrl stays null.
        Asset asset = selectAsset(content.getPreview().getMedia().getAssets());
        String previewUrl = asset != null ? asset.getImageUrl() : null;
        
        // A switch on a null String throws NullPointerException, so type must be set.
        switch (type) {
            case "image": {
                String value = image.getData();
                media = new StageMedia(BaseStageFragment.STAGE_IMAGE, value, previewUrl);
                break;
            }
            case "gif": {
                media = videoToStageMedia(gif, BaseStageFragment.STAGE_GIF, previewUrl);
                break;
            }
            case "video": {
                media = videoToStageMedia(video, BaseStageFragment.STAGE_VIDEO, previewUrl);
                break;
            }
        }
        return media;
    }

    /**
     * Only the first video asset or remote asset is read, so an empty list throws
     * IndexOutOfBoundsException.
     */
    static StageMedia videoToStageMedia(Video instance, int type, String previewUrl) {
        String value = null;
        StageMedia media = null;

        switch (instance.getType()) {
            case "video_assets": {
                value = instance.getVideoAssets().get(0).getData();
                media = new StageMedia(type, value, previewUrl);
                break;
            }
            case "remote_assets": {
                RemoteAsset remoteAsset = instance.getRemoteAssets().get(0);
                // YouTube replaces the caller's type with STAGE_YOUTUBE and stores the external
                // id. Giphy keeps the caller's type and stores the source URL. Any other source
                // gives null.
                switch (remoteAsset.getSource()) {
                    case "youtube": {
                        value = remoteAsset.getExternalId();
                        media = new StageMedia(BaseStageFragment.STAGE_YOUTUBE, value, previewUrl);
                        break;
                    }
                    case "giphy": {
                        value = remoteAsset.getExternalSourceUrl();
                        media = new StageMedia(type, value, previewUrl);
                        break;
                    }
                }
                break;
            }
        }
        return media;
    }
}
