package com.jaltelor.util.android;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.etonetech.android.screen.match.pixel._PixelMatch;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DisplayUtil {

	private final static ILogger log = ILoggerFactory.getILogger(DisplayUtil.class);

	private static int sdkVersion = -1;

	private static int disWidth = -1;
	private static int disHeight = -1;
	private static int limitLen =-1;
	private static byte[] fbContent;

	static {
		// The buffer is sized once from the display size at class load. A screen capture larger
		// than this is cut off.
		int[] displaySize = _PixelMatch.displaysize();
		// 像素数据 (每像素4字节) 加上12字节头部
		limitLen = displaySize[0]*displaySize[1]*4 + 12;

		fbContent = new byte[limitLen];
		sdkVersion = Build.VERSION.SDK_INT;
		log.logi("*** sdkVersion: " + sdkVersion);
		log.logi("*** limitLen: " + limitLen);
	}

	/**
	 * disWidth and disHeight are never assigned here, so this returns {-1, -1}.
	 */
	public static int[] getDisplaySize() {
		return new int[] { disWidth, disHeight };
	}

	/**
	 * 读取屏幕，这个函数需要放到子线程里调用
	 */
	public static byte[] getScreen() {
		DataOutputStream dOut = null;
		DataInputStream dIn = null;
		try {
			Process p = Runtime.getRuntime().exec("su");
			dOut = new DataOutputStream(p.getOutputStream());
			dIn = new DataInputStream(p.getInputStream());

			// The leading and trailing spaces plus the newline make each line a separate command
			// to the su shell. "exit" ends the shell so the output stream closes.
			dOut.writeBytes(" /system/bin/screencap \n");
			dOut.writeBytes(" exit \n");
			dOut.flush();

			// A single read may return fewer bytes than the buffer holds, and the shared static
			// buffer is returned as is. Concurrent callers share the same array.
			dIn.read(fbContent);
			return fbContent;                           
		}catch (Exception e) {
			// Every failure, including an interrupted read, is rethrown unchecked with the
			// original cause dropped.
			throw new RuntimeException("getDisplaySize() failed, make sure system has correct executable file 'su' and its mod is '4755'");
		} finally {
			if (dIn != null) {
				try {
					dIn.close();
				} catch (Exception e) {

				}
			}
			if (dOut != null) {
				try {
					dOut.close();
				} catch (Exception e) {

				}
			}
		}
	}


	/**
	 * 获取屏幕分辨率
	 * @param windowManager
	 * @return int[2]{width, height}
	 */
	@SuppressWarnings("deprecation")
	public static int[] getDisplaySize(WindowManager windowManager) {
		int[] res = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		res[0] = dm.widthPixels;
		res[1] = dm.heightPixels;

		log.logd("display(width,height): " + res[0] + "," + res[1]);
		return res;
	}

	/**
	 * 获取屏幕分辨率
	 * @param windowManager
	 * @return int[2]{width, height}
	 */
	public static int[] getDisplaySize2(WindowManager windowManager) {
		int[] res = new int[2];
		Display display = windowManager.getDefaultDisplay();
		res[0] = display.getWidth();
		res[1] = display.getHeight();
		log.logd("display(width,height): " + res[0] + "," + res[1]);
		return res;
	}

}
