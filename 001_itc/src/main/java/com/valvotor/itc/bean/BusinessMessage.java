/*
 * Holds one notice to be sent to a user about a business record: the notice parameters, type and
 * template, the time it is planned to be sent and the time sending succeeded. The id field carries
 * @UUIDGen with REQUIRED_NULL, and the methods only read or write fields.
 */
package com.valvotor.itc.bean;

import com.valvotor.itc.annotation.UUIDGen;

import java.util.Date;

/**
 * bean <br>
 * B_BUSINESSMESSAGE
 * 
 */
public class BusinessMessage extends AbstractBean {

	/** serialVersionUID */
	private static final long serialVersionUID = 3296986239526747366L;

	/** ID编号 */
	@UUIDGen(requireType = UUIDGen.GenerationType.REQUIRED_NULL)
	private String id;

	/** 业务ID */
	private String businessId;

	/** 参与人userID */
	private String userID;

	/** 需要提醒的参数 */
	private String noticeParams;

	/** 将要发送时间 */
	private Date willSendTime;

	/** 发送成功时间 */
	private Date sendSuccessTime;
	
	/** 消息通知类型 */
	private String noticeType;
	
	/** 消息通知模板 */
	private String template;
	

	/**
	 * 消息通知模板
	 */
	public String getTemplate() {
		// template and noticeParams are kept as plain strings; nothing here fills the parameters
		// into the template.
		return template;
	}

	/**
	 * 消息通知模板
	 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * ID编号
	 */
	public String getId() {
		return id;
	}

	/**
	 * ID编号
	 */
	public void setId(String id) {
		// setId replaces any id already held, with no check on its form.
		this.id = id;
	}

	/**
	 * 业务ID
	 */
	public String getBusinessId() {
		return businessId;
	}

	/**
	 * 业务ID
	 */
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	/**
	 * 参与人userID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * 参与人userID
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * 需要提醒的参数
	 */
	public String getNoticeParams() {
		return noticeParams;
	}

	/**
	 * 需要提醒的参数
	 */
	public void setNoticeParams(String noticeParams) {
		this.noticeParams = noticeParams;
	}

	/**
	 * 将要发送时间
	 */
	public Date getWillSendTime() {
		return willSendTime;
	}

	/**
	 * 将要发送时间
	 */
	public void setWillSendTime(Date willSendTime) {
		// Setting willSendTime leaves sendSuccessTime untouched; each time is written only through
		// its own setter, and both hold the caller's Date reference.
		this.willSendTime = willSendTime;
	}

	/**
	 * 发送成功时间
	 */
	public Date getSendSuccessTime() {
		return sendSuccessTime;
	}

	/**
	 * 发送成功时间
	 */
	public void setSendSuccessTime(Date sendSuccessTime) {
		this.sendSuccessTime = sendSuccessTime;
	}

	/**
	 * 消息通知类型
	 */
	public String getNoticeType() {
		return noticeType;
	}

	/**
	 * 消息通知类型
	 */
	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

}
