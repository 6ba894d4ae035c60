/*
 * Publishes text, map and serializable-object messages to a named JMS destination through one
 * shared JmsTemplate. Each send first sets the template to topic or queue mode from the given
 * ProduceType and turns on persistent delivery for topics, then sends. All of this happens while
 * holding the template's monitor, so another send cannot change the mode halfway.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.manager.support.ProducerService;
import com.valvotor.itc.util.ProduceType;

import java.io.Serializable;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.stereotype.Service;

@Service
public class ProducerServiceImpl implements ProducerService{
	private static final Logger LOG = Logger.getLogger(ProducerServiceImpl.class);
	@Autowired
	private JmsTemplate jmsTemplate;

	@Override
	public void sendTextMessage(final String destinationName, final String message, ProduceType produceType) {
		
		LOG.info("发送消息："+produceType+"_"+destinationName);
		
		// The template is shared, so every send sets its domain: publish/subscribe with persistent
		// delivery for TOPIC, point-to-point otherwise. The setting and the send are held together
		// on the template, so a concurrent send cannot switch the domain in between.
		synchronized (jmsTemplate) {
			if(ProduceType.TOPIC.equals(produceType)){
				jmsTemplate.setDeliveryPersistent(true);
			}
			jmsTemplate.setPubSubDomain(ProduceType.TOPIC.equals(produceType));
		
			jmsTemplate.send(destinationName, new MessageCreator() {
				public Message createMessage(Session session) throws JMSException {
					return session.createTextMessage(message);
				}
			});
		}
	}

	@Override
	public void sendMapMessage(String destinationName, Map<String, Object> message, ProduceType produceType) {
		
		LOG.info("发送消息："+produceType+"_"+destinationName);
		
		synchronized (jmsTemplate) {
			// Persistence is only ever switched on in this class; a queue send does not change the
			// setting.
			if(ProduceType.TOPIC.equals(produceType)){
				jmsTemplate.setDeliveryPersistent(true);
			}
			jmsTemplate.setPubSubDomain(ProduceType.TOPIC.equals(produceType));
			// Unlike the text send, the map is turned into a message by the template's configured
			// message converter.
			jmsTemplate.convertAndSend(destinationName, message);
		}

	}

	@Override
	public void sendObjectMessage(String destinationName, Serializable obj, ProduceType produceType) {
		
		LOG.info("发送消息："+produceType+"_"+destinationName);
		
		synchronized (jmsTemplate) {
			if(ProduceType.TOPIC.equals(produceType)){
				jmsTemplate.setDeliveryPersistent(true);
			}
			jmsTemplate.setPubSubDomain(ProduceType.TOPIC.equals(produceType));
			// The object goes through the template's message converter, as in the map send.
			jmsTemplate.convertAndSend(destinationName, obj);
		}

	}

}
