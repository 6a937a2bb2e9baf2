/*
 * Null-guarded lookups of Android system services. Each method returns null for a null context.
 * Otherwise it fetches the service by its Context constant and casts it to the matching manager
 * type.
 */
package com.caltetra.p2p.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

public class SDSystemServiceUtil
{
	/**
	 * AudioManager(获取声音控制类)
	 * @param context
	 * @return AudioManager
	 */
	public static AudioManager getAudioManager(Context context)
	{
		// Returning early avoids a NullPointerException from calling getSystemService on a null
		// context, so callers must null-check the result.
		if(context == null)
		{
			return null;
		}else
		{
			return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	
	/**
	 * TelephonyManager(获取Android手机信息的工具类)
	 * @param context
	 * @return TelephonyManager
	 */
	public static TelephonyManager getTelephonyManager(Context context)
	{
		if(context == null)
		{
			return null;
		}else
		{
			// A non-null context does not guarantee a result: getSystemService itself can return
			// null when the service is unavailable on the device.
			return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
	}
	
	/**
	 * ConnectivityManager(网络连接管理服务)
	 * @param context
	 * @return ConnectivityManager
	 */
	public static ConnectivityManager getConnectivityManager(Context context)
	{
		if(context == null)
		{
			return null;
		}else
		{
			return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}
	
	/**
	 * 振动器服务
	 * @param context
	 * @return
	 */
	public static Vibrator getVibrator(Context context)
	{
		if(context == null)
		{
			return null;
		}else
		{
			return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

}
