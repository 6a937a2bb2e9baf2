/*
 * Fragment-hosting counterpart of the activity-package base screen. It uses the same base layout,
 * content container and loading overlay, plus left and right image buttons in the title bar.
 * baseInitView(showBack) caches every title-bar view and wires the back button to finish, so every
 * other title-bar method must come after it. The show and hide methods only change visibility, and
 * the click setters replace any earlier listener. The overlay is looked up on demand, so fragments
 * can toggle it through the host any time after onCreate.
 */
package com.caltetra.p2p.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;

/**
 * 带 Fragment 的页面（主页）基类：与 BaseActivity 相同的标题栏和加载中遮罩，
 * 另有左侧图片（咨询）、右侧图片（分享）和第二个右侧图片，以及整栏的显示/隐藏。
 * Fragment 通过 ((BaseFragmentActivity) getActivity()).showLoading()/hideLoading() 使用遮罩。
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Null until baseInitView runs, except layout_container, which setBaseContentView sets.
     */
    private FrameLayout layout_container;
    private RelativeLayout top_bar;
    private View title_bottom_divider;
    private ImageView back_img;
    private ImageView left_img;
    private ImageView right_img;
    private ImageView right_img1;
    private TextView title;
    private View loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);
    }

    /**
     * Inflates the page layout into the container below the title bar, attached so the layout's
     * own size attributes are kept.
     */
    public void setBaseContentView(int layout_id) {
        layout_container = (FrameLayout) findViewById(R.id.layout_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layout_id, layout_container, true);
    }

    /**
     * 初始化标题栏控件；showBack 决定返回键是否显示（返回键点击关闭页面）。
     */
    public void baseInitView(boolean showBack) {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        title_bottom_divider = findViewById(R.id.title_bottom_divider);
        title = (TextView) findViewById(R.id.title_text);
        back_img = (ImageView) findViewById(R.id.back);
        left_img = (ImageView) findViewById(R.id.base_left_img);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_img1 = (ImageView) findViewById(R.id.base_right_img1);
        loading_view = findViewById(R.id.base_loading);
        // Visibility follows showBack, but the finish listener is attached either way.
        back_img.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题；bold 为 true 时标题加粗。
     */
    public void setTitleText(String titleText, boolean bold) {
        title.setText(titleText);
        // The style is set on every call, so a later call with bold false undoes an earlier bold
        // title.
        title.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setTitleBarDark(boolean enableDark) {
        // There is no right text view here, so only the background, title colour, back icon and
        // divider change.
        if (enableDark) {
            top_bar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
            title.setTextColor(getResources().getColor(R.color.white));
            back_img.setImageResource(R.mipmap.back_img_white);
            title_bottom_divider.setVisibility(View.GONE);
        } else {
            top_bar.setBackgroundColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.colorDefaultText));
            back_img.setImageResource(R.mipmap.back_img_black);
            title_bottom_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 深色标题栏上的标题：白色文字、白色返回键，去掉分割线
     */
    public void setTitleDark() {
        // Changes the text colour, back icon and divider but not the bar background, which stays
        // as the layout or setTitleBarDark left it.
        title.setTextColor(getResources().getColor(R.color.white));
        back_img.setImageResource(R.mipmap.back_img_white);
        title_bottom_divider.setVisibility(View.GONE);
    }

    /**
     * hide 为 true 时隐藏整个标题栏（首页），false 时显示
     */
    public void hideTitle(boolean hide) {
        // The divider follows the bar, so showing the bar again also shows the divider, even if
        // dark mode had hidden it.
        top_bar.setVisibility(hide ? View.GONE : View.VISIBLE);
        title_bottom_divider.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示标题文字
     */
    public void showtitle() {
        // There is no matching hide; otherwise the title's visibility comes from the layout.
        title.setVisibility(View.VISIBLE);
    }

    public void hideBackImg() {
        back_img.setVisibility(View.GONE);
    }

    public void showLeftImg() {
        left_img.setVisibility(View.VISIBLE);
    }

    public void hideLeftImg() {
        left_img.setVisibility(View.GONE);
    }

    public void showRightImg() {
        right_img.setVisibility(View.VISIBLE);
    }

    public void hideRightImg() {
        right_img.setVisibility(View.GONE);
    }

    public void hideRightImg1() {
        // right_img1 has only this hide method; otherwise its visibility is what the layout gives.
        right_img1.setVisibility(View.GONE);
    }

    public void setLeftImageClick(View.OnClickListener listener) {
        // Replaces any earlier listener on the left image; passing null removes it.
        left_img.setOnClickListener(listener);
    }

    public void setRightImgClick(View.OnClickListener listener) {
        right_img.setOnClickListener(listener);
    }

    /**
     * 显示加载中遮罩（遮住内容区，拦截点击）
     */
    public void showLoading() {
        // The lookup on demand lets a fragment call this even if the host never ran baseInitView.
        // If the layout has no base_loading view, nothing happens.
        if (loading_view == null) {
            loading_view = findViewById(R.id.base_loading);
        }
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading_view == null) {
            loading_view = findViewById(R.id.base_loading);
        }
        if (loading_view != null) {
            loading_view.setVisibility(View.GONE);
        }
    }
}
