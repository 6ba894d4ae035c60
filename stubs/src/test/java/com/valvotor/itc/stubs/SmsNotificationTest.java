package com.valvotor.itc.stubs;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.support.INotificationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 短信通知：按测试资源 template/ 下的 sms- 模板合并内容，经 SmsSendUtils 发到配置的短信网关
 * (这里是网关替身)；通知是异步的，等短信到达
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext-itc.xml")
public class SmsNotificationTest {

	private static HttpServer gateway;

	@Autowired
	private INotificationManager notificationManager;

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = SmsGatewayStandIn.start();
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop(0);
	}

	@Before
	public void forgetReceived() {
		SmsGatewayStandIn.getReceived().clear();
	}

	private static Map<String, Object> params(String name, String title) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("title", title);
		return params;
	}

	private static Map<String, String> waitForSms() throws InterruptedException {
		List<Map<String, String>> received = SmsGatewayStandIn.getReceived();
		for (int i = 0; i < 100 && received.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, received.size());
		return received.get(0);
	}

	@Test
	public void smsOfTheMergedTemplateReachesTheGateway() throws Exception {
		notificationManager.notify(new String[] { "13800000001", "13800000002" }, "SITE1", NotificationType.SMS, "tst_remind",
				params("张三", "月度检修"));
		Map<String, String> sms = waitForSms();
		assertEquals("13800000001,13800000002", sms.get("mobiles"));
		assertEquals("SITE1", sms.get("siteId"));
		assertEquals("【ITC】张三，您有一项待办：月度检修", sms.get("content"));
	}

	@Test
	public void usersGetTheSmsAtTheirMobile() throws Exception {
		SecureUser user = new SecureUser();
		user.setId("tst_wangwu");
		user.setEmail("wangwu@localhost");
		user.setMobile("13800000003");
		notificationManager.notify(Arrays.asList(user), new NotificationType[] { NotificationType.SMS }, "tst_remind", params("王五", "巡检"));
		assertEquals("13800000003", waitForSms().get("mobiles"));
	}
}
