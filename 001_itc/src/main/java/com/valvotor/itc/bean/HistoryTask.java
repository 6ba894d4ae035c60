package com.valvotor.itc.bean;

import com.valvotor.itc.annotation.UUIDGen;

import java.util.Date;

/**
 * bean <br>
 * B_HISTORYTASK
 * 
 */
public class HistoryTask extends AbstractBean {

	/** serialVersionUID */
	private static final long serialVersionUID = -9083626453977567155L;

	/** ID */
	@UUIDGen(requireType = UUIDGen.GenerationType.REQUIRED_NULL)
	private String id;

	/** 规则ID */
	private String ruleId;

	/** 规则名称 */
	private String ruleName;

	/** 执行时间 */
	private Date executeTime;
	
	/** 待办或消息生成的具体时间 */
	private Date taskTodoTime;
	
	/** 异常标识，是否正常发送消息成功 */
	private String exceptionFlag;

	/** 创建记录数量 */
	private int createRecordsNum;
	
	/** 执行成功的站点ID */
	private String executeSiteid;

	/**
	 * 待办或消息生成的时间标志
	 */
	public Date getTaskTodoTime() {
		return taskTodoTime;
	}

	/**
	 * 待办或消息生成的时间标志
	 */
	public void setTaskTodoTime(Date taskTodoTime) {
		// taskTodoTime is kept apart from executeTime, so the time a run happened and the time its
		// output is for can be stored differently.
		this.taskTodoTime = taskTodoTime;
	}
	
	/**
	 * ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 规则ID
	 */
	public String getRuleId() {
		return ruleId;
	}

	/**
	 * 规则ID
	 */
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * 规则名称
	 */
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * 规则名称
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * 执行时间
	 */
	public Date getExecuteTime() {
		return executeTime;
	}

	/**
	 * 执行时间
	 */
	public void setExecuteTime(Date executeTime) {
		this.executeTime = executeTime;
	}

	/**
	 * 创建记录数量
	 */
	public int getCreateRecordsNum() {
		return createRecordsNum;
	}

	/**
	 * 创建记录数量
	 */
	public void setCreateRecordsNum(int createRecordsNum) {
		// createRecordsNum is a primitive int, so it reads 0 until set.
		this.createRecordsNum = createRecordsNum;
	}
	
	/**
	 * 执行成功的站点ID
	 */
	public String getExecuteSiteid() {
		return executeSiteid;
	}

	/**
	 * 执行成功的站点ID
	 */
	public void setExecuteSiteid(String executeSiteid) {
		this.executeSiteid = executeSiteid;
	}
	
	/**
	 * 异常标识
	 */
	public String getExceptionFlag() {
		return exceptionFlag;
	}

	/**
	 * 异常标识
	 */
	public void setExceptionFlag(String exceptionFlag) {
		// exceptionFlag is a string, so whoever fills it sets the marks for success or failure.
		this.exceptionFlag = exceptionFlag;
	}

	@Override
	public String toString() {
		// Prints all eight instance fields but not serialVersionUID; null fields show as null, and
		// Date fields print through Date.toString.
		return "HistoryTask [id=" + id + ", ruleId=" + ruleId + ", ruleName="
				+ ruleName + ", executeTime=" + executeTime + ", taskTodoTime="
				+ taskTodoTime + ", createRecordsNum=" + createRecordsNum
				+ ", executeSiteid=" + executeSiteid + ", exceptionFlag="
				+ exceptionFlag + "]";
	}

}
