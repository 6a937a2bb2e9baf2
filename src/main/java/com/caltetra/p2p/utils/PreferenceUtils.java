/*
 * Stores and reads typed values in one private SharedPreferences file, keyed not by the caller's
 * key but by the package's Base64.encode of its bytes. Every accessor applies the same encoding,
 * so values written here are found only through these methods and not by the raw key. Writes use
 * commit, which saves to disk synchronously before returning; its boolean result is ignored.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类
 *
 */
public class PreferenceUtils {
	/**
	 * Uses the application context so the preferences do not depend on the lifetime of the Context
	 * passed in; every method shares this one file.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("xssd_sp",
				Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences settings = getSharedPreferences(context);
		// key.getBytes() uses the platform default charset, and a null key throws
		// NullPointerException before any lookup.
		String value = settings.getString(
				Base64.encode(key.getBytes()),
				defaultValue);

		if ("0".equals(value)) {
			value = "0";
		}
		return value;
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(Base64.encode(key.getBytes()),
				value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = getSharedPreferences(context);
		// As with any SharedPreferences getter, reading a key stored under another type, for
		// example a string read through getBoolean, throws ClassCastException instead of returning
		// the default.
		return settings.getBoolean(Base64.encode(key.getBytes()),
				defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putBoolean(Base64.encode(key.getBytes()),
				value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putInt(Base64.encode(key.getBytes()),
				value).commit();
	}

	public static int getInt(Context context, String key, final int defaultValue) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getInt(Base64.encode(key.getBytes()),
				defaultValue);
	}

	public static void putFloat(Context context, String key, float value) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putFloat(Base64.encode(key.getBytes()),
				value).commit();
	}

	public static float getFloat(Context context, String key, float defaultValue) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getFloat(Base64.encode(key.getBytes()),
				defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putLong(Base64.encode(key.getBytes()),
				value).commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getLong(Base64.encode(key.getBytes()),
				defaultValue);
	}

	public static void remove(Context context, String key) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().remove(Base64.encode(key.getBytes())).commit();
	}

	/**
	 * Removes every entry in the file, including ones not written through this class.
	 */
	public static void clear(Context context){
		SharedPreferences settings = getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Reports whether the encoded key is present, whatever type its value has.
	 */
	public static boolean hasKey(Context context, String key) {
		return getSharedPreferences(context).contains(Base64.encode(key.getBytes()));
	}
	
}
