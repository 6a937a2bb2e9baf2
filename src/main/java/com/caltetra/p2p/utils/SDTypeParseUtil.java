/*
 * Converts strings to numbers with a fallback chosen by the caller. Null or empty input, or any
 * parse failure, yields the default instead of throwing.
 */
package com.caltetra.p2p.utils;

import android.text.TextUtils;

public class SDTypeParseUtil
{
	
	public static float getFloatFromString(String s, float defaultValue)
	{
		float result = defaultValue;
		if(!TextUtils.isEmpty(s))
		{
			try
			{
				// For example, "1.5x" makes parseFloat throw NumberFormatException, which is
				// swallowed, so the default is returned unchanged.
				result = Float.parseFloat(s);
			} catch (Exception e)
			{
			}
		}
		return result;
	}
	
	public static Double getDoubleFromString(String s, double defaultValue)
	{
		// The boxed result starts from the default, so it is never null even when parsing fails.
		Double result = defaultValue;
		if(!TextUtils.isEmpty(s))
		{
			try
			{
				result = Double.parseDouble(s);
			} catch (Exception e)
			{
			}
		}
		return result;
	}
	
	public static Long getLongFromString(String s, long defaultValue)
	{
		Long result = defaultValue;
		if(!TextUtils.isEmpty(s))
		{
			try
			{
				result = Long.parseLong(s);
			} catch (Exception e)
			{
			}
		}
		return result;
	}
	
	public static int getIntFromString(String s, int defaultValue)
	{
		int result = defaultValue;
		if(!TextUtils.isEmpty(s))
		{
			try
			{
				result = Integer.parseInt(s);
			} catch (Exception e)
			{
			}
		}
		return result;
	}

}
