package com.valvotor.itc.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 数字id生成器（附件、图片的文件名）
 */
public class IDGenerator {

	// Seeded with the start time, so ids keep increasing across restarts.
	private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

	/**
	 * 获取唯一且递增的id
	 */
	public static long getAtomicCounter() {
		return counter.incrementAndGet();
	}
}
