/*
 * Tests LogTempService: insertLogForDiffBean compares a bean before and after a change and writes
 * one B_LOG row, and queryAllLogByAttr finds rows by fuzzy attribute filters. The ConstructLogVo
 * built by vo supplies the log type, site, module, operator, key field and the properties file
 * that labels fields. Rows are found by operator and key value, and deleted by operator
 * afterwards.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.ConstructLogVo;
import com.valvotor.itc.dto.support.MeetingMinute;
import com.valvotor.itc.manager.support.LogTempService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 实体变更日志：比对修改前后的实体，按properties中的字段名称写日志
 */
public class LogTempServiceImplTest extends AbstractItcContextTest {

	@Autowired
	private LogTempService logTempService;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_LOG WHERE OPERATOR = 'tst7_tmp'");
	}

	private static MeetingMinute minute(String title, String content, String site) {
		MeetingMinute minute = new MeetingMinute();
		// Every minute shares this ID, which is the value of the key field named in vo and ends up
		// in ATTR3.
		minute.setId("tst7_mm1");
		minute.setTitle(title);
		minute.setContent(content);
		minute.setSiteId(site);
		return minute;
	}

	private static ConstructLogVo vo() {
		ConstructLogVo vo = new ConstructLogVo();
		vo.setLogType(3);
		vo.setSiteId("S7");
		vo.setModule("MEETING");
		vo.setUserId("tst7_tmp");
		vo.setKeyWord("id");
		vo.setPropertiesPath("log/meetingMinute.properties");
		vo.setRemark("会后修正");
		return vo;
	}

	private List<AppLog> logsOfKey() {
		Page<AppLog> page = new Page<AppLog>();
		// Filters on the operator and on the key value stored in ATTR3.
		page.getFuzzyParams().put("_operator", "tst7_tmp");
		page.getFuzzyParams().put("_attr3", "tst7_mm1");
		return logTempService.queryAllLogByAttr(page);
	}

	@Test
	public void changedLabelledFieldsAreLoggedAndFoundByKeyword() {
		logTempService.insertLogForDiffBean(vo(), minute("周会", "议程", "S1"), minute("例会", "纪要", "S2"));
		List<AppLog> logs = logsOfKey();
		assertEquals(1, logs.size());
		AppLog log = logs.get(0);
		// Content and title changed and appear with their labels and new values. The site also
		// changed but is absent, so only fields labelled in the properties file are compared. The
		// remark is appended after a semicolon.
		assertEquals("内容:纪要, 标题:例会; 变更原因：会后修正", log.getDescription());
		// The category is the vo's log type 3, ATTR1 is its site S7 and ATTR2 is its module.
		assertEquals(3, log.getCategoryId());
		assertEquals("S7", log.getAttr1());
		assertEquals("MEETING", log.getAttr2());
	}

	@Test
	public void noLabelledChangeStillWritesARow() {
		logTempService.insertLogForDiffBean(vo(), minute("周会", "议程", "S1"), minute("周会", "议程", "S2"));
		// When no labelled field differs, a fixed no-change text is written, and the row is still
		// stored with the remark.
		assertEquals("值没有变化; 变更原因：会后修正", logsOfKey().get(0).getDescription());
	}

	@Test
	public void nullKeywordValueStillWritesARow() {
		MeetingMinute after = minute("例会", "纪要", "S2");
		after.setId(null);
		logTempService.insertLogForDiffBean(vo(), minute("周会", "议程", "S1"), after);
		// The key value is read from the changed bean, so clearing its ID stores a null ATTR3
		// while the description is built as usual.
		assertEquals("{ATTR3=null, DESCRIPTION=内容:纪要, 标题:例会; 变更原因：会后修正}",
				jdbc.queryForMap("SELECT ATTR3, DESCRIPTION FROM B_LOG WHERE OPERATOR = 'tst7_tmp'").toString());
	}
}
