package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.CreateScheduledTaskResult;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.manager.support.ICreateToDoTaskManager;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * 宿主应用按待办规则生成待办的业务bean，规则的 businessInterface 填其bean名；回答测试设定的结果
 */
@Component("demoCreateToDoTask")
public class DemoCreateToDoTaskManager implements ICreateToDoTaskManager {

	/**
	 * Starts as a new empty result, so calls made before any setResult still get a non-null
	 * answer.
	 */
	private CreateScheduledTaskResult result = new CreateScheduledTaskResult();

	@Override
	public CreateScheduledTaskResult createTaskByRule(ScheduledTaskRule rule, Date date) {
		// Ignores the rule and date. As a Spring singleton, the object set here is shared by every
		// test using this bean until it is replaced.
		return result;
	}

	public CreateScheduledTaskResult getResult() {
		return result;
	}

	public void setResult(CreateScheduledTaskResult result) {
		this.result = result;
	}
}
