/*
 * Checks how business attachment links are saved for a bill. A save compares the new list of
 * attachment ids with the linked ones: new ids are added, dropped ones are marked deleted with
 * user, phase and time, and kept ones stay as they are. Each change is mirrored in the BINDED flag
 * of B_ATTACHMENT. A failed save must leave nothing behind. The grouped query puts links under
 * their function code, or under the module when that code is empty. Setup adds three unbound
 * attachments.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.support.SaveBusinessAttachParams;
import com.valvotor.itc.manager.support.BusinessAttachmentService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;

/**
 * 业务附件：新增新选的、删除去掉的(记录删除人、阶段、时间)、保留其余，并同步附件的绑定标志
 */
public class BusinessAttachmentServiceImplTest extends AbstractItcContextTest {

	@Autowired
	private BusinessAttachmentService businessAttachmentService;

	@Before
	public void insertAttachments() {
		// Three unbound attachments give a known starting point for the BINDED flags.
		jdbc.update("INSERT INTO B_ATTACHMENT (ID, BINDED) VALUES ('t5a', 0), ('t5b', 0), ('t5c', 0)");
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_ATTACHMENT WHERE ID IN ('t5a', 't5b', 't5c')");
		jdbc.update("DELETE FROM B_BUSINESS_ATTACHMENT WHERE ID = 't5.bill'");
	}

	/**
	 * Flags are read in id order, so "[1, 1, 0]" means t5a and t5b are bound and t5c is not.
	 */
	private String binded() {
		return jdbc.queryForList("SELECT BINDED FROM B_ATTACHMENT WHERE ID IN ('t5a', 't5b', 't5c') ORDER BY ID", Integer.class).toString();
	}

	@Test
	public void addsDropsKeepsAndSetsBoundFlags() throws Exception {
		businessAttachmentService.insertOrUpdateBusinessAttachment("M5", "t5.bill", "F5", "draft", Arrays.asList("t5a", "t5b"), user("u1", "S1"));
		assertEquals(Arrays.asList("t5a", "t5b"), businessAttachmentService.queryBusinessAttachmentById("t5.bill", "M5", "F5", null));
		// The first save links t5a and t5b, so only those two become bound.
		assertEquals("[1, 1, 0]", binded());

		// Saving t5b and t5c in the approve phase drops t5a, keeps t5b under draft and adds t5c
		// under approve.
		businessAttachmentService.insertOrUpdateBusinessAttachment("M5", "t5.bill", "F5", "approve", Arrays.asList("t5b", "t5c"), user("u2", "S1"));
		assertEquals(Arrays.asList("t5b"), businessAttachmentService.queryBusinessAttachmentById("t5.bill", "M5", "F5", "draft"));
		assertEquals(Arrays.asList("t5c"), businessAttachmentService.queryBusinessAttachmentById("t5.bill", "M5", "F5", "approve"));
		Map<String, Object> dropped = jdbc.queryForMap("SELECT * FROM B_BUSINESS_ATTACHMENT WHERE ATTACHID = 't5a'");
		assertEquals("Y", dropped.get("DELETEFLAG"));
		assertEquals("u2", dropped.get("DELETEUSER"));
		assertEquals("approve", dropped.get("DELETEPHASE"));
		assertNotNull(dropped.get("DELETETIME"));
		// Dropping t5a clears its flag and adding t5c sets it, giving [0, 1, 1].
		assertEquals("[0, 1, 1]", binded());
	}

	@Test
	public void failedSaveLeavesNoPartOfIt() throws Exception {
		// 第二个附件ID超出列宽，插入失败
		try {
			// The second id is too long for its column, so the insert fails after t5a was handled.
			businessAttachmentService.insertOrUpdateBusinessAttachment("M5", "t5.bill", "F5", "draft",
					Arrays.asList("t5a", "t5-an-attachment-id-longer-than-its-column"), user("u1", "S1"));
			fail();
		} catch (DataAccessException e) {
			// No link remains, including t5a, so the whole save was undone.
			assertEquals(0, businessAttachmentService.queryBusinessAttachmentById("t5.bill", null, null, null).size());
		}
	}

	@Test
	public void attachmentStoredInTwoPhasesIsKept() throws Exception {
		// t5a is already linked in two phases, and both links must survive a save that lists it
		// once.
		jdbc.update("INSERT INTO B_BUSINESS_ATTACHMENT (ID, ATTACHID, MODEL, FUNCTION, LOADPHASE, LOADTIME, DELETEFLAG) VALUES "
				+ "('t5.bill', 't5a', 'M5', 'F5', 'draft', NOW(), 'N'), ('t5.bill', 't5a', 'M5', 'F5', 'approve', NOW(), 'N')");
		businessAttachmentService.insertOrUpdateBusinessAttachment("M5", "t5.bill", "F5", "approve", Arrays.asList("t5a", "t5b"), user("u2", "S1"));
		// Both existing t5a links are kept and t5b is added.
		assertEquals(Arrays.asList("t5a", "t5a", "t5b"), businessAttachmentService.queryBusinessAttachmentById("t5.bill", "M5", "F5", null));
	}

	@Test
	public void noIdsRemovesThemAll() throws Exception {
		businessAttachmentService.insertOrUpdateBusinessAttachment("M5", "t5.bill", "F5", "draft", Arrays.asList("t5a", "t5b"), user("u1", "S1"));
		SaveBusinessAttachParams params = new SaveBusinessAttachParams();
		params.setId("t5.bill");
		params.setModel("M5");
		params.setFunction("F5");
		params.setLoadPhase("cancel");
		params.setLoadUser("u3");
		// A params object with no ids means every current link is dropped and recorded against u3.
		businessAttachmentService.insertOrUpdateBusinessAttachment(params);
		assertEquals(0, businessAttachmentService.queryBusinessAttachmentById("t5.bill", null, null, null).size());
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM B_BUSINESS_ATTACHMENT WHERE ID = 't5.bill' AND DELETEUSER = 'u3'", Integer.class));
		// All flags end at 0; t5c was never bound in this test.
		assertEquals("[0, 0, 0]", binded());
	}

	@Test
	public void groupedByFormCodeElseModule() throws Exception {
		// t5b has an empty function code, so it should be grouped under its module M5.
		jdbc.update("INSERT INTO B_BUSINESS_ATTACHMENT (ID, ATTACHID, MODEL, FUNCTION, LOADTIME, DELETEFLAG) VALUES "
				+ "('t5.bill', 't5a', 'M5', 'F5', NOW(), 'N'), ('t5.bill', 't5b', 'M5', '', NOW(), 'N'), ('t5.bill', 't5c', 'M5', 'F5', NOW(), 'N')");
		// Two groups are expected: F5 holding t5a and t5c, and M5 holding t5b.
		Map<String, List<String>> groups = businessAttachmentService.queryBusinessAttachment("M5", "t5.bill", null, null);
		assertEquals(2, groups.size());
		assertEquals(Arrays.asList("t5a", "t5c"), groups.get("F5"));
		assertEquals(Arrays.asList("t5b"), groups.get("M5"));
	}
}
