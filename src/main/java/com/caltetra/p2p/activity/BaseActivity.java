/*
 * Base screen for the activity package. onCreate installs a shared layout with a title bar, a
 * content container and a loading overlay, and subclasses inflate their own layout into that
 * container. baseInitView looks up the title-bar views once and keeps them in fields, so the title
 * setters must run after it. showLoading and hideLoading look up the overlay themselves when
 * needed, so they work any time after onCreate.
 */
package com.caltetra.p2p.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 基类Activity：统一标题栏（返回键、标题、右侧文字/图片）与加载中遮罩。
 * 子类在 onCreate 里依次调用 setBaseContentView(布局)、baseInitView()，再设置标题与返回键。
 */
public class BaseActivity extends Activity {

    /**
     * Views of base_activity_layout. All except the container stay null until baseInitView runs.
     */
    private FrameLayout layout_container;
    private RelativeLayout top_bar;
    private View title_bottom_divider;
    private ImageView back_img;
    private TextView title;
    private TextView tv_right;
    private View loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use setBaseContentView instead of setContentView; calling setContentView with
        // their own layout would replace the title bar and overlay.
        setContentView(R.layout.base_activity_layout);
    }

    /**
     * 把页面自己的布局放进基础布局的内容区（标题栏下方）。
     */
    public void setBaseContentView(int layout_id) {
        // Looked up on each call, so this works before baseInitView; calling it twice adds a
        // second page layout to the same container.
        layout_container = (FrameLayout) findViewById(R.id.layout_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into the container so the child's own layout_width/height are kept.
        inflater.inflate(layout_id, layout_container, true);
    }

    /**
     * 初始化标题栏控件；须在 setBaseContentView 之后、其它标题栏方法之前调用。
     */
    public void baseInitView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        title_bottom_divider = findViewById(R.id.title_bottom_divider);
        title = (TextView) findViewById(R.id.title_text);
        back_img = (ImageView) findViewById(R.id.back);
        // The back button is always made visible here, but it does nothing until setBackClick
        // attaches a listener.
        back_img.setVisibility(View.VISIBLE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        loading_view = findViewById(R.id.base_loading);
    }

    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    /**
     * 深色标题栏：主题色背景、白字、白色返回键、无分割线；浅色：白底、深色字、黑色返回键、有分割线。
     */
    public void setTitleBarDark(boolean enableDark) {
        if (enableDark) {
            // Both branches set every styled view, so switching modes back and forth leaves
            // nothing from the previous mode.
            top_bar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
            title.setTextColor(getResources().getColor(R.color.white));
            tv_right.setTextColor(getResources().getColor(R.color.white));
            back_img.setImageResource(R.mipmap.back_img_white);
            title_bottom_divider.setVisibility(View.GONE);
        } else {
            top_bar.setBackgroundColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.colorDefaultText));
            tv_right.setTextColor(getResources().getColor(R.color.colorDefaultText));
            back_img.setImageResource(R.mipmap.back_img_black);
            title_bottom_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回键：关闭当前页面
     */
    public void setBackClick() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 流程中的返回键（结果页、绑卡页等）：同样只关闭当前页面，回到上一步
     */
    public void setBacknextClick() {
        // Delegates to setBackClick, so a change to one changes both.
        setBackClick();
    }

    /**
     * 右侧“完成”文字：结果页点击后关闭页面
     */
    public void setRightClick() {
        // The right text becomes visible only when this is called; otherwise it keeps the layout's
        // visibility.
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示加载中遮罩（遮住内容区，拦截点击）
     */
    public void showLoading() {
        // A fresh lookup lets the overlay work even if baseInitView never ran. If the layout has
        // no base_loading view, nothing happens.
        if (loading_view == null) {
            loading_view = findViewById(R.id.base_loading);
        }
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Same lazy lookup and silent no-op as showLoading.
        if (loading_view == null) {
            loading_view = findViewById(R.id.base_loading);
        }
        if (loading_view != null) {
            loading_view.setVisibility(View.GONE);
        }
    }
}
