/*
 * Mutable holder for one enumeration category row, pairing a category code with its display name;
 * both fields start null and the accessors store and return them unchanged, with no validation.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_ENUM_CAT
 * 
 */
public class AppEnumCat extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -158092847045414605L;

	/** 类别编码 */
	private String catCode;

	/** 类别名称 */
	private String catName;

	/**
	 * 类别编码
	 */
	public String getCatCode() {
		return catCode;
	}

	/**
	 * 类别编码
	 */
	public void setCatCode(String catCode) {
		this.catCode = catCode;
	}

	/**
	 * 类别名称
	 */
	public String getCatName() {
		return catName;
	}

	/**
	 * 类别名称
	 */
	public void setCatName(String catName) {
		this.catName = catName;
	}

}
