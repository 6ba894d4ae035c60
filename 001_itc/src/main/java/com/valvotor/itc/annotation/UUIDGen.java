package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动生成UUID的字段注解，只支持String类型字段<br>
 * 由GenerateUUIdInterceptor/GenerateListUUIdInterceptor在插入前填值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UUIDGen {

	/**
	 * 生成方式
	 */
	public GenerationType requireType();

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
