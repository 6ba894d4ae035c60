/*
 * Inserts to-do rules of each cycle type with times relative to one captured now, sometimes with a
 * prior history row, runs one scan of the rule scheduler, and compares the to-do times it records
 * in B_HISTORYTASK against expectations. Expectations are kept per rule id in a sorted map, and
 * scanAndCompare builds the actual map for the same ids. A rule that generates nothing therefore
 * compares as an empty list, and one string comparison reports every mismatch together. All rules
 * are active and use the demo business bean. The class is transactional, so everything rolls back.
 */
package com.valvotor.itc.scheduler.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.manager.support.IHistoryTaskManager;
import com.valvotor.itc.manager.support.IScheduledTaskRuleManager;
import com.valvotor.itc.scheduler.TaskRuleScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 待办规则扫描：各周期类型的首次与后续生成时间(由 SchedulerHelper 计算，日期取相对现在的值)，
 * 下次时间不早于失效时间的规则改为无效。生成结果看 B_HISTORYTASK 的待办时间；
 * 测试在事务中运行并回滚，每五分钟的定时扫描看不到这些规则
 */
@Transactional
public class TaskRuleSchedulerImplTest extends AbstractItcContextTest {

	@Autowired
	private TaskRuleScheduler taskRuleScheduler;

	@Autowired
	private IScheduledTaskRuleManager ruleManager;

	@Autowired
	private IHistoryTaskManager historyTaskManager;

	/**
	 * Captured once per test instance with milliseconds cleared, because times are compared as
	 * whole seconds. Every expected time in a test is derived from this value.
	 */
	private final Calendar now = now();

	/** 规则ID -> 期望的待办时间 */
	private final Map<String, String> expected = new TreeMap<String, String>();

