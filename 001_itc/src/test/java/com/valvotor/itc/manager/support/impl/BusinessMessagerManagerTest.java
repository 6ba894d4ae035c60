/*
 * Exercises the outgoing message queue through IBusinessMessageManager: messages built by the
 * message helper are queued, listed only once their send time has passed, and moved into the
 * sent-history table. The class-level transaction rolls every insert back after each test, so no
 * cleanup method is needed.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.manager.support.IBusinessMessageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 待发送消息与已发送消息；测试在事务中运行并回滚，每分钟的消息发送定时任务看不到这些行
 */
@Transactional
public class BusinessMessagerManagerTest extends AbstractItcContextTest {

	@Autowired
	private IBusinessMessageManager messageManager;

	/** willSendTime 为现在加 seconds 秒 */
	public static BusinessMessage message(String businessId, int seconds) {
		BusinessMessage message = new BusinessMessage();
		message.setBusinessId(businessId);
		message.setUserID("zhangsan@localhost,lisi@localhost");
		message.setNoticeType("EMAIL");
		message.setTemplate("tst_notice");
		message.setNoticeParams("{\"name\":\"张三\",\"title\":\"月度检修\"}");
		// Multiplying by 1000L keeps the arithmetic in long; with int, more than about 2,147,483
		// seconds would overflow. 3600 gives 3,600,000 ms, one hour ahead, while -60 gives a time
		// already a minute past.
		message.setWillSendTime(new Date(System.currentTimeMillis() + seconds * 1000L));
		return message;
	}

	@Test
	public void queuedMessageGetsAnIdAndIsListedOnlyWhenDue() {
		BusinessMessage due = message("TST_MSG_DUE", -60);
		assertEquals(1, messageManager.insertToSendMessage(due));
		// The manager writes the generated 32-character ID into the object passed in, and the
		// migrate test relies on that.
		assertEquals(32, due.getId().length());
		messageManager.insertToSendMessage(message("TST_MSG_LATER", 3600));
		List<String> listed = new ArrayList<String>();
		for (BusinessMessage message : messageManager.querySendMessages()) {
			listed.add(message.getBusinessId());
		}
		assertTrue(listed.contains("TST_MSG_DUE"));
		// The hour-ahead message is not due yet, so the list must leave it out.
		assertFalse(listed.contains("TST_MSG_LATER"));
	}

	@Test
	public void migratedMessageMovesToTheSentTableWithItsSendTime() {
		BusinessMessage message = message("TST_MSG_MIGRATE", -60);
		messageManager.insertToSendMessage(message);
		messageManager.migrateMessage(Arrays.asList(message.getId()));
		// After migration the row must be gone from the queue table, and the query below must find
		// it in B_BUSINESSMESSAGE_HIS.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM B_BUSINESSMESSAGE WHERE ID = ?", Integer.class, message.getId()));
		Date sent = jdbc.queryForObject("SELECT SENDSUCCESSTIME FROM B_BUSINESSMESSAGE_HIS WHERE ID = ? AND BUSINESSID = 'TST_MSG_MIGRATE'",
				Date.class, message.getId());
		// The send-success time is stamped during migration, so it must lie within a minute of
		// now.
		assertTrue(Math.abs(System.currentTimeMillis() - sent.getTime()) < 60000);
	}
}
