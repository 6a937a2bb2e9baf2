package com.jaltelor.util.common;

public class UnicodeUtil
{
	private static final String UNICODE_PREFIX = "\\u";
	private static final String DATA_PREFIX = "00";
	/**
	 * 转成unicode编码
	 * 
	 * @param string
	 * @return
	 */
	public static String encode(String string)
	{
		char[] utfBytes = string.toCharArray();
		StringBuffer unicode = new StringBuffer();
		int len = utfBytes.length;
		for (int i = 0; i < len; i++)
		{
			String hexB = Integer.toHexString(utfBytes[i]);
			unicode.append(UNICODE_PREFIX);
			// Characters whose hex form has fewer than four digits are padded to four,
			// so every escape has the standard fixed width.
			for(int pad = hexB.length(); pad < 4; pad++)
				unicode.append('0');
			unicode.append(hexB);
		}
		return unicode.toString();
	}
	/**
	 * 解码
	 * 
	 * @param unicodeString
	 * @return
	 */
	public static String decode(String unicodeString)
	{
		StringBuffer string = new StringBuffer();
		for(int start = unicodeString.length() == 0 ? -1 : 0; start > -1;)
		{
			final int startOffset = start + 2;
			final int end = unicodeString.indexOf(UNICODE_PREFIX, startOffset);
			String charStr = "";
			if (end == -1)
			{
				charStr = unicodeString.substring(startOffset, unicodeString.length());
			} 
			else
			{
				charStr = unicodeString.substring(startOffset, end);
			}
			char letter = (char) Integer.parseInt(charStr, 16); // 16进制parse整形字符串。
			string.append(Character.valueOf(letter).toString());
			start = end;
		}
		return string.toString();
	}
}
