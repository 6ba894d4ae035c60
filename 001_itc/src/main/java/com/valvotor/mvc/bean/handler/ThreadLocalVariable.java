/*
 * Holds the logged-in user for one thread. ThreadLocalHandler gives each thread its own instance,
 * so the field needs no locking.
 */
package com.valvotor.mvc.bean.handler;

import com.valvotor.itc.dto.sec.SecureUser;

/**
 * 线程变量
 */
public class ThreadLocalVariable {

	/** 当前登录用户 */
	private SecureUser userInfoScope;

	public SecureUser getUserInfoScope() {
		return userInfoScope;
	}

	public void setUserInfoScope(SecureUser userInfoScope) {
		this.userInfoScope = userInfoScope;
	}
}
