/*
 * Covers the to-do rule manager: inserting, updating, deactivating and deleting rules, listing
 * active ones, and generating tasks from a rule. Generation tests set a canned result on the demo
 * business bean that the rules name. They then read back the queued business message and the
 * history row the run records. The class-level @Transactional rolls every test back, so no cleanup
 * hooks are needed.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.CreateScheduledTaskResult;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.manager.support.IScheduledTaskRuleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 待办规则的维护与按规则生成待办；测试在事务中运行并回滚，定时扫描看不到这些规则
 */
@Transactional
public class ScheduledTaskRuleManagerTest extends AbstractItcContextTest {

	@Autowired
	private IScheduledTaskRuleManager ruleManager;

	@Autowired
	private DemoCreateToDoTaskManager demoCreateToDoTask;

	/** 从现在起 hours 小时后失效，null 为不失效；不设周期长度 */
	private ScheduledTaskRule insert(String id, Integer hours, String activity) {
		ScheduledTaskRule rule = new ScheduledTaskRule();
		rule.setId(id);
		rule.setName("月度检修");
		rule.setSiteid("SITE1");
		rule.setBusinessInterface("demoCreateToDoTask");
		rule.setCycleType("D");
		rule.setBeginTime(new Date());
		rule.setInvalideTime(hours == null ? null : new Date(System.currentTimeMillis() + hours * 3600000L));
		rule.setActivity(activity);
		assertEquals(1, ruleManager.insertScheduledTaskRule(rule));
		return rule;
	}

	private List<String> activeRuleIds() {
		List<String> ids = new ArrayList<String>();
		for (ScheduledTaskRule rule : ruleManager.queryAllActivityRules()) {
			// Joins id, cycle type and cycle length, for example "TST_RULE_EDIT:W2", so one
			// contains check verifies both the row and its cycle.
			ids.add(rule.getId() + ":" + rule.getCycleType() + rule.getCycleLen());
		}
		return ids;
	}

	private static Date at(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
	}

	@Test
	public void onlyActiveRulesNotYetInvalidAreListed() {
		// The four rules cover a null activity, an active rule valid for one more hour, an active
		// rule expired an hour ago and an inactive rule. Only the first two are expected in the
		// list.
		insert("TST_RULE_OPEN", null, null);
		insert("TST_RULE_VALID", 1, "Y");
		insert("TST_RULE_EXPIRED", -1, "Y");
		insert("TST_RULE_OFF", null, "N");
		List<String> ids = activeRuleIds();
		assertTrue(ids.contains("TST_RULE_OPEN:D1"));
		assertTrue(ids.contains("TST_RULE_VALID:D1"));
		// Checked against the whole joined text, so the rule counts as absent whatever cycle
		// suffix it would carry.
		assertFalse(ids.toString(), ids.toString().contains("TST_RULE_EXPIRED"));
		assertFalse(ids.toString(), ids.toString().contains("TST_RULE_OFF"));
	}

	@Test
	public void ruleIsUpdatedDeactivatedAndDeleted() {
		ScheduledTaskRule rule = insert("TST_RULE_EDIT", null, "Y");
		rule.setCycleType("W");
		rule.setCycleLen(2);
		assertEquals(1, ruleManager.updateScheduledTaskRule(rule));
		assertTrue(activeRuleIds().contains("TST_RULE_EDIT:W2"));
		// Setting activity to N by id takes the rule off the active list without removing the row.
		assertEquals(1, ruleManager.updateActivityByRuleId("TST_RULE_EDIT", "N"));
		assertFalse(activeRuleIds().contains("TST_RULE_EDIT:W2"));
		assertEquals(1, ruleManager.deleteScheduledTaskRule("TST_RULE_EDIT"));
		// Counting directly in the table confirms the delete removed the row rather than flagging
		// it.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM B_SCHEDULED_TASK_RULE WHERE ID = 'TST_RULE_EDIT'", Integer.class));
	}