	private static Calendar now() {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.MILLISECOND, 0);
		return now;
	}

	private static Calendar add(Calendar from, int field, int amount) {
		// Works on a clone, so the base calendar, often now, is never changed.
		Calendar cal = (Calendar) from.clone();
		cal.add(field, amount);
		return cal;
	}

	/** 本月加 months 个月的 day 日 hour:59:59 或 hour:00:00 */
	private Calendar month(int months, int day, boolean endOfDay) {
		// Moving to day 1 before shifting months makes the shift independent of today's date, and
		// the chosen day is then set in the target month. End of day gives 23:59:59; otherwise the
		// time is midnight.
		Calendar cal = (Calendar) now.clone();
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.MONTH, months);
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.HOUR_OF_DAY, endOfDay ? 23 : 0);
		cal.set(Calendar.MINUTE, endOfDay ? 59 : 0);
		cal.set(Calendar.SECOND, endOfDay ? 59 : 0);
		return cal;
	}

	private static String format(Date time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	private ScheduledTaskRule rule(String id, String cycleType, int cycleLen, Calendar begin, String specifiedDate) {
		ScheduledTaskRule rule = new ScheduledTaskRule();
		rule.setId(id);
		rule.setName(id);
		rule.setBusinessInterface("demoCreateToDoTask");
		rule.setCycleType(cycleType);
		rule.setCycleLen(cycleLen);
		rule.setBeginTime(begin.getTime());
		rule.setSpecifiedDate(specifiedDate);
		rule.setActivity("Y");
		ruleManager.insertScheduledTaskRule(rule);
		return rule;
	}

	/** 一次生成无异常的执行历史 */
	private void history(String ruleId, Calendar todo) {
		HistoryTask task = new HistoryTask();
		task.setRuleId(ruleId);
		task.setExecuteTime(new Date());
		task.setTaskTodoTime(todo.getTime());
		task.setExceptionFlag("N");
		task.setCreateRecordsNum(1);
		historyTaskManager.insertHistoryTask(task);
	}

	/**
	 * Called with no times, a rule is expected to generate nothing and compares as "[]".
	 */
	private void expect(String ruleId, Calendar... todoTimes) {
		List<String> times = new ArrayList<String>();
		for (Calendar todo : todoTimes) {
			times.add(format(todo.getTime()));
		}
		expected.put(ruleId, times.toString());
	}

	/** 扫描一次，比较各规则的待办时间 */
	private void scanAndCompare() {
		taskRuleScheduler.scanSchedulerTaskRule();
		Map<String, String> actual = new TreeMap<String, String>();
		for (String ruleId : expected.keySet()) {
			List<String> times = new ArrayList<String>();
			// Ordered by time, so a prior history row comes before the newly generated one.
			for (Date todo : jdbc.queryForList("SELECT TASKTODOTIME FROM B_HISTORYTASK WHERE RULEID = ? ORDER BY TASKTODOTIME", Date.class, ruleId)) {
				times.add(format(todo));
			}
			actual.put(ruleId, times.toString());
		}
		assertEquals(expected.toString(), actual.toString());
	}

	@Test
	public void firstRunOfEachCycleType() {
		// Daily from 73 hours ago: the points at +24, +48 and +72 hours have passed, so the first
		// run is begin + 4 days, 23 hours from now.
		Calendar d = add(now, Calendar.HOUR_OF_DAY, -73);
		rule("TST_SCH_D", "D", 1, d, null);
		expect("TST_SCH_D", add(d, Calendar.DATE, 4));
		Calendar future = add(now, Calendar.HOUR_OF_DAY, 2);
		rule("TST_SCH_D_FUTURE", "D", 2, future, null);
		// Begins two hours ahead, so the first run is the begin time itself.
		expect("TST_SCH_D_FUTURE", future);
		Calendar w = add(now, Calendar.DATE, -10);
		rule("TST_SCH_W", "W", 1, w, null);
		// Weekly from ten days ago: +7 days fell three days ago, and +14 days, four days ahead, is
		// the first still to come.
		expect("TST_SCH_W", add(w, Calendar.DATE, 14));
		rule("TST_SCH_M", "M", 1, month(-2, 1, false), null);
		// The 1st of this month has passed, so the next monthly point is the 1st of next month.
		expect("TST_SCH_M", month(1, 1, false));
		rule("TST_SCH_M2", "M", 2, month(-3, 1, false), null);
		// Every two months from three months back gives points at -1 and +1 months, so the next is
		// again the 1st of next month.
		expect("TST_SCH_M2", month(1, 1, false));
		// January 1st of the current year at midnight. A yearly rule from two years before it next
		// runs on January 1st of next year.
		Calendar newYear = month(-now.get(Calendar.MONTH), 1, false);
		rule("TST_SCH_Y", "Y", 1, add(newYear, Calendar.YEAR, -2), null);
		expect("TST_SCH_Y", add(newYear, Calendar.YEAR, 1));
		Calendar once = add(now, Calendar.DATE, 1);
		rule("TST_SCH_O", "O", 1, once, null);
		expect("TST_SCH_O", once);
		rule("TST_SCH_O_PAST", "O", 1, add(now, Calendar.DATE, -1), null);
		// A one-off rule whose time has passed generates nothing.
		expect("TST_SCH_O_PAST");
		rule("TST_SCH_FD_M", "FD_M", 1, month(-1, 1, false), null);
		expect("TST_SCH_FD_M", month(1, 1, false));
		rule("TST_SCH_LD_M", "LD_M", 1, month(-1, 1, true), null);
		// Month-end rules land on the last second of the current month: the 1st of next month
		// minus one second.
		expect("TST_SCH_LD_M", add(month(1, 1, false), Calendar.SECOND, -1));
		rule("TST_SCH_SD_M", "SD_M", 1, month(-1, 1, true), "28");
		// The 28th of this month at 23:59:59 is expected unless today is past the 28th, in which
		// case next month's 28th is.
		expect("TST_SCH_SD_M", month(now.get(Calendar.DATE) > 28 ? 1 : 0, 28, true));
		// 开始时间在以后某月的20日：该月早于20日的指定日期不取
		rule("TST_SCH_SD_M_LATER", "SD_M", 1, month(2, 20, true), "5,25");
		// Of the days 5 and 25, only the 25th falls on or after the begin on the 20th, so that
		// month's 25th is the first run.
		expect("TST_SCH_SD_M_LATER", month(2, 25, true));
		scanAndCompare();
	}

	@Test
	public void laterRunsFollowTheLastGeneratedRun() {
		// Last run one hour ago, so each rule's expectation holds that history time plus the next
		// one.
		Calendar last = add(now, Calendar.HOUR_OF_DAY, -1);
		rule("TST_SCH_D", "D", 1, add(last, Calendar.DATE, -5), null);
		history("TST_SCH_D", last);
		expect("TST_SCH_D", last, add(last, Calendar.DATE, 1));
		rule("TST_SCH_W", "W", 2, add(last, Calendar.DATE, -14), null);
		history("TST_SCH_W", last);
		// Every two weeks, so the next run is 14 days after the last.
		expect("TST_SCH_W", last, add(last, Calendar.DATE, 14));
		rule("TST_SCH_M", "M", 1, month(-3, 1, false), null);
		history("TST_SCH_M", month(0, 1, false));
		expect("TST_SCH_M", month(0, 1, false), month(1, 1, false));
		Calendar newYear = month(-now.get(Calendar.MONTH), 1, false);
		rule("TST_SCH_Y", "Y", 1, add(newYear, Calendar.YEAR, -3), null);
		history("TST_SCH_Y", newYear);
		expect("TST_SCH_Y", newYear, add(newYear, Calendar.YEAR, 1));
		rule("TST_SCH_O", "O", 1, last, null);
		history("TST_SCH_O", last);
		// A one-off rule that already ran keeps only its history row.
		expect("TST_SCH_O", last);
		rule("TST_SCH_FD_M", "FD_M", 1, month(-2, 1, false), null);
		history("TST_SCH_FD_M", month(0, 1, false));
		expect("TST_SCH_FD_M", month(0, 1, false), month(1, 1, false));
		// The last second of the previous month, the history time for the month-end rule.
		Calendar monthEnd = add(month(0, 1, false), Calendar.SECOND, -1);
		rule("TST_SCH_LD_M", "LD_M", 1, month(-2, 1, true), null);
		history("TST_SCH_LD_M", monthEnd);
		expect("TST_SCH_LD_M", monthEnd, add(month(1, 1, false), Calendar.SECOND, -1));
		// 上次在本月1日，从其后的指定日期找起
		rule("TST_SCH_SD_M", "SD_M", 1, month(-2, 1, true), "1,28");
		history("TST_SCH_SD_M", month(0, 1, false));
		// Specified days give end-of-day times: the 28th of this month, or the 1st of next month
		// once today is past the 28th.
		expect("TST_SCH_SD_M", month(0, 1, false), now.get(Calendar.DATE) > 28 ? month(1, 1, true) : month(0, 28, true));
		// 上次的待办时间未到，不生成
		Calendar notYet = add(now, Calendar.HOUR_OF_DAY, 1);
		rule("TST_SCH_D_NOT_YET", "D", 1, add(notYet, Calendar.DATE, -5), null);
		history("TST_SCH_D_NOT_YET", notYet);
		// The history time is still an hour ahead, so only that row is expected.
		expect("TST_SCH_D_NOT_YET", notYet);
		scanAndCompare();
	}

	@Test
	public void leapDayRuleSkipsCommonYearsByWholeCycles() {
		// 2024-02-29 起每三年：落在平年时按整周期顺延，直到有 2 月 29 日的年份
		Calendar leapDay = (Calendar) now.clone();
		// Clearing to a fixed leap day keeps now's zeroed milliseconds, since this is a clone.
		leapDay.set(2024, Calendar.FEBRUARY, 29, 10, 0, 0);
		rule("TST_SCH_Y_LEAP", "Y", 3, leapDay, null);
		Calendar next = (Calendar) leapDay.clone();
		// Steps three years at a time, moving to February 1 first so the year change cannot roll a
		// 29th into March. It repeats while February lacks a 29th or the date is before now. From
		// a leap year, +3, +6 and +9 are common years, so +12 is the first candidate.
		do {
			next.set(next.get(Calendar.YEAR) + 3, Calendar.FEBRUARY, 1);
		} while (next.getActualMaximum(Calendar.DATE) != 29 || next.before(now));
		next.set(Calendar.DATE, 29);
		expect("TST_SCH_Y_LEAP", next);
		scanAndCompare();
	}

	@Test
	public void aFailingRuleDoesNotStopTheOthers() {
		// 没有指定日期的 SD_M 规则计算时出错，排在它后面的规则照常生成
		rule("TST_SCH_BAD", "SD_M", 1, add(now, Calendar.YEAR, -1), null);
		// The bad rule is inserted first and is expected to generate nothing, while the rule after
		// it still gets its begin time.
		expect("TST_SCH_BAD");
		Calendar begin = add(now, Calendar.DATE, 1);
		rule("TST_SCH_GOOD", "D", 1, begin, null);
		expect("TST_SCH_GOOD", begin);
		scanAndCompare();
	}

	@Test
	public void ruleWhoseNextRunIsNotBeforeItsInvalidTimeIsSetInactive() {
		Calendar begin = add(now, Calendar.DATE, 1);
		ScheduledTaskRule expiring = rule("TST_SCH_EXPIRING", "D", 1, begin, null);
		// The invalid time falls an hour before the first run, so this rule generates nothing and
		// is set inactive. The valid rule's invalid time is an hour after, so it runs and stays
		// active.
		expiring.setInvalideTime(add(begin, Calendar.HOUR_OF_DAY, -1).getTime());
		ruleManager.updateScheduledTaskRule(expiring);
		expect("TST_SCH_EXPIRING");
		ScheduledTaskRule valid = rule("TST_SCH_VALID", "D", 1, begin, null);
		valid.setInvalideTime(add(begin, Calendar.HOUR_OF_DAY, 1).getTime());
		ruleManager.updateScheduledTaskRule(valid);
		expect("TST_SCH_VALID", begin);
		scanAndCompare();
		// ORDER BY ID puts EXPIRING before VALID, so the expected order is N then Y.
		assertEquals("[N, Y]", jdbc.queryForList("SELECT ACTIVITY FROM B_SCHEDULED_TASK_RULE WHERE ID IN ('TST_SCH_EXPIRING', 'TST_SCH_VALID') ORDER BY ID",
				String.class).toString());
	}
}
