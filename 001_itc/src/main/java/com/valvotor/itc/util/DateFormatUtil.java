/*
 * Reads one calendar field of a date, chosen by a string key, in the default time zone.
 */
package com.valvotor.itc.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具
 */
public class DateFormatUtil {

	/**
	 * 获取日期的某个属性值
	 * 
	 * @param date 日期
	 * @param attr month（月，从1开始）、day（日）、hour（0-23时）、minutes（分）、seconds（秒）
	 * @return 属性值，不支持的attr返回-1
	 */
	public static int getDateSomeAtrrVal(Date date, String attr) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if ("month".equals(attr)) {
			// Calendar.MONTH counts from 0, so January, stored as 0, returns 1.
			return cal.get(Calendar.MONTH) + 1;
		} else if ("day".equals(attr)) {
			return cal.get(Calendar.DAY_OF_MONTH);
		} else if ("hour".equals(attr)) {
			return cal.get(Calendar.HOUR_OF_DAY);
		} else if ("minutes".equals(attr)) {
			return cal.get(Calendar.MINUTE);
		} else if ("seconds".equals(attr)) {
			return cal.get(Calendar.SECOND);
		}
		// Any other key, null included, ends here.
		return -1;
	}
}
