/*
 * Mutable holder for the settings a row-level data filter runs with. It records which columns
 * carry the flow instance and user IDs, and which switches turn on flow, filter-statement and
 * route filtering. It also lists which roles are exempt. Its fields follow the RowFilter
 * annotation's attributes under some changed names, such as procRelated to processRelated and
 * exclusiveRule to exclusiveRuleId. It holds filterSql where the annotation has filterId.
 */
package com.valvotor.itc.bean;

/**
 * 行数据过滤参数，由@RowFilter初始化，可按sqlId缓存
 */
public class RowFilterOptions {

	/** 是否缓存本参数 */
	private boolean useRowFilterOptionsCache;

	/** 例外规则ID */
	private String exclusiveRuleId;

	/** 流程实例ID所在的列 */
	private String flowIdColumn;

	/** 是否按流程过滤 */
	private boolean processRelated;

	/** 是否使用数据过滤语句 */
	private boolean filterRelated;

	/** 是否按路由表过滤 */
	private boolean routeFilter;

	/** 例外角色，逗号分隔 */
	private String exclusiveRoles;

	/** 用户ID所在的列 */
	private String userIdColumn;

	/** 部门管理角色，逗号分隔，不为null */
	private String exclusiveDeptRoles = "";

	/** 数据过滤语句 */
	private String filterSql;

	public boolean getUseRowFilterOptionsCache() {
		return useRowFilterOptionsCache;
	}

	public void setUseRowFilterOptionsCache(boolean useRowFilterOptionsCache) {
		this.useRowFilterOptionsCache = useRowFilterOptionsCache;
	}

	public String getExclusiveRuleId() {
		return exclusiveRuleId;
	}

	public void setExclusiveRuleId(String exclusiveRuleId) {
		this.exclusiveRuleId = exclusiveRuleId;
	}

	public String getFlowIdColumn() {
		return flowIdColumn;
	}

	public void setFlowIdColumn(String flowIdColumn) {
		this.flowIdColumn = flowIdColumn;
	}

	public boolean isProcessRelated() {
		return processRelated;
	}

	/**
	 * processRelated starts false here even though the annotation's procRelated defaults to true,
	 * so it must be copied explicitly.
	 */
	public void setProcessRelated(boolean processRelated) {
		this.processRelated = processRelated;
	}

	public boolean isFilterRelated() {
		return filterRelated;
	}

	public void setFilterRelated(boolean filterRelated) {
		this.filterRelated = filterRelated;
	}

	public boolean isRouteFilter() {
		return routeFilter;
	}

	public void setRouteFilter(boolean routeFilter) {
		this.routeFilter = routeFilter;
	}

	public String getExclusiveRoles() {
		return exclusiveRoles;
	}

	/**
	 * Unlike exclusiveDeptRoles, this field starts null when unset.
	 */
	public void setExclusiveRoles(String exclusiveRoles) {
		this.exclusiveRoles = exclusiveRoles;
	}

	public String getUserIdColumn() {
		return userIdColumn;
	}

	public void setUserIdColumn(String userIdColumn) {
		this.userIdColumn = userIdColumn;
	}

	public String getExclusiveDeptRoles() {
		return exclusiveDeptRoles;
	}

	/**
	 * The field starts as an empty string, so readers can split or test it without a null check
	 * unless this setter is passed null.
	 */
	public void setExclusiveDeptRoles(String exclusiveDeptRoles) {
		this.exclusiveDeptRoles = exclusiveDeptRoles;
	}

	public String getFilterSql() {
		return filterSql;
	}

	public void setFilterSql(String filterSql) {
		this.filterSql = filterSql;
	}

}
