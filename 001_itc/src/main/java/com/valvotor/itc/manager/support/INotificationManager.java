/*
 * Six notify overloads take recipients either as SecureUser lists with several notification types
 * or as string arrays with one type. Content is either a template id with an argument map or a
 * ready subject and body, and the subject-and-body form exists only for string-array recipients.
 * Each of the three forms also exists with an explicit siteId.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.sec.SecureUser;

import java.util.List;
import java.util.Map;

public interface INotificationManager {
	public void notify(List<SecureUser> recipients, NotificationType[] notificationTypes, String templateId, Map<String, Object> args);

	public void notify(String[] recipients, NotificationType notificationType, String templateId, Map<String, Object> args);

	public void notify(String[] recipients, NotificationType notificationType, String subject, String msgContent);

	public void notify(List<SecureUser> recipients, String siteId, NotificationType[] notificationTypes, String templateId, Map<String, Object> args);

	public void notify(String[] recipients, String siteId, NotificationType notificationType, String templateId, Map<String, Object> args);

	public void notify(String[] recipients, String siteId, NotificationType notificationType, String subject, String msgContent);
}
