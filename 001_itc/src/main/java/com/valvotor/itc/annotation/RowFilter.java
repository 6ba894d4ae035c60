package com.valvotor.itc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 行数据权限过滤，标注在Mapper方法上，由RowDataFilterInterceptor处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RowFilter {

	/** 流程实例ID所在的列 */
	public String flowIdColumn() default "";

	/** 用户ID所在的列 */
	public String userIdColumn() default "";

	/** 部门管理角色，逗号分隔的角色ID或角色匹配式 */
	public String exclusiveDeptRoles() default "";

	/** 例外角色，拥有则不过滤，逗号分隔的角色ID或角色匹配式 */
	public String exclusiveRoles() default "";

	/** 是否使用数据过滤语句 */
	public boolean filterRelated() default false;

	/** 过滤语句的键值，对应保存的过滤SQL */
	public String filterId() default "";

	/** 例外规则ID，用于查找例外角色 */
	public String exclusiveRule() default "";

	/** 是否按流程过滤 */
	public boolean procRelated() default true;

	/** 是否缓存过滤参数 */
	public boolean useRowFilterOptionsCache() default false;

	/** 是否按路由表过滤 */
	public boolean isRouteFilter() default false;

	/** 部门例外规则ID，用于查找部门管理角色 */
	public String exclusiveDeptRule() default "";

	/** 附加处理的service，为实现RowDataFilterInterface的spring bean名称 */
	public String rowDataFilterServiceName() default "";
}
