/*
 * A base Activity that gives each screen a shared shell: a status-bar spacer, a title bar with
 * back and right-side controls, a network tip line, a reminder banner and a container for the
 * screen's own layout. onCreate installs the shell layout; a subclass then calls
 * setBaseContentView to inflate its layout into the container, and baseInitView to bind the shell
 * views, before using the title and click setters. Two broadcast receivers are registered in
 * onResume and unregistered in onPause, so the tip and banner only change while the screen is in
 * front. Permission results are passed to PermissionsUtil, with this activity as the callback.
 */
package com.caltetra.p2p.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.caltetra.p2p.R;
import com.caltetra.p2p.interfaces.PermissonResultCallback;
import com.caltetra.p2p.utils.ActivityCollector;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.PermissionsUtil;
import com.caltetra.p2p.utils.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class Me1BaseActivity extends Activity implements PermissonResultCallback {

    private static final String TAG = "BaseActivity";
    private ImageView back_img,right_img;
    /**
     * Both dialogs are created lazily, kept for reuse, and dismissed and cleared in onDestroy.
     */
    private Dialog netWorkDialog, loadingDialog;
    private FrameLayout layout_container;
    private View title_bottom_divider;
    private RelativeLayout top_bar;
    private LinearLayout status_bar;
    private TextView title, network_tip, global_remind,tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in this class looks up ids inside this shell layout, so subclasses
        // must call super.onCreate before setBaseContentView or baseInitView.
        setContentView(R.layout.activity_base);
    }

    /**
     * 初始化View
     **/
    public void baseInitView() {

        // Must run after the shell layout is set. Until this runs, title, back_img, top_bar,
        // tv_right and title_bottom_divider are null, and setTitleText, setTitleBarDark and the
        // click setters throw NullPointerException.
        title_bottom_divider = findViewById(R.id.title_bottom_divider);
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        status_bar = (LinearLayout) findViewById(R.id.status_bar);
        network_tip = (TextView) findViewById(R.id.network_tip);
        global_remind = (TextView) findViewById(R.id.global_remind);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-side text and the back arrow are made visible every time, whatever the layout
        // XML declares.
        tv_right.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams(); //取控件status_bar当前的布局参数
        // The spacer takes the system status bar's height, so the title bar starts below the
        // status bar when the window draws underneath it.
        linearParams.height = DisplayUtil.getStatusBarHeight(this);// 高度设为状态栏高度
        status_bar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件status_bar中

        title = (TextView) findViewById(R.id.title_text);
        back_img = (ImageView) findViewById(R.id.back);
        back_img.setVisibility(View.VISIBLE);
        right_img = (ImageView) findViewById(R.id.right_img);
    }


    /**
     * 初始化透明标题栏
     */
    private void initStatusBar() {
        // The translucent-status flag only exists from KitKat on; the tint manager then paints
        // white behind the status bar on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色

        // Loads a vendor-specific LayoutParams class by name, reads its
        // EXTRA_FLAG_STATUS_BAR_DARK_MODE constant, and calls setExtraFlags(flag, flag) on the
        // window, passing the flag as both value and mask so that bit is set. Where the class or
        // method does not exist, the reflective exception is caught and the step does nothing.
        Class clazz = getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
        }
    }



    private void SetColorPrimaryDark(int color) {
        // Does nothing below API 21. The translucent flags are cleared because setStatusBarColor
        // only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is
        // not.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Only this exact ARGB value takes the branch that lays content out under both the
            // status and navigation bars without the light-status-bar flag. Every other color adds
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark status icons.
            if (color == 0xff32e8a5) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Toggles one bit and leaves the others alone: with flags 0 and on=true the result is
        // 0x04000000. Turning it off masks out only that bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect when they are written back to the window here.
        win.setAttributes(winParams);
    }


    /**
     * 把要加载的布局添加到容器里面
     **/
    public void setBaseContentView(int layout_id) {
        // The container is looked up again on each call. Each call appends one more view, so
        // calling twice stacks two layouts in the FrameLayout.
        layout_container = (FrameLayout) findViewById(R.id.layout_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root leaves the layout's root params unresolved. addView then
        // gives the view the FrameLayout defaults, which are match_parent for both width and
        // height.
        View view = inflater.inflate(layout_id, null);
        layout_container.addView(view);
    }


    /**
     * 标题
     **/
    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    /**
     * 设置标题栏背景，文字颜色
     * 传true是纯白色的是显示这个
     * 传false是黑色的是显示这个
     */
    public void setTitleBarDark(boolean enableDark) {
        // From KitKat on, true gives the theme background, white title text, a white back arrow
        // and no divider. False gives a white background, default text color, a black arrow and a
        // visible divider. Below KitKat the argument is ignored: white background, default text,
        // white arrow and hidden divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
        } else {
            top_bar.setBackgroundColor(getResources().getColor(R.color.white));
            title.setTextColor(getResources().getColor(R.color.colorDefaultText));
            back_img.setImageResource(R.mipmap.back_img_white);
            title_bottom_divider.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键监听
     */
    public void setBackClick() {
        // The back arrow closes only this activity.
        back_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setBackClick(String str) {
        // This overload's back click first closes the activities tracked by ActivityCollector,
        // then this one.
        back_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCollector.finishAllActivity();
                finish();
            }
        });
    }

    public void setRightClick(){
        // The right-side text opens IncomeDetailActivity on top of this screen.
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
        startActivity(new Intent(Me1BaseActivity.this,IncomeDetailActivity.class));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent resume and pause calls are paired in onResume and onPause so that each
        // visible period is reported.
        MobclickAgent.onResume(this);
        // Registration here must stay balanced with the unregistration in onPause.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerBaseBoradcastReceiver();
        registerRemindReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unRegisterBaseBoradcastReceiver();
        unRegisterRemindReceiver();
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before the window goes away so they are not left attached to a
        // destroyed activity.
        super.onDestroy();
        if (netWorkDialog != null) {
            netWorkDialog.dismiss();
            netWorkDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 网络链接监听
     */
    private BroadcastReceiver netStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得网络连接服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            // The tip is shown only when neither mobile nor Wi-Fi reports connected. Example:
            // Wi-Fi connected and mobile off gives mobConnected false, so the first test fails,
            // the second passes and the tip is hidden.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            if (!mobConnected && !wifiNetInfo.isConnected()) {
                // network_tip is null until baseInitView runs, so the tip is only updated once the
                // views are bound.
                if (network_tip != null) {
                    network_tip.setVisibility(View.VISIBLE);
                    network_tip.setText(getResources().getString(R.string.no_network));
                }
            } else if (mobConnected || wifiNetInfo.isConnected()) {
                if (network_tip != null) {
                    network_tip.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * 消息提示
     */
    private BroadcastReceiver remindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("COM.BASE.VIEW.ACTION")) {
                String type = intent.getStringExtra("type");
                // A missing extra reads as 0, the same value as an explicit 0, so either one shows
                // the banner.
                int is_opened_fuiou = intent.getIntExtra("is_opened_fuiou", 0);
                // Only type "opened_fuiou" is handled: 0 shows the fuiou_tip text, and any nonzero
                // value hides the banner. Other types leave it unchanged.
                if (type.equals("opened_fuiou")) {
                    if (is_opened_fuiou == 0) {
                        global_remind.setVisibility(View.VISIBLE);
                        global_remind.setText(getResources().getString(R.string.fuiou_tip));
                    } else {
                        global_remind.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    public void registerBaseBoradcastReceiver() {
        // Listens for the system connectivity-change action, which drives netStatusReceiver.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStatusReceiver, filter);
    }


    public void unRegisterBaseBoradcastReceiver() {
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
    }

    public void registerRemindReceiver() {
        final IntentFilter myIntentFilter = new IntentFilter();
        // Only the app-defined COM.BASE.VIEW.ACTION reaches remindReceiver.
        myIntentFilter.addAction("COM.BASE.VIEW.ACTION");
        registerReceiver(remindReceiver, myIntentFilter);
    }

    public void unRegisterRemindReceiver() {
        if (remindReceiver != null) {
            unregisterReceiver(remindReceiver);
        }
    }


    private void showNetWorkDialog(String content) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated calls while it is visible do not stack dialogs.
        if (netWorkDialog == null || !netWorkDialog.isShowing()) {
            netWorkDialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
            TextView title = (TextView) view.findViewById(R.id.title_text);
            TextView describe = (TextView) view.findViewById(R.id.describe);
            TextView confirm = (TextView) view.findViewById(R.id.confirm);
            confirm.setText(getResources().getString(R.string.confirm));
            title.setText(getResources().getString(R.string.network_tips));
            describe.setText(content);
            netWorkDialog.setContentView(view);
            netWorkDialog.setCanceledOnTouchOutside(false);
            Window mWindow = netWorkDialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the height is the shorter side, so the width is 80% of the short
                // side in both orientations. The integer division runs first: 1085 / 10 * 8 = 864.
                lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
            } else {
                lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
            }
            mWindow.setAttributes(lp);
            netWorkDialog.show();
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing keeps the reference, so the next call sees it is not showing and
                    // builds a fresh dialog.
                    netWorkDialog.dismiss();
                }
            });
        }

    }

    /**
     * 加载Loading
     */
    protected void showLoading() {
        // Created once and reused. The isShowing check makes repeated calls harmless, and
        // hideLoading keeps the instance for the next call.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This activity is passed as the PermissonResultCallback so PermissionsUtil can report to
        // the two hooks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("VV", "onRequestPermissionsResult");
        PermissionsUtil.handlePermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissonSuccess(int requestCode, List<String> permissions) {

    }

    @Override
    public void onPermissonFailed(int requestCode, List<String> permissions) {

    }
}
