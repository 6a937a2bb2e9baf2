/*
 * Builds a loading dialog from the base_dialog_loading layout under the base_loading_dialog style.
 */
package com.caltetra.p2p.chat;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.caltetra.p2p.R;

/**
 * 客服初始化时显示的加载框（转圈 + “加载中...”）。
 */
public class LoadingFragmentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.base_loading_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog_loading, null);
        dialog.setContentView(view);
        // Touches outside do not dismiss it, but back still can, since cancelability is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
