/*
 * JMS listener for queue messages that hands each message to the injected ConsumerService. Any
 * exception is caught, logged and its stack trace printed, so none leaves onMessage.
 */
package com.valvotor.itc.listener;

import com.valvotor.itc.manager.support.ConsumerService;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class QueueMessageListener implements MessageListener{
	Logger LOG = Logger.getLogger(QueueMessageListener.class);
	
	@Autowired
	ConsumerService consumerService;
	
	public void onMessage(Message message) {
		try {
			consumerService.receiveMessage(message);
		} catch (Exception e) {
			LOG.error("监听器接收消息失败");
			e.printStackTrace();
		}
	}
}
