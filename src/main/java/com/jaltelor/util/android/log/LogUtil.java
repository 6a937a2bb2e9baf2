/*
 * Implements ILogger on top of Android logcat, using a tag derived through Tag.getTag. It can also
 * copy text messages to a MyPrint file printer and show Toasts when built with a Context. Each
 * factory delegates to a private constructor. The Context and Class variants turn into a tag, and
 * the variants with a file path also create a printer. One flag, initially read from a system
 * property, gates both logcat and file output. The class also provides the clock and sleep helpers
 * that other utilities poll with.
 */
package com.jaltelor.util.android.log;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.MyPrint;
import com.jaltelor.util.logger.Tag;

public class LogUtil implements ILogger {
	/**
	 * System property name. Any value except "false", including no value, enables output when an
	 * instance is created.
	 */
	public static final String	LOGCAT_TAG			= "LogUtil.logcat.enable";
	private String				TAG;
	private MyPrint				myPrint;
	/**
	 * Despite the name, this flag also gates writes through MyPrint, not only logcat.
	 */
	private boolean				ENABLE_LOGCAT_LOG	= !"false".equals(System.getProperty(LOGCAT_TAG));
	/**
	 * When this is null, show() does nothing.
	 */
	private Context				context;

	/**
	 * singlePrinter true obtains the printer with MyPrint.getInstance; false creates one with
	 * MyPrint.newInstance.
	 */
	private void initMyPrinter(String logFilePath, boolean singlePrinter) {

		if (singlePrinter) {
			myPrint = MyPrint.getInstance(logFilePath, true);
		} else {
			myPrint = MyPrint.newInstance(logFilePath, true);
		}

	}

	private LogUtil(String logcatTag) {

		TAG = Tag.getTag(logcatTag);
	}

	private LogUtil(Class<? extends Object> clazz) {

		// A class-based tag starts from the simple name, for example "MainActivity" for
		// com.x.MainActivity, before Tag.getTag processes it.
		this(clazz.getSimpleName());
	}

	private LogUtil(Class<? extends Object> clazz, String logFilePath, boolean singlePrinter) {

		this(clazz);
		initMyPrinter(logFilePath, singlePrinter);
	}

	private LogUtil(String logcatTag, String logFilePath, boolean singlePrinter) {

		this(logcatTag);
		initMyPrinter(logFilePath, singlePrinter);
	}

	private LogUtil(Context context) {

		this(context.getClass());
		this.context = context;
	}

	private LogUtil(Context context, String logFilePath) {

		this(context.getClass(), logFilePath, true);
	}

	private LogUtil(Context context, String logFilePath, boolean singlePrinter) {

		this(context.getClass(), logFilePath, singlePrinter);
		this.context = context;
	}

	public static LogUtil getInstance(String logcatTag) {

		return new LogUtil(logcatTag);
	}

	public static LogUtil getInstance(String logcatTag, String logFilePath) {

		// The two-argument factories default singlePrinter to true.
		return getInstance(logcatTag, logFilePath, true);
	}

	public static LogUtil getInstance(String logcatTag, String logFilePath, boolean singlePrinter) {

		return new LogUtil(logcatTag, logFilePath, singlePrinter);
	}

	public static LogUtil getInstance(Class<? extends Object> clazz) {

		return new LogUtil(clazz);
	}

	public static LogUtil getInstance(Class<? extends Object> clazz, String logFilePath) {

		return getInstance(clazz, logFilePath, true);
	}

	public static LogUtil getInstance(Class<? extends Object> clazz, String logFilePath, boolean singlePrinter) {

		return new LogUtil(clazz, logFilePath, singlePrinter);
	}

	public static LogUtil getInstance(Context context) {

		return new LogUtil(context);
	}

	public static LogUtil getInstance(Context context, String logFilePath) {

		return getInstance(context, logFilePath, true);
	}

	public static LogUtil getInstance(Context context, String logFilePath, boolean singlePrinter) {

		return new LogUtil(context, logFilePath, singlePrinter);
	}

	@Override
	public void enableLogcat() {

		// The flag is an instance field, so enabling or disabling affects only this logger.
		ENABLE_LOGCAT_LOG = true;
	}

	@Override
	public void disableLogcat() {

		ENABLE_LOGCAT_LOG = false;
	}

	@Override
	public long millions() {

		// Wall-clock milliseconds; callers add offsets to this value to form polling deadlines.
		return System.currentTimeMillis();
	}

