/*
 * Checked exception carrying only a message, so methods that throw it must declare it.
 */
package com.valvotor.itc.exception.support.datacachemanager;

/**
 * 缓存数据读写异常
 */
public class DataCacheProviderException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataCacheProviderException(String message) {
		super(message);
	}

}
