/*
 * Static factories for the app's dialogs. Each one inflates a layout, wires its buttons, shows the
 * dialog and returns it so the caller can dismiss it later. Every click that reaches a listener
 * dismisses the dialog first, so a listener never has to close it. The three public prompt
 * variants all funnel into one private builder and differ only in the second message and the close
 * icon. The prompt, message and card dialogs size themselves through setWidth, relative to the
 * screen's shorter side.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.BankSelectDialogAdapter;
import com.caltetra.p2p.interfaces.DialogSelectCardListener;
import com.caltetra.p2p.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.p2p.model.UserBankCardListModel;

import java.util.List;

/**
 * 常用对话框：提示框（确定/取消）、加载框、消息框、分享框、选择银行卡框。
 */
public class DialogUtil {

    /**
     * Callback pair for the prompt dialogs. cancel fires only from the cancel button, never from
     * the close icon or the back key.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * Callback for the share dialog; it receives the clicked item's name.
     */
    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /**
     * 提示框：标题、内容、取消与确定按钮。cancelText 为空时只显示确定按钮，title 为空时不显示标题。
     */
    public static Dialog showDefaultDialog(Activity activity, String title, String message, String cancelText,
                                           String okText, DialogClickListener listener) {
        return showDefaultDialog(activity, title, message, null, cancelText, okText, listener, false);
    }

    /**
     * 提示框，message2 为内容下方的补充说明（为空时不显示）。
     */
    public static Dialog showDefaultDialog(Activity activity, String title, String message, String message2,
                                           String cancelText, String okText, DialogClickListener listener) {
        return showDefaultDialog(activity, title, message, message2, cancelText, okText, listener, false);
    }

    /**
     * 带右上角关闭图标的提示框；点关闭图标只关闭对话框，不回调。
     */
    public static Dialog showDialogWithCloseImg(Activity activity, String title, String message, String cancelText,
                                                String okText, DialogClickListener listener) {
        return showDefaultDialog(activity, title, message, null, cancelText, okText, listener, true);
    }

