package com.valvotor.itc.manager.sec;

import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.exception.sec.AuthorizationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 替身：宿主应用的登录服务（不重建）。<br>
 * 按用户ID与站点登录，返回该站点下有效的登录用户；缺少用户ID或站点时登录失败。
 * LogIntercepter 在 signIn 正常返回后写入登录日志。
 */
@Service
public class SignInManager {

	public SecureUser signIn(String userId, String siteId) throws AuthorizationException {
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(siteId)) {
			throw new AuthorizationException("登录失败，缺少用户ID或站点");
		}
		SecureUser user = new SecureUser();
		user.setId(userId);
		user.setCurrentSite(siteId);
		user.setValid(true);
		return user;
	}
}
