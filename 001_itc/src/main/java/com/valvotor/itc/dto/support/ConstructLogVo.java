/*
 * Collects the settings for building a comparison log: the log category, site, module and acting
 * user, the name of the property that identifies the record, a properties file path for field
 * names, a comma-separated list of fields to leave out of the comparison, and a reason for the
 * change. It only stores values; nothing here parses the path or the field list.
 */
package com.valvotor.itc.dto.support;

/**
 * vo <br>
 * 比对日志的构造信息
 * 
 */
public class ConstructLogVo {

	/** 日志类别 */
	private int logType;

	/** 站点ID */
	private String siteId;

	/** 模块 */
	private String module;

	/** 操作人ID */
	private String userId;

	/** 关键字属性名 */
	private String keyWord;

	/** 字段名称配置文件路径 */
	private String propertiesPath;

	/** 不比对的字段，逗号分隔 */
	private String excludeFields;

	/** 变更原因 */
	private String remark;

	/**
	 * 日志类别
	 */
	public int getLogType() {
		return logType;
	}

	/**
	 * 日志类别
	 */
	public void setLogType(int logType) {
		this.logType = logType;
	}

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
	 * 模块
	 */
	public String getModule() {
		return module;
	}

	/**
	 * 模块
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * 操作人ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 操作人ID
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 关键字属性名
	 */
	public String getKeyWord() {
		return keyWord;
	}

	/**
	 * 关键字属性名
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * 字段名称配置文件路径
	 */
	public String getPropertiesPath() {
		return propertiesPath;
	}

	/**
	 * 字段名称配置文件路径
	 */
	public void setPropertiesPath(String propertiesPath) {
		this.propertiesPath = propertiesPath;
	}

	/**
	 * 不比对的字段，逗号分隔
	 */
	public String getExcludeFields() {
		return excludeFields;
	}

	/**
	 * 不比对的字段，逗号分隔
	 */
	public void setExcludeFields(String excludeFields) {
		// Example: "updateTime,version" names two fields; the setter stores the string as given,
		// without splitting or trimming.
		this.excludeFields = excludeFields;
	}

	/**
	 * 变更原因
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 变更原因
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
