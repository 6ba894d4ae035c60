package com.valvotor.itc.util;

import java.util.UUID;

/**
 * UUID生成器
 */
public class UUIDGenerator {

	/**
	 * 获取32位的UUID（不含“-”）
	 */
	public static String getUUID() {
		// Drops the four hyphens of the 36-character form, leaving 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
