package com.valvotor.itc.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.valvotor.itc.util.ApplicationConfig;

/**
 * 邮件服务器：不是替身，而是真实的SMTP服务器 GreenMail，在 javaMailSender 所用的
 * mail.host/mail.port 上启动(同名系统属性可覆盖)，收下通知管理器发出的邮件。
 */
public class MailServer {

	/** 启动SMTP服务器，返回的 GreenMail 可用 stop() 停止 */
	public static GreenMail start() {
		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(setting("mail.port")), setting("mail.host"), ServerSetup.PROTOCOL_SMTP));
		// GreenMail keeps the mail it receives in memory and never relays it to the recipients.
		greenMail.start();
		return greenMail;
	}

	private static String setting(String key) {
		return System.getProperty(key, ApplicationConfig.getConfig(key));
	}
}
