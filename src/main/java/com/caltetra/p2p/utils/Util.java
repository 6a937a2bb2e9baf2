/*
 * Static helpers shared across screens: analytics events, login and network checks, phone and ID
 * format checks, string trimming and masking, number and date formatting, keyboard hiding and a
 * once-a-day flag. The methods share no fields. checkLogin reads the saved token, and isNotToday
 * reads and writes a date in the USER_INFO preferences.
 */
package com.caltetra.p2p.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltetra.p2p.activity.LoginActivity;
import com.jaltelor.util.android.system.PackageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Util {

    /**
     * 统计事件
     */
    public static void getEventCount(Context context, String eventId) {
        // Counts the event under the given id through MobclickAgent.
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 是否已登录，未登录时打开登录页
     */
    public static boolean checkLogin(Activity activity) {
        // Any non-empty saved token counts as logged in; the token is not checked with the server.
        if (PreferenceUtils.getString(activity, "token", "").length() > 0) {
            return true;
        }
        // The login screen starts while the current activity stays open, and the caller gets
        // false.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /**
     * 网络是否可用，不可用时提示
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtils.showShort(context, "网络连接错误，请检查网络设置");
        return false;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network's type is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 15或18位身份证号格式
     */
    public static boolean isIdno(String idno) {
        // Accepts 15 digits, or 17 digits plus a final digit or X in either case; checksum and
        // date are not checked.
        return idno != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", idno);
    }

    public static boolean checkIdno(String idno) {
        return isIdno(idno);
    }

    public static void hideInputWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token; with no focused view nothing happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100, which drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 截取末尾去掉end个字符后的最后length个字符，如银行卡尾号
     */
    public static String cutString(String str, int length, int end) {
        if (str == null || str.length() <= length + end) {
            return str;
        }
        // For "abcdefgh" with length 3 and end 1 this is substring(4, 7), which is "efg". A string
        // no longer than length + end comes back unchanged.
        return str.substring(str.length() - end - length, str.length() - end);
    }

    /**
     * 从start位起的count个字符替换为c，如手机号、身份证号打码
     */
    public static String replaceString(String str, int start, int count, char c) {
        if (str == null || str.length() <= start) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        // Stops at the string's end, so "abcdefgh" with start 3, count 4 and '*' gives "abc****h".
        // A start at or past the end returns the string unchanged.
        for (int i = start; i < start + count && i < sb.length(); i++) {
            sb.setCharAt(i, c);
        }
        return sb.toString();
    }

    public static String retain2Decimals(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 rounds half up to
        // 2.68.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 秒级时间戳转日期字符串
     */
    public static String timeStamp2Date(String seconds, String format) {
        // Empty, null or the literal text "null" gives an empty string; other non-numeric text
        // throws NumberFormatException.
        if (seconds == null || seconds.length() == 0 || "null".equals(seconds)) {
            return "";
        }
        // Seconds are multiplied by 1000 for Date; formatting uses the default time zone and
        // locale.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 日期字符串转秒级时间戳
     */
    public static long data2TimeStamp(String date, String format) {
        try {
            // Milliseconds are divided by 1000, which drops any fraction of a second; unparsable
            // text gives 0.
            return new SimpleDateFormat(format).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getVersion(Context context) {
        return PackageUtil.getVersion(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 今天是否第一次调用，调用后记下今天
     */
    public static boolean isNotToday(Context context) {
        SharedPreferences sp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Compared as a yyyy-MM-dd string in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(sp.getString("UPDATE_DAY", ""))) {
            return false;
        }
        // apply writes to disk asynchronously but updates memory at once, so a second call on the
        // same day returns false.
        sp.edit().putString("UPDATE_DAY", today).apply();
        return true;
    }
}
