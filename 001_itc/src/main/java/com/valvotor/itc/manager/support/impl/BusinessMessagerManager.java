/*
 * Moves business messages between a to-send store and a sent store through BusinessMessageDao. The
 * insert methods write straight into one store or the other, and querySendMessages asks for
 * pending messages using the current time as reference. migrateMessage copies each listed message
 * into the sent store with a success time, then deletes it from the to-send store.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.dao.support.BusinessMessageDao;
import com.valvotor.itc.manager.support.IBusinessMessageManager;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessMessagerManager implements IBusinessMessageManager{

	@Autowired
	BusinessMessageDao businessMessageDao;
	
	@Override
	public int insertToSendMessage(BusinessMessage message) {
		return businessMessageDao.insertToSendMessage(message);
	}

	@Override
	public int insertSendOutMessage(BusinessMessage message) {
		return businessMessageDao.insertSendOutMessage(message);
	}

	@Override
	public List<BusinessMessage> querySendMessages() {
		return businessMessageDao.queryToSendMessage(new Date());
	}

	@Override
	public int migrateMessage(List<String> messageIdList) {
		// Within each ID, the copy is written before the delete, so the message is in the sent
		// store before it leaves the pending one.
		for(String messageId: messageIdList){
			BusinessMessage message = businessMessageDao.queryToSendMessageById(messageId);
			message.setSendSuccessTime(new Date());
			businessMessageDao.insertSendOutMessage(message);
			businessMessageDao.deleteToSendMessage(messageId);
		}
		// Returns 0 whatever number of messages was moved.
		return 0;
	}

}
