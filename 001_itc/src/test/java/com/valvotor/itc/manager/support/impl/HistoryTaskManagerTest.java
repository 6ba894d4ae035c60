/*
 * Checks how IHistoryTaskManager picks the last run of a to-do rule: with 'NaN' it returns the
 * newest row by to-do time, and with 'Y' the newest row whose exception flag is N. Rows are
 * written by insertHistoryTask inside a transaction that is rolled back after the test.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.manager.support.IHistoryTaskManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 待办规则的执行历史：NaN 取规则最新的一条，Y 取最新一条生成无异常的
 */
@Transactional
public class HistoryTaskManagerTest extends AbstractItcContextTest {

	@Autowired
	private IHistoryTaskManager historyTaskManager;

	/**
	 * Records one run of the test rule, with the given to-do time, exception flag and number of
	 * created records.
	 */
	private void insert(String todoTime, String exceptionFlag, int count) throws ParseException {
		HistoryTask task = new HistoryTask();
		task.setRuleId("TST_HIS_RULE");
		task.setRuleName("月度检修");
		task.setExecuteTime(new Date());
		task.setTaskTodoTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(todoTime));
		task.setExceptionFlag(exceptionFlag);
		task.setCreateRecordsNum(count);
		task.setExecuteSiteid("SITE1");
		historyTaskManager.insertHistoryTask(task);
	}

	@Test
	public void lastHistoryIsTheNewestByTodoTimeAndYOnlyCountsRunsWithoutError() throws ParseException {
		insert("2026-02-01 08:00:00", "N", 3);
		insert("2026-03-01 08:00:00", "Y", 0);
		// The rows are inserted out of order, so the result must depend on to-do time and not on
		// insert order.
		insert("2026-01-01 08:00:00", "N", 2);
		HistoryTask any = historyTaskManager.queryLastHistoryTask("TST_HIS_RULE", "NaN");
		// The March row is the newest even though its run raised an error.
		assertEquals("Y", any.getExceptionFlag());
		assertEquals(32, any.getId().length());
		HistoryTask generated = historyTaskManager.queryLastHistoryTask("TST_HIS_RULE", "Y");
		// The March row is skipped for 'Y' because its flag is Y, which leaves the February row
		// with three records.
		assertEquals("2026-02-01 08:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(generated.getTaskTodoTime()));
		assertEquals(3, generated.getCreateRecordsNum());
		assertEquals("SITE1", generated.getExecuteSiteid());
		// A rule with no history gives null.
		assertNull(historyTaskManager.queryLastHistoryTask("TST_HIS_NONE", "NaN"));
	}
}
