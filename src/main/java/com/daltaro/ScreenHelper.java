/*
 * Screen-size helpers and aspect-ratio tables. Widths and heights come from the default-display
 * metrics, read once when the class loads. getNearestRatio snaps any size to one of nine ratio
 * pairs, and those reduced pairs are the only inputs getRatio and getRatioDimensions match
 * specifically. The asset pickers choose the image whose width best fits a target width. Loading
 * the class touches both metric holders, so the application context must already be available.
 */
package com.daltaro;

import android.util.DisplayMetrics;

import com.daltaro.model.festival.Asset;

import java.util.List;

public class ScreenHelper
{
    /**
     * Captured at class load, so a later rotation or display change is not reflected in these
     * values.
     */
    public static DisplayMetrics defaultMetrics = DefaultDisplayMetrics.getMetrics();
    public static DisplayMetrics realMetrics = RealDisplayMetrics.getMetrics();


    public static int getWidth()
    {
        return defaultMetrics.widthPixels;
    }

    public static int getHeight()
    {
        return defaultMetrics.heightPixels;
    }

    public static int percentOfWidth(double percent)
    {
        // Percent is a fraction from 0 to 1, not 0 to 100: 0.5 on a 1080-pixel-wide screen gives
        // 540, while 50 throws.
        if(percent < 0 || percent > 1) throw new IllegalArgumentException();
        return (int)(getWidth() * percent);
    }

    public static double getAspectRatio(int width, int height)
    {
        // Stays 0 when either side is zero or negative.
        double ratio = 0;
        if(width > 0 && height > 0)
        {
            int denom = AppUtil.gcd(width,height);
            // Reducing both sides by their gcd leaves the quotient unchanged, and height / denom
            // divides exactly: 1920x1080 has gcd 120, giving 16 / 9 ≈ 1.778.
            ratio = ((double)width / denom) / (height / denom);
        }
        return ratio;
    }

    public static float getRatio(int width, int height)
    {
        // Only the exact reduced pairs listed match; 32x18 or any other pair gets the 0.67
        // fallback.
        if(width == 1 && height == 1) return 0.48f;
        if(width == 2 && height == 3) return 0.39f;
        if(width == 3 && height == 2) return 0.58f;
        if(width == 3 && height == 4) return 0.41f;
        if(width == 4 && height == 3) return 0.55f;
        if(width == 4 && height == 5) return 0.42f;
        if(width == 5 && height == 4) return 0.53f;
        if(width == 9 && height == 16) return 0.36f;
        if(width == 16 && height == 9) return 0.64f;
        return 0.67f;
    }

    public static int[] getNearestRatio(int width, int height)
    {
        // Each threshold below is the midpoint between two neighbouring ratios, e.g. 59/36 is the
        // average of 16/9 and 3/2. A 1280x720 input gives 1.778, above 59/36 ≈ 1.639, so it
        // returns {16, 9}. A zero height gives an infinite ratio and {16, 9}, while 0x0 gives NaN,
        // fails every test and falls through to {9, 16}.
        float ratio = (float)width / height;

        if(ratio > (59/(double)36)) return new int[]{16, 9}; // closer to 16/9 than to 3/2
        if(ratio > (17/(double)12)) return new int[]{3, 2}; // closer to 3/2 than to 4/3
        if(ratio > (31/(double)24)) return new int[]{4, 3}; // closer to 4/3 than to 5/4
        if(ratio > (9/(double)8)) return new int[]{5, 4}; // closer to 5/4 than to 1/1
        if(ratio > (0.9)) return new int[]{1, 1}; // closer to 1/1 than to 4/5
        if(ratio > (31/(double)40)) return new int[]{4, 5}; // closer to 4/5 than to 3/4
        if(ratio > (17/(double)24)) return new int[]{3, 4}; // closer to 3/4 than to 2/3
        if(ratio > (59/(double)96)) return new int[]{2, 3}; // closer to 2/3 than to 9/16
        return new int[]{9, 16}; // default
    }

    public static Asset pickDefaultAsset(List<Asset> assets)
    {
        // Targets a width of 640 pixels.
        return pickAssetForWidth(640, assets);
    }

    public static Asset selectAsset(List<Asset> assets)
    {
        return pickDefaultAsset(assets);
    }

    public static Asset pickAsset(List<Asset> assets)
    {
        // With a target of 0 every non-negative width qualifies, so this returns the narrowest
        // such asset.
        return pickAssetForWidth(0, assets);
    }

    /**
     * Returns the narrowest asset at least width pixels wide, or, if none is that wide, the widest
     * narrower one; null when AppUtil.isEmpty reports the list empty. With widths 320, 800 and
     * 1080, target 640 yields 800 and target 1200 yields 1080.
     */
    public static Asset pickAssetForWidth(int width, List<Asset> assets)
    {
        Asset optimum = null;

        if (!AppUtil.isEmpty(assets))
        {
            optimum = assets.get(0);

            // A single asset is returned whatever its width.
            if (assets.size() == 1)
            {
                optimum = assets.get(0);
            }
            else
            {
                // The first element seeds exactly one of the two candidates, depending on which
                // side of the target its width falls.
                Asset small = optimum.getWidth() < width ? optimum : null;
                optimum = optimum.getWidth() >= width ? optimum : null;

                for (int i = 1, size = assets.size(); i < size; i++)
                {
                    Asset asset = assets.get(i);

                    // Strict comparisons keep the earliest asset when widths tie.
                    if (asset.getWidth() >= width && (optimum == null || asset.getWidth() < optimum.getWidth()))
                    {
                        optimum = asset;
                    }

                    if (asset.getWidth() < width && (small == null || asset.getWidth() > small.getWidth()))
                    {
                        small = asset;
                    }
                }

                // The closest smaller asset wins only when nothing reaches the target.
                if (optimum == null)
                {
                    optimum = small;
                }
            }
        }

        return optimum;
    }

    /**
     * Fixed pixel sizes for the same nine reduced pairs; any other pair, including unreduced ones
     * such as 32:18, yields {-1, -1}.
     */
    public static int[] getRatioDimensions(int a, int b)
    {
        // 9:16 | 16:9 | 4:3 | 3:4 | 4:5 | 5:4 | 1:1 | 3:2 | 2:3
        int[] ratioDimensions = new int[]{-1, -1};

        if(a == 1 && b == 1) ratioDimensions = new int[]{360, 360};
        else if(a == 2 && b == 3) ratioDimensions = new int[]{294, 441};
        else if(a == 3 && b == 2) ratioDimensions = new int[]{441, 294};
        else if(a == 3 && b == 4) ratioDimensions = new int[]{312, 416};
        else if(a == 4 && b == 3) ratioDimensions = new int[]{416, 312};
        else if(a == 4 && b == 5) ratioDimensions = new int[]{320, 400};
        else if(a == 5 && b == 4) ratioDimensions = new int[]{400, 320};
        else if(a == 9 && b == 16) ratioDimensions = new int[]{270, 480};
        else if(a == 16 && b == 9) ratioDimensions = new int[]{480, 270};

        return ratioDimensions;
    }
}
