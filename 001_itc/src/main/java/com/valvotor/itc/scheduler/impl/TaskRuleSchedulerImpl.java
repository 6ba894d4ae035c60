package com.valvotor.itc.scheduler.impl;

import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.manager.support.IBusinessMessageManager;
import com.valvotor.itc.manager.support.IHistoryTaskManager;
import com.valvotor.itc.manager.support.IScheduledTaskRuleManager;
import com.valvotor.itc.scheduler.TaskRuleScheduler;
import com.valvotor.itc.scheduler.helper.SchedulerHelper;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 待办任务规则定时任务。
 *
 */
@Component
@Lazy(false)
public class TaskRuleSchedulerImpl implements TaskRuleScheduler {

	private static Logger log = Logger
			.getLogger(TaskRuleSchedulerImpl.class);
	@Autowired
	IScheduledTaskRuleManager taskRuleService;
	
	@Autowired
	IBusinessMessageManager messageService;
	
	@Autowired
	IHistoryTaskManager historyTaskService;
	
	/**
	 * 每五分钟执行一次。根据待办规则生成待办
	 */
	@Override
	@Scheduled(cron = "0 0/5 * * * ?")
	public void scanSchedulerTaskRule() {
		// An exception in reading the rules ends this run; it is logged, and the next run comes
		// five minutes later.
		try {
			
			//查询所有有效的待办规则
			List<ScheduledTaskRule> taskRules = taskRuleService.queryAllActivityRules();
			for(ScheduledTaskRule scheduledTaskRule:taskRules){
				// A failing rule is logged and the scan goes on with the next rule.
				try {
					log.info("@@@@@@@@########## taskRules name is "+scheduledTaskRule.getName());
					String cycleType = scheduledTaskRule.getCycleType();
					//规则失效时间
					Date ruleInvalideTime = scheduledTaskRule.getInvalideTime();
					//取历史生成任务中最新的一条记录
					HistoryTask lastHistoryTask = historyTaskService.queryLastHistoryTask(scheduledTaskRule.getId(),"Y");
				
					Date nowTime = new Date();
					if(lastHistoryTask!=null){
						if(!"O".equals(cycleType)&&nowTime.after(lastHistoryTask.getTaskTodoTime())){
							//获取本次应该生成的待办截止时间
							Date thisCycleTodoTime = SchedulerHelper.getNextTodoTime(scheduledTaskRule,lastHistoryTask);
							log.info("@@@@@@@@########## thisTaskTodoTime:"+scheduledTaskRule.getName()+":"+thisCycleTodoTime);
							// A null next time means nothing is generated and the rule's state is
							// left unchanged.
							if(thisCycleTodoTime!=null){
								if(ruleInvalideTime==null) {
									taskRuleService.generateTodoTask(scheduledTaskRule,thisCycleTodoTime);
								}else if(thisCycleTodoTime.before(ruleInvalideTime)) {
										taskRuleService.generateTodoTask(scheduledTaskRule,thisCycleTodoTime);
								}else{
									//如果生成周期定义的时间已经大于或者等于规则失效日期，则不进行生成，并将此规则状态修改为无效
									taskRuleService.updateActivityByRuleId(scheduledTaskRule.getId(),"N");
								}
							}
						}
					
					}else{
						//第一次取时间
						Date thisCycleTodoTime = SchedulerHelper.getNextTodoTime(scheduledTaskRule,null);
						// Without history the helper receives null, so this branch handles a
						// rule's first generation, including "O" rules, with the same invalid-time
						// check.
						if(thisCycleTodoTime!=null){
							if(ruleInvalideTime==null) {
								taskRuleService.generateTodoTask(scheduledTaskRule,thisCycleTodoTime);
							}else if(thisCycleTodoTime.before(ruleInvalideTime)) {
								taskRuleService.generateTodoTask(scheduledTaskRule,thisCycleTodoTime);
							}else{
								//如果生成周期定义的时间已经大于或者等于规则失效日期，则不进行生成，并将此规则状态修改为无效
								taskRuleService.updateActivityByRuleId(scheduledTaskRule.getId(),"N");
							}
						}
					}			
				} catch (Exception e) {
					log.error("待办规则处理异常：" + scheduledTaskRule.getName(), e);
				}
			}
			
		} catch (Exception e) {
			log.error("待办规则扫描异常", e);
		}
		log.info("@@@@@@@@########## schedule Task rule end !");
	}
}
