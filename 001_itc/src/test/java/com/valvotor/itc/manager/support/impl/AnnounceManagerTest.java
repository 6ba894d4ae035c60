/*
 * Checks announcement paging newest first and the upsert that inserts when the item id is unset
 * and updates otherwise.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.Announcement;
import com.valvotor.itc.manager.support.IAnnounceManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 公告：按页查询，itemId为0时新增，否则修改
 */
public class AnnounceManagerTest extends AbstractItcContextTest {

	@Autowired
	private IAnnounceManager announceManager;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_ANNOUNCEMENT WHERE SITEID = 'TST7_AN'");
	}

	@Test
	public void listReturnsTheRequestedPageNewestFirst() {
		for (int i = 1; i <= 3; i++) {
			// Creation times near 9e12 milliseconds put these three ahead of any other
			// announcement, since the list is not limited to this site.
			jdbc.update("INSERT INTO B_ANNOUNCEMENT (SITEID, TITLE, CREATETIME) VALUES ('TST7_AN', ?, ?)", "公告" + i, 9000000000000L + i);
		}
		// Page 1 of size 2 holds 公告3 and 公告2, and page 2 starts with 公告1.
		List<Announcement> first = announceManager.getList(1, 2).getResults();
		assertEquals(2, first.size());
		assertEquals("公告3", first.get(0).getTitle());
		assertEquals("公告2", first.get(1).getTitle());
		assertEquals("公告1", announceManager.getList(2, 2).getResults().get(0).getTitle());
	}

	@Test
	public void upsertInsertsNewAndUpdatesExisting() {
		long start = System.currentTimeMillis();
		Announcement item = new Announcement();
		item.setSiteId("TST7_AN");
		item.setTitle("停电通知");
		// The new item has no id, so it is inserted; the call fills in a positive id and the
		// creation time.
		announceManager.upsert(item);
		assertTrue(item.getItemId() > 0);
		assertTrue(item.getCreateTime() >= start);

		item.setTitle("停电通知（改期）");
		// The second call has an id, so it updates the same row and keeps its creation time.
		announceManager.upsert(item);
		Map<String, Object> row = jdbc.queryForMap("SELECT TITLE, CREATETIME, UPDATETIME FROM B_ANNOUNCEMENT WHERE ITEMID = ?", item.getItemId());
		assertEquals("停电通知（改期）", row.get("TITLE"));
		assertEquals(item.getCreateTime(), row.get("CREATETIME"));
		assertTrue(item.getUpdateTime() >= item.getCreateTime());
		assertEquals(item.getUpdateTime(), row.get("UPDATETIME"));
		// Still one row for the site, so the second upsert did not insert again.
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM B_ANNOUNCEMENT WHERE SITEID = 'TST7_AN'", Integer.class).intValue());
	}
}
