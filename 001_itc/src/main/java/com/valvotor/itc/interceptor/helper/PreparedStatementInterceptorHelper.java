/*
 * Rewrites the SQL of a MyBatis prepared statement before it runs, to apply data filtering and
 * automatic paging. intercept inspects the bound parameter: a non-empty FILTER string array in a
 * parameter map injects a filter clause. A Page found under PAGE, or passed as the parameter
 * itself, triggers paging. Paging can first run a count query on the same connection. It then
 * wraps the SQL with fuzzy-search conditions and ordering and hands it to a dialect ISqlHelper
 * chosen from jdbc.type. Each rewrite replaces the BoundSql sql field by reflection, so later
 * steps see earlier changes. init must run first, because logging reads the config.
 */
package com.valvotor.itc.interceptor.helper;

import com.valvotor.itc.code.DatabaseType;
import com.valvotor.itc.code.StatusCode;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.interceptor.sql.ISqlHelper;
import com.valvotor.itc.interceptor.sql.MysqlHelper;
import com.valvotor.itc.interceptor.sql.OracleHelper;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.ReflectionUtils;
import com.valvotor.itc.util.StringHelper;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.log4j.Logger;

/**
 * automatic paging and data filtering<br/>
 * 
 */
public abstract class PreparedStatementInterceptorHelper{

	private static final Logger LOG =
			Logger.getLogger(PreparedStatementInterceptorHelper.class);

	/**
	 * Set by init; the MySQL subclass reads its method annotations when it builds conditions.
	 */
	PrepareAnnotationPojo prepareAnnotation;
	
	PreparedStatementInterceptorConfig config;
	
	public void init(PrepareAnnotationPojo pojo, PreparedStatementInterceptorConfig config) {
		this.prepareAnnotation = pojo;
		this.config = config;
	}

	/**
	 * Filtering runs before paging, so both the paged SQL and the count SQL already contain the
	 * filter clause. A parameter that is itself a Page also enables paging.
	 */
	public Object intercept(Invocation invocation) throws Throwable {
		LOG.debug("- PreparedStatementInterceptor intercept BEGIN-");

		StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
		BoundSql boundSql = statementHandler.getBoundSql();
		Object parameterObject = boundSql.getParameterObject();
		Page page = null;

		if (parameterObject != null && parameterObject instanceof Map) {
			Map paramMap = (Map) parameterObject;
			String[] filter = null;
			try {
				// A FILTER value that is not a String[] throws ClassCastException, which is
				// treated as no filter; only the first element is used.
				filter = (String[]) paramMap.get("FILTER");
			} catch (Exception e) {
				filter = null;
			}
			if (filter != null && filter.length > 0 && StringUtils.isNotEmpty(filter[0])) {
				LOG.debug("-- @Param(\"FILTER\") indicated, begin swap sql statement");
				doDataFilter(filter[0], invocation);
			}

			try {
				// A PAGE entry of another type is likewise caught and treated as absent.
				page = (Page) paramMap.get("PAGE");
			} catch (Exception e) {
				page = null;
			}
			if (page != null) {
				LOG.debug("-- @Param(\"PAGE\") indicated, automatically paging will start");
			}
		}
		if (parameterObject instanceof Page) {
			LOG.debug("-- parameter is a Page object, automatically paging will start");
			page = (Page) parameterObject;
		}
		if (page != null) {
			doPaging(page, invocation);
		}
		// Logging happens after the rewrites, so the logged SQL is the text that actually
		// executes.
		logExcuteSql(boundSql);

		LOG.debug("- PreparedStatementInterceptor intercept COMPLETE-");
		return invocation.proceed();
	}

	
	private void logExcuteSql(BoundSql boundSql) throws NullPointerException{
		// config is read whenever info logging is enabled, so a helper whose init was never called
		// throws NullPointerException here.
		if(LOG.isInfoEnabled()&&StatusCode.YES.equals(config.getLogBoundSqlSql())){
			LOG.info(StringHelper.concat("Excute Sql:",boundSql.getSql()));
			LOG.info("Excute Params:"+boundSql.getParameterObject());
		}
	}
	/**
	 * 數據過濾，注入sql語句<br/>
	 * 
	 * @param filterStatement
	 * @param invocation
	 * 
	 */
	public void doDataFilter(String filterStatement, Invocation invocation) {
		LOG.debug("-- data filter interceptor beging working ");
		StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
		BoundSql boundSql = statementHandler.getBoundSql();
		String originalSql = boundSql.getSql();
		ISqlHelper pageHelper = getSQLHelper();
		String newSql = pageHelper.getDataFilterSql(originalSql, filterStatement);
		
		// The dialect's result replaces the whole SQL text, not just a fragment.
		ReflectionUtils.setFieldValue(boundSql, "sql", newSql);
		LOG.debug("-- data filter interceptor done ");
	}

