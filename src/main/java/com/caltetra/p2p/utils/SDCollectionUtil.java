/*
 * Null-safe check that a list exists and holds at least one element.
 */
package com.caltetra.p2p.utils;

import java.util.List;

public class SDCollectionUtil
{
	/**
	 * List不为null并且List中的item数量大于0
	 * @param list
	 * @return
	 */
	public static boolean isListHasData(List<?> list)
	{
		return list != null && !list.isEmpty();
	}
}
