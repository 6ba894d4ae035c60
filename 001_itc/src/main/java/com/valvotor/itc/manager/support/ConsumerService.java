/*
 * Single callback through which the JMS listeners pass each received message.
 */
package com.valvotor.itc.manager.support;

import javax.jms.JMSException;
import javax.jms.Message;

public interface ConsumerService {
	public void receiveMessage(Message message)throws JMSException;
}
