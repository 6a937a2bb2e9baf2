/*
 * Returns random identifier strings from the standard library's random UUID generator.
 */
package com.jaltelor.util.common;

import java.util.UUID;

public class UUIDGenerator {
	/**
	 * 得到UUID, 使用java自带的UUID
	 * 
	 * @return
	 */
	public static String generateRandomBasedUUID() {
		return UUID.randomUUID().toString();
	}
}