	/**
	 * 根据模糊查询参数拼接WHERE条件
	 * 
	 */
	public StringBuilder contectPageFuzzyBuilder(Map<String,Object> fuzzyMap) {
		StringBuilder fuzzyBuilder = new StringBuilder();
		if (!fuzzyMap.isEmpty()) {
			fuzzyBuilder.append(" WHERE 1 = 1 AND ");
			Iterator<Map.Entry<String, Object>> iter = fuzzyMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				if (key.equals("serialVersionUID") || entry.getValue() == null
						|| entry.getValue().equals("") || entry.getValue().equals("null"))
					continue;
				String entryValue = StringHelper.addSlashes(entry.getValue().toString());
				// 以_开头的字段为精确查询，否则为模糊查询
				if (key.startsWith("_")) {
					fuzzyBuilder.append(key.substring(1))
							.append(" = '")
							.append(entryValue)
							.append("' AND ");
				} else {
					fuzzyBuilder.append(key)
							.append(" LIKE '%")
							.append(entryValue)
							.append("%' AND ");
				}
			}
			// Removes the trailing "AND " (four characters). If every entry was skipped, this
			// leaves " WHERE 1 = 1 ", so a non-empty map always gives a non-empty builder.
			// StringBuilder.delete clamps the end index to the length.
			fuzzyBuilder.delete(fuzzyBuilder.length() - 4, fuzzyBuilder.length() + 1);
		}
		return fuzzyBuilder;
	}
	
	/**
	 * 自動分頁，注入sql語句<br/>
	 * 
	 * @param page
	 * @param invocation
	 * 
	 */
	public void doPaging(Page<?> page, Invocation invocation)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, SecurityException, NoSuchFieldException,
			IllegalArgumentException, ClassNotFoundException {
		LOG.debug("-- paging interceptor beging working ");
		StatementHandler statementHandler = (StatementHandler) invocation.getTarget();
		BoundSql boundSql = statementHandler.getBoundSql();
		ISqlHelper pageHelper = getSQLHelper();
		// The page must supply a non-null fuzzy map, because contectPageFuzzyBuilder calls isEmpty
		// on it.
		Map<String, Object> fuzzyMap = page.getFuzzyParams();
		StringBuilder fuzzyBuilder = contectPageFuzzyBuilder(fuzzyMap);
		String originalSql = boundSql.getSql();

		if (page.isAutoCalTotalRecord()) {
			LOG.debug("--> automatically calculate total count");
			// The count query wraps the SQL with the fuzzy conditions but no ordering. It runs on
			// the first intercepted argument, which must be the statement's Connection.
			String tempCountSql =
					new StringBuilder("select * from ( ").append(originalSql).append(" ) ITC_PAGE_SQL ")
							.append(fuzzyBuilder.toString())
							.toString();
			int totalRecord = getTotalRecord(page, pageHelper, statementHandler,
					(Connection) invocation.getArgs()[0], tempCountSql);
			page.setTotalRecord(totalRecord);
		}
		StringBuilder orderBuilder = new StringBuilder();
		// Sort key and order are appended as given; for example, sortKey name with order desc
		// gives " order by name desc".
		if (page.getSortKey() != null && !page.getSortKey().trim().equals("")) {
			orderBuilder.append(" order by ").append(page.getSortKey())
					.append(" ").append(page.getSortOrder());
		}
		// Wrapping the SQL as a subquery aliased ITC_PAGE_SQL lets conditions and ordering refer
		// to the original query's output columns. With neither conditions nor ordering, the SQL
		// goes to the dialect unwrapped.
		if (fuzzyBuilder.length() > 0) {
			originalSql =
					new StringBuilder("select * from ( ").append(originalSql).append(" ) ITC_PAGE_SQL ")
							.append(fuzzyBuilder.toString())
							.append(orderBuilder.toString())
							.toString();

		} else if (orderBuilder.length() > 0) {
			originalSql =
					new StringBuilder("select * from ( ").append(originalSql).append(" ) ITC_PAGE_SQL ")						
							.append(orderBuilder.toString())
							.toString();
		}

		// The dialect helper adds the row limits from page number and page size.
		String newSql = pageHelper.getPageSql(originalSql, page.getPageNo(), page.getPageSize());
		
		ReflectionUtils.setFieldValue(boundSql, "sql", newSql);
		LOG.debug("-- paging interceptor done ");
	}

	/**
	 * 统计总记录数
	 * 
	 * @param page
	 * @param pageHelper
	 * @param statementHandler
	 * @param conn
	 * @param newSql
	 * @return 总记录数，统计失败时为0
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * 
	 */
	public int getTotalRecord(Page<?> page, ISqlHelper pageHelper,
			StatementHandler statementHandler, Connection conn,
			String newSql) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Reads the private delegate and mappedStatement fields reflectively to reach the
		// Configuration that the original statement uses.
		StatementHandler delegate = (StatementHandler) ReflectionUtils.obtainFieldValue(statementHandler, "delegate");
		MappedStatement mappedStatement = (MappedStatement) ReflectionUtils.obtainFieldValue(delegate, "mappedStatement");
		BoundSql boundSql = statementHandler.getBoundSql();
		String countSql = pageHelper.getTotalCountSql(newSql);
		List<ParameterMapping> parameterMappings = boundSql.getParameterMappings();
		Object paramObject = boundSql.getParameterObject();
		// Reuses the original parameter mappings and parameter object, so the count SQL must keep
		// the original placeholders in the same order.
		BoundSql countBoundSql = new BoundSql(mappedStatement.getConfiguration(), countSql, parameterMappings, paramObject);
		// 动态SQL(如foreach)生成的参数一并带入统计语句
		for (ParameterMapping mapping : parameterMappings) {
			if (boundSql.hasAdditionalParameter(mapping.getProperty())) {
				countBoundSql.setAdditionalParameter(mapping.getProperty(), boundSql.getAdditionalParameter(mapping.getProperty()));
			}
		}
		ParameterHandler parameterHandler = new DefaultParameterHandler(mappedStatement, paramObject, countBoundSql);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int totalRecord = 0;
		try {
			pstmt = conn.prepareStatement(countSql);
			parameterHandler.setParameters(pstmt);
			rs = pstmt.executeQuery();
			// Only the first column of the first row is read. SQL failures are logged and leave
			// the count at 0, so paging still proceeds.
			if (rs.next()) {
				totalRecord = rs.getInt(1);
			}
			LOG.debug(new StringBuilder("--> number of total records is: ").append(totalRecord).toString());
		} catch (SQLException e) {
			LOG.error("UNABLE TO COUNT TOTAL RECORD:", e);
		} finally {
			// Closes only the result set and statement; the connection belongs to the intercepted
			// call and stays open.
			try {
				if (rs != null) rs.close();
				if (pstmt != null) pstmt.close();
			} catch (SQLException e) {
				LOG.error("UNABLE TO CLOSE CONNECTION:", e);
			}
		}
		return totalRecord;
	}

	/**
	 * 根據配置獲取sql助手，若無與之對應的配置，直接拋出異常<br/>
	 * 
	 * @return ISqlHelper
	 * 
	 */
	public ISqlHelper getSQLHelper() {
		// The dialect comes from the jdbc.type setting, not from the factory's resolved database
		// id. A new helper is built on every call, and any type other than ORACLE or MYSQL throws.
		String db = ApplicationConfig.getConfig("jdbc.type");
		DatabaseType databaseType = DatabaseType.valueOf(db);
		if (databaseType == null) {
			String err = "CONFIGRATION ERROR: jdbc.type in config.properties is not defined";
			LOG.error(err);
			throw new RuntimeException(err);
		}
		ISqlHelper pageHelper = null;
		switch (databaseType) {
		case ORACLE:
			pageHelper = new OracleHelper();
			break;
		case MYSQL:
			pageHelper = new MysqlHelper();
			break;
		default:
			String err = new StringBuilder(
					"CONFIGRATION ERROR: jdbc.type in config.properties is not supported: ").append(databaseType).toString();
			LOG.error(err);
			throw new RuntimeException(err);
		}
		return pageHelper;
	}

}
