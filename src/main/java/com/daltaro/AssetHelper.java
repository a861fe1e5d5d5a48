package com.daltaro;

import com.daltaro.model.festival.Asset;

import java.util.List;

/**
 * Picks which size of a picture to show.
 */
public final class AssetHelper {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private AssetHelper() {
    }

    /**
     * The asset closest to the default width (ScreenHelper.pickDefaultAsset); null for none.
     */
    public static Asset selectAsset(List<Asset> assets) {
        return ScreenHelper.pickDefaultAsset(assets);
    }
}
