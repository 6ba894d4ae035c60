package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.BusinessMessage;

import java.util.List;

/**
 * 消息业务层
 */
public interface IBusinessMessageManager {
	
	/**
	 * 插入待发送消息
	 * @param message
	 * @return
	 */
	public int insertToSendMessage(BusinessMessage message);
	
	/**
	 * 插入消息记录表
	 * @param message
	 * @return
	 */
	public int insertSendOutMessage(BusinessMessage message);
	
	/**
	 * 查询出要发送的短信或邮件
	 * @return
	 */
	public List<BusinessMessage> querySendMessages();
	
	/**
	 * 迁移发送完成的migrateMessage
	 */
	public int migrateMessage(List<String> messageIdList);
}
