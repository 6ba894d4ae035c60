package com.valvotor.itc.manager.support;

import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.sec.SecureUser;

import java.util.List;
import java.util.Map;

public interface INotificationManager {
	public void notify(List<SecureUser> users, NotificationType[] types, String title, Map<String, Object> params);

	public void notify(String[] userIds, NotificationType type, String title, Map<String, Object> params);

	public void notify(String[] userIds, NotificationType type, String title, String path);

	public void notify(List<SecureUser> users, String systemName, NotificationType[] types, String title, Map<String, Object> params);

	public void notify(String[] userIds, String systemName, NotificationType type, String title, Map<String, Object> params);

	public void notify(String[] userIds, String systemName, NotificationType type, String title, String path);
}
