/*
 * Pairs an exception rule ID with its role list, which is kept as the raw comma-separated string.
 */
package com.valvotor.itc.bean;

/**
 * 例外规则
 */
public class ExclusiveOptions {

	/** 规则ID */
	private String ruleId;

	/** 角色，逗号分隔的角色ID */
	private String roles;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

}
