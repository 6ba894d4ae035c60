/*
 * Names the supported database kinds as two enum constants.
 */
package com.valvotor.itc.code;

/**
 * 数据库类型，对应config.properties中的jdbc.type
 */
public enum DatabaseType {
	ORACLE,
	MYSQL
}
