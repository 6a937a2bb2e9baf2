/*
 * Console logger for non-Android runs. Every level method prints to System.out, and the throwable
 * forms print the whole trace built by getStackTrace. The combined message-and-throwable forms
 * print the message line first, then the trace. show and println do nothing here. The logcat flag
 * starts from a system property, can be toggled by the two enable/disable methods, and is not read
 * by the level methods.
 */
package com.jaltelor.util.pc.log;

import com.jaltelor.util.logger.ILogger;

public class XLogger implements ILogger {
	public static final String LOGCAT_TAG = "LogUtil.logcat.enable";
	private String TAG;
	/**
	 * Only the exact string "false" turns the flag off at construction; an absent or any other
	 * value leaves it on.
	 */
	private boolean ENABLE_LOGCAT_LOG = !"false".equals(System.getProperty(LOGCAT_TAG));

	@Override
	public void enableLogcat() {
		ENABLE_LOGCAT_LOG = true;
	}

	@Override
	public void disableLogcat() {
		ENABLE_LOGCAT_LOG = false;
	}

	@Override
	public long millions() {
		// Returns wall-clock milliseconds.
		return System.currentTimeMillis();
	}

	@Override
	public void show(String text) {
	}

	@Override
	public void show(String text, int duration) {
	}

	@Override
	public void println(String msg) {
	}

	@Override
	public void println(Exception e) {
	}

	// get current method info
	@Override
	public String getCurrentMethodInfo(Throwable throwable) {
		StringBuffer strTrace = new StringBuffer();
		if (throwable != null) {
			// Now we add each stack traces
			// The stackTraceElements is empty array if there isn't stack trace
			final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			if (stackTraceElements != null && stackTraceElements.length != 0) {
				// Index 0 is the frame where the throwable was created, so a throwable made inside
				// a method names that method and line.
				StackTraceElement stackTraceElement = stackTraceElements[0]; // just
																				// only
																				// first
				strTrace.append(stackTraceElement.toString());
			} else {
				// Returns a fixed text instead of throwing, so callers always get a printable
				// string.
				strTrace.append("stackTraceElements of throwable specified is empty");
			}
		} else {
			strTrace.append("throwable specified is null");
		}
		return strTrace.toString();
	}

	// get stack trace for all
	@Override
	public String getStackTrace(Throwable throwable) {
		StringBuffer strTrace = new StringBuffer();
		if (throwable != null) {
			// Now we add each stack traces
			// The stackTraceElements is empty array if there isn't stack trace
			final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			if (stackTraceElements != null && stackTraceElements.length != 0) {
				for (final StackTraceElement stackTraceElement : stackTraceElements) {
					// Each frame is followed by a newline, so the result ends with a trailing
					// newline.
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

	// log.v
	@Override
	public void logv(String log) {
		// Printed without any level label or timestamp.
		System.out.println(log);
	}

	@Override
	public void logv(Throwable tr) {
		System.out.println(this.getStackTrace(tr));
	}

	@Override
	public void logv(String log, Throwable tr) {
		// The message is printed first, then the trace; a null throwable prints "throwable
		// specified is null" after the message.
		logv(log);
		logv(tr);
	}

	// log.d
	@Override
	public void logd(String log) {
		System.out.println(log);
	}

	@Override
	public void logd(Throwable tr) {
		System.out.println(this.getStackTrace(tr));
	}

	@Override
	public void logd(String log, Throwable tr) {
		logd(log);
		logd(tr);
	}

	// log.i
	@Override
	public void logi(String log) {
		System.out.println(log);
	}

	@Override
	public void logi(Throwable tr) {
		System.out.println(this.getStackTrace(tr));
	}

	@Override
	public void logi(String log, Throwable tr) {
		logi(log);
		logi(tr);
	}

	// log.w
	@Override
	public void logw(String log) {
		System.out.println(log);
	}

	@Override
	public void logw(Throwable tr) {
		System.out.println(this.getStackTrace(tr));
	}

	@Override
	public void logw(String log, Throwable tr) {
		logw(log);
		logw(tr);
	}

	// log.e
	@Override
	public void loge(String log) {
		System.out.println(log);
	}

	@Override
	public void loge(Throwable tr) {
		System.out.println(this.getStackTrace(tr));
	}

	@Override
	public void loge(String log, Throwable tr) {
		loge(log);
		loge(tr);
	}

	@Override
	public void sleep(long ms) {
		// Returns early if the thread is interrupted, without rethrowing the interruption.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

}
