package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.valvotor.itc.code.LogType;

/**
 * 记录操作日志的方法注解，由LogIntercepter处理<br>
 * 方法必须带有@Operator标注的SecureUser参数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogMe {

	/**
	 * 日志类别，保存其序号
	 */
	public LogType category();

	/**
	 * 日志描述，非空时直接使用
	 */
	public String message() default "";

	/**
	 * 日志模板ID，message为空时使用，模板中引用@LogParam的名称
	 */
	public String template() default "";

	/** 保存到attr1的参数名 */
	public String attr1() default "";

	/** 保存到attr2的参数名 */
	public String attr2() default "";

	/** 保存到attr3的参数名 */
	public String attr3() default "";

	/** 保存到attr4的参数名 */
	public String attr4() default "";
}
