/*
 * Dialect-specific SQL rewriting for paging, total-count and data-filter queries.
 */
package com.valvotor.itc.interceptor.sql;

public interface ISqlHelper {
	String getPageSql(String originSql,int pageNo,int pageSize);
	
	String getTotalCountSql(String originSql);
	
	String getDataFilterSql(String sql,String dataFilterSql);
}
