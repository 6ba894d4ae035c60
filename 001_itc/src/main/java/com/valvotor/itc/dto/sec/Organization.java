/*
 * Serializable holder for an organization's code, its only field. OrgTreeUtil starts its tree walk
 * from these codes.
 */
package com.valvotor.itc.dto.sec;

import java.io.Serializable;

/**
 * dto <br>
 * 组织
 * 
 */
public class Organization implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2870349915276253841L;

	/** 组织编码 */
	private String code;

	/**
	 * 组织编码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 组织编码
	 */
	public void setCode(String code) {
		this.code = code;
	}

}
