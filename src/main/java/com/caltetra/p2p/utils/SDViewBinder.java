/*
 * TextView binders that set text color from a color resource id, or set text with a fallback when
 * the content is null or empty.
 */
package com.caltetra.p2p.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 旧版界面的数据绑定工具
 */
public class SDViewBinder {

    public static void setTextViewColorByColorId(TextView textView, int colorId) {
        textView.setTextColor(textView.getResources().getColor(colorId));
    }

    /**
     * 内容为空时显示默认文字
     */
    public static void setTextView(TextView textView, String content, String emptyText) {
        textView.setText(TextUtils.isEmpty(content) ? emptyText : content);
    }
}
