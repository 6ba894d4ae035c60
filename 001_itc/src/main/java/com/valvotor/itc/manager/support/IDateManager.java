package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.support.AppSiteDate;

import java.util.Date;

public interface IDateManager {
	AppSiteDate getAppSiteDate(String siteId);
	
	boolean checkIsWorkDate(Date date, String siteId);
	/**
	 * 计算两个日期之间的请假天数，周六周日、节假日不算请假天数
	 * @param startDate
	 * @param endDate
	 * @param siteId
	 * @return 请假天数
	 */
	Double getLeavesDays(Date startDate, Date endDate, String siteId);
	
	/**
	 * 计算两个日期之间的请假天数，周六周日不算请假天数
	 * @param startDate
	 * @param endDate
	 * @param siteId
	 * @return 请假天数
	 */
	Double getLeavesDaysContainFes(Date startDate, Date endDate, String siteId);
}
