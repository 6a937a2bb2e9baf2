/*
 * Holds the private app_data preferences file for the whole process. init must run once with any
 * context before getInstance, which returns null until then.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级SharedPreferences读写
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "app_data";
    private static SharedPreferencesHelper instance;
    private SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means the helper does not hold an activity alive.
        instance = new SharedPreferencesHelper(context.getApplicationContext());
    }

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously, so the calling thread waits until the file is written.
        sp.edit().putString(key, value).commit();
    }

    public void removeString(String key) {
        sp.edit().remove(key).commit();
    }
}
