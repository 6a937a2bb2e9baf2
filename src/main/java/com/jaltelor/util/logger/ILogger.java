/*
 * Contract for a logging facade: level-specific logv/logd/logi/logw/loge calls, each taking a
 * message, a throwable or both, plus toggles for the logcat flag, on-screen messages, raw println
 * output, stack-trace formatting, a clock read and a sleep helper.
 */
package com.jaltelor.util.logger;

public interface ILogger
{
	public void enableLogcat();
	public void disableLogcat();
	public long millions();
	public void show(String text);
	public void show(String text, int duration);
	public void println(String msg);
	public void println(Exception e);

	/**
	 * Takes a throwable so the implementation can read frames from it; the shown implementation
	 * reports only its top frame.
	 */
	public String getCurrentMethodInfo(Throwable throwable);
	public String getStackTrace(Throwable throwable);

	public void logv(String log);
	public void logv(Throwable throwable);
	public void logv(String log, Throwable throwable);
	public void logd(String log);
	public void logd(Throwable throwable);
	public void logd(String log, Throwable throwable);
	public void logi(String log);
	public void logi(Throwable throwable);
	public void logi(String log, Throwable throwable);

	public void logw(String log);
	public void logw(Throwable throwable);
	public void logw(String log, Throwable throwable);
	public void loge(String log);
	public void loge(Throwable throwable);
	public void loge(String log, Throwable throwable);

	// sleep method
	public void sleep(long ms);
}
