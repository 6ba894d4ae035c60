/*
 * Holds interceptor settings; when logBoundSqlSql is StatusCode.YES, each executed SQL and its
 * parameters are logged at info level.
 */
package com.valvotor.itc.interceptor.helper;

import com.valvotor.itc.code.StatusCode;

public class PreparedStatementInterceptorConfig {
	
	private StatusCode logBoundSqlSql;

	public StatusCode getLogBoundSqlSql() {
		return logBoundSqlSql;
	}

	public void setLogBoundSqlSql(StatusCode logBoundSqlSql) {
		this.logBoundSqlSql = logBoundSqlSql;
	}
	
}
