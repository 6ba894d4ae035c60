/*
 * Supplies the current time and formats dates as second-precision text in the default time zone.
 */
package com.valvotor.itc.util;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具
 */
public class DateHelper {

	/**
	 * Uses a 24-hour clock with zero padding, so five past nine in the morning renders as
	 * 09:05:00.
	 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * 格式化为 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTime(Date date) {
		return DateFormatUtils.format(date, TIME_PATTERN);
	}
}
