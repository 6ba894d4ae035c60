/*
 * A two-valued yes/no flag, expressed as an enum rather than a boolean.
 */
package com.valvotor.itc.code;

/**
 * 是否标识
 */
public enum StatusCode {
	YES,
	NO
}
