/*
 * Mutable query-result bean for a change record. It has the same value fields as ChangeRecordBean,
 * but a moduleName where that bean has formCode, and no site or parent fields.
 */
package com.valvotor.itc.bean;

import java.util.Date;

/**
 * 变更记录查询结果
 */
public class ChangeRecordVo {

	/** 业务ID */
	private String bussinessId;

	/** 表单编码 */
	private String moduleName;

	/** 字段英文名 */
	private String fieldENName;

	/** 字段中文名 */
	private String fieldCNName;

	/** 原值 */
	private String oldValue;

	/** 新值 */
	private String newValue;

	/** 操作类型 */
	private String oper;

	/** 创建人 */
	private String createdBy;

	/** 创建时间 */
	private Date createdTime;

	/**
	 * Spelled bussinessId as in ChangeRecordBean, so copying between the two by property name
	 * lines up for this field.
	 */
	public String getBussinessId() {
		return bussinessId;
	}

	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getFieldENName() {
		return fieldENName;
	}

	public void setFieldENName(String fieldENName) {
		this.fieldENName = fieldENName;
	}

	public String getFieldCNName() {
		return fieldCNName;
	}

	public void setFieldCNName(String fieldCNName) {
		this.fieldCNName = fieldCNName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOper() {
		return oper;
	}

	public void setOper(String oper) {
		this.oper = oper;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

}
