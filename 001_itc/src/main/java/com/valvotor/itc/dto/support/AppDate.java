/*
 * Serializable bean for one calendar row: a site, a date category, and a begin and end time. The
 * category marks the span as a holiday, a swapped working day, or a morning or afternoon work
 * period.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.code.DateCategoryType;
import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_DATE
 * 
 */
public class AppDate extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -7459671235719589202L;

	/** 站点ID */
	private String siteId;

	/** 日期类别 */
	private DateCategoryType catCodeKey;

	/** 开始时间 */
	private Date configbegTime;

	/** 结束时间 */
	private Date configendTime;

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
	 * 日期类别
	 */
	public DateCategoryType getCatCodeKey() {
		return catCodeKey;
	}

	/**
	 * 日期类别
	 */
	public void setCatCodeKey(DateCategoryType catCodeKey) {
		// Typed as the enum, so a mapper must convert the stored value to a constant.
		this.catCodeKey = catCodeKey;
	}

	/**
	 * 开始时间
	 */
	public Date getConfigbegTime() {
		return configbegTime;
	}

	/**
	 * 开始时间
	 */
	public void setConfigbegTime(Date configbegTime) {
		this.configbegTime = configbegTime;
	}

	/**
	 * 结束时间
	 */
	public Date getConfigendTime() {
		return configendTime;
	}

	/**
	 * 结束时间
	 */
	public void setConfigendTime(Date configendTime) {
		// Nothing here checks that the end time is not before the begin time.
		this.configendTime = configendTime;
	}

}
