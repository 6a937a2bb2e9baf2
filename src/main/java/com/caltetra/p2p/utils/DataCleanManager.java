/*
 * Wipes the app's local storage. Every database the context lists is deleted, and every
 * preferences file in the shared_prefs folder is cleared through the SharedPreferences API.
 */
package com.caltetra.p2p.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据库与SharedPreferences
 */
public class DataCleanManager {

    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist, for example before any
        // preferences have been written.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                // Strips ".xml" to get the preferences name, so "lf_settings.xml" becomes
                // "lf_settings". commit writes the change synchronously.
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }
}
