/*
 * Maintains scheduled task rules: lists active ones, inserts and updates them, sets activity or
 * deletes by rule id, and generates the to-do task for a rule at a next date.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.ScheduledTaskRule;

import java.util.Date;
import java.util.List;

public interface IScheduledTaskRuleManager {
	
	public List<ScheduledTaskRule> queryAllActivityRules();
	
	public int insertScheduledTaskRule(ScheduledTaskRule task);
	
	public int updateScheduledTaskRule(ScheduledTaskRule task);
	
	public int updateActivityByRuleId(String ruleId,String activity);
	
	public int deleteScheduledTaskRule(String ruleId);
	
	public void generateTodoTask(ScheduledTaskRule rule,Date nextDate);
}
