/*
 * Serializable bean for one configurable enumeration entry. A category groups the entries, and
 * each entry has a code, a display label, a site, a sort number and an active flag.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_ENUM
 * 
 */
public class AppEnum extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = 6983885102923041804L;

	/** 枚举ID */
	private String id;

	/** 枚举类别 */
	private String category;

	/** 枚举编码 */
	private String code;

	/** 枚举显示值 */
	private String label;

	/** 站点ID */
	private String siteId;

	/** 排序号 */
	private int sortNum;

	/** 是否有效（Y/N） */
	private String activeFlag;

	/**
	 * 枚举ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 枚举ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 枚举类别
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * 枚举类别
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * 枚举编码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 枚举编码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 枚举显示值
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 枚举显示值
	 */
	public void setLabel(String label) {
		this.label = label;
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
	 * 排序号
	 */
	public int getSortNum() {
		return sortNum;
	}

	/**
	 * 排序号
	 */
	public void setSortNum(int sortNum) {
		// Primitive int, so an unset sort number reads 0 and sorts alongside any entry explicitly
		// given 0.
		this.sortNum = sortNum;
	}

	/**
	 * 是否有效（Y/N）
	 */
	public String getActiveFlag() {
		return activeFlag;
	}

	/**
	 * 是否有效（Y/N）
	 */
	public void setActiveFlag(String activeFlag) {
		// Kept as a string, so active checks compare text; nothing here restricts it to Y or N.
		this.activeFlag = activeFlag;
	}

}
