/*
 * Seeds a SEQ, a DATESEQ and a YEARSEQ row in B_SEQUENCE, reloads them with initGeneratedId, and
 * checks the formatted ids the manager hands out and the NEXTVAL it leaves behind. getGeneratedId
 * consumes a value while getSequenceId only previews it. A field annotated @AutoGen is filled from
 * a sequence when a mapper inserts its entity. Keys start with T_ and are deleted after each test,
 * together with the configuration row the insert test adds.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.annotation.AutoGen;
import com.valvotor.itc.dao.support.SystemConfigurationMapper;
import com.valvotor.itc.dto.support.Configuration;
import com.valvotor.itc.manager.support.ISequenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 序列号：SEQ、DATESEQ、YEARSEQ 的生成与 @AutoGen 字段在 Mapper.insert 前的填充
 */
public class SequenceManagerTest extends AbstractItcContextTest {

	@Autowired
	private ISequenceManager sequenceManager;

	@Autowired
	private SystemConfigurationMapper systemConfigurationMapper;

	/** 插入时由序列 T_SEQ 填充编号的配置 */
	public static class NumberedConfiguration extends Configuration {
		private static final long serialVersionUID = 1L;
		@AutoGen(value = "T_SEQ", requireType = AutoGen.GenerationType.REQUIRED_NULL)
		private String number;

		public String getNumber() {
			return number;
		}
	}

	@Before
	public void insertSequences() {
		// Starts at 7 with step 2, pattern 0000 and fixes A and Z. The first id is A + 0007 + Z =
		// A0007Z and the next is A0009Z.
		jdbc.update("INSERT INTO B_SEQUENCE (SEQKEY, SEQCATKEY, NEXTVAL, STEP, PATTERN, PREFIX, TAILFIX) VALUES ('T_SEQ', 'SEQ', 7, 2, '0000', 'A', 'Z')");
		// The stored date is the day before, so numbering is expected to restart at 001 today
		// rather than go on from 5.
		jdbc.update("INSERT INTO B_SEQUENCE (SEQKEY, SEQCATKEY, NEXTVAL, STEP, PATTERN, PREFIX, SEQDATE) VALUES ('T_DATESEQ', 'DATESEQ', 5, 1, '000', 'WO', DATE_SUB(NOW(), INTERVAL 1 DAY))");
		// Dated now, so counting continues within the year from 12, with ATTRIBUTE1 placed between
		// year and number: P + year + "-0012".
		jdbc.update("INSERT INTO B_SEQUENCE (SEQKEY, SEQCATKEY, NEXTVAL, PATTERN, PREFIX, ATTRIBUTE1, SEQDATE) VALUES ('T_YEARSEQ', 'YEARSEQ', 12, '0000', 'P', '-', NOW())");
		// Called after seeding so the manager has the new rows before any test asks for them.
		sequenceManager.initGeneratedId();
	}

	@After
	public void deleteSequences() {
		// The backslash makes the underscore literal in LIKE, so only keys beginning with T_
		// match, not any key starting with T.
		jdbc.update("DELETE FROM B_SEQUENCE WHERE SEQKEY LIKE 'T\\_%'");
		jdbc.update("DELETE FROM B_SYSCONF WHERE CONF = 'test.autogen'");
	}

	@Test
	public void generatedIdAdvancesBySteps() {
		assertEquals("A0007Z", sequenceManager.getGeneratedId("T_SEQ"));
		assertEquals("A0009Z", sequenceManager.getGeneratedId("T_SEQ"));
		// After handing out 7 and 9, the table holds 11, so every generation writes the advanced
		// value back.
		assertEquals(Integer.valueOf(11), jdbc.queryForObject("SELECT NEXTVAL FROM B_SEQUENCE WHERE SEQKEY = 'T_SEQ'", Integer.class));
	}

	@Test
	public void sequenceAddedAfterStartIsGenerated() {
		// With no step or pattern, ids come out unpadded and advance by one: L3 then L4. The row
		// is found without another initGeneratedId call.
		jdbc.update("INSERT INTO B_SEQUENCE (SEQKEY, SEQCATKEY, NEXTVAL, PREFIX) VALUES ('T_LATE', 'SEQ', 3, 'L')");
		assertEquals("L3", sequenceManager.getSequenceId("T_LATE"));
		assertEquals("L3", sequenceManager.getGeneratedId("T_LATE"));
		assertEquals("L4", sequenceManager.getGeneratedId("T_LATE"));
	}

	@Test
	public void sequenceIdShowsNextWithoutAdvancing() {
		// Two previews give the same id and the next generation still hands it out, so previewing
		// does not consume a value.
		assertEquals("A0007Z", sequenceManager.getSequenceId("T_SEQ"));
		assertEquals("A0007Z", sequenceManager.getSequenceId("T_SEQ"));
		assertEquals("A0007Z", sequenceManager.getGeneratedId("T_SEQ"));
	}

	@Test
	public void dateSequenceRestartsOnANewDay() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("WO" + today + "001", sequenceManager.getGeneratedId("T_DATESEQ"));
		assertEquals("WO" + today + "002", sequenceManager.getGeneratedId("T_DATESEQ"));
	}

	@Test
	public void yearSequenceKeepsCountingWithinTheYear() {
		String year = new SimpleDateFormat("yyyy").format(new Date());
		assertEquals("P" + year + "-0012", sequenceManager.getGeneratedId("T_YEARSEQ"));
		assertEquals("P" + year + "-0013", sequenceManager.getGeneratedId("T_YEARSEQ"));
	}

	@Test
	public void autoGenFieldIsFilledBeforeMapperInsert() {
		NumberedConfiguration conf = new NumberedConfiguration();
		conf.setConf("test.autogen");
		conf.setVal("v");
		systemConfigurationMapper.insert(conf);
		assertEquals("A0007Z", conf.getNumber());
		// The insert consumed 7, and step 2 leaves NEXTVAL at 9.
		assertEquals(Integer.valueOf(9), jdbc.queryForObject("SELECT NEXTVAL FROM B_SEQUENCE WHERE SEQKEY = 'T_SEQ'", Integer.class));
	}
}
