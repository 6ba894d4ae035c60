/*
 * Sends queued business messages through the notification manager and then migrates the ones
 * counted as sent. scanToSendMessage loads the pending messages and hands each one to sendMessage.
 * It collects the ids reported as successful and passes that list to migrateMessage in the same
 * transaction. An exception anywhere rolls back the whole run.
 */
package com.valvotor.itc.scheduler.impl;

import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.manager.support.IBusinessMessageManager;
import com.valvotor.itc.manager.support.INotificationManager;
import com.valvotor.itc.scheduler.MessageSendScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息发送定时任务。
 */
@Component
@Lazy(false)
public class MessageSendSchedulerImpl implements MessageSendScheduler {
	@Autowired
	IBusinessMessageManager busiMessageService;
	
	@Autowired
	INotificationManager iNotificationManager;
	
	/**
	 * 扫描待发送的消息并通过通知中心发送，随后迁移发送成功的消息。
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRED,rollbackFor = { java.lang.Exception.class })
	public void scanToSendMessage() {
		//扫描内端消息表，将待发送的消息发送出去
		List<BusinessMessage> toSendMessagesList = busiMessageService.querySendMessages();
		// Only the ids collected here are migrated, and an empty list is still passed to
		// migrateMessage.
		List<String> successList = new ArrayList<String>();
		for(BusinessMessage message:toSendMessagesList) {
			boolean isSuccess = this.sendMessage(message);
			if(isSuccess){
				successList.add(message.getId());
			}
		}
		//迁移发送成功的消息
		busiMessageService.migrateMessage(successList);
	}
	
	/**
	 * Turns one message's stored fields into notify calls and returns true once every call has
	 * come back, because the notification center sends asynchronously. An exception from parsing
	 * or from notify reaches the caller.
	 */
	private boolean sendMessage(BusinessMessage message){
		//拼发送类型
		String noticeTypeStr = message.getNoticeType();
		// For example, "SMS,EMAIL" splits into two entries, so the array below has length two and
		// two notify calls follow with the same recipients.
		String[] noticetypeArray = noticeTypeStr.split(",");
		NotificationType[] notificationTypes = new NotificationType[noticetypeArray.length];
		for(int i=0;i<noticetypeArray.length;i++) {
			String noticeType = noticetypeArray[i];
			if("INTERNAL_MSG".equals(noticeType)) {
				notificationTypes[i]=NotificationType.INTERNAL_MSG;
			}else if("SMS".equals(noticeType)){
				notificationTypes[i]=NotificationType.SMS;
			}else if("EMAIL".equals(noticeType)) {
				notificationTypes[i]=NotificationType.EMAIL;
			}
		}
		//拼接收人
		String[] recipients = message.getUserID().split(",");
		//拼模板ID
		String templateId = message.getTemplate();
		//拼模板参数
		String argsString = message.getNoticeParams();
		// The JSON parameters become the Map that fills the template; JSONObject implements Map,
		// so it is used directly.
		Map<String,Object> args = JSONObject.fromObject(argsString);
		//调用通知中心，每种通知类型各通知一次
		for(NotificationType notificationType:notificationTypes) {
			iNotificationManager.notify(recipients, notificationType, templateId, args);
		}
		//通知中心异步发送，交给通知中心即为成功
		return true;
	}

}
