/*
 * Pairs a role ID with a display name; a plain mutable holder with no logic.
 */
package com.valvotor.itc.bean;

/**
 * 角色及名称
 */
public class MenuAndGroupVo {

	/** 角色ID */
	private String roleId;

	/** 名称 */
	private String name;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
