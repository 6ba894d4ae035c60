/*
 * Sends text, map or serializable object messages to a named destination, with a ProduceType
 * passed on every send.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.util.ProduceType;

import java.io.Serializable;
import java.util.Map;

public interface ProducerService {
	public void sendTextMessage(String destinationName, String text, ProduceType type);
	
	public void sendMapMessage(String destinationName, Map<String, Object> content, ProduceType type);
	
	public void sendObjectMessage(String destinationName, Serializable obj, ProduceType type);
}
