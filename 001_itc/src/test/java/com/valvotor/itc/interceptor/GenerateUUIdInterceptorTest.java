/*
 * Checks that fields marked @UUIDGen get generated identifiers when DAO insert and batch insert
 * methods run. A null id is filled with a 32-character value and an id that is already set is
 * kept. A field marked REQUIRED_NEW is replaced even when it already holds a value. Every element
 * of a list passed to a batch insert gets its own value. All rows are tagged test.uuid so teardown
 * can delete them.
 */
package com.valvotor.itc.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.annotation.UUIDGen;
import com.valvotor.itc.bean.BusinessMessage;
import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.dao.support.BusinessMessageDao;
import com.valvotor.itc.dao.support.HistoryTaskDao;
import com.valvotor.itc.dao.test.HistoryTaskBatchDao;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @UUIDGen：Dao 的 insert* 与 batchInsertItem* 之前填充 UUID
 */
public class GenerateUUIdInterceptorTest extends AbstractItcContextTest {

	@Autowired
	private BusinessMessageDao businessMessageDao;

	@Autowired
	private HistoryTaskDao historyTaskDao;

	@Autowired
	private HistoryTaskBatchDao historyTaskBatchDao;

	/** 每次插入都换新批次号的历史记录 */
	public static class BatchedHistoryTask extends HistoryTask {
		private static final long serialVersionUID = 1L;
		/**
		 * The "old" starting value makes replacement visible: REQUIRED_NEW must overwrite it,
		 * unlike the default behaviour on the id.
		 */
		@UUIDGen(requireType = UUIDGen.GenerationType.REQUIRED_NEW)
		private String batchNo = "old";

		public String getBatchNo() {
			return batchNo;
		}
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_BUSINESSMESSAGE WHERE BUSINESSID = 'test.uuid'");
		jdbc.update("DELETE FROM B_HISTORYTASK WHERE RULEID = 'test.uuid'");
	}

	@Test
	public void insertFillsNullIdAndKeepsASetOne() {
		BusinessMessage message = new BusinessMessage();
		message.setBusinessId("test.uuid");
		businessMessageDao.insertToSendMessage(message);
		// The generated id must be usable as a key, so it is read back from the database, not only
		// checked for length.
		assertEquals(32, message.getId().length());
		assertNotNull(businessMessageDao.queryToSendMessageById(message.getId()));

		BusinessMessage kept = new BusinessMessage();
		kept.setBusinessId("test.uuid");
		kept.setId("keep-me");
		businessMessageDao.insertToSendMessage(kept);
		assertEquals("keep-me", kept.getId());
	}

	@Test
	public void requiredNewReplacesTheValue() {
		BatchedHistoryTask task = new BatchedHistoryTask();
		task.setRuleId("test.uuid");
		// Presetting the id checks that the default generation type leaves it alone while batchNo
		// on the same object is still regenerated.
		task.setId("given");
		historyTaskDao.insertHistoryTask(task);
		assertEquals("given", task.getId());
		assertNotEquals("old", task.getBatchNo());
		assertEquals(32, task.getBatchNo().length());
	}

	@Test
	public void batchInsertItemsFillsEachListItem() {
		HistoryTask first = new HistoryTask();
		first.setRuleId("test.uuid");
		HistoryTask second = new HistoryTask();
		second.setRuleId("test.uuid");
		// Both list items must receive different ids, and both rows must reach the table.
		historyTaskBatchDao.batchInsertItems(Arrays.asList(first, second));
		assertNotNull(first.getId());
		assertNotEquals(first.getId(), second.getId());
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(1) FROM B_HISTORYTASK WHERE RULEID = 'test.uuid'", Integer.class));
	}
}
