/*
 * Hosts the app's four bottom tabs by swapping one lazily created fragment per tab in a single
 * container, and wires the features around them: an update check on every resume, a device-info
 * upload, Umeng sharing, a help menu for calling, online chat and the public account, and a
 * receiver for login, logout and payment events. Clicks, fragments (through onSwitch) and
 * broadcasts all reach the selectTab methods, which restyle the title and bottom bars and then
 * call loadFragment. The update flow runs getUpdateInfo, then checkUpdate's dialog, then down_file
 * on a worker thread that reports progress through handler messages, and ends in installApp only
 * when the archive's signature matches this app. The fields url, filename, fileSize and
 * downLoadFileSize link these steps, so checkUpdate must have filled url before any download
 * starts.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.Utils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.chat.ChatActivity;
import com.caltetra.p2p.chat.LoadingFragmentDialog;
import com.caltetra.p2p.chat.PeerDialog;
import com.caltetra.p2p.domain.AreaBean;
import com.caltetra.p2p.domain.BankInfoBean;
import com.caltetra.p2p.domain.VersionBean;
import com.caltetra.p2p.eventBus.EventBusManager;
import com.caltetra.p2p.eventBus.events.BankCardEvent;
import com.caltetra.p2p.fragment.BaseMainFragment;
import com.caltetra.p2p.fragment.HomeFragment;
import com.caltetra.p2p.fragment.MeFragment;
import com.caltetra.p2p.fragment.NotOpenFragment;
import com.caltetra.p2p.fragment.RefundFragment;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SwitchMainFragmentCallback;
import com.caltetra.p2p.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.p2p.interfacesimplements.VersionUpdateImpl;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.model.VersionUpdateModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.refresh.RefreshUserInfo;
import com.caltetra.p2p.utils.AskBaseUtils;
import com.caltetra.p2p.utils.AskClickPopView;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DialogUtils;
import com.caltetra.p2p.utils.GsonUtils;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.OnDialogClickListener;
import com.caltetra.p2p.utils.PermissionUtils;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.utils.SystemBarTintManager;
import com.caltetra.p2p.utils.ToastUtil;
import com.caltetra.p2p.utils.ToastUtils;
import com.caltetra.p2p.utils.UMShare;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.SpringProgressView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements SwitchMainFragmentCallback so each tab fragment, which its getter hands this
 * activity, can ask for a tab change through onSwitch.
 */
