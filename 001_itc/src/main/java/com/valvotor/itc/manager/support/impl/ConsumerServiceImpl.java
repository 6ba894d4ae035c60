/*
 * Receives JMS messages: it logs each arrival, converts the message body with Spring's
 * SimpleMessageConverter and prints the result to standard output.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.manager.support.ConsumerService;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.activemq.command.ActiveMQDestination;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.support.converter.SimpleMessageConverter;
import org.springframework.stereotype.Service;

@Service
public class ConsumerServiceImpl implements ConsumerService {

    private static final Logger LOG = Logger.getLogger(ConsumerServiceImpl.class);
    @Autowired
    private SimpleMessageConverter simpleMessageConverter;


    @Override
    public void receiveMessage(Message msg) throws JMSException {
        LOG.info("接收到消息");
        ActiveMQDestination jmsDestination = (ActiveMQDestination) msg.getJMSDestination();

        // SimpleMessageConverter gives a String for a TextMessage, a Map for a MapMessage, a byte
        // array for a BytesMessage and the Serializable object for an ObjectMessage.
        System.out.println(simpleMessageConverter.fromMessage(msg));
    }
}
