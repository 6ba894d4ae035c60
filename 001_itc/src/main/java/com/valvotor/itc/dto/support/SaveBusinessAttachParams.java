/*
 * Carries the input for linking attachments to a business record: business id, module, function,
 * load phase, loading user, site, and one string holding several attachment ids.
 * BusinessAttachment holds the same fields with a single attachId each.
 */
package com.valvotor.itc.dto.support;

/**
 * vo <br>
 * 保存业务附件关联的参数
 * 
 */
public class SaveBusinessAttachParams {

	/** 业务ID */
	private String id;

	/** 模块名称 */
	private String model;

	/** 功能ID */
	private String function;

	/** 加载节点 */
	private String loadPhase;

	/** 附件ID，逗号分隔 */
	private String attachIds;

	/** 加载人ID */
	private String loadUser;

	/** 站点ID */
	private String siteid;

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
	 * 附件ID，逗号分隔
	 */
	public String getAttachIds() {
		return attachIds;
	}

	/**
	 * 附件ID，逗号分隔
	 */
	public void setAttachIds(String attachIds) {
		// Example: "a1,b2,c3" lists three attachments; the string is stored as given, so
		// splitting, trimming and dropping empty entries fall to the caller.
		this.attachIds = attachIds;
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

}
