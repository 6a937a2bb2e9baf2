/*
 * Shows a waiting dialog or a one-button alert from any thread. On the main thread the dialog is
 * built and shown directly. From any other thread the work is posted through runOnUiThread, so the
 * context must then be an Activity. For the waiting dialog, the posted runnable stores the new
 * dialog in the progressDialog field. The calling thread polls that field every 100 ms for up to
 * 10 seconds, then takes the dialog and clears the field.
 */
package com.jaltelor.util.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

/**
 * 对话框工具类
 */
public class DialogUtil {
	/**
	 * Used here only for its clock and sleep helpers, which drive the polling loop.
	 */
	private final ILogger	log	= ILoggerFactory.getILogger(this.getClass());
	private Context			context;
	/**
	 * Hand-off slot: the posted runnable writes it on the UI thread, and the waiting caller reads
	 * and clears it.
	 */
	private ProgressDialog	progressDialog;

	private DialogUtil(Context context) {

		this.context = context;
	}

	public static DialogUtil getInstance(Context context) {

		return new DialogUtil(context);
	}

	/**
	 * 显示进度对话框，非主线程调用时最多等待10秒，超时返回null
	 */
	public ProgressDialog showProgressDialog(final String message) {

		ProgressDialog progresDialog;
		// Same thread id as the main looper's thread means the dialog can be created and returned
		// without waiting.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			progresDialog = new ProgressDialog(context);
			// A null message falls back to a default text.
			progresDialog.setMessage(message == null ? "请稍后" : message);
			progresDialog.show();
			return progresDialog;
		} else {
			final String s = message;

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(s == null ? "请稍后" : s);
					progressDialog.show();
				}
			});
			// The deadline is 10000 ms after now, measured with the logger's clock.
			long maxTime = log.millions() + 10000;

			// With a 100 ms sleep, the slot is checked roughly 100 times before the deadline
			// passes.
			while (maxTime >= log.millions()) {
				if (progressDialog != null) {
					progresDialog = progressDialog;
					// Clearing the slot right after taking it leaves it empty for the next
					// off-thread call on this instance.
					progressDialog = null;
					return progresDialog;
				}
				log.sleep(100);
			}
		}
		// Reached only when no dialog was published before the deadline.
		return null;

	}

	/**
	 * Unlike the progress variant, this never waits: off the main thread it posts the dialog and
	 * returns at once.
	 */
	public void alert(final String message) {

		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The single button just cancels the dialog; no result is reported back to
						// the caller.
						dialog.cancel();
					}
				})
				.create();
			dialog.show();
		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Dialog dialog = new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
							}
						})
						.create();
					dialog.show();
				}
			});

		}

	}
}
