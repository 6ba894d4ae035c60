/*
 * Queues one due and one future business message, runs one scan of the send scheduler, and checks
 * that the due message is mailed through GreenMail and moved to the history table while the future
 * one stays queued. Both messages come from the business message test's factory. The expected
 * subject and body match the notification test's template merge.
 */
package com.valvotor.itc.scheduler.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.manager.support.IBusinessMessageManager;
import com.valvotor.itc.manager.support.impl.BusinessMessagerManagerTest;
import com.valvotor.itc.manager.support.impl.NotificationManagerTest;
import com.valvotor.itc.scheduler.MessageSendScheduler;

import java.util.Set;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;

import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息发送：到期的消息按通知类型发给其用户，交给通知中心后迁入已发送表；
 * 测试在事务中运行并回滚，每分钟的定时发送看不到测试的消息
 */
@Transactional
public class MessageSendSchedulerImplTest extends AbstractItcContextTest {

	@ClassRule
	public static final GreenMailRule mailServer = new GreenMailRule(NotificationManagerTest.smtp());

	@Autowired
	private IBusinessMessageManager messageManager;

	@Autowired
	private MessageSendScheduler messageSendScheduler;

	@Test
	public void dueMessageIsMailedToItsUsersAndMigrated() throws Exception {
		// A negative offset makes this message due, while the positive offset below keeps the
		// other one in the future.
		BusinessMessage message = BusinessMessagerManagerTest.message("TST_SEND", -60);
		messageManager.insertToSendMessage(message);
		BusinessMessage later = BusinessMessagerManagerTest.message("TST_SEND_LATER", 3600);
		messageManager.insertToSendMessage(later);
		// The scan runs inside the test's transaction, so it sees the uncommitted messages.
		messageSendScheduler.scanToSendMessage();

		// Two mails are expected, one per user of the due message.
		assertTrue(mailServer.waitForIncomingEmail(10000, 2));
		Set<String> to = new TreeSet<String>();
		for (MimeMessage mail : mailServer.getReceivedMessages()) {
			assertEquals("待办提醒：月度检修", mail.getSubject());
			assertEquals("<p>张三：您有一项待办「月度检修」</p>", mail.getContent());
			to.add(mail.getAllRecipients()[0].toString());
		}
		assertEquals("[lisi@localhost, zhangsan@localhost]", to.toString());
		// Only the future message's id is still queued, so the sent one has left
		// B_BUSINESSMESSAGE.
		assertEquals("[" + later.getId() + "]", jdbc.queryForList("SELECT ID FROM B_BUSINESSMESSAGE WHERE BUSINESSID LIKE 'TST_SEND%'", String.class).toString());
		// The migrated copy must carry a send-success time, not merely exist.
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM B_BUSINESSMESSAGE_HIS WHERE ID = ? AND SENDSUCCESSTIME IS NOT NULL",
				Integer.class, message.getId()));
	}
}
