/*
 * Fixed set of runtime permission groups. Each has a name, the Android permissions requested
 * together, and a request code from 9600 to 9603 that tells the results apart. The constructor is
 * private, so these four constants are the only instances.
 */
package com.daltaro.utils;

public class PermissionType {

    public static final PermissionType GALLERY_PERMISSION   = new PermissionType(
            "gallery_permission",
            new String[]{ "android.permission.READ_EXTERNAL_STORAGE" }, 9600);

    public static final PermissionType CAMERA_PERMISSION    = new PermissionType(
            "camera_permission",
            new String[]{ "android.permission.CAMERA", "android.permission.RECORD_AUDIO" }, 9601);

    public static final PermissionType CONTACTS_PERMISSION  = new PermissionType(
            "contacts_permission",
            new String[]{ "android.permission.READ_CONTACTS" }, 9602);

    public static final PermissionType LOCATION_PERMISSION  = new PermissionType(
            "location_permission",
            new String[]{ "android.permission.ACCESS_COARSE_LOCATION" }, 9603);

    public final String        name;
    /**
     * The array is exposed as is, so a change to its elements affects every user of the constant.
     */
    public final String[]      permissions;
    public final int           requestCode;

    private PermissionType(
            String name, String[] permissions, int requestCode) {

        this.name = name;
        this.permissions = permissions;
        this.requestCode = requestCode;

    }

}
