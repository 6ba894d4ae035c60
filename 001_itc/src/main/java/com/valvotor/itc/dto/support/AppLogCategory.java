/*
 * Pairs a numeric log category id with its name; the id is a primitive int, so an unset category
 * reads as 0 rather than null.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_LOG_CATEGORY
 * 
 */
public class AppLogCategory extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -7973436077787560320L;

	/** 类别ID */
	private int id;

	/** 类别名称 */
	private String name;

	/**
	 * 类别ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 类别ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 类别名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 类别名称
	 */
	public void setName(String name) {
		this.name = name;
	}

}
