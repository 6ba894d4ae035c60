package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mapper方法注解，控制分页及行过滤拦截器是否生效
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MapperMethod {

	/**
	 * 拦截方式
	 */
	public Type excuteType();

	/**
	 * 拦截方式
	 */
	public enum Type {
		/** 拦截 */
		Interceptor_ON,
		/** 不拦截 */
		Interceptor_OFF
	}
}
