package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @category 自定义注解，为了区分底层代码的update和insert的方法<br>
 * @category 自定义注解，用来代码查询id值相同的记录进行比较，获得更新的字段信息，保存记录
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ChangeRecord {
	
	/**
	 * 更新或删除数据之前被更改的表单记录（OldValue），默认是findById，那么前提条件是你要有对应的方法findById
	 */
	public String findOldValue() default "findById";
	
	/**
	 * 获取这条主表记录的ID值字段
	 */
	public String getId();
	
	/**
	 * 获取这条主表记录的ID值字段类型，用来获取findById等使用
	 */
	public Class<?> idType();
	
	/**
	 * 保存返回类型，用来定义新类型的vo类，作为findById等使用
	 */
	public Class<?> resultType(); 
	
	/**
	 * 表单编码,通过编码生成表单日志
	 */
	public String formCode() default ""; 
	
	/**主从表ID*/
	public String getParentId() default ""; 
	
	//主从表关联
	public Class<?> parentIdType() default Integer.class;
	
	//主从表日志
	public String parentFormCode() default ""; 
	
	//操作类型，默认update
	public String oprType() default "update"; 

}
