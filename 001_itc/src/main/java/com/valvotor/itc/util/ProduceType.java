/*
 * Names the two delivery targets a producer can use: topic, queue.
 */
package com.valvotor.itc.util;

public enum ProduceType {
	TOPIC,QUEUE;
}
