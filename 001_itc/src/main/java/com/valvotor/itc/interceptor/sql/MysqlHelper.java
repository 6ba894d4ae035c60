/*
 * Builds MySQL statements around the caller's SQL text. A page comes from a LIMIT suffix, a total
 * from a count over a derived table, and filtering from an outer WHERE over a derived table.
 */
package com.valvotor.itc.interceptor.sql;

/**
 * MySQL分页、统计及数据过滤语句
 */
public class MysqlHelper implements ISqlHelper {

	/**
	 * 分页语句
	 * 
	 * @param originSql 原语句
	 * @param pageNo 页码，从1开始
	 * @param pageSize 每页记录数
	 */
	@Override
	public String getPageSql(String originSql, int pageNo, int pageSize) {
		// The cast to long keeps pageNo times pageSize from overflowing int. For example, page 3
		// of size 10 gives offset 20 and appends " limit 20,10".
		long offset = (long) (pageNo - 1) * pageSize;
		return new StringBuilder(originSql).append(" limit ").append(offset)
				.append(",").append(pageSize).toString();
	}

	/**
	 * 统计总记录数语句，第一列为记录数
	 */
	@Override
	public String getTotalCountSql(String originSql) {
		// MySQL requires an alias on a derived table, hence ITC_COUNT_SQL.
		return new StringBuilder("select count(1) from (").append(originSql)
				.append(") ITC_COUNT_SQL").toString();
	}

	/**
	 * 数据过滤语句
	 */
	@Override
	public String getDataFilterSql(String sql, String dataFilterSql) {
		return new StringBuilder("select * from (").append(sql)
				.append(") ITC_FILTER_SQL where ").append(dataFilterSql).toString();
	}

}
