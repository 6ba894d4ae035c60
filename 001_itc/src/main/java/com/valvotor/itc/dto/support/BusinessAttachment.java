/*
 * Links an attachment to a business record: the business id and attachment id, the module and
 * function, the phase at which it was loaded, by whom and when, the site, and a string delete
 * flag. All fields are references and start null. SaveBusinessAttachParams carries the same fields
 * except the time and delete flag, with attachment ids joined into one comma-separated string
 * instead of a single attachId.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_BUSINESS_ATTACHMENT
 * 
 */
public class BusinessAttachment extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -2765670983550582840L;

	/** 业务ID */
	private String id;

	/** 附件ID */
	private String attachId;

	/** 模块名称 */
	private String model;

	/** 功能ID */
	private String function;

	/** 加载节点 */
	private String loadPhase;

	/** 加载时间 */
	private Date loadTime;

	/** 加载人ID */
	private String loadUser;

	/** 站点ID */
	private String siteid;

	/** 删除标识 */
	private String deleteFlag;

	/**
	 * 业务ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 业务ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 附件ID
	 */
	public String getAttachId() {
		return attachId;
	}

	/**
	 * 附件ID
	 */
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	/**
	 * 模块名称
	 */
	public String getModel() {
		return model;
	}

	/**
	 * 模块名称
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * 功能ID
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * 功能ID
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * 加载节点
	 */
	public String getLoadPhase() {
		return loadPhase;
	}

	/**
	 * 加载节点
	 */
	public void setLoadPhase(String loadPhase) {
		this.loadPhase = loadPhase;
	}

	/**
	 * 加载时间
	 */
	public Date getLoadTime() {
		return loadTime;
	}

	/**
	 * 加载时间
	 */
	public void setLoadTime(Date loadTime) {
		// Returns the stored Date itself, not a copy, so changes through the result change this
		// link.
		this.loadTime = loadTime;
	}

	/**
	 * 加载人ID
	 */
	public String getLoadUser() {
		return loadUser;
	}

	/**
	 * 加载人ID
	 */
	public void setLoadUser(String loadUser) {
		this.loadUser = loadUser;
	}

	/**
	 * 站点ID
	 */
	public String getSiteid() {
		return siteid;
	}

	/**
	 * 站点ID
	 */
	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	/**
	 * 删除标识
	 */
	public String getDeleteFlag() {
		// The flag is a String, so compare it with equals, and expect null when it was never set.
		return deleteFlag;
	}

	/**
	 * 删除标识
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

}
