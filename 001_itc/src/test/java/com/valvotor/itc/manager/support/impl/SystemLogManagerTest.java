/*
 * Inserts log rows under a fixed operator with chosen ages, then checks the log manager's paged
 * query, its cleanup by retention days, and its category list. The paged query is expected to keep
 * only the current user's site, newest first, and to fill the page's total. Cleanup reads
 * syslog.keepdays from ApplicationConfig, which one test changes and then restores.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.AppLogCategory;
import com.valvotor.itc.manager.support.ISystemLogManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 系统日志：按当前用户站点分页查询、按保留天数清理、日志类别
 */
public class SystemLogManagerTest extends AbstractItcContextTest {

	@Autowired
	private ISystemLogManager systemLogManager;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_LOG WHERE OPERATOR = 'tst7_sys'");
	}

	private void insertLog(String description, String site, int daysAgo) {
		// Age is subtracted from NOW() in SQL, so daysAgo 3 gives a row three days old.
		jdbc.update("INSERT INTO B_LOG (CATEGORYID, DESCRIPTION, OPERATOR, OPERATIONTIME, SITEID) VALUES (1, ?, 'tst7_sys', NOW() - INTERVAL ? DAY, ?)",
				description, daysAgo, site);
	}

	private int count(String description) {
		return jdbc.queryForObject("SELECT COUNT(1) FROM B_LOG WHERE OPERATOR = 'tst7_sys' AND DESCRIPTION = ?", Integer.class, description);
	}

	@Test
	public void logPageHoldsTheCurrentUsersSiteInTheStatementsOrder() {
		// Rows go in out of age order, so an a1, a2 result proves the query sorts by time rather
		// than by insertion.
		insertLog("a3", "S7A", 3);
		insertLog("a2", "S7A", 2);
		insertLog("b1", "S7B", 0);
		insertLog("a1", "S7A", 1);
		SecureUser user = user("tst7_sys", "S7A");
		setCurrentUser(user);
		Page<AppLog> page = new Page<AppLog>();
		page.setPageSize(2);
		// The operator filter keeps any other log rows out of both the page and the total.
		page.getFuzzyParams().put("_operator", "tst7_sys");
		List<AppLog> logs = systemLogManager.retrieveLogPage(page, user).getResults();
		assertEquals(2, logs.size());
		assertEquals("a1", logs.get(0).getDescription());
		assertEquals("a2", logs.get(1).getDescription());
		// The total counts all three S7A rows, though the page holds only two; b1 on S7B is
		// excluded.
		assertEquals(3, page.getTotalRecord());
	}

	@Test
	public void cleanDeletesLogsOlderThanTheKeptDays() {
		String keepDays = ApplicationConfig.getConfig("syslog.keepdays");
		try {
			insertLog("d40", "S7", 40);
			insertLog("d10", "S7", 10);
			// With no keepdays value, the 40-day row goes and the 10-day row stays, so the default
			// retention lies between 10 and 40 days.
			ApplicationConfig.set("syslog.keepdays", null);
			systemLogManager.doCleanLogs();
			assertEquals(0, count("d40"));
			assertEquals(1, count("d10"));

			// Five days of retention also removes the 10-day row.
			ApplicationConfig.set("syslog.keepdays", "5");
			systemLogManager.doCleanLogs();
			assertEquals(0, count("d10"));
		} finally {
			// Restored in finally so the changed setting does not leak into later tests.
			ApplicationConfig.set("syslog.keepdays", keepDays);
		}
	}

	@Test
	public void categoriesAreTheLogTypes() {
		List<AppLogCategory> categories = systemLogManager.retrieveLogCategory();
		assertEquals(7, categories.size());
		assertEquals(6, categories.get(6).getId());
		assertEquals("严重错误", categories.get(6).getName());
	}
}
