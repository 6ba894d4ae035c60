/*
 * Describes one module by string id, name and an integer sort number; the sort number defaults to
 * 0 when never set, so unset modules all tie at 0.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_MODULE
 * 
 */
public class AppModule extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -6907145164057095462L;

	/** 模块ID */
	private String id;

	/** 模块名称 */
	private String name;

	/** 排序号 */
	private int sortNum;

	/**
	 * 模块ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 模块ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 模块名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 模块名称
	 */
	public void setName(String name) {
		this.name = name;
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
		this.sortNum = sortNum;
	}

}
