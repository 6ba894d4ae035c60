package com.valvotor.itc.util;

import com.valvotor.itc.helper.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * 短信发送工具，通过短信网关（配置项sms.gatewayUrl）发送
 */
public class SmsSendUtils {

	private static final Logger log = Logger.getLogger(SmsSendUtils.class);

	/**
	 * 向一批手机号发送同一条短信
	 * 
	 * @param mobiles 手机号
	 * @param siteId 站点
	 * @param content 短信内容
	 * @throws Exception 网关无应答或retCode不是正数时
	 */
	public static void sendSms(String[] mobiles, String siteId, String content) throws Exception {
		String url = ApplicationConfig.getConfig("sms.gatewayUrl");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobiles", StringUtils.join(mobiles, ",")));
		params.add(new BasicNameValuePair("siteId", siteId));
		params.add(new BasicNameValuePair("content", content));
		Map<String, Object> ret = HttpUtils.postJson(url, params);
		// The gateway answers e.g. {"retCode":1}; null means no answer or no JSON.
		if (ret == null || NumberUtils.toDouble(String.valueOf(ret.get("retCode"))) <= 0) {
			throw new Exception("短信发送失败, 网关返回: " + ret);
		}
		log.debug("[SUCCESS] Sms sent to " + StringUtils.join(mobiles, ","));
	}
}
