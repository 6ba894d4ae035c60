/*
 * Carries one form field's attribute name and value, together with the field, form, table, module,
 * site and department details it belongs to. Each getter and setter only reads or writes its own
 * field, with no checks, defaults or copies.
 */
package com.valvotor.itc.bean;

public class BFromVo {
	/** 属性名 */
	private String fieldAttr;
	/** 属性值 */
	private String fieldAttrVal;
	/** 字段ID */
	private String fieldId;
	/** 字段名称 */
	private String fieldName;
	/** 字段编码 */
	private String fieldCode;
	/** 表单ID */
	private String formId;
	/** 排序 */
	private int sortNum;
	/** 站点ID */
	private String siteId;
	/** 部门ID */
	private String deptId;
	/** 字段类型 */
	private String fieldType;
	/** 是否列表字段 */
	private String isList;
	/** 记录日志 */
	private String saveRecord;
	/** 表单编码 */
	private String formCode;
	/** 表单名 */
	private String formName;
	/** 模块 */
	private String moduleId;
	/** 表名 */
	private String tableName;
	public String getFieldAttr() {
		return fieldAttr;
	}
	public void setFieldAttr(String fieldAttr) {
		this.fieldAttr = fieldAttr;
	}
	public String getFieldAttrVal() {
		return fieldAttrVal;
	}
	public void setFieldAttrVal(String fieldAttrVal) {
		this.fieldAttrVal = fieldAttrVal;
	}
	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}
	/**
	 * formId and formCode are kept side by side, so a holder may carry either or both for the same
	 * form.
	 */
	public String getFormId() {
		return formId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	/**
	 * sortNum is a primitive int, so it reads 0 until set, while every String field here reads
	 * null.
	 */
	public int getSortNum() {
		return sortNum;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	/**
	 * isList and saveRecord hold flags as strings, so whoever fills them decides the text for yes
	 * or no.
	 */
	public String getIsList() {
		return isList;
	}
	public void setIsList(String isList) {
		this.isList = isList;
	}
	public String getFormCode() {
		return formCode;
	}
	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getSaveRecord() {
		return saveRecord;
	}
	public void setSaveRecord(String saveRecord) {
		this.saveRecord = saveRecord;
	}
	@Override
	public String toString() {
		// Prints fields in declaration order except fieldAttr and fieldAttrVal, which are left
		// out; a null field shows as the text null, so an unset fieldId yields fieldId=null.
		return "BFromVo [fieldId=" + fieldId + ", fieldName=" + fieldName
				+ ", fieldCode=" + fieldCode + ", formId=" + formId
				+ ", sortNum=" + sortNum + ", siteId=" + siteId + ", deptId="
				+ deptId + ", fieldType=" + fieldType + ", isList=" + isList
				+ ", saveRecord=" + saveRecord + ", formCode="
				+ formCode + ", formName=" + formName + ", moduleId="
				+ moduleId + ", tableName=" + tableName + "]";
	}
	
}
