package com.android.applibrary.permission.helper;

/**
 * Told by PermissionHelper when the permissions it asked for are granted.
 */
public class PermissionCallback {

    /**
     * Does nothing unless overridden. It is not called when a permission is refused.
     */
    public void onGranted() {
    }
}
