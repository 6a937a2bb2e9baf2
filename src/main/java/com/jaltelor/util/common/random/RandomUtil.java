/*
 * Random helpers over Math.random: a percent-chance test and a value drawn between two bounds.
 */
package com.jaltelor.util.common.random;

public class RandomUtil {

	public static boolean isShot(int percent) {
		boolean shot = false;
		if (percent > 0) {
			if (percent >= 100) {
				shot = true;
			} else {
				// random runs from 0 to 99, so percent 30 succeeds on 0 to 29.
				int random = (int) (Math.random() * 100);
				if (random < percent) {
					shot = true;
				}
			}
		}

		return shot;
	}

	public static int randomInt(int minVal, int maxVal) {
		long result = randomLong(minVal, maxVal);
		return (int) result;
	}

	public static long randomLong(long minVal, long maxVal) {
		long result = 0;

		// 求差距
		long span = maxVal - minVal;
		if (span != 0) {
			if (span < 0) {// 有负数，取负值
				span = -span;
			}

			// Bounds 5 and 10 give span 5 and results 5 to 9; equal bounds give 0.
			result =(long) (Math.random() * span) + minVal;// 这里有可能出现负数
		}

		return result;
	}

}
