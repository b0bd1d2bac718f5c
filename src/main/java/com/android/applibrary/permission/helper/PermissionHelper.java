package com.android.applibrary.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.applibrary.utils.ToastUtils;

/**
 * Checks and asks for the runtime permissions the app needs. The answer to a request comes back
 * through BaseActivity.onRequestPermissionsResult, which hands it to onRequestPermissionsResult here.
 */
public class PermissionHelper {

    /**
     * Marks this helper's requests, so that answers to other request codes are ignored.
     */
    private static final int REQUEST_CODE = 0x5e1f;

    /** The app's whole set: the map's location, the car photos' camera, the sign-in code from SMS. */
    private static final String[] APP_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS};

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PermissionHelper instance;

    /**
     * Only one request is tracked. A second request made before the answer replaces this callback,
     * and the first caller is never told.
     */
    private PermissionCallback pendingCallback;
    private boolean pendingShowDeniedTip;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPermissions(Activity activity) {
        return hasAll(activity, APP_PERMISSIONS);
    }

    /** Asks for the app's whole set; showDeniedTip: tell the user with a toast when refused. */
    public void requestPermissions(Activity activity, PermissionCallback callback, boolean showDeniedTip) {
        request(activity, APP_PERMISSIONS, callback, showDeniedTip);
    }

    public boolean hasCameraPermission(Activity activity) {
        return hasAll(activity, CAMERA_PERMISSIONS);
    }

    public void requestCameraPermission(Activity activity, PermissionCallback callback, boolean showDeniedTip) {
        request(activity, CAMERA_PERMISSIONS, callback, showDeniedTip);
    }

    public boolean hasLocationPermission(Activity activity) {
        return hasAll(activity, LOCATION_PERMISSIONS);
    }

    public void requestLocationPermission(Activity activity, PermissionCallback callback, boolean showDeniedTip) {
        request(activity, LOCATION_PERMISSIONS, callback, showDeniedTip);
    }

    /** Storage for the downloaded apk; from Android 10 on the app's own folders need no permission. */
    public boolean hasStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasAll(activity, STORAGE_PERMISSIONS);
    }

    public void requestStoragePermission(Activity activity, PermissionCallback callback, boolean showDeniedTip) {
        // Needed here because request checks only the permission itself. On Android 10 and later
        // it would otherwise ask for one that is not needed.
        if (hasStoragePermission(activity)) {
            callback.onGranted();
            return;
        }
        request(activity, STORAGE_PERMISSIONS, callback, showDeniedTip);
    }

    /** The answer to the last request: callback.onGranted() when every permission was granted. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Also returns when nothing is pending, so a repeated or stray answer does nothing.
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before calling back, so a callback that starts a new request keeps its own
        // pending callback.
        pendingCallback = null;
        // An empty result, which means the request was cancelled, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else if (pendingShowDeniedTip) {
            ToastUtils.showToast(activity, "缺少必要的权限，请在系统设置中开启");
        }
    }

    private boolean hasAll(Activity activity, String[] permissions) {
        // Before Android 6, permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void request(Activity activity, String[] permissions, PermissionCallback callback, boolean showDeniedTip) {
        // When everything is already held, the callback runs at once, inside this call, and no
        // answer is awaited. The callback must not be null.
        if (hasAll(activity, permissions)) {
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        pendingShowDeniedTip = showDeniedTip;
        // Only reached on Android 6 and later, because hasAll returns true below that. This API 23
        // call therefore never runs on older systems.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
