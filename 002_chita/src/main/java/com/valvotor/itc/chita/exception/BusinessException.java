/*
 * Checked exception whose message comes from any object's toString, or a message with a cause.
 */
package com.valvotor.itc.chita.exception;

public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(Object value) {
		// A null value raises NullPointerException here instead of building this exception.
		super(value.toString());
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}

}
