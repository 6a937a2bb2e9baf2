/*
 * Converts between long values and strings in base 2, 8, 16 and a letters-only base 26 where A to
 * Z stand for 1 to 26. The public methods pick a base and digit table, then delegate to fromScale,
 * which sums each character's value times a power of the base, or to toScale, which repeatedly
 * divides and prepends remainders. Decimal digits are read directly; other characters are looked
 * up in a map built on each call.
 */
package com.jaltelor.util.common;

import java.util.HashMap;
import java.util.Map;

public class MNumber
{
	public static void main(String[] args)
	{
	}

	private final static char cs2[] = new char[] {'0', '1'};
	private final static char cs8[] = new char[] {'0', '1', '2', '3', '4', '5', '6', '7'};
	private final static char cs16[] = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	/**
	 * Index 0 holds Z so that a remainder of 0 prints as Z; indices 1 to 26 map A=1 through Z=26.
	 */
	private final static char cs26[] = new char[] {'Z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

	private static long fromScale(int scale, final String strNum, Map<Character, Long> cs)
	{
		long num = 0;
		int len = strNum.length();
		for (int i = 0; i < len; i++)
		{
			long pow = (long) Math.pow(scale, len - i - 1);
			char c = strNum.charAt(i);
			if (c >= '0' && c <= '9')
			{
				num += Long.valueOf(String.valueOf(c)) * pow;
			}
			else
			{
				// Characters outside 0-9 come from the map, for example 'F' gives 15 in base 16.
				final Long n = cs.get(c);
				num += n * pow;
			}
		}
		return num;
	}

	private static String toScale(int scale, final char[] cs, long num)
	{
		StringBuffer strNum = new StringBuffer();
		while (num > 0)
		{
			long p = num / scale;
			strNum.insert(0, cs[(int) (num % scale)]);
			// The letters-only base has no zero digit, so a remainder of 0 is written as Z and one
			// is borrowed from the quotient: 52 becomes "AZ" because 52 = 1*26 + 26.
			if (cs == cs26 && num % scale == 0)
			{
				p--;
			}
			num = p;
		}
		// A value of zero or below produces an empty string.
		return strNum.toString();
	}

	/**
	 * 2进制转10进制
	 * 
	 * @param strNum
	 * @return
	 */
	public static long from2Scale(final String strNum)
	{
		final int scale = 2;
		return fromScale(scale, strNum, null);
	}
	
	/**
	 * 8进制转10进制
	 * 
	 * @param strNum
	 * @return
	 */
	public static long from8Scale(final String strNum)
	{
		final int scale = 8;
		return fromScale(scale, strNum, null);
	}

	/**
	 * 16进制转10进制
	 * 
	 * @param strNum
	 * @return
	 */
	public static long from16Scale(final String strNum)
	{
		final int scale = 16;

		Map<Character, Long> cs = new HashMap<Character, Long>();
		final int len = cs16.length;
		for (int i = 0; i < len; i++)
		{
			// Both upper-case and lower-case letters are mapped.
			cs.put(cs16[i], Long.valueOf(i));
			cs.put(Character.toLowerCase(cs16[i]), Long.valueOf(i));
		}
		return fromScale(scale, strNum, cs);
	}

	/**
	 * 26进制转10进制
	 * 
	 * @param strNum
	 * @return
	 */
	public static long from26Scale(final String strNum)
	{
		final int scale = 26;

		Map<Character, Long> cs = new HashMap<Character, Long>();
		final int len = cs26.length;
		for (int i = 1; i < len; i++)
		{
			cs.put(cs26[i], Long.valueOf(i));
		}
		// Sets Z to 26 explicitly; for example "AB" reads as 1*26 + 2 = 28.
		cs.put('Z', 26l);
		return fromScale(scale, strNum, cs);
	}

	/**
	 * 10进制转2进制
	 * 
	 * @param num
	 * @return
	 */
	public static String to2Scale(long num)
	{
		final int scale = 2;
		return toScale(scale, cs2, num);
	}
	
	/**
	 * 10进制转8进制
	 * 
	 * @param num
	 * @return
	 */
	public static String to8Scale(long num)
	{
		final int scale = 8;
		return toScale(scale, cs8, num);
	}

	/**
	 * 10进制转16进制
	 * 
	 * @param num
	 * @return
	 */
	public static String to16Scale(long num)
	{
		final int scale = 16;
		return toScale(scale, cs16, num);
	}

	/**
	 * 10进制转26进制 <br/>
	 * 由于A<>1,B<>2,...,Z<>26；能被26整除时末位以Z表示
	 * 
	 * @param num
	 * @return
	 */
	public static String to26Scale(long num)
	{
		final int scale = 26;
		String s = "";
		if(num % scale == 0)
		{
			final String value = toScale(scale, cs26, num - 1);
			final int len = value.length();
			if(len > 1)
			{
				s = value.substring(0,len-1) + "Z";
			}
			else
			{
				s = "Z";
			}
		}
		else
		{
			s = toScale(scale, cs26, num);
		}
		return s;
	}
}
