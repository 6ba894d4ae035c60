/*
 * Gathers one site's calendar settings: a morning and an afternoon work period plus lists of
 * holidays and extra working days, all as AppDate values. getWorkHours derives daily hours from
 * the two periods through periodHours, which uses millisOfDay to drop the date part of each begin
 * and end time. Both lists start empty, but their setters accept any list, including null.
 */
package com.valvotor.itc.dto.support;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * vo <br>
 * 站点的日期参数（工作时间、节假日、调休）
 * 
 */
public class AppSiteDate {

	/** 站点ID */
	private String siteId;

	/** 上午工作时间 */
	private AppDate amWorkTime;

	/** 下午工作时间 */
	private AppDate pmWorkTime;

	/** 节假日列表 */
	private List<AppDate> festivalList = new ArrayList<AppDate>();

	/** 调休工作日列表 */
	private List<AppDate> fesTaskToWork = new ArrayList<AppDate>();

	/**
	 * 站点ID
	 */
	public String getSiteId() {
		return siteId;
	}

	/**
	 * 站点ID
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * 上午工作时间
	 */
	public AppDate getAmWorkTime() {
		return amWorkTime;
	}

	/**
	 * 上午工作时间
	 */
	public void setAmWorkTime(AppDate amWorkTime) {
		this.amWorkTime = amWorkTime;
	}

	/**
	 * 下午工作时间
	 */
	public AppDate getPmWorkTime() {
		return pmWorkTime;
	}

	/**
	 * 下午工作时间
	 */
	public void setPmWorkTime(AppDate pmWorkTime) {
		this.pmWorkTime = pmWorkTime;
	}

	/**
	 * 节假日列表
	 */
	public List<AppDate> getFestivalList() {
		return festivalList;
	}

	/**
	 * 节假日列表
	 */
	public void setFestivalList(List<AppDate> festivalList) {
		this.festivalList = festivalList;
	}

	/**
	 * 调休工作日列表
	 */
	public List<AppDate> getFesTaskToWork() {
		return fesTaskToWork;
	}

	/**
	 * 调休工作日列表
	 */
	public void setFesTaskToWork(List<AppDate> fesTaskToWork) {
		this.fesTaskToWork = fesTaskToWork;
	}

	/**
	 * 每日工作时长（小时），上午与下午工作时段之和
	 */
	public double getWorkHours() {
		// Example: 08:30 to 12:00 gives 3.5 and 13:30 to 17:30 gives 4.0, so the day is 7.5 hours.
		return periodHours(amWorkTime) + periodHours(pmWorkTime);
	}

	/**
	 * 一个工作时段的时长（小时），只取开始与结束的时刻，不看日期；未配置时为0
	 */
	private static double periodHours(AppDate period) {
		if (period == null || period.getConfigbegTime() == null || period.getConfigendTime() == null) {
			return 0;
		}
		// Dividing by the double 3600000.0 keeps fractions, so a 90-minute period gives 1.5.
		return (millisOfDay(period.getConfigendTime()) - millisOfDay(period.getConfigbegTime())) / 3600000.0;
	}

	/**
	 * 时刻在当天内的毫秒数
	 */
	private static long millisOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Fields are read in the default time zone, so begin and end compare as wall-clock times
		// of one zone.
		return cal.get(Calendar.HOUR_OF_DAY) * 3600000L + cal.get(Calendar.MINUTE) * 60000L
				+ cal.get(Calendar.SECOND) * 1000L + cal.get(Calendar.MILLISECOND);
	}

}
