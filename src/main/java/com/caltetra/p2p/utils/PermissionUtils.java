/*
 * Runs runtime permission requests through static state. requestPermissions asks only for
 * permissions not yet granted and stores the request code and listener, and the activity must
 * forward its onRequestPermissionsResult here. The listener is called once and then cleared,
 * either as granted or with the permissions still denied. A second request made before the first
 * result arrives replaces the stored code and listener.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果通过OnPermissionListener回调
 */
public class PermissionUtils {
    /**
     * Holds -1 until a request needs the system dialog; a result with any other code is ignored.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * 有未授予且不再提示说明的权限（从未申请过或被永久拒绝）
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        // When nothing is missing, the listener is called at once and no state is stored.
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // The listener is cleared before the callback, so a repeated result for the same code does
        // nothing.
        mOnPermissionListener = null;
        // Each permission is rechecked with the system instead of reading grantResults.
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[denied.size()]));
        }
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
