/*
 * Mutable bean for one change-record row. Each instance names a single field of a business record
 * and holds its old and new values as strings, the operation, who made the change and when. It
 * also carries a parent record's ID and form code.
 */
package com.valvotor.itc.bean;

import java.util.Date;

/**
 * 变更记录，每个变更字段一条<br>
 * B_CHANGE_RECORD
 */
public class ChangeRecordBean {

	/** 业务ID */
	private String bussinessId;

	/** 表单编码 */
	private String formCode;

	/** 站点ID */
	private String siteId;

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

	/** 主表业务ID */
	private String parentBusinessId;

	/** 主表表单编码 */
	private String parentFormCode;

	public String getBussinessId() {
		return bussinessId;
	}

	/**
	 * This getter and setter keep the spelling bussinessId, while the parent field is spelled
	 * parentBusinessId. Any property-name mapping must match each spelling as written.
	 */
	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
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

	/**
	 * Values are held as strings whatever the field's own type, so any comparison of them here is
	 * textual.
	 */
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
	 * Returns the stored Date object itself, so a caller that changes it changes this record.
	 */
	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Nothing here checks that parentBusinessId and parentFormCode are set together.
	 */
	public String getParentBusinessId() {
		return parentBusinessId;
	}

	public void setParentBusinessId(String parentBusinessId) {
		this.parentBusinessId = parentBusinessId;
	}

	public String getParentFormCode() {
		return parentFormCode;
	}

	public void setParentFormCode(String parentFormCode) {
		this.parentFormCode = parentFormCode;
	}

}