    /**
     * Shared builder. closeImg controls only the close icon; everything else depends on which
     * texts are empty.
     */
    private static Dialog showDefaultDialog(Activity activity, String title, String message, String message2,
                                            String cancelText, String okText, final DialogClickListener listener,
                                            boolean closeImg) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        // Inflated with a null parent, so layout params set on the XML root are not applied;
        // setContentView attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.base_dialog_default, null);
        TextView tv_title = (TextView) view.findViewById(R.id.dlg_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dlg_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.dlg_content2);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dlg_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.dlg_confirm);
        View button_line = view.findViewById(R.id.dlg_button_line);
        ImageView iv_close = (ImageView) view.findViewById(R.id.dlg_close);

        // An empty title removes the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(message);
        // tv_content2 is only ever made visible here, so its hidden state when message2 is empty
        // comes from the layout.
        if (!TextUtils.isEmpty(message2)) {
            tv_content2.setVisibility(View.VISIBLE);
            tv_content2.setText(message2);
        }
        // Hiding the cancel button also hides the divider line between the two buttons.
        if (TextUtils.isEmpty(cancelText)) {
            tv_cancel.setVisibility(View.GONE);
            button_line.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancelText);
        }
        // An empty okText still gives a labelled confirm button, so a button that closes the
        // dialog is always present.
        tv_confirm.setText(TextUtils.isEmpty(okText) ? "确定" : okText);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before cancel() runs, so the listener needs no reference to the
                // dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        if (closeImg) {
            // The icon is only ever made visible here; without closeImg it keeps the layout's
            // default state.
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view);
        // Outside touches are ignored, so a prompt closes only through a button, the close icon or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        // Eight tenths of the shorter screen side; for example, 1080×1920 px gives 1080 / 10 * 8 =
        // 864 px.
        setWidth(activity, dialog, 8);
        dialog.show();
        return dialog;
    }

    /**
     * 加载框（转圈 + 文字，message 为空时显示“加载中...”），返回已显示的对话框，调用方负责 dismiss。
     */
    public static Dialog showLoadingDialog(Context context, String message) {
        // The loading dialog is cancelable by the back key but not by outside touches. No cancel
        // listener is attached here, so the caller is not told when the user cancels it.
        Dialog dialog = new Dialog(context, R.style.base_loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);
        TextView tv_text = (TextView) view.findViewById(R.id.dlg_loading_text);
        if (!TextUtils.isEmpty(message)) {
            tv_text.setText(message);
        }
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 只有一段文字、没有按钮的消息框，点外部可关闭；调用方可定时 dismiss。
     */
    public static Dialog showDialog(Activity activity, String message) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.base_dialog_message, null);
        TextView tv_message = (TextView) view.findViewById(R.id.dlg_message);
        tv_message.setText(message);
        dialog.setContentView(view);
        // Unlike the prompt, this dialog has no button and closes on an outside touch.
        dialog.setCanceledOnTouchOutside(true);
        setWidth(activity, dialog, 8);
        dialog.show();
        return dialog;
    }

    /**
     * 底部分享框：每项一个图标和名称，点击后关闭并回调该项名称。
     */
    public static Dialog showShareDialog(Activity activity, String[] itemName, int[] itemPic,
                                         final DialogItemClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.base_bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.base_dialog_share, null);
        LinearLayout items = (LinearLayout) view.findViewById(R.id.dlg_share_items);
        // itemName sets the item count and must not be null. itemPic may be null or shorter, and
        // items without a picture keep the layout's icon.
        for (int i = 0; i < itemName.length; i++) {
            // Copied into a final local so that each click listener reports its own item's name.
            final String name = itemName[i];
            // Inflated against items with attachToRoot false, so the item keeps its XML layout
            // params; addView below attaches it.
            View item = inflater.inflate(R.layout.base_item_share, items, false);
            ImageView icon = (ImageView) item.findViewById(R.id.dlg_share_icon);
            TextView tv_name = (TextView) item.findViewById(R.id.dlg_share_name);
            if (itemPic != null && i < itemPic.length) {
                icon.setImageResource(itemPic[i]);
            }
            tv_name.setText(name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.confirm(name);
                    }
                }
            });
            items.addView(item);
        }
        view.findViewById(R.id.dlg_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity together with a MATCH_PARENT width makes the sheet span the screen along
        // its lower edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 选择银行卡：列出 bankList，点“确定”后关闭并回调所选的卡（未选时为 null）。
     */
    public static Dialog showSelectCardDialog(Activity activity, final List<UserBankCardListModel.BankcardListBean> bankList,
                                              final DialogSelectCardListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.base_dialog_select_card, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dlg_card_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final BankSelectDialogAdapter adapter = new BankSelectDialogAdapter(activity, bankList);
        // The adapter only moves its selection while a listener is set.
        adapter.setOnRecyclerViewListener(new SetRecyclerViewItemClickListener() {
            @Override
            public void onClick(List<?> mLists, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.dlg_card_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener is set.
                dialog.dismiss();
                if (listener != null) {
                    UserBankCardListModel.BankcardListBean selected = null;
                    // mSelectedItem is read only when confirm is clicked. An index outside
                    // bankList, such as a negative one, yields null instead of an exception.
                    if (adapter.mSelectedItem >= 0 && adapter.mSelectedItem < bankList.size()) {
                        selected = bankList.get(adapter.mSelectedItem);
                    }
                    listener.confirm(selected);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Nine tenths of the shorter side, wider than the prompts; for example, 1080 px gives 972
        // px.
        setWidth(activity, dialog, 9);
        dialog.show();
        return dialog;
    }

    /**
     * 对话框宽度为屏幕较短边的 tenths/10
     */
    private static void setWidth(Context context, Dialog dialog, int tenths) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both sides are read so the width follows the shorter one in either orientation;
        // landscape 1920×1080 still works from 1080.
        int width = DisplayUtil.getDisplayMetrics(context).widthPixels;
        int height = DisplayUtil.getDisplayMetrics(context).heightPixels;
        // Dividing before multiplying truncates first; for example, 1085 / 10 * 8 = 108 * 8 = 864,
        // not 868.
        lp.width = Math.min(width, height) / 10 * tenths;
        window.setAttributes(lp);
    }
}
