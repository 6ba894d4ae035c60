/*
 * Manages scheduled task rules and turns one cycle of a rule into to-do tasks. Plain create,
 * update, delete and query calls pass straight to the DAO. For generation, the rule names a Spring
 * bean that creates the tasks. Its result decides whether a notice is queued through the message
 * manager and what history record is written through the history manager. A check avoids writing
 * repeated empty records for the same cycle.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.bean.CreateScheduledTaskResult;
import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.dao.support.ScheduledTaskRuleDao;
import com.valvotor.itc.manager.support.IBusinessMessageManager;
import com.valvotor.itc.manager.support.ICreateToDoTaskManager;
import com.valvotor.itc.manager.support.IHistoryTaskManager;
import com.valvotor.itc.manager.support.IScheduledTaskRuleManager;
import com.valvotor.itc.util.SpringContextUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ScheduledTaskRuleManager implements IScheduledTaskRuleManager{

	private static Logger log = Logger.getLogger(ScheduledTaskRuleManager.class);
	
	@Autowired
	ScheduledTaskRuleDao taskRuleDao;
	
	@Autowired
	IBusinessMessageManager messageService;
	
	@Autowired
	IHistoryTaskManager historyTaskService;
	
	@Override
	public int insertScheduledTaskRule(ScheduledTaskRule taskRule) {
		return taskRuleDao.insertScheduledTaskRule(taskRule);
	}
	
	@Override
	public int updateScheduledTaskRule(ScheduledTaskRule taskRule) {
		return taskRuleDao.updateScheduledTaskRule(taskRule);
	}
	
	@Override
	public int updateActivityByRuleId(String ruleId, String flag) {
		return taskRuleDao.updateActivityByRuleId(ruleId,flag);
	}

	
	@Override
	public int deleteScheduledTaskRule(String id) {
		return taskRuleDao.deleteScheduledTaskRule(id);
	}

	
	@Override
	public List<ScheduledTaskRule> queryAllActivityRules() {
		// Only the current time is passed; which rules count as active is decided by the DAO
		// query.
		return taskRuleDao.queryAllActivityRules(new Date());
	}
	
	@Override
	@Transactional(propagation= Propagation.REQUIRED,rollbackFor=Exception.class)
	public void generateTodoTask(ScheduledTaskRule scheduledTaskRule,Date thisCycleTodoTime) {
		BusinessMessage message = new BusinessMessage();//通知用的bean
		HistoryTask historyTask = new HistoryTask();//历史记录的bean
		//标记任务创建是否异常
		boolean hasGenerateException = false;
		
		String busiInterfaceName = scheduledTaskRule.getBusinessInterface();//生成待办任务的接口
		CreateScheduledTaskResult result = new CreateScheduledTaskResult();//接口返回的生成待办的消息
		
		//调用的接口方
		try {
			// The rule's business interface value is used as a bean name; a missing bean, a wrong
			// type or a failure in task creation all land in the catch below.
			ICreateToDoTaskManager businessService = getBusiService(busiInterfaceName);
			result = businessService.createTaskByRule(scheduledTaskRule,thisCycleTodoTime);//在调用的接口中去创建模板待办任务
		} catch (Exception e) {
			hasGenerateException = true;
			log.error("@@@@@@@@########## insert scheduleTask History，interfaceName:" + busiInterfaceName + ",get interface bean fail！");
			log.error("@@@@@@@@########## scheduleRule id:" + scheduledTaskRule.getId() + "  generate task fail!");
			e.printStackTrace();
		}
		
		//将消息添加到消息表中
		if(!(result.getNoticeType()==null || "NO".equals(result.getNoticeType()) )){//需要发消息
			message.setBusinessId(result.getBusinessId());
			message.setNoticeParams(result.getNoticeParams());
			message.setNoticeType(result.getNoticeType());
			message.setTemplate(result.getTemplate());
			message.setUserID(result.getMessageToUserID());
			message.setWillSendTime(result.getWillSendTime());
			messageService.insertToSendMessage(message);
		}
		
		//将记录历史添加到历史记录表中
		if(!hasGenerateException){//无异常
			historyTask.setExceptionFlag("N");
			historyTask.setCreateRecordsNum(result.getCreateRecordsNum());
		}else{
			// A failed run is recorded with flag Y and zero created records.
			historyTask.setExceptionFlag("Y");
			historyTask.setCreateRecordsNum(0);
		}
		
		historyTask.setExecuteSiteid(scheduledTaskRule.getSiteid());
		historyTask.setExecuteTime(new Date());
		historyTask.setTaskTodoTime(thisCycleTodoTime);
		historyTask.setRuleId(scheduledTaskRule.getId());
		historyTask.setRuleName(scheduledTaskRule.getName());
		
		//判断最后一次执行，是否消息中已经有历史了。没有待办任务，且同时刻已经填过这条了，就不填了
		HistoryTask lastHistoryTask = historyTaskService.queryLastHistoryTask(scheduledTaskRule.getId(), "NaN");
		
		boolean insertHistoryFlag = true;//是否实行入库操作
		
		if(result.getCreateRecordsNum()==0 && lastHistoryTask!=null){//如果没有待办生成，且不是第一次执行
			
			Calendar thisCycleCalendar = Calendar.getInstance();//周期时间
			Calendar lastHistoryCycleCalendar = Calendar.getInstance();//上个历史周期
			thisCycleCalendar.setTime(thisCycleTodoTime);
			lastHistoryCycleCalendar.setTime(lastHistoryTask.getTaskTodoTime());
			// Milliseconds are cleared on both times so they compare at second precision: a cycle
			// at 08:00:00.120 matches a stored 08:00:00.900.
			thisCycleCalendar.set(Calendar.MILLISECOND, 0);
			lastHistoryCycleCalendar.set(Calendar.MILLISECOND, 0);
			
			// The record is skipped only when this run and the last stored run both created
			// nothing for the same cycle time; a first run, or any run that created tasks, is
			// always recorded.
			boolean flag =  result.getCreateRecordsNum()==0 && lastHistoryTask.getCreateRecordsNum()==0 //没有创建数
							&& thisCycleCalendar.getTime().compareTo(lastHistoryCycleCalendar.getTime())==0;//上个历史周期与本次相同
			
			insertHistoryFlag =  !flag;
		}
		
		if(insertHistoryFlag){
			historyTaskService.insertHistoryTask(historyTask);
		}
		
		
	}
	
	/**
	 * 通过spring容器，得到接口名称对应的bean
	 */
	private ICreateToDoTaskManager getBusiService(String busiInterfaceName) throws Exception {
		// The cast throws ClassCastException if the named bean does not implement
		// ICreateToDoTaskManager, and the caller treats that like any other generation failure.
		return (ICreateToDoTaskManager)SpringContextUtil.getBean(busiInterfaceName);
	}
	
	
	
}
