/*
 * Picks a logger from the platform check: on Android it asks LogUtil for an instance built from a
 * context, class or tag, and elsewhere it builds a console-only XLogger.
 */
package com.jaltelor.util.logger;

import android.content.Context;

import com.jaltelor.util.android.log.LogUtil;
import com.jaltelor.util.common.os.OSInfo;
import com.jaltelor.util.pc.log.XLogger;

public class ILoggerFactory {
	public static ILogger getILogger(Context ctx) {
		return isAndroid() ? LogUtil.getInstance(ctx) : new XLogger();
	}
	public static ILogger getILogger(Context ctx, String filePath) {
		// Two-argument overloads always ask for redirection of standard output by passing
		// sysRedirect as true.
		return getILogger(ctx, filePath, true);
	}
	public static ILogger getILogger(Context ctx, String filePath, boolean sysRedirect) {
		// On the non-Android branch, ctx, filePath and sysRedirect are all ignored and a fresh
		// XLogger is made on each call.
		return isAndroid() ? LogUtil.getInstance(ctx, filePath, sysRedirect) : new XLogger();
	}

	public static ILogger getILogger(Class<? extends Object> cls) {
		return isAndroid() ? LogUtil.getInstance(cls) : new XLogger();
	}
	public static ILogger getILogger(Class<? extends Object> cls, String filePath) {
		return getILogger(cls, filePath, true);
	}
	public static ILogger getILogger(Class<? extends Object> cls, String filePath, boolean sysRedirect) {
		return isAndroid() ? LogUtil.getInstance(cls, filePath, sysRedirect) : new XLogger();
	}

	public static ILogger getILogger(String TAG) {
		return isAndroid() ? LogUtil.getInstance(TAG) : new XLogger();
	}
	public static ILogger getILogger(String TAG, String filePath) {
		return getILogger(TAG, filePath, true);
	}
	public static ILogger getILogger(String TAG, String filePath, boolean sysRedirect) {
		return isAndroid() ? LogUtil.getInstance(TAG, filePath, sysRedirect) : new XLogger();
	}

	private static boolean isAndroid() {
		// Every factory method branches on this one check, so it decides the whole platform
		// choice.
		return OSInfo.isAndroid();
	}
}
