package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动生成序列ID的字段注解，只支持String类型字段<br>
 * 由GenerateIdInterceptor在插入前填值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoGen {

	/**
	 * 序列键值，传给序列管理器生成ID
	 */
	public String value() default "";

	/**
	 * 生成方式，默认只在字段为空时生成
	 */
	public GenerationType requireType() default GenerationType.REQUIRED_NULL;

	/**
	 * 生成方式
	 */
	public enum GenerationType {
		/** 字段为空时才生成 */
		REQUIRED_NULL,
		/** 总是生成新值 */
		REQUIRED_NEW
	}
}
