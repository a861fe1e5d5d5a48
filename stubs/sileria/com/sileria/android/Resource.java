// Stand-in for the Sileria Android Kit (not served by any registry): static access to the app's resources through Kit's app context.
package com.sileria.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Resource lookups that need no context at the call site; they read through {@link Kit#getAppContext()}.
 */
public final class Resource {

    private Resource() {
    }

    public static Resources getResources() {
        return Kit.getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    public static String getQuantityString(int resId, int quantity, Object... args) {
        return getResources().getQuantityString(resId, quantity, args);
    }

    /** Decodes a drawable resource into a new bitmap. */
    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    public static Drawable getImage(int resId) {
        return Kit.getAppContext().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return Kit.getAppContext().getColor(resId);
    }

    public static int getInteger(int resId) {
        return getResources().getInteger(resId);
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context ctx = Kit.getAppContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
