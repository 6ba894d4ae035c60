/*
 * Reports the outcome of creating scheduled notice records: whether a notice is needed, whether
 * records were created and how many, and the notice data itself. It shares businessId,
 * noticeParams, willSendTime, noticeType and template with BusinessMessage, names the user
 * messageToUserID, and has no id or success time.
 */
package com.valvotor.itc.bean;

import java.util.Date;

/**
 * 定时器创建结果返回
 * 
 */
public class CreateScheduledTaskResult{
	
	/**
	 * 是否需要定时器任务：需要或不需要
	 */
	private String needMessage;
	/**
	 * 是否创建定时记录成功：完成或未完成
	 */
	private String hasCreateRecord;
	/**
	 * 创建定时任务记录的数量
	 */
	private int createRecordsNum;
	/**
	 * 业务ID
	 */
	private String businessId;
	/**
	 * 接收信息的用户
	 */
	private String messageToUserID;
	/**
	 * 提醒参数
	 */
	private String noticeParams;
	/**
	 * 预计发送时间
	 */
	private Date willSendTime;
	/**
	 * 通知类型
	 */
	private String noticeType;
	/**
	 * 消息模板
	 */
	private String template;

	/**
	 * needMessage and hasCreateRecord are strings, not booleans, so their texts must match what
	 * callers compare against.
	 */
	public String getNeedMessage() {
		return needMessage;
	}
	public void setNeedMessage(String needMessage) {
		this.needMessage = needMessage;
	}
	public String getHasCreateRecord() {
		return hasCreateRecord;
	}
	public void setHasCreateRecord(String hasCreateRecord) {
		this.hasCreateRecord = hasCreateRecord;
	}
	/**
	 * createRecordsNum reads 0 until set, so a fresh result looks the same as one that created no
	 * records.
	 */
	public int getCreateRecordsNum() {
		return createRecordsNum;
	}
	public void setCreateRecordsNum(int createRecordsNum) {
		this.createRecordsNum = createRecordsNum;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getMessageToUserID() {
		return messageToUserID;
	}
	public void setMessageToUserID(String messageToUserID) {
		this.messageToUserID = messageToUserID;
	}
	public String getNoticeParams() {
		return noticeParams;
	}
	public void setNoticeParams(String noticeParams) {
		this.noticeParams = noticeParams;
	}
	public Date getWillSendTime() {
		return willSendTime;
	}
	public void setWillSendTime(Date willSendTime) {
		this.willSendTime = willSendTime;
	}
	public String getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	
}
