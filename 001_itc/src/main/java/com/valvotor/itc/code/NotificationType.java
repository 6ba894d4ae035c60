package com.valvotor.itc.code;

/**
 * 消息通知类型
 */
public enum NotificationType {
	/** 邮件 */
	EMAIL,
	/** 短信 */
	SMS,
	/** 站内消息 */
	INTERNAL_MSG
}
