/*
 * Runs the meeting-minute manager through one lifecycle against the database: create, read back,
 * edit, then a removal that only flips the delete indicator. Rows carry a test site id so the
 * after-hook can clear them whatever the outcome.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.support.MeetingMinute;
import com.valvotor.itc.manager.support.IMeetingMinuteManager;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 会议纪要：新增、编辑、删除（标记删除）、按ID查询；分页见 PreparedStatementInterceptorTest
 */
public class MeetingMinuteManagerTest extends AbstractItcContextTest {

	@Autowired
	private IMeetingMinuteManager meetingMinuteManager;

	@After
	public void deleteRows() {
		// Runs even when an assertion fails, and because removal leaves the row in place, only
		// this hard delete clears it.
		jdbc.update("DELETE FROM B_MEETING_MINUTE WHERE SITEID = 'TST7_MM'");
	}

	@Test
	public void minuteIsCreatedEditedAndRemoved() {
		MeetingMinute minute = new MeetingMinute();
		minute.setId("given");
		minute.setTitle("周会");
		minute.setSiteId("TST7_MM");
		assertEquals(1, meetingMinuteManager.createMinute(minute));
		String id = minute.getId();
		assertEquals(32, id.length());
		// The preset id is replaced on creation: the same object then holds a 32-character id.
		assertEquals("N", meetingMinuteManager.retrieveById(id).getDelInd());

		minute.setTitle("例会");
		minute.setContent("议定事项");
		assertEquals(1, meetingMinuteManager.editMinute(minute));
		MeetingMinute saved = meetingMinuteManager.retrieveById(id);
		assertEquals("例会", saved.getTitle());
		assertEquals("议定事项", saved.getContent());

		assertEquals(1, meetingMinuteManager.removeMinute(id));
		assertEquals("Y", meetingMinuteManager.retrieveById(id).getDelInd());
	}
}
