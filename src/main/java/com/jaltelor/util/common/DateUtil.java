/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat
 * patterns in the default locale, and builds day and hour boundary strings or timestamps. Helpers
 * such as getBeginTime and makeDayStartTime first call parse, then either reset calendar fields or
 * re-format with FORMAT5. A new formatter is created on each call, so no formatter instance is
 * shared.
 */
package com.jaltelor.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
	public static String formatMillions(String fType, long ms)
	{
		// ms is taken as milliseconds since the epoch and wrapped in a Date before formatting.
		return format(fType, new Date(ms));
	}

	public static String format(String fType, Date date)
	{
		String ret = null;
		try
		{
			SimpleDateFormat month = new SimpleDateFormat(fType, Locale.getDefault());
			ret = month.format(date);
		}
		catch (Exception E)
		{
			E.printStackTrace();
			// A bad pattern or a null date yields an empty string rather than null.
			ret = "";
		}
		return ret;
	}

	public static Date parse(String fType, String strDate)
	{
		Date ret = null;
		try
		{
			SimpleDateFormat month = new SimpleDateFormat(fType, Locale.getDefault());
			ret = month.parse(strDate);
		}
		catch (Exception E)
		{
			E.printStackTrace();
		}
		// Stays null when the text cannot be parsed, so callers receive null instead of an
		// exception.
		return ret;
	}

	public static boolean match(String date, String format) 
	{
		boolean result = false;
		try
		{
			SimpleDateFormat month = new SimpleDateFormat(format, Locale.getDefault());
			// Only success or failure matters here; DateFormat.parse(String) may stop before the
			// end of the text, so trailing characters are not rejected.
			month.parse(date);
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	public static long getBeginTime(String fType, String time) 
	{
		Date date = parse(fType, time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static long getEndTime(String fType, String time) 
	{
		Date date = parse(fType, time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Hour 24 rolls the lenient calendar over to midnight of the next day, giving the
		// exclusive end of the parsed day.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	public final static String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
	public final static String FORMAT2 = "yyyy-MM-dd HH:mm";
	public final static String FORMAT3 = "yyyy-MM-dd_HH-mm-ss";
	public final static String FORMAT4 = "yyyyMMdd.HHmmss";
	public final static String FORMAT5 = "yyyy-MM-dd";
	
	public static String makeDayStartTime(String time, String fType) {
		Date date = DateUtil.parse(fType, time);
		String dayStr = DateUtil.format(FORMAT5, date);
		return dayStr + " 00:00:00";
	}
	
	public static String makeDayEndTime(String time, String fType) {
		Date date = DateUtil.parse(fType, time);
		String dayStr = DateUtil.format(FORMAT5, date);
		return dayStr + " 23:59:59";
	}
	
	public static String makeHourStartTime(String hhStart) 
	{
		String hhSts = "";
		// Single-character hours get a leading zero: "7" becomes "07:00:00", while "12" stays
		// "12:00:00".
		if(hhStart.trim().length() > 1) 
		{
			hhSts = hhStart + ":00:00";
		}
		else 
		{
			hhSts = "0" + hhStart + ":00:00";
		}
		return hhSts;
	}
	
	public static String makeHourEndTime(String hhEnd) 
	{
		String hhEts = "";
		if(hhEnd.trim().length() > 1) 
		{
			hhEts = hhEnd + ":59:59";
		}
		else 
		{
			hhEts = "0" + hhEnd + ":59:59";
		}
		return hhEts;
	}
	
	public static String getFormatedTime(int m)
	{
		// m is a duration in milliseconds split into days, hours, minutes and seconds; for example
		// 90061000 gives 1 day, 1 hour, 1 minute and 1 second and prints "1 day 01:01:01".
		int d = m / (24 * 60 * 60 * 1000);
		int h = (m % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		int min = ((m % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
		int sec = (((m % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		return d > 0 ? String.format(Locale.getDefault(),
				"%d day %s:%s:%s", 
				d, 
				h < 10 ? "0" + h : h, 
				min < 10 ? "0" + min : min, 
				sec < 10 ? "0" + sec : sec) : 
			String.format(
				"%s:%s:%s", 
				h < 10 ? "0" + h : h, 
				min < 10 ? "0" + min : min, 
				sec < 10 ? "0" + sec : sec);
	}
}
