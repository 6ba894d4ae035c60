/*
 * Creates tasks from one scheduled-task rule for a given date, returning a result object.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.CreateScheduledTaskResult;
import com.valvotor.itc.bean.ScheduledTaskRule;

import java.util.Date;

public interface ICreateToDoTaskManager {
	
	public CreateScheduledTaskResult createTaskByRule(ScheduledTaskRule rule,Date date);
	
}
