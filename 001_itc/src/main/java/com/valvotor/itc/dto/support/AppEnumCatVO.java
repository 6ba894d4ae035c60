/*
 * Carries an enumeration category's code and name plus a count of its items; unlike AppEnumCat it
 * extends nothing and declares no serialVersionUID.
 */
package com.valvotor.itc.dto.support;

/**
 * vo <br>
 * 枚举类别及其枚举项数量
 * 
 */
public class AppEnumCatVO {

	/** 类别编码 */
	private String catCode;

	/** 类别名称 */
	private String catName;

	/** 枚举项数量 */
	private int enumCount;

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

	/**
	 * 枚举项数量
	 */
	public int getEnumCount() {
		// Reads 0 when never set, since the count is a primitive int.
		return enumCount;
	}

	/**
	 * 枚举项数量
	 */
	public void setEnumCount(int enumCount) {
		this.enumCount = enumCount;
	}

}