public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener, SwitchMainFragmentCallback {

    private static final String LOG_TAG = "MainActivity";

    private int REQUEST_PHONE_STATE = 1111;

    private String home = "";
    private SharedPreferences sharedPreferences;
    public static final int DEFAULT_COLOR = Color.parseColor("#319bd2");
    private BankInfoBean bankInfoBean;
    /**
     * Mirrors the last bank card lookup: true only when the returned list has at least one entry;
     * getBankCardInfo writes it together with the bind_bankcard preference.
     */
    private boolean isBindCard = false;

    /****************
     * Volley更新版本
     **********************/
    // 存储权限标识码
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    /**
     * Together with WRITE_EXTERNAL_STORAGE_REQUEST_CODE (0), this code (1) restarts the APK
     * download once storage is granted, while SAVE_QR_REQUEST_CODE (2) saves the account image
     * instead; the three values must stay distinct for onRequestPermissionsResult to route them.
     */
    private int WRITE_SETTING_REQUEST_CODE = 1;
    private int SAVE_QR_REQUEST_CODE = 2;
    /**
     * forced_upgrade and hasFile are filled only by getUpdateInfoResume; a forced_upgrade of 1
     * makes that path show the update dialog on every call.
     */
    private int forced_upgrade;
    private int hasFile;
    /**
     * fileSize is the server-reported content length and downLoadFileSize the running byte count;
     * the download thread writes both and the handler reads them to draw progress, so fileSize
     * must be set before message 0 is sent.
     */
    private int fileSize;
    private int downLoadFileSize;
    /**
     * Kept as a field so checkUpdate can refuse to open a second dialog while one is showing, and
     * so the handler can dismiss it after the download ends or fails.
     */
    private Dialog versionUpdatedialog;
    private SpringProgressView progressView;
    private String version;
    /**
     * Views inside the update dialog; they stay null until checkUpdate inflates it, and the
     * handler writes the percentage and error text into them.
     */
    private TextView progressNumber, update_text;
    /**
     * Last path segment of url, set by down_file and read again by installApp to rebuild the same
     * file path.
     */
    private String filename;
    private String content;
    /**
     * Download address of the newest APK, set by getUpdateInfo or getUpdateInfoResume; checkUpdate
     * shows nothing while it is empty.
     */
    private String url;
    private int apkSize;
    /**
     * Empty when READ_PHONE_STATE isn't granted at creation time, otherwise the telephony device
     * id; postEquipInfo uploads it once per onCreate.
     */
    private String imei;
    private String token;
    private Information info;
    private DialogUtils dialogUtils;
    private View.OnClickListener onitemclick;
    /****************
     * 微信公众号分享
     **********************/
    //复制到剪贴板
    private ClipboardManager mClipboardManager;
    /**
     * Rebuilt by getWechatApi on each copy before it is placed on the clipboard.
     */
    private ClipData mClipData;
    /**
     * Created anew on every left title image click; onClickListener dismisses it, so it exists
     * whenever one of its items can be pressed.
     */
    private AskClickPopView askClickPopView;
    private AskBaseUtils askBaseUtils;
    /**
     * Created once in onCreate; init shows it while the chat SDK starts and the init callbacks or
     * the already-initialised branch dismiss it.
     */
    private LoadingFragmentDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and base views come first, because initView looks up the tab views and
        // onClick_NavigationBar needs linearLayout_home to exist.
        setBaseContentView(R.layout.activity_main);
        baseInitView(false);
        mClipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        hideBackImg();
        initView();
        // Registers the share platforms on mController before any tab can trigger a share.
        UMShare.configPlatforms(this, mController);
        // Paired with unRegisterBoradcastReceiver in onDestroy, so broadcasts are heard for the
        // whole life of the activity, including while it is in the background.
        registerBoradcastReceiver();
        // Selects the home tab by passing its layout as if it had been clicked; the id switch
        // routes it to selectTabHome.
        onClick_NavigationBar(linearLayout_home);
        loadingDialog = new LoadingFragmentDialog();
        sharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Records that the app has been opened, written synchronously with commit into the private
        // USER_INFO preferences.
        sharedPreferences.edit().putBoolean("FIRST", false).commit();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        /**
         * 读取手机状态权限
         */
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Without the phone state permission the device id can't be read, so an empty string
            // is uploaded in its place.
            imei = "";
        } else {
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Reached only once the permission check has passed, so getDeviceId is called with the
            // permission held.
            imei = TelephonyMgr.getDeviceId();
        }

        /**
         * 上传设备信息
         */

        postEquipInfo(imei);


    }

    public void register() {
        EventBusManager.register(this);
    }

    /**
     * Walks every network interface in the order the system lists them and returns the text of the
     * first address that isn't loopback, which may be IPv4 or IPv6. For example, with lo and wlan0
     * up, the loopback address on lo is skipped and wlan0's first address is returned; null comes
     * back when no such address exists.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            // A failure to list interfaces is only logged and falls through to the null result.
            Log.e("MainActivity", ex.toString());
        }
        return null;
    }

    /**
     * 上传设备信息
     */
    private void postEquipInfo(String imei) {
        // String concatenation turns a null ANDROID_ID lookup into the text null instead of a null
        // map value.
        String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        LogUtil.e("TAG", "--------androidid" + androidId);

        Map<String, String> mLoginMap = new HashMap<>();
        // Request body for App/PostEqupInfo: fromtype 0, the ANDROID_ID, the device id (empty
        // without permission) and the local address, which may be null.
        mLoginMap.put("fromtype", "0");
        mLoginMap.put("AndroidId", androidId);
        mLoginMap.put("imei", imei);
        mLoginMap.put("ip", getLocalIpAddress());
        // Posted with the tag cancel; only a true State in the reply hides the loading indicator,
        // and network errors are ignored.
        VolleyRequest.RequestPost("App/PostEqupInfo", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("post请求成功" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // getBoolean throws when State is missing or isn't a boolean; the catch below
                    // swallows that and leaves the loading state as it is.
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        MainActivity.this.hideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Makes the status bar translucent from KitKat on, tints it white through
     * SystemBarTintManager, then asks MIUI for dark status bar icons by reflection; where
     * MiuiWindowManager doesn't exist the lookup throws and the empty catch leaves the window
     * unchanged.
     */
    private void initStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 设置状态栏背景
        tintManager.setStatusBarTintResource(R.color.white);

        //MIUI 系统通过反射设置状态栏深色模式
        Window window = getWindow();
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the object passed to getInt is ignored; the same
            // value goes in as both flags and mask, which turns just that bit on.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                    int.class);
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置状态栏颜色
     */
    private void SetColorPrimaryDark(int type) {
        // Runs only from Lollipop on, where setStatusBarColor exists: clears the translucent
        // flags, which would otherwise take over the bar, picks the layout flags by colour,
        // enables drawing the bar background and applies the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The exact colour 0xff32e8a5 keeps the default light icons and also lays content
            // under the navigation bar; any other colour requests dark icons through
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which takes effect from Marshmallow.
            if (type == 0xff32e8a5) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        getUpdateInfo();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Closes the analytics page opened in onResume, then hides the title when the home tab is
     * showing and shows it otherwise.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        if (!isFragmentVisible(mHomeFragment)) {
            hideTitle(false);
        } else {
            hideTitle(true);
        }

    }

    /**
     * Removes the receiver registered in onCreate so it isn't called after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBoradcastReceiver();
    }

    /**
     * Names the four tabs; loadFragment and onSwitch map each value to one fragment getter and one
     * selectTab method.
     */
    public enum TAB {
        TAB_HOME, TAB_INCREASE_LIMT, TAB_REFUND, TAB_ME
    }

    /************* 控件 *******************/
    private FrameLayout home_fragment_container;
    private LinearLayout linearLayout_home, linearLayout_add_limit,
            linearLayout_me, linearLayout_return;

    private ImageView image_home, image_return, image_me, image_add_limit;
    private TextView home_text, add_limit_text, me_text, refund_text, network_tip;

    // 初始化控件
    private void initView() {
        // The tab views looked up below must exist before any selectTab method runs, since those
        // methods change their state without null checks.
        list = new ArrayList<>();
        home_fragment_container = (FrameLayout) findViewById(R.id.home_fragment_container);
        linearLayout_home = (LinearLayout) findViewById(R.id.home_layout);
        linearLayout_add_limit = (LinearLayout) findViewById(R.id.add_limit_layout);
        linearLayout_return = (LinearLayout) findViewById(R.id.refund_layout);
        linearLayout_me = (LinearLayout) findViewById(R.id.me_layout);

        image_home = (ImageView) findViewById(R.id.home_image);
        image_add_limit = (ImageView) findViewById(R.id.add_limit_image);
        image_return = (ImageView) findViewById(R.id.refund_image);
        image_me = (ImageView) findViewById(R.id.me_image);

        network_tip = (TextView) findViewById(R.id.network_tip);
        home_text = (TextView) findViewById(R.id.home_text);
        add_limit_text = (TextView) findViewById(R.id.add_limit_text);
        refund_text = (TextView) findViewById(R.id.refund_text);
        me_text = (TextView) findViewById(R.id.me_text);
        Intent intent = getIntent();
        Log.e("TAG", "------login-----" + intent.getStringExtra("login"));
        // When started with the login extra set to finish, the home tab is selected while the
        // views are set up.
        if (intent != null && "finish".equals(intent.getStringExtra("login"))) {
            selectTabHome();
        }
    }

    // 监听导航标签点击
    public void onClick_NavigationBar(View view) {
        // Each bottom layout's id picks its selectTab method and any other id does nothing; only
        // the home case hides the title itself before selectTabHome decides whether to switch.
        switch (view.getId()) {
            // home tab
            case R.id.home_layout: {
                LogUtil.i(LOG_TAG, "TAB_HOME");
                hideTitle(true);
                selectTabHome();
                break;
            }
            //  add limit tab
            case R.id.add_limit_layout: {
                LogUtil.i(LOG_TAG, "TAB_INCREASE_LIMT");
                selectTabIncrease();
                break;
            }
            // refund tab
            case R.id.refund_layout: {
                LogUtil.i(LOG_TAG, "TAB_REFUND");
                selectTabRefund();
                break;
            }
            // me tab
            case R.id.me_layout: {
                LogUtil.i(LOG_TAG, "TAB_ME");
                selectTabMe();
                break;
            }
            default: {
            }
        }
    }

    /**
     * Does nothing when home already shows; otherwise clears every tab highlight, highlights home,
     * sets the app name as title on a dark bar and loads the home fragment. No login is needed for
     * this tab.
     */
    private void selectTabHome() {
        if (!isFragmentVisible(mHomeFragment)) {
            hideTitle(true);
            textOrImgUnSelected();
            image_home.setSelected(true);
            setTitleText(getResources().getString(R.string.app_name), false);
            home_text.setTextColor(getResources().getColor(R.color.colorTheme));
            setTitleBarDark(true);
            loadFragment(TAB.TAB_HOME);
        }
    }

    /**
     * The right image and title change before the login check, so when Util.checkLogin returns
     * false the current fragment stays but the title bar has already changed; only a logged-in
     * user gets the highlight and fragment swap.
     */
    private void selectTabIncrease() {
        if (!isFragmentVisible(mIncreaseFragment)) {
            hideRightImg();
            hideTitle(false);
            if (Util.checkLogin(this)) { // 验证是否登录
                textOrImgUnSelected();
                image_add_limit.setSelected(true);
                setTitleText(getResources().getString(R.string.authentication), false);
                setTitleBarDark(false);
                add_limit_text.setTextColor(getResources().getColor(R.color.colorTheme));
                loadFragment(TAB.TAB_INCREASE_LIMT);
            }
        }
    }

    /**
     * Like the limit tab this needs a login; when Util.checkLogin returns false the current
     * fragment stays and the right and left title images are shown again.
     */
    private void selectTabRefund() {
        if (!isFragmentVisible(mRefundFragment)) {
            hideTitle(false);
            showtitle();
            hideRightImg1();
            hideRightImg();
            if (Util.checkLogin(this)) { // 验证是否登录
                textOrImgUnSelected();
                image_return.setSelected(true);
                setTitleText(getResources().getString(R.string.refund_text), true);
                setTitleBarDark(true);
                hideRightImg();
                hideLeftImg();
                setTitleDark();
                refund_text.setTextColor(getResources().getColor(R.color.colorTheme));
                loadFragment(TAB.TAB_REFUND);
            } else {
                showRightImg();
                showLeftImg();
            }
        }
    }

    /**
     * No login check; when Me already shows, the else branch repeats the title bar setup without
     * reloading, so tapping Me again still restores its title, images and dark style.
     */
    private void selectTabMe() {
        if (!isFragmentVisible(mMeFragment)) {
            hideTitle(false);
            showtitle();
            showRightImg();
            showLeftImg();
            hideRightImg1();
            textOrImgUnSelected();
            image_me.setSelected(true);

            setTitleText(getResources().getString(R.string.me_text), true);
            setTitleBarDark(true);
            setTitleDark();
            me_text.setTextColor(getResources().getColor(R.color.colorTheme));
            loadFragment(TAB.TAB_ME);
        } else {
            hideTitle(false);
            showtitle();
            showRightImg();
            showLeftImg();
            hideRightImg1();
            setTitleText(getResources().getString(R.string.me_text), true);
            setTitleBarDark(true);
            setTitleDark();
        }
    }

    private List<AreaBean> list;
    private AreaBean areaBean;

    /**
     * Null-safe: a fragment that was never created counts as not visible, which lets the first
     * selection of each tab go on to load it.
     */
    private boolean isFragmentVisible(Fragment fragment) {
        return fragment != null && fragment.isVisible();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hides every created fragment and clears its visible hint, then creates the chosen one
     * lazily, marks it visible and adds it to the container tagged by class name, or shows it if
     * it was added before. Added fragments stay in the manager, so switching tabs keeps their
     * state.
     */
    private void loadFragment(TAB tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        Fragment fragment = null;
        // setUserVisibleHint(true) goes only to the chosen fragment after hideAllFragment cleared
        // it on the others, so one fragment at a time is marked visible.
        switch (tab) {
            case TAB_HOME:
                fragment = getHomeFragment();
                fragment.setUserVisibleHint(true);
                hideTitle(true);
                break;
            case TAB_INCREASE_LIMT:
                fragment = getIncreaseFragment();
                fragment.setUserVisibleHint(true);
                break;
            case TAB_REFUND:
                fragment = getRefundFragment();
                fragment.setUserVisibleHint(true);
                break;
            case TAB_ME:
                fragment = getMeFragment();
                fragment.setUserVisibleHint(true);
                hideTitle(false);

                break;
        }


        // A fragment is added only the first time; later selections only show it, keeping one
        // instance per tab in the container.
        if (!fragment.isAdded()) {
            transaction.add(R.id.home_fragment_container, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
        }
        LogUtil.i("loadFragment", "loadFragment: " + fragment);
        // Allows the commit after the activity state has been saved, for example when a broadcast
        // switches tabs while the activity is in the background; such a change can then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragments that haven't been created yet are skipped, so on the very first call the
     * transaction hides nothing.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (null != mHomeFragment) {
            transaction.hide(mHomeFragment);
            mHomeFragment.setUserVisibleHint(false);
        }
        if (null != mIncreaseFragment) {
            transaction.hide(mIncreaseFragment);
            mIncreaseFragment.setUserVisibleHint(false);
        }
        if (null != mRefundFragment) {
            transaction.hide(mRefundFragment);
            mRefundFragment.setUserVisibleHint(false);
        }
        if (null != mMeFragment) {
            transaction.hide(mMeFragment);
            mMeFragment.setUserVisibleHint(false);
        }
    }

    /**
     * One lazily created instance per tab; the getters below create them and hand over this
     * activity as the switch callback, and resetFragment calls init on whichever exist.
     */
    private BaseMainFragment mHomeFragment;
    private BaseMainFragment mIncreaseFragment;
    private BaseMainFragment mRefundFragment;
    private BaseMainFragment mMeFragment;

    private Fragment getHomeFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            mHomeFragment.setSwitchMainFragmentCallback(this);
        }
        return mHomeFragment;
    }

    private Fragment getIncreaseFragment() {
        if (mIncreaseFragment == null) {
            // The limit tab is backed by NotOpenFragment.
            mIncreaseFragment = new NotOpenFragment();
            mIncreaseFragment.setSwitchMainFragmentCallback(this);
        }
        return mIncreaseFragment;
    }

    private Fragment getRefundFragment() {
        if (mRefundFragment == null) {
            mRefundFragment = new RefundFragment();
            mRefundFragment.setSwitchMainFragmentCallback(this);
        }
        return mRefundFragment;
    }

    private Fragment getMeFragment() {
        if (mMeFragment == null) {
            mMeFragment = new MeFragment();
            mMeFragment.setSwitchMainFragmentCallback(this);
        }
        // Every call to this getter rebinds the title bar image clicks through Umengshare, whether
        // or not the fragment is new.
        Umengshare();
        return mMeFragment;
    }

    /**
     * 取消所有标签的选中状态
     */
    private void textOrImgUnSelected() {
        image_home.setSelected(false);
        image_add_limit.setSelected(false);
        image_return.setSelected(false);
        image_me.setSelected(false);

        home_text.setTextColor(getResources().getColor(R.color.colorGrayText));
        add_limit_text.setTextColor(getResources().getColor(R.color.colorGrayText));
        refund_text.setTextColor(getResources().getColor(R.color.colorGrayText));
        me_text.setTextColor(getResources().getColor(R.color.colorGrayText));
    }

    /******************** Umeng分享 （开始）********************/
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * The right title image sets the share content and opens the share dialog; the left one opens
     * the help menu anchored at the bottom of ll_foot, whose items go to onClickListener.
     */
    private void Umengshare() {

        setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMShare.setShareContent(MainActivity.this, mController);
                showShareDialog();
            }
        });

        setLeftImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askClickPopView = new AskClickPopView(MainActivity.this, onClickListener);
                askClickPopView.showAtLocation(MainActivity.this.findViewById(R.id.ll_foot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SSO handler registered for this request code so a share
        // platform's authorisation can complete; codes without a handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /******************** Umeng分享 （结尾）********************/

    //获取微信公众号
    private void getWechatApi() {
        // Copies a fixed account name to the clipboard, then launches the LauncherUI activity of
        // package com.tencent.mm in a new task; when that app isn't installed, startActivity
        // throws ActivityNotFoundException and a toast asks the user to install it.
        mClipData = ClipData.newPlainText("content", "小树时代");
        // 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(getApplicationContext(), "小树时代微信公众号已复制~", Toast.LENGTH_SHORT).show();
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            final ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(this, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    //获取图片，保存到本地相册
    private void saveBitmap(Bitmap mBitmap) {
        // Writes to the same file name at the root of external storage each time, deleting any
        // earlier copy first, so repeated saves replace it.
        File file = new File(Environment.getExternalStorageDirectory(),
                "xiaoshugongzhenghao.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            if (out != null) {
                // JPEG at quality 100; the saved toast appears before the stream is flushed and
                // closed.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Toast.makeText(this, "图片已保存", Toast.LENGTH_LONG).show();
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Then inserts the saved file into the system image store so it appears among the
            // device's pictures; a missing file only prints a trace.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), "xiaoshugongzhenghao.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 拨号
    private void onCall(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and doesn't place the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * 联系人数据库权限提示弹窗
     */
    private void showContactPermissionDialog() {
        // Confirm opens the system settings screen, where the user can grant the permission by
        // hand; cancel does nothing.
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.contact_permisson_tips2), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Without a network only a toast appears; otherwise the loading dialog shows and either the
     * peers are fetched at once, when XSApplication.isKFSDK says the chat SDK is ready, or
     * startKFService initialises it first and its callback fetches them.
     */
    private void init() {
        if (!Utils.isNetWorkConnected(this)) {
            Toast.makeText(this, "当前没有网络连接", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show(getFragmentManager(), "");
            // 已经初始化过了，判断是否可以聊天
            if (XSApplication.isKFSDK) {
                loadingDialog.dismiss();
                getPeers();
            } else {
                // 初始化SDK
                startKFService();
            }
        }
    }

    /**
     * Chooses where chat starts from the peer count: more than one opens PeerDialog with the list
     * and type init, exactly one starts ChatActivity with that peer's id, none starts it with an
     * empty id. A failed fetch does nothing.
     */
    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(final List<Peer> peers) {
                if (peers.size() > 1) {
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The cast to Serializable relies on the list class the SDK returns
                    // implementing it; otherwise it throws at runtime.
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(MainActivity.this.getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * PeerId is the extra ChatActivity receives, and it may be empty.
     */
    private void startChatActivity(String peerId) {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtra("PeerId", peerId);
        startActivity(chatIntent);
    }

    /**
     * Initialises the chat SDK on a new thread, setting the listener before init so the result
     * reaches it. Success records the state in XSApplication.isKFSDK so later init calls go
     * straight to getPeers; failure clears it and only closes the loading dialog.
     */
    private void startKFService() {
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        XSApplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        XSApplication.isKFSDK = false;
                        loadingDialog.dismiss();
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                    }
                });
                // Passes the application, an action name, the access id, a user name and the
                // telephone number from XSApplication.getHomeInfo().
                IMChatManager.getInstance().init(XSApplication.getInstance(),
                        "action",
                        "YOUR_MOOR_ACCESS_ID", "userName", XSApplication.getHomeInfo().getTelNo());

            }
        }.start();
    }

    /**
     * Names and icons are parallel arrays: index 0 wechat_friends, 1 wechat_circle, 2 qq_friend, 3
     * qq_zone. The listener gets the tapped name back and matches it against the same string
     * resources to pick the SHARE_MEDIA target; a name that matches none shares nothing.
     */
    private void showShareDialog() {
        String[] itemName = new String[]{getResources().getString(R.string.wechat_friends),
                getResources().getString(R.string.wechat_circle), getResources().getString(R.string.qq_friend),
                getResources().getString(R.string.qq_zone)};

        int[] itemPic = new int[]{R.drawable.ic_weixin_friend, R.drawable.ic_weixin_circle, R.drawable.ic_qq, R.drawable.ic_qq_zone};

        DialogUtil.showShareDialog(this, itemName, itemPic, new DialogUtil.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                if (result.equals(getResources().getString(R.string.qq_friend))) {
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.QQ);
                } else if (result.equals(getResources().getString(R.string.qq_zone))) {
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.QZONE);
                } else if (result.equals(getResources().getString(R.string.wechat_friends))) {
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.WEIXIN);
                } else if (result.equals(getResources().getString(R.string.wechat_circle))) {
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

    }

    /**
     * 点击重置各个Fragment数据
     **/
    private void resetFragment() {
        // Calls init on each fragment that already exists so it reloads its data after an account
        // change; tabs never opened start fresh when first created.
        if (mHomeFragment != null) {
            mHomeFragment.init();
        }
        if (mIncreaseFragment != null) {
            mIncreaseFragment.init();
        }
        if (mRefundFragment != null) {
            mRefundFragment.init();
        }
        if (mMeFragment != null) {
            mMeFragment.init();
        }
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        // Listens only for COM.HOME.VIEW.ACTION; the type extra chooses the reaction in
        // broadcastReceiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("COM.HOME.VIEW.ACTION");
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * 销毁
     */
    public void unRegisterBoradcastReceiver() {
        // broadcastReceiver is set at construction, so this always unregisters; it must follow
        // exactly one registerBoradcastReceiver call, because unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 主页切换监听 （允许外部切换到某个fragment）
     *
     * @param tab
     */
    @Override
    public void onSwitch(TAB tab) {
        // Routes a fragment's tab request through the same selectTab methods as a click, so login
        // checks and title changes apply equally.
        switch (tab) {
            case TAB_HOME:
                selectTabHome();
                break;
            case TAB_INCREASE_LIMT:
                selectTabIncrease();
                break;
            case TAB_REFUND:
                selectTabRefund();
                break;
            case TAB_ME:
                selectTabMe();
                break;
        }
    }

    /**
     * 登录成功切换到首页
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Acts on the type extra: login, logout and register reset every fragment and return home;
        // withdraw, borrow_money_success and auth_submit refresh user info; the authorisation and
        // password types do nothing; refund_success resets and opens the refund tab; tifen opens
        // the limit tab. Any other type is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("COM.HOME.VIEW.ACTION")) {
                String type = intent.getStringExtra("type");
                LogUtil.i("broadcastReceiver", "type: " + type);
                // Comparisons are exact and case-sensitive, so only these spellings select a
                // branch.
                if (intent.getStringExtra("type").equals("login")) {
                    resetFragment();
                    selectTabHome();
                } else if (intent.getStringExtra("type").equals("logout")) {
                    resetFragment();
                    selectTabHome();
                } else if (intent.getStringExtra("type").equals("register")) {
                    resetFragment();
                    selectTabHome();
                } else if (intent.getStringExtra("type").equals("withdraw")) {
                    // Refreshes user info through RefreshUserInfo without switching tabs.
                    new RefreshUserInfo().onRefresh(MainActivity.this, null, 1);
                } else if (intent.getStringExtra("type").equals("zhima_shouquan")
                        || intent.getStringExtra("type").equals("xuexinwang_shouquan")
                        || intent.getStringExtra("type").equals("mobile_operator_shouquan")
                        || intent.getStringExtra("type").equals("setPayPwd")
                        || intent.getStringExtra("type").equals("setLoginPwd")) {

                } else if (intent.getStringExtra("type").equals("borrow_money_success")) {    //借款成功
                    new RefreshUserInfo().onRefresh(MainActivity.this, null, 1);
                } else if (intent.getStringExtra("type").equals("auth_submit")) {

                    new RefreshUserInfo().onRefresh(MainActivity.this, null, 1);

                } else if (intent.getStringExtra("type").equals("refund_success")) {
                    LogUtil.e("MM", "还款成功");
                    resetFragment();
                    selectTabRefund();
                } else if (type.equals("tifen")) {
                    selectTabIncrease();
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_enter, R.anim.left_out);
    }

    /**
     * 监听返回--是否退出程序
     */
    private static long exittime = 0;

    /**
     * A first back press, or one more than 2000 ms after the last, only stores the time and shows
     * the exit hint; a second within 2000 ms reports the kill to analytics, finishes and ends the
     * process. For example, presses at 10000 and 11500 ms exit, while 10000 and 12500 ms show the
     * hint twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean exit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // exittime is static, so it carries over between instances in one process; starting at
            // 0, the first press always counts as a first press.
            if ((System.currentTimeMillis() - exittime) > 2000) {
                exittime = System.currentTimeMillis();
                ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.exit_text),
                        Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onKillProcess(this);
                finish();
                System.exit(0);
            }
        } else {
            // Held-down back repeats and all other keys go to the default handling.
            exit = super.onKeyDown(keyCode, event);
        }
        // For back presses handled above, exit stays false and the default handling is never
        // called.
        return exit;
    }

    /**
     * 查询银行卡信息
     */
    private void getBankCardInfo() {
        // Sets isBindCard from whether the returned card list has at least one entry, stores the
        // same value under bind_bankcard and posts it as a sticky BankCardEvent; a failed call, or
        // a result that isn't a UserBankCardListModel, changes nothing.
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                UserBankCardListModel model;
                try {
                    model = (UserBankCardListModel) o;
                    if (model.getBankcard_list() != null && model.getBankcard_list().size() > 0) {
                        isBindCard = true;
                        PreferenceUtils.putBoolean(MainActivity.this, "bind_bankcard", true);
                    } else {
                        isBindCard = false;
                        PreferenceUtils.putBoolean(MainActivity.this, "bind_bankcard", false);
                    }
                    EventBusManager.postSticky(new BankCardEvent(isBindCard));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
            }
        });
    }

    /**********************
     * Volley
     * 获取更新信息**********************************************************
     */
    private VersionBean versionBean;

    /**
     * Posts the installed version to App/GetVersion. With a true State, data is parsed into a
     * VersionBean whose memo, version, size and download address fill the fields before
     * checkUpdate runs; with a false State, a Msg containing [stop] is shown in a DialogUtils
     * dialog and anything else is only logged.
     */
    private void getUpdateInfo() {
        String app_version = Util.getVersion(this);

        Log.e("TAG", "---app_version-----" + app_version);

        Map<String, String> mLoginMap = new HashMap<>();
        mLoginMap.put("FromType", "Android");
        mLoginMap.put("Version", app_version);
        VolleyRequest.RequestPost("App/GetVersion", "cancel", mLoginMap, new VolleyInterface(this,
                VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                LogUtils.i("post请求成功" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("State");
                    if (state) {
                        // getJSONObject throws rather than returning null when data is missing, so
                        // that case ends in the catch below.
                        if (jsonObject.getJSONObject("data") != null) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            versionBean = GsonUtils.GsonToBean(dataObject.toString(), VersionBean.class);
                            if (versionBean != null) {
                                content = versionBean.getMemo();
                                version = versionBean.getVersion();
                                apkSize = versionBean.getAPKSize();
                                url = versionBean.getAPKDown();
                                checkUpdate();
                            }
                        }
                    } else if (!state) {
                        if (jsonObject.getString("Msg").contains("[stop]")) {
                            // Drops the first six characters, the length of [stop]; a Msg of
                            // [stop]Service paused shows Service paused.
                            String stopMessage = jsonObject.getString("Msg").substring(6, jsonObject.getString("Msg").length());
                            dialogUtils = new DialogUtils(MainActivity.this);
                            dialogUtils.initDialog(stopMessage, 0);
                            dialogUtils.showDialog(0);
                            Log.e("TAG", "----1-------" + jsonObject.getString("Msg"));
                        } else {
                            Log.e("TAG", "--------2---" + jsonObject.getString("Msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });


    }

    /**********************
     * 获取更新信息**********************************************************
     */
    private void getUpdateInfoResume() {
        // Second check path through VersionUpdateImpl: stores the four share_ preferences when
        // share_code is present, then fills the version fields. A forced upgrade of 1 shows the
        // dialog on every call; otherwise checkUpdate runs only when Util.isNotToday reports true.
        String app_version = Util.getVersion(this);
        new VersionUpdateImpl().checkUpdate(this, app_version, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                VersionUpdateModel model;
                try {
                    model = (VersionUpdateModel) o;
                    // Without share_code the stored share texts keep whatever values they had.
                    if (model.getShare_code() != null) {
                        PreferenceUtils.putString(MainActivity.this, "share_title", model.getShare_code().getTitle());
                        PreferenceUtils.putString(MainActivity.this, "share_url", model.getShare_code().getUrl());
                        PreferenceUtils.putString(MainActivity.this, "share_content", model.getShare_code().getContent());
                        PreferenceUtils.putString(MainActivity.this, "share_image_url", model.getShare_code().getImage_url());
                    }
                    content = model.getAndroid_upgrade();
                    version = model.getServerVersion();
                    forced_upgrade = model.getForced_upgrade();
                    hasFile = model.getHasfile();
                    url = model.getFilename();
                    // 强迫升级优先级最高,每次都提示
                    if (forced_upgrade == 1) {
                        checkUpdate();
                    } else if (Util.isNotToday(MainActivity.this)) {
                        checkUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
            }
        });
    }

    /**
     * 版本更新
     */
    private void checkUpdate() {

        // Nothing to offer without both a version and a download address.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)) {
            return;
        }

        // onResume runs the check each time; this keeps a second dialog from opening over one that
        // is already showing.
        if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
            return;
        }
        try {
            // Versions compare as integers with the dots removed: installed 1.2.3 becomes 123 and
            // server 1.3.0 becomes 130, so 123 < 130 opens the dialog, while equal or lower values
            // show nothing. Any non-digit makes parseInt throw and ends in the catch with no
            // dialog.
            int oldVersion = Integer.parseInt(Util.getVersion(this).replace(".", ""));
            String versionNew = version.replace(".", "");
            int newVersion = Integer.parseInt(versionNew);
            if (oldVersion < newVersion) {

                // The dialog can't be closed by back or by touching outside, so only cancel or the
                // handler closes it.
                versionUpdatedialog = new Dialog(this, R.style.DialogStyle);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.version_remind_new, null);

                TextView update_content = (TextView) dialogView.findViewById(R.id.update_content);
                TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                TextView ok = (TextView) dialogView.findViewById(R.id.ok);
                TextView update_now = (TextView) dialogView.findViewById(R.id.update);
                TextView version_name = (TextView) dialogView.findViewById(R.id.version_name);
                LinearLayout update_view = (LinearLayout) dialogView.findViewById(R.id.update_view);
                LinearLayout update_view1 = (LinearLayout) dialogView.findViewById(R.id.update_without_wifi);
                version_name.setText(version);
                progressNumber = (TextView) dialogView.findViewById(R.id.progressNumber);
                update_text = (TextView) dialogView.findViewById(R.id.update_text);
                update_text.setTextColor(getResources().getColor(R.color.colorTheme));
                progressView = (SpringProgressView) dialogView.findViewById(R.id.progressBar);
                versionUpdatedialog.setContentView(dialogView);
                versionUpdatedialog.setCanceledOnTouchOutside(false);

                update_content.setText(content);
                versionUpdatedialog.setCancelable(false);
                update_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // update_now hides itself; on Wi-Fi the progress area appears and the
                        // download starts, after a storage permission request from Marshmallow on
                        // if not yet granted; otherwise the no-Wi-Fi panel asks first, with cancel
                        // closing the dialog and ok taking the same download path.
                        update_now.setVisibility(View.GONE);
                        if (Util.isWifi(MainActivity.this)) {
                            update_view.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The download restarts in onRequestPermissionsResult when the
                                // grant arrives under this request code.
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                            } else {
                                // Files go to an xssd folder at the root of external storage;
                                // installApp rebuilds the same path.
                                down_file(url, Environment.getExternalStorageDirectory() + File.separator + "/xssd/");
                            }
                        } else {
                            update_view.setVisibility(View.GONE);
                            update_view1.setVisibility(View.VISIBLE);
                            cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    versionUpdatedialog.dismiss();
                                }
                            });

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    update_view.setVisibility(View.VISIBLE);
                                    update_view1.setVisibility(View.GONE);
                                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                                    } else {
                                        down_file(url, Environment.getExternalStorageDirectory() + File.separator + "/xssd/");
                                    }
                                }
                            });
                        }
                    }
                });

                Window mWindow = versionUpdatedialog.getWindow();

                WindowManager.LayoutParams lp = mWindow.getAttributes();
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                    // Width is 80% of the screen width in portrait and of its height in landscape,
                    // computed by integer division first: 1080 pixels gives (1080 / 10) * 8 = 864.
                    lp.width = (Util.getDisplayMetrics(this).heightPixels / 10) * 8;
                } else { // 竖屏
                    lp.width = (Util.getDisplayMetrics(this).widthPixels / 10) * 8;
                }
                mWindow.setAttributes(lp);
                versionUpdatedialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载新版本
     *
     * @param url
     * @param path
     */
    public void down_file(final String url, final String path) {
        // Runs on a new thread so network and file I/O stay off the main thread, and reports only
        // through sendMsg: 0 once the size is known, 1 after each chunk, 2 at the end, 404 for an
        // empty url or unusable file name. Exceptions, including an unknown size, are only
        // printed, so no message follows them.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        // filename is everything after the last slash, so a url ending in
                        // /app/new.apk gives new.apk; an empty name, . or .. is refused so the
                        // target can't be the folder or its parent.
                        filename = url.substring(url.lastIndexOf("/") + 1);
                        if (filename.isEmpty() || ".".equals(filename) || "..".equals(filename)) {
                            sendMsg(404);
                            return;
                        }
                        URL myURL = new URL(url);
                        URLConnection conn = myURL.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // getContentLength gives -1 when the server sends no length; the handler
                        // divides by this value, so the download stops here instead.
                        fileSize = conn.getContentLength();// 根据响应获取文件大小
                        if (fileSize <= 0)
                            throw new RuntimeException("无法获知文件大小 ");
                        if (is == null)
                            throw new RuntimeException("stream is null");

                        File file1 = new File(path);
                        File file2 = new File(path + filename);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        if (!file2.exists()) {
                            file2.createNewFile();
                        }

                        // Opening the stream truncates any file of the same name, so an earlier
                        // download is replaced.
                        FileOutputStream fos = new FileOutputStream(path + filename);
                        // Reads in 1024-byte chunks; the counter is reset before message 0 so the
                        // bar starts from zero.
                        byte buf[] = new byte[1024];
                        downLoadFileSize = 0;
                        sendMsg(0);
                        do {
                            int numread = is.read(buf);
                            if (numread == -1) {
                                break;
                            }
                            fos.write(buf, 0, numread);
                            downLoadFileSize += numread;
                            sendMsg(1);
                        } while (true);
                        // Message 2 makes the handler close the dialog and run installApp on the
                        // main thread.
                        sendMsg(2);
                        is.close();
                    } else {
                        sendMsg(404);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages run there and may touch the dialog views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressView.setMaxCount(fileSize);
                        // 设置最大值后继续刷新当前进度
                    case 1:
                        progressView.setCurrentCount(downLoadFileSize);
                        // Integer percentage: 512000 of 2048000 bytes gives 512000 * 100 / 2048000
                        // = 25.
                        int result = downLoadFileSize * 100 / fileSize;
                        progressNumber.setText(result + "");
                        break;
                    case 2:
                        if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
                            versionUpdatedialog.dismiss();
                        }
                        installApp();
                        break;
                    case 404:
                        // update_text is null when no dialog was inflated; the dialog closes 2000
                        // ms after the error text appears.
                        if (update_text != null) {
                            update_text.setText("文件未找到");
                            update_text.setTextColor(getResources().getColor(R.color.red_error));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
                                    versionUpdatedialog.dismiss();
                                }
                            }
                        }, 2000);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends only the what code; the progress numbers travel through the shared fields, so the
     * handler reads whatever they hold when it runs, which may already be ahead of this message.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }


    /**
     * Rebuilds the download path from filename; a missing file does nothing, and a file that fails
     * isSignedLikeThisApp is deleted instead of installed. Otherwise the package installer opens
     * on a file Uri with the APK MIME type.
     */
    private void installApp() {
        try {
            String fileName = Environment.getExternalStorageDirectory() + File.separator + "/xssd/" + filename;
            File file = new File(fileName);
            if (file.exists()) {
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    return;
                }
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the archive only when it parses, declares this app's package name, carries at least
     * one signature, and its signature array equals the installed app's in length, order and
     * content; any exception counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 0 and 1 both restart the download when the first result is granted; a denial, or
        // an empty result from an interrupted request, shows the settings prompt.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE || requestCode == WRITE_SETTING_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                down_file(url, Environment.getExternalStorageDirectory() + File.separator + "/xssd/");
            } else {
                showSdcardPermissionDialog();
            }
        }
        // Code 2 saves the image only when granted; a denial is silent.
        if (requestCode == SAVE_QR_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.xiaoshugongzhenghao));
        }
        // Every result, whatever its code, also goes to PermissionUtils with the fixed camera,
        // audio and storage list.
        PermissionUtils.onRequestPermissionsResult(this, 17, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantResults);
    }

    /**
     * Confirm opens the general system settings screen; cancel does nothing.
     */
    private void showSdcardPermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.sdcard_permisson_update_version_tips), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Handles the help menu, dismissed before any case runs: rl_call dials the phone from
     * XSApplication.getHomeInfo, rl_online opens a Sobot chat with the configured app key,
     * rl_weixin opens a two-button dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            askClickPopView.dismiss();
            switch (v.getId()) {
                case R.id.rl_call:
                    askClickPopView.dismiss();
                    // A missing home info and an empty phone number both end in the same error
                    // toast.
                    if (null != XSApplication.getHomeInfo() && !"".equals(XSApplication.getHomeInfo())) {
                        if (!TextUtils.isEmpty(XSApplication.getHomeInfo().getPhone())) {
                            onCall(XSApplication.getHomeInfo().getPhone());
                        } else {
                            ToastUtils.showLong(MainActivity.this, "数据获取异常");
                        }
                    } else {
                        ToastUtils.showLong(MainActivity.this, "数据获取异常");
                    }
                    break;
                case R.id.rl_online:
                    askClickPopView.dismiss();
                    info = new Information();
                    info.setAppkey("YOUR_SOBOT_APP_KEY");
                    SobotApi.startSobotChat(MainActivity.this, info);
                    break;
                case R.id.rl_weixin:
                    // A new AskBaseUtils is built on every tap; in it btn_cancel saves the account
                    // image and btn_reset copies the account name and launches the com.tencent.mm
                    // app through getWechatApi.
                    askBaseUtils = new AskBaseUtils(MainActivity.this);
                    askBaseUtils.initDialog("", 0);
                    askBaseUtils.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(View v, int positon) {
                            switch (v.getId()) {
                                case R.id.btn_cancel:
                                    askBaseUtils.hideDialog();
                                    // Saving the image needs storage permission from Android M on;
                                    // a grant saves it in onRequestPermissionsResult.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                            && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_QR_REQUEST_CODE);
                                    } else {
                                        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiaoshugongzhenghao);
                                        saveBitmap(mBitmap);
                                    }
                                    break;
                                case R.id.btn_reset:
                                    askBaseUtils.hideDialog();
                                    getWechatApi();
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    };
}
