package com.valvotor.itc.manager.support;

import com.valvotor.itc.util.ProduceType;

import java.io.Serializable;
import java.util.Map;

public interface ProducerService {
	public void sendTextMessage(String queueName, String text, ProduceType type);
	
	public void sendMapMessage(String queueName, Map<String, Object> content, ProduceType type);
	
	public void sendObjectMessage(String queueName, Serializable obj, ProduceType type);
}
