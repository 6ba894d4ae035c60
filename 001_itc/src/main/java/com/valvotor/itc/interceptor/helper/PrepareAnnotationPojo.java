/*
 * Carries the SQL command type, class and method annotations, and database id that a helper
 * receives through init.
 */
package com.valvotor.itc.interceptor.helper;

import java.lang.annotation.Annotation;

import org.apache.ibatis.mapping.SqlCommandType;

public class PrepareAnnotationPojo {
	/**
	 * 操作类型
	 */
	public SqlCommandType Type;
	/**
	 * 类注解
	 */
	public Annotation[] classAnntos;
	/**
	 * 方法注解
	 */
	public Annotation[] methodAnntos;
	/**
	 * 数据库类型
	 */
	public String dataBaseId;
}
