/*
 * Returns the installed app's version code by delegating to PackageUtil.
 */
package com.caltetra.p2p.utils;

import android.content.Context;

import com.jaltelor.util.android.system.PackageUtil;

/**
 * 应用信息
 */
public class Common {

    public static int getVerCode(Context context) {
        return PackageUtil.getVersionCode(context);
    }
}
