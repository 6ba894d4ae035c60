/*
 * Contract for a scheduled job that scans for messages and sends them.
 */
package com.valvotor.itc.scheduler;

/**
 * 定时任务类
 * 实现消息发送
 *
 */
public interface MessageSendScheduler {
	public void scanToSendMessage();
}
