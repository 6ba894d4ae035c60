package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.valvotor.itc.code.CacheType;

/**
 * 缓存方法返回结果，由DataCacheIntercepter处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodCache {

	/**
	 * 缓存类型
	 */
	public CacheType type();
}
