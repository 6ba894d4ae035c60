/*
 * System logs: a page of logs for an Operator-marked user, a cleanup call with no arguments, and
 * the list of log categories.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.AppLogCategory;

import java.util.List;

public interface ISystemLogManager {
	public Page<AppLog> retrieveLogPage(Page<AppLog> page, @Operator SecureUser user);

	public void doCleanLogs();
	
	public List<AppLogCategory> retrieveLogCategory();
}
