/*
 * Splits a permission result into granted and denied lists by pairing each permission with its
 * grant result. Each non-empty list goes to the callback, granted first, so a mixed result
 * triggers both callbacks. If the two arrays differ in length, entries past the shorter one are
 * ignored.
 */
package com.caltetra.p2p.utils;

import android.content.pm.PackageManager;

import com.caltetra.p2p.interfaces.PermissonResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请结果分为已授予与被拒绝两组，回调给界面
 */
public class PermissionsUtil {

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissonResultCallback callback) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissonSuccess(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissonFailed(requestCode, denied);
        }
    }
}
