/*
 * Sends notifications by email or SMS: a set of users is turned into channel addresses, a Velocity
 * template is merged with the arguments into the message text, and the text is handed to the
 * matching channel. The overloads form a chain, each filling in what the next one needs: user list
 * to address arrays per type, then template id to subject and body, then the actual send.
 * Overloads without a site id pass null for it. All public entry points are marked @Async, but
 * calls between them stay inside the object and do not go through Spring's proxy, so only the
 * first call from another bean leaves the caller's thread.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.support.INotificationManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.SmsSendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.ui.velocity.VelocityEngineUtils;

/**
 * 通知管理器，用于提供邮件和信息。
 * 记住，这是一个异步调用的程序。
 *
 */
@Service
public class NotificationManager implements INotificationManager {

	private static final Logger log = Logger.getLogger(NotificationManager.class);
	
	/**
	 * Both collaborators are looked up by bean name: the engine resolves the template files, and
	 * the sender builds and sends the MIME messages.
	 */
	@Resource(name = "velocityEngine")	private VelocityEngine ve;
	@Resource(name = "javaMailSender")	private JavaMailSender mailSender;
	
	@Override
	@Async
	public void notify(List<SecureUser> recipients, NotificationType[] notificationTypes, String templateId,
			Map<String, Object> args) {
		notify(recipients,null,notificationTypes,templateId,args);
	}

	@Override
	@Async
	public void notify(String[] recipients, NotificationType notificationType, String templateId, Map<String, Object> args) {
		notify(recipients,null,notificationType,templateId,args);
	}

	@Override
	@Async
	public void notify(String[] recipients, NotificationType notificationType, String subject, String msgContent) {
		notify(recipients,null,notificationType,subject,msgContent);
	}

	@Override
	@Async
	public void notify(List<SecureUser> recipients, String siteId, NotificationType[] notificationTypes, String templateId, Map<String, Object> args) {
		ArrayList<String> users = null;
		for (NotificationType notificationType : notificationTypes) {
			// A fresh list per type keeps one channel's addresses apart from the next; for two
			// users and types EMAIL and SMS this makes two calls, one with both email addresses
			// and one with both mobile numbers.
			users = new ArrayList<String>();
			for (SecureUser user : recipients) {
				if(notificationType == NotificationType.EMAIL)
					users.add(user.getEmail());
				else if(notificationType == NotificationType.SMS)
					users.add(user.getMobile());
				else if(notificationType == NotificationType.INTERNAL_MSG)
					users.add(user.getId());
				else
					log.error("Nothing to do, Notification Type is not specified!");
			}
			// A type that yields no addresses, such as one not handled above, sends nothing.
			if (!users.isEmpty()) {
				notify(users.toArray(new String[users.size()]), siteId, notificationType, templateId, args);
			}
		}
	}

	@Override
	@Async
	public void notify(String[] recipients, String siteId, NotificationType notificationType, String templateId,
			Map<String, Object> args) {
		String text = null;
		// For EMAIL and template id "welcome" the body comes from mail-welcome.vm and the subject
		// from mail-welcome_subject.vm; SMS uses the sms- prefix instead.
		String templateFile = getTemplateFileName(notificationType, templateId);
		try {
			text = VelocityEngineUtils.mergeTemplateIntoString(ve, templateFile + ".vm", "utf-8", args);
		} catch (VelocityException e) {
			log.error("Failed to merge template: " + templateFile);
			// When the body cannot be merged, the notification is dropped for every recipient and
			// only a log entry remains.
			return;
		}
		
		String subject = null;
		// Only email takes a subject, so SMS messages go on with a null subject.
		if (notificationType == NotificationType.EMAIL) {
			subject = VelocityEngineUtils.mergeTemplateIntoString(ve, templateFile + "_subject.vm", "utf-8", args);
		}
		notify(recipients, siteId, notificationType, subject, text);
	}

	@Override
	@Async
	public void notify(String[] recipients, String siteId, NotificationType notificationType, String subject,
			String msgContent) {
		// A null recipient array is ignored without a log entry.
		if (recipients == null)
			return;
		
		if (notificationType == NotificationType.EMAIL) {
			// Each mail address gets its own message; a failure is logged and the loop goes on
			// with the next address.
			for (String recipient : recipients)
				try {
					sendMimeMail(recipient, subject, msgContent);
				} catch (MessagingException e) {
					log.error("Failed to send email to " + recipient + ", subject = " + subject, e);
				}
		} else if (notificationType == NotificationType.SMS) {
			try {
				// SMS goes out as a single call for all numbers together with the site id; any
				// exception is logged, not thrown.
				sendSms(recipients, siteId, msgContent);
			} catch (Exception e) {
				log.error("Failed to send sms to " + recipients + ", msgConent = " + msgContent, e);
			}
		} else if (notificationType == NotificationType.INTERNAL_MSG) {
			// TODO 内部消息
		} else {
			log.error("Nothing to do, Notification Type is not specified!");
		}

	}

	/**
	 * template目录下的文件名
	 */
	private String getTemplateFileName(NotificationType notificationType, String templateId) {
		if (notificationType == NotificationType.EMAIL)
			return "mail-" + templateId;
		else if (notificationType == NotificationType.SMS)
			return "sms-" + templateId;
		else if (notificationType == NotificationType.INTERNAL_MSG)
			return "msg-" + templateId;
		else
			return null;
	}

	private void sendMimeMail(String recipient, String subject, String content) throws MessagingException {
		MimeMessage mimeMessage = mailSender.createMimeMessage();
		// Content type, encoding and sender address are read from application config on every
		// send.
		mimeMessage.setHeader("Content-Type", ApplicationConfig.getConfig("mail.default.contentType"));
		MimeMessageHelper message = new MimeMessageHelper(mimeMessage, false, ApplicationConfig.getConfig("mail.defaultEncoding"));
		message.setFrom(ApplicationConfig.getConfig("mail.default.from"));
		message.setSubject(subject);
		message.setTo(recipient);
		// The second argument marks the content as HTML.
		message.setText(content, true);
		mailSender.send(mimeMessage);
		log.debug("[SUCCESS] Mail sent to " + recipient + " subjected with " + subject);
	}

	private void sendSms(String[] recipients, String siteId, String content) throws Exception {
		SmsSendUtils.sendSms(recipients, siteId, content);
	}
}
