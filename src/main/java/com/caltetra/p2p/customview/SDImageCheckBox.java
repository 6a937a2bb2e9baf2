/*
 * Shows the platform checked or unchecked checkbox image for the flag in mChecked. Only
 * setCheckState changes that flag, so a click alone does not toggle the image.
 */
package com.caltetra.p2p.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用图片显示选中状态的选择框：选中和未选中各一张图，由 setCheckState 切换。
 */
public class SDImageCheckBox extends ImageView {

    private boolean mChecked = false;

    public SDImageCheckBox(Context context) {
        this(context, null);
    }

    public SDImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so click listeners fire, even though the state changes only through
        // setCheckState.
        setClickable(true);
        updateImage();
    }

    public void setCheckState(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    private void updateImage() {
        setImageResource(mChecked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }
}
