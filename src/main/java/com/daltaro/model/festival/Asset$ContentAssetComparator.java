package com.daltaro.model.festival;

import java.util.Comparator;

/**
 * Used to sort the list of assets by width
 */
class Asset$ContentAssetComparator implements Comparator<Asset> {

    private static final int EQUAL = 0;
    private static final int GREATER_THAN = 1;
    private static final int LESS_THAN = -1;

    @Override
    public int compare(Asset firstAsset, Asset secondAsset) {
        int result = EQUAL;
        //if one asset is smaller than the other by width then we're done
        if (firstAsset.getWidth() != secondAsset.getWidth()) {
            if (firstAsset.getWidth() > secondAsset.getWidth()) {
                result = GREATER_THAN;
            } else if (firstAsset.getWidth() < secondAsset.getWidth()) {
                result = LESS_THAN;
            }
        }
        return result;
    }
}
