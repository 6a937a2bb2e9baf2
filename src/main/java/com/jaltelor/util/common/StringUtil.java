package com.jaltelor.util.common;

import java.util.ArrayList;
import java.util.List;

public class StringUtil
{

	/**
	 * s文本左对齐,不足右(补空格)
	 * 
	 * @param s
	 * @param length
	 * @return
	 */
	public static String formatLeftS(String s, int length)
	{
		// Widths below 1 are raised to 1 because "%-0s" would be an invalid format.
		final String format = "%-" + (length < 1 ? 1 : length) + "s";
		return String.format
		(
				format,
				s
		);
	}

	/**
	 * num右对齐,不足左(补0)
	 * 
	 * @param num
	 * @param length
	 * @return
	 */
	public static String format0Right(long num, int length)
	{
		final String format = "%0" + (length < 1 ? 1 : length) + "d";
		return String.format(format, num);
	}

	/**
	 * num右对齐,不足左(补0)
	 * 
	 * @param num
	 * @param length
	 * @param f 小数位数
	 * @return
	 */
	public static String format0Right(double num, int length, int f)
	{
		final String format = "%0" + (length < 1 ? 1 : length) + "." + (f < 0 ? 0 : f) + "f";
		return String.format(format, num);
	}

	/**
	 * 转编码
	 * 
	 * @param contents
	 * @param encode
	 * @return
	 * @throws Exception
	 */
	public static String changEncode(String contents, String encode) throws Exception
	{
		// Reinterprets text whose bytes were decoded as ISO-8859-1 under the given charset; this
		// only recovers text that was actually decoded as ISO-8859-1.
		return new String
		(
				contents.getBytes("ISO8859_1"),
				encode
		);
	}
	
	/**
	 * <pre>
	 * 按指定的分隔符并考虑示例符的情况下 分隔字符串成字符串数组
	 * 	连续分隔符中间为空值
	 * 	成对示例符之间的分隔符不作分隔
	 * 	仅由单个示例符构成的项不加入结果
	 * </pre>
	 * 
	 * @param string 
	 * @param delimiter 分割符
	 * @param wsymbolic 示例符
	 * @return
	 */
	public static String[] split(String string, char delimiter, char wsymbolic)
	{
		final String strWsymbolic = String.valueOf(wsymbolic);
		final String strWsymbolicDelimiter = new StringBuilder()
				.append(strWsymbolic)
				.append(delimiter).toString();
		boolean eQuote = false; // 成对存在才有效
		int idxCommon = 0;
		List<String> contents = new ArrayList<String>();
		if (string != null && !string.isEmpty())
		{
			int len = string.length();
			for (int i = 0; i < len; i++)
			{
				char c = string.charAt(i);// 分析每个索引位置字符
				if (c == wsymbolic) // 示例符
				{
					if(eQuote) eQuote = false; // 结束成对
					else eQuote = true; // 开始成对
					
					// A quote counts as opening only right after a delimiter; i - 1 > 0 skips the
					// check when the quote is at index 1, and at index 0 it always opens.
					if(eQuote && i - 1 > 0) // 开始成对须紧跟在分割符之后
					{
						if(string.charAt(i - 1) != delimiter)
							eQuote = false;
					}
					// The quote stays open only if a closing quote followed by a delimiter, or at
					// the very end, exists later.
					if(eQuote && (i+1) < len) // 后续须有结束的示例符
					{
						String sub = string.substring(i + 1, len);
						if(!sub.contains(strWsymbolicDelimiter)
								&& !sub.endsWith(strWsymbolic))
							eQuote = false;
					}
				}
				else if (c == delimiter && !eQuote) // 分割符且非有效示例符成对
				{
					String sub = string.substring(idxCommon, i);
					// Quote characters stay in the items; an item made only of one quote character
					// is dropped.
					if(!strWsymbolic.equals(sub)) // 非单独的示例符才加入
						contents.add(sub);
					idxCommon = i + 1;
					eQuote = false;
				}
			} // 加入最后
			// The last item is always added, so "a," yields "a" and "".
			contents.add(string.substring(idxCommon, string.length()));
		}
		return contents.toArray(new String[contents.size()]);
	}

}
