/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package com.valvotor.itc.exception.sec;

/**
 * 授权异常，缺少操作人或用户信息无效
 */
public class AuthorizationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException(String message) {
		super(message);
	}

}
