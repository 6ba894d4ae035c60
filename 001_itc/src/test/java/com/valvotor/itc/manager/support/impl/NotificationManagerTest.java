/*
 * Starts an in-process GreenMail SMTP server on the host and port from the application's mail
 * settings, calls the notification manager, and inspects the mail that arrives. The server is a
 * class rule, so one instance serves every test, and the before-hook empties its mailboxes so each
 * test counts only its own mail. Each test blocks on waitForIncomingEmail with a timeout before it
 * reads messages. The expected subject and body come from merging the "tst_notice" template with
 * the name and title parameters.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.code.NotificationType;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.manager.support.INotificationManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 邮件通知：按测试资源 template/ 下的模板合并主题与正文，经 javaMailSender 逐个地址发到
 * 配置的 mail.host/mail.port 上的SMTP服务器 GreenMail(通知是异步的，等邮件到达)
 */
public class NotificationManagerTest extends AbstractItcContextTest {

	/** 与 javaMailSender 相同的地址和端口 */
	public static ServerSetup smtp() {
		// Public and static so the message-send scheduler test can start its own GreenMail on the
		// same address. The port is parsed from config, so a missing or non-numeric value throws
		// NumberFormatException while the class rule field initializes.
		return new ServerSetup(Integer.parseInt(ApplicationConfig.getConfig("mail.port")), ApplicationConfig.getConfig("mail.host"),
				ServerSetup.PROTOCOL_SMTP);
	}

	@ClassRule
	public static final GreenMailRule mailServer = new GreenMailRule(smtp());

	@Autowired
	private INotificationManager notificationManager;

	@Before
	public void emptyMailboxes() throws Exception {
		// Without this purge, mail left by an earlier test in the class would be counted by
		// waitForIncomingEmail and returned by getReceivedMessages.
		mailServer.purgeEmailFromAllMailboxes();
	}

	/**
	 * Title feeds both subject and body, while name appears only in the body. For example, the
	 * title "月度检修" gives the subject "待办提醒：月度检修".
	 */
	public static Map<String, Object> params(String name, String title) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("title", title);
		return params;
	}

	@Test
	public void mailOfMergedSubjectAndBodyGoesToEachAddress() throws Exception {
		notificationManager.notify(new String[] { "zhangsan@localhost", "lisi@localhost" }, NotificationType.EMAIL, "tst_notice",
				params("张三", "月度检修"));
		// Waits up to ten seconds for two messages, one per address, and fails if fewer arrive in
		// time.
		assertTrue(mailServer.waitForIncomingEmail(10000, 2));
		// A TreeSet sorts the recipients, so the final check does not depend on delivery order.
		Set<String> to = new TreeSet<String>();
		for (MimeMessage mail : mailServer.getReceivedMessages()) {
			assertEquals("待办提醒：月度检修", mail.getSubject());
			assertEquals("<p>张三：您有一项待办「月度检修」</p>", mail.getContent());
			assertTrue(mail.getContentType(), mail.getContentType().startsWith("text/html"));
			assertEquals("itc@localhost", mail.getFrom()[0].toString());
			// Each message has a single recipient, so the addresses are mailed one by one rather
			// than on one shared message.
			assertEquals(1, mail.getAllRecipients().length);
			to.add(mail.getAllRecipients()[0].toString());
		}
		assertEquals("[lisi@localhost, zhangsan@localhost]", to.toString());
	}

	@Test
	public void usersGetTheMailAtTheirEmail() throws Exception {
		SecureUser user = user("tst_wangwu", "SITE1");
		user.setEmail("wangwu@localhost");
		// A mobile number is set, but only EMAIL is requested, so exactly one mail, to the email
		// field, is expected.
		user.setMobile("13800000003");
		notificationManager.notify(Arrays.asList(user), "SITE1", new NotificationType[] { NotificationType.EMAIL }, "tst_notice",
				params("王五", "巡检"));
		assertTrue(mailServer.waitForIncomingEmail(10000, 1));
		assertEquals("wangwu@localhost", mailServer.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void anAddressThatFailsDoesNotStopTheOthers() throws Exception {
		// The empty first address is expected to fail on its own, and the second must still be
		// delivered, so one message arrives.
		notificationManager.notify(new String[] { "", "lisi@localhost" }, NotificationType.EMAIL, "tst_notice", params("李四", "巡检"));
		assertTrue(mailServer.waitForIncomingEmail(10000, 1));
		assertEquals("lisi@localhost", mailServer.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}
}
