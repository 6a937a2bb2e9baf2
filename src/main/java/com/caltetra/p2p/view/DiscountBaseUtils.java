/*
 * Shows a small dialog with a message and two buttons. Cancel dismisses the dialog, and reset
 * passes the click and a stored position to an OnDialogClickListener. initDialog must run first to
 * build and show the dialog. showDialog can then reshow it with a new position, and hideDialog
 * dismisses it.
 */
package com.caltetra.p2p.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.OnDialogClickListener;

public class DiscountBaseUtils implements View.OnClickListener {

	private Context context;
	private TextView tv_content;
	private TextView btn_cancel;
	private TextView btn_reset;
	/**
	 * A caller-supplied index, kept only so it can be passed back with the reset click.
	 */
	private int position;

	private AlertDialog dialog;
	private OnDialogClickListener onDialogClickListener;

	public DiscountBaseUtils(Context context) {
		this.context = context;
	}

	public void setOnDialogClickListener(
			OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	public void initDialog(String str, int position) {
		this.position = position;
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView.
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.discount_utils);
		tv_content = (TextView) window.findViewById(R.id.textView);
		btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		btn_reset = (TextView) window.findViewById(R.id.btn_reset);

		btn_cancel.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		// A null or empty message leaves the layout's own text in place.
		if (str != null && !TextUtils.isEmpty(str)) {
			tv_content.setText(str);
		}
		dialog.show();
	}

	public void showDialog(int position) {
		this.position = position;
		if (dialog != null) {
			dialog.show();
		}
	}

	public void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			hideDialog();
			break;

		case R.id.btn_reset:
			if (onDialogClickListener != null) {
				// Reset does not dismiss the dialog itself; closing is left to the listener, for
				// example through hideDialog.
				onDialogClickListener.onDialogClick(v, position);
			}
			break;

		default:
			break;
		}
	}

}
