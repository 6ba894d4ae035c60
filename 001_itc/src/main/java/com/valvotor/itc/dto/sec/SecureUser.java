/*
 * Serializable profile of the logged-in user: ID, current site, validity flag, lists of roles,
 * privileges and organizations, and contact details. The lists start as empty ArrayLists, but the
 * setters accept any list, including null. hasRole is the one method with logic: it checks for an
 * exact ID first and a regular-expression match second.
 */
package com.valvotor.itc.dto.sec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * dto <br>
 * 当前登录用户
 * 
 */
public class SecureUser implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 7362183047619358207L;

	/** 用户ID */
	private String id;

	/** 当前站点ID */
	private String currentSite;

	/** 是否有效 */
	private boolean valid;

	/** 角色ID列表 */
	private List<String> roles = new ArrayList<String>();

	/** 权限列表 */
	private List<String> privileges = new ArrayList<String>();

	/** 所属组织列表 */
	private List<Organization> organizations = new ArrayList<Organization>();

	/** 邮箱 */
	private String email;

	/** 手机号码 */
	private String mobile;

	/**
	 * 用户ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 用户ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 当前站点ID
	 */
	public String getCurrentSite() {
		return currentSite;
	}

	/**
	 * 当前站点ID
	 */
	public void setCurrentSite(String currentSite) {
		this.currentSite = currentSite;
	}

	/**
	 * 是否有效
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * 是否有效
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * 角色ID列表
	 */
	public List<String> getRoles() {
		return roles;
	}

	/**
	 * 角色ID列表
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	/**
	 * 权限列表
	 */
	public List<String> getPrivileges() {
		return privileges;
	}

	/**
	 * 权限列表
	 */
	public void setPrivileges(List<String> privileges) {
		this.privileges = privileges;
	}

	/**
	 * 所属组织列表
	 */
	public List<Organization> getOrganizations() {
		// OrgTreeUtil iterates this list directly, so it must not be null when that runs.
		return organizations;
	}

	/**
	 * 所属组织列表
	 */
	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}

	/**
	 * 邮箱
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 邮箱
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 手机号码
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 手机号码
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * 是否拥有角色，roleId与角色ID相等，或作为正则表达式匹配角色ID
	 */
	public boolean hasRole(String roleId) {
		// Row filter options give role patterns such as ".*?VSITE".
		if (roleId == null || roles == null) {
			return false;
		}
		// An exact hit returns without compiling a pattern, so plain role IDs skip the regex work.
		if (roles.contains(roleId)) {
			return true;
		}
		// A roleId that is not a valid regular expression makes compile throw
		// PatternSyntaxException rather than return false. A plain ID containing '.' also acts as
		// a wildcard, so "A.B" matches the role "AXB".
		Pattern pattern = Pattern.compile(roleId);
		for (String role : roles) {
			// matches() needs the whole role to match. With the pattern .*?VSITE, the role
			// ADMIN_VSITE matches but VSITE_ADMIN does not.
			if (role != null && pattern.matcher(role).matches()) {
				return true;
			}
		}
		return false;
	}

}