	/**
	 * 显示Toast信息，当context为null时不会执行该方法
	 */
	@Override
	public void show(String message) {

		show(message, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast信息，当context为null时不会执行该方法
	 */
	@Override
	public void show(final String message, final int time) {

		// A null context or null message is skipped silently.
		if (context == null || message == null) {

			return;
		}

		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {

			Toast.makeText(context, message, time).show();

		} else {
			// Off the main thread, a new thread prepares its own Looper so the Toast can be
			// created there. Looper.loop blocks until the helper thread quits that Looper after 5
			// seconds. Each such call therefore uses two extra threads for about 5 seconds.
			new Thread() {
				@Override
				public void run() {

					Looper.prepare();
					final Looper mLooper = Looper.myLooper();
					// 5秒后退出临时Looper，结束该线程
					new Thread() {

						@Override
						public void run() {

							LogUtil.this.sleep(5000);
							mLooper.quit();
						}
					}.start();
					Toast.makeText(context, message, time).show();
					Looper.loop();
				}
			}.start();

		}
	}

	@Override
	public void println(String message) {

		// Writes to the file only when output is enabled and a printer was configured by a factory
		// that takes a file path.
		if (ENABLE_LOGCAT_LOG && myPrint != null) {
			myPrint.println(message);
		}
	}

	@Override
	public void println(Exception e) {

		if (ENABLE_LOGCAT_LOG && myPrint != null) {
			myPrint.println(e);
		}
	}

	/**
	 * 得到当前所在的方法所在的类名，方法名，行号等信息。<br>
	 * 可用于输出日志信息，定位当前代码<br>
	 */
	@Override
	public String getCurrentMethodInfo(Throwable throwable) {

		// Only the top frame is returned, which is where the throwable was created. Passing new
		// Throwable() therefore yields the caller's own frame, formatted as
		// "Class.method(File.java:N)".
		StringBuffer strTrace = new StringBuffer();
		if (throwable != null) {
			StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			if (stackTraceElements != null && stackTraceElements.length != 0) {
				StackTraceElement stackTraceElement = stackTraceElements[0];
				strTrace.append(stackTraceElement.toString());

			} else {
				strTrace.append("stackTraceElements of throwable specified is empty");
			}
		} else {
			strTrace.append("throwable specified is null");
		}

		return strTrace.toString();
	}

	@Override
	public String getStackTrace(Throwable throwable) {

		// Every frame is appended, each followed by "\n".
		StringBuffer strTrace = new StringBuffer();
		if (throwable != null) {
			StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			if (stackTraceElements != null && stackTraceElements.length != 0) {
				for (StackTraceElement stackTraceElement : stackTraceElements) {
					strTrace.append(stackTraceElement.toString());
					strTrace.append("\n");
				}
			} else {
				strTrace.append("stackTraceElements of throwable specified is empty");
			}
		} else {
			strTrace.append("throwable specified is null");
		}

		return strTrace.toString();
	}

	@Override
	public void logv(String message) {

		// A null message is replaced for logcat but still passed to println as null.
		if (ENABLE_LOGCAT_LOG) {
			Log.v(TAG, message == null ? "message specified is null" : message);
		}
		// println applies the same flag itself, so calling it outside the check adds no output
		// when disabled.
		println(message);
	}

	@Override
	public void logv(Throwable tr) {

		if (ENABLE_LOGCAT_LOG) {
			if (tr != null) {
				// Throwable-only variants write to logcat only, never to the file. A null
				// exception message becomes an empty string.
				Log.v(TAG, tr.getMessage() == null ? "" : tr.getMessage(), tr);
			} else {
				// A null throwable is reported with a fresh Throwable, so the logged stack shows
				// the call site.
				Log.v(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void logv(String message, Throwable tr) {

		// This produces two separate logcat entries, message first and throwable second; the other
		// levels follow the same pattern.
		logv(message);
		logv(tr);
	}

	@Override
	public void logd(String message) {

		if (ENABLE_LOGCAT_LOG) {
			Log.d(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}

	@Override
	public void logd(Throwable tr) {

		if (ENABLE_LOGCAT_LOG) {
			if (tr != null) {
				Log.d(TAG, tr.getMessage() == null ? "" : tr.getMessage(), tr);
			} else {
				Log.d(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void logd(String message, Throwable tr) {

		logd(message);
		logd(tr);
	}

	@Override
	public void logi(String message) {

		if (ENABLE_LOGCAT_LOG) {
			Log.i(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}

	@Override
	public void logi(Throwable tr) {

		if (ENABLE_LOGCAT_LOG) {
			if (tr != null) {
				Log.i(TAG, tr.getMessage() == null ? "" : tr.getMessage(), tr);
			} else {
				Log.i(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void logi(String message, Throwable tr) {

		logi(message);
		logi(tr);
	}

	@Override
	public void logw(String message) {

		if (ENABLE_LOGCAT_LOG) {
			Log.w(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}

	@Override
	public void logw(Throwable tr) {

		if (ENABLE_LOGCAT_LOG) {
			if (tr != null) {
				Log.w(TAG, tr.getMessage() == null ? "" : tr.getMessage(), tr);
			} else {
				Log.w(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void logw(String message, Throwable tr) {

		logw(message);
		logw(tr);
	}

	@Override
	public void loge(String message) {

		if (ENABLE_LOGCAT_LOG) {
			Log.e(TAG, message == null ? "message specified is null" : message);
		}
		println(message);
	}

	@Override
	public void loge(Throwable tr) {

		if (ENABLE_LOGCAT_LOG) {
			if (tr != null) {
				Log.e(TAG, tr.getMessage() == null ? "" : tr.getMessage(), tr);
			} else {
				Log.e(TAG, "throwable specified is null", new Throwable());
			}
		}
	}

	@Override
	public void loge(String message, Throwable tr) {

		loge(message);
		loge(tr);
	}

	@Override
	public void sleep(long time) {

		// An interruption is swallowed, so the sleep may end early, and the thread's interrupt
		// status is left cleared.
		try {
			Thread.sleep(time);
		}
		catch (InterruptedException e) {
		}
	}
}
