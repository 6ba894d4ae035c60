/*
 * Mutable bean for one scheduled-task rule. It is a named, per-site rule whose cycle type, cycle
 * length, begin and expiry times and day list describe its schedule, and it names a spring bean to
 * do the work.
 */
package com.valvotor.itc.bean;

import java.util.Date;

/**
 * 定时任务规则<br>
 * B_SCHEDULED_TASK_RULE
 */
public class ScheduledTaskRule {

	/** 规则ID */
	private String id;

	/** 规则名称 */
	private String name;

	/** 站点ID */
	private String siteid;

	/** 业务接口，实现ICreateToDoTaskManager的spring bean名称 */
	private String businessInterface;

	/** 周期类型：D 天，W 周，M 月，Y 年，O 一次，FD_M 每月第一天，LD_M 每月最后一天，SD_M 每月指定日期 */
	private String cycleType;

	/** 周期长度，正整数；未设置时保存为1 */
	private Integer cycleLen;

	/** 开始时间 */
	private Date beginTime;

	/** 失效时间，为空则不失效 */
	private Date invalideTime;

	/** 指定日期，SD_M时为升序、逗号分隔的日 */
	private String specifiedDate;

	/** 是否启用：Y/N */
	private String activity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getBusinessInterface() {
		return businessInterface;
	}

	public void setBusinessInterface(String businessInterface) {
		this.businessInterface = businessInterface;
	}

	public String getCycleType() {
		return cycleType;
	}

	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}

	public Integer getCycleLen() {
		return cycleLen;
	}

	/**
	 * Boxed, so null is possible here; this setter applies no default.
	 */
	public void setCycleLen(Integer cycleLen) {
		this.cycleLen = cycleLen;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * The spelling invalideTime is the property name that any mapping must use.
	 */
	public Date getInvalideTime() {
		return invalideTime;
	}

	public void setInvalideTime(Date invalideTime) {
		this.invalideTime = invalideTime;
	}

	public String getSpecifiedDate() {
		return specifiedDate;
	}

	/**
	 * Kept as the raw string; nothing here parses it or checks that its days are ascending.
	 */
	public void setSpecifiedDate(String specifiedDate) {
		this.specifiedDate = specifiedDate;
	}

	public String getActivity() {
		return activity;
	}

	/**
	 * Stored as a string flag rather than a boolean, so a check must compare it against the
	 * expected letters.
	 */
	public void setActivity(String activity) {
		this.activity = activity;
	}

}