	@Test
	public void generatedTasksQueueTheirNoticeAndAreRecorded() throws ParseException {
		CreateScheduledTaskResult result = new CreateScheduledTaskResult();
		result.setCreateRecordsNum(2);
		result.setBusinessId("TST_GEN_BIZ");
		result.setMessageToUserID("zhangsan@localhost");
		result.setNoticeType("EMAIL");
		result.setTemplate("tst_notice");
		result.setNoticeParams("{\"title\":\"月度检修\"}");
		result.setWillSendTime(at("2026-05-01 08:00:00"));
		demoCreateToDoTask.setResult(result);
		// The run time is one hour after the result's send time. The message keeps the result's
		// send time, while the history row records the run time as its to-do time.
		ruleManager.generateTodoTask(insert("TST_RULE_GEN", null, "Y"), at("2026-05-01 09:00:00"));

		Map<String, Object> message = jdbc.queryForMap("SELECT USERID, NOTICETYPE, TEMPLATE, WILLSENDTIME FROM B_BUSINESSMESSAGE WHERE BUSINESSID = 'TST_GEN_BIZ'");
		assertEquals("zhangsan@localhost", message.get("USERID"));
		assertEquals("EMAIL", message.get("NOTICETYPE"));
		assertEquals("tst_notice", message.get("TEMPLATE"));
		assertEquals(at("2026-05-01 08:00:00"), message.get("WILLSENDTIME"));
		Map<String, Object> history = jdbc.queryForMap("SELECT RULENAME, TASKTODOTIME, EXCEPTIONFLAG, CREATERECORDSNUM, EXECUTESITEID FROM B_HISTORYTASK WHERE RULEID = 'TST_RULE_GEN'");
		// Comparing the map's toString checks all five columns at once. The timestamp prints in
		// JDBC Timestamp form with a trailing .0.
		assertEquals("{RULENAME=月度检修, TASKTODOTIME=2026-05-01 09:00:00.0, EXCEPTIONFLAG=N, CREATERECORDSNUM=2, EXECUTESITEID=SITE1}", history.toString());
	}

	@Test
	public void missingBusinessBeanIsRecordedAsAnExceptionRun() throws ParseException {
		ScheduledTaskRule rule = insert("TST_RULE_NOBEAN", null, "Y");
		// Only the in-memory copy is pointed at a bean that does not exist, so the stored rule is
		// untouched. The run is expected to record exception flag Y with zero records instead of
		// throwing.
		rule.setBusinessInterface("tstNoSuchBean");
		ruleManager.generateTodoTask(rule, at("2026-05-01 09:00:00"));
		assertEquals("{EXCEPTIONFLAG=Y, CREATERECORDSNUM=0}",
				jdbc.queryForMap("SELECT EXCEPTIONFLAG, CREATERECORDSNUM FROM B_HISTORYTASK WHERE RULEID = 'TST_RULE_NOBEAN'").toString());
	}

	@Test
	public void emptyRunIsRecordedOncePerCycle() throws ParseException {
		// A result with nothing set means the run creates no tasks.
		demoCreateToDoTask.setResult(new CreateScheduledTaskResult());
		ScheduledTaskRule rule = insert("TST_RULE_EMPTY", null, "Y");
		ruleManager.generateTodoTask(rule, at("2026-05-01 09:00:00"));
		// A repeat run at the same time adds no second history row, while the run a day later adds
		// one. The list therefore holds exactly two times.
		ruleManager.generateTodoTask(rule, at("2026-05-01 09:00:00"));
		ruleManager.generateTodoTask(rule, at("2026-05-02 09:00:00"));
		assertEquals("[2026-05-01 09:00:00.0, 2026-05-02 09:00:00.0]", jdbc.queryForList(
				"SELECT TASKTODOTIME FROM B_HISTORYTASK WHERE RULEID = 'TST_RULE_EMPTY' ORDER BY TASKTODOTIME", String.class).toString());
	}
}
