/*
 * Sets up process-wide services when the app starts and offers static helpers for cached user data
 * and device identifiers. onCreate starts analytics, the shared-preferences helper, a device-info
 * lookup, the risk SDK, a Volley queue, Fresco, a cleared VM policy, a background emoji parse and
 * the customer-service SDK. Each set/get pair stores one bean as Gson JSON under a fixed
 * preference key, so these helpers rely on SharedPreferencesHelper.init having run in onCreate.
 * getDeviceInfo builds a JSON object whose device_id falls back from IMEI to MAC to ANDROID_ID.
 */
package com.caltetra.p2p.application;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.sobot.chat.SobotApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.caltetra.p2p.domain.AuthenBean;
import com.caltetra.p2p.domain.BankInfoBean;
import com.caltetra.p2p.domain.HomeBean;
import com.caltetra.p2p.domain.RealInfo;
import com.caltetra.p2p.domain.UserInfoBean;
import com.caltetra.p2p.kefuutils.FaceConversionUtil;
import com.caltetra.p2p.utils.SharedPreferencesHelper;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

public class XSApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    public static XSApplication instance;
    /**
     * Created in onCreate; getRequestQueue returns null until then, and every caller shares this
     * one queue.
     */
    public static RequestQueue requestQueue;
    public static boolean isKFSDK = false;

    public static XSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Encryption is switched on before UMConfigure.init runs, so the setting is already in
        // place when the SDK is initialised.
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Application做了一次初始化
        instance = this;
        // 共享首选项帮助类的初始化
        SharedPreferencesHelper.init(this);
        // The returned JSON string is discarded here; the call only performs the lookups and
        // writes the log line.
        XSApplication.getDeviceInfo(this);
        // Both catch blocks only print the stack trace, so a failed risk SDK init does not stop
        // the rest of onCreate.
        try {
            FMAgent.init(getApplicationContext(), FMAgent.ENV_PRODUCTION);
        } catch (FMException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化volley中队列
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Fresco组件对图片的初始化
        Fresco.initialize(this);

        //android7.0 起清空VM策略，去除 file:// 暴露检查
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // A builder with nothing enabled produces a policy that detects nothing, so any
            // earlier VM policy is replaced by an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        //程序初始化调用 异步 解析
        new Thread(new Runnable() {
            // Runs on a plain background thread so parsing the emoji file does not block startup;
            // it reads through getInstance, which was already set earlier in onCreate.
            @Override
            public void run() {
                // 获取表情详细信息
                FaceConversionUtil.getInstace().getFileText(XSApplication.getInstance());
            }
        }).start();

        //初始化客服SDK
        SobotApi.initSobotSDK(XSApplication.this, "YOUR_SOBOT_APP_KEY", "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded once onCreate calls into the SDKs.
        super.attachBaseContext(base);
        //初始化分包安装类
        MultiDex.install(this);
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Writes the bean as JSON under "user_info", first removing any non-empty stored value;
     * passing null stores the string "null", which getUserInfo parses back to null.
     */
    public static void setUserInfo(UserInfoBean userInfoBean) {
        // 使用Gson框架，直接把JavaBean转换成json字符串
        Gson gson = new Gson();
        String userInfoBeanJsonString = gson.toJson(userInfoBean);
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("user_info", "");
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesHelper.getInstance().removeString("user_info");
        }
        // 直接使用共享首选项把将要保存的值作为参数传递过去，就可以了,保存到本地当中
        SharedPreferencesHelper.getInstance().saveString("user_info", userInfoBeanJsonString);
    }

    /**
     * Same pattern as setUserInfo, using the key "home_info".
     */
    public static void setHomeInfo(HomeBean homeBean) {
        // 使用Gson框架，直接把JavaBean转换成json字符串
        Gson gson = new Gson();
        String homeBeanJsonString = gson.toJson(homeBean);
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("home_info", "");
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesHelper.getInstance().removeString("home_info");
        }
        // 直接使用共享首选项把将要保存的值作为参数传递过去，就可以了,保存到本地当中
        SharedPreferencesHelper.getInstance().saveString("home_info", homeBeanJsonString);
    }

    /**
     * Same pattern as setUserInfo, using the key "bank_info".
     */
    public static void setBankInfo(BankInfoBean bankInfoBean) {
        // 使用Gson框架，直接把JavaBean转换成json字符串
        Gson gson = new Gson();
        String bankInfoBeanJsonString = gson.toJson(bankInfoBean);
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("bank_info", "");
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesHelper.getInstance().removeString("bank_info");
        }
        // 直接使用共享首选项把将要保存的值作为参数传递过去，就可以了,保存到本地当中
        SharedPreferencesHelper.getInstance().saveString("bank_info", bankInfoBeanJsonString);
    }


    /**
     * Returns null when "bank_info" is missing or empty; otherwise Gson parses the stored JSON,
     * and malformed JSON throws JsonSyntaxException to the caller.
     */
    public static BankInfoBean getBankInfo() {
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("bank_info", "");
        BankInfoBean bankInfoBean = null;
        if (TextUtils.isEmpty(value)) {
            bankInfoBean = null;
        } else {
            // 先新建gson对象
            Gson gson = new Gson();
            bankInfoBean = gson.fromJson(value, BankInfoBean.class);
        }
        return bankInfoBean;

    }

    /**
     * Same pattern as setUserInfo, using the key "authen_info".
     */
    public static void setAuthenInfo(AuthenBean authenBean) {
        // 使用Gson框架，直接把JavaBean转换成json字符串
        Gson gson = new Gson();
        String authenBeanJsonString = gson.toJson(authenBean);
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("authen_info", "");
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesHelper.getInstance().removeString("authen_info");
        }
        // 直接使用共享首选项把将要保存的值作为参数传递过去，就可以了,保存到本地当中
        SharedPreferencesHelper.getInstance().saveString("authen_info", authenBeanJsonString);
    }

    /**
     * Reads "authen_info" the same way getBankInfo reads its key: empty gives null, otherwise Gson
     * parses the stored JSON.
     */
    public static AuthenBean getAuthenInfo() {
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("authen_info", "");
        AuthenBean authenBean = null;
        if (TextUtils.isEmpty(value)) {
            authenBean = null;
        } else {
            // 先新建gson对象
            Gson gson = new Gson();
            authenBean = gson.fromJson(value, AuthenBean.class);
        }
        return authenBean;

    }

    /**
     * Same pattern as setUserInfo, using the key "real_info".
     */
    public static void setRealInfo(RealInfo realInfo) {
        // 使用Gson框架，直接把JavaBean转换成json字符串
        Gson gson = new Gson();
        String realInfoBeanJsonString = gson.toJson(realInfo);
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("real_info", "");
        if (!TextUtils.isEmpty(value)) {
            SharedPreferencesHelper.getInstance().removeString("real_info");
        }
        // 直接使用共享首选项把将要保存的值作为参数传递过去，就可以了,保存到本地当中
        SharedPreferencesHelper.getInstance().saveString("real_info", realInfoBeanJsonString);
    }

    /**
     * Reads "home_info"; empty gives null, otherwise Gson parses the stored JSON.
     */
    public static HomeBean getHomeInfo() {
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("home_info", "");
        HomeBean homeBean = null;
        if (TextUtils.isEmpty(value)) {
            homeBean = null;
        } else {
            // 先新建gson对象
            Gson gson = new Gson();
            homeBean = gson.fromJson(value, HomeBean.class);
        }
        return homeBean;

    }

    /**
     * Reads "real_info"; empty gives null, otherwise Gson parses the stored JSON.
     */
    public static RealInfo getRealInfo() {
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("real_info", "");
        RealInfo realInfo = null;
        if (TextUtils.isEmpty(value)) {
            realInfo = null;
        } else {
            // 先新建gson对象
            Gson gson = new Gson();
            realInfo = gson.fromJson(value, RealInfo.class);
        }
        return realInfo;

    }

    /**
     * Reads back what setUserInfo stored under "user_info"; empty gives null, otherwise Gson
     * parses the stored JSON.
     */
    public static UserInfoBean getUserInfo() {
        // 获取存储的字符串
        String value = SharedPreferencesHelper.getInstance().getString("user_info", "");
        UserInfoBean userInfoBean = null;
        if (TextUtils.isEmpty(value)) {
            userInfoBean = null;
        } else {
            // 先新建gson对象
            Gson gson = new Gson();
            userInfoBean = gson.fromJson(value, UserInfoBean.class);
        }
        return userInfoBean;

    }

    //获取设备信息
    public static String getDeviceInfo(Context context) {
        // Any exception in the steps below is printed and the method returns null instead of a
        // JSON string.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // checkPermission returns false for every input, so getDeviceId is not reached and
            // device_id is decided by the fallbacks below.
            if (XSApplication.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = getMac(context);
            // The MAC is stored even when it is an empty string.
            json.put("mac", mac);

            // TextUtils.isEmpty treats null and "" alike, so the order is IMEI, then MAC, then
            // ANDROID_ID, taking the first non-empty value.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            // Logged at error level with the tag "TAG" on every call.
            Log.e("TAG", "-----device_id-----" + device_id);
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Below API 23 only WifiManager is asked; from API 23 the network interfaces are tried first,
     * falling back to WifiManager when they give null or empty. A null context returns "".
     */
    public static String getMac(Context context) {
        String strMac = "";
        if (context != null) {
            if (Build.VERSION.SDK_INT < 23) {
                strMac = getMacBySystemInterface(context);
            } else {
                strMac = getMacByJavaAPI();
                if (TextUtils.isEmpty(strMac)) {
                    strMac = getMacBySystemInterface(context);
                }
            }
        }
        return strMac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface IF = interfaces.nextElement();
                // Only wlan0 or eth0 is considered, and the first of them found decides the
                // result, even when it has no hardware address.
                if ("wlan0".equals(IF.getName()) || "eth0".equals(IF.getName())) {
                    byte[] mac = IF.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                        // 0x0A, 0xFF give "0A:FF:"; the trailing colon is then removed and the
                        // text lowercased to "0a:ff".
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    // Lowercasing uses the default locale.
                    return buf.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable e) {

        }
        // Reached when no wlan0 or eth0 exists or anything throws; the caller then falls back to
        // WifiManager.
        return null;
    }

    /**
     * Returns "" for a null context, a failed permission check or any Throwable; otherwise it
     * returns WifiInfo's MAC address.
     */
    private static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context
                    .WIFI_SERVICE);
            // Since checkPermission always returns false, this branch always returns "" and
            // getConnectionInfo is not called.
            if (XSApplication.checkPermission(context, Manifest.permission
                    .ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Ignores both arguments and always returns false, so every permission-gated branch in this
     * class takes its no-permission path.
     */
    public static boolean checkPermission(Context context, String permission) {
        return false;
    }
}
