/*
 * Exercises IEnumerationManager over B_ENUM: listing all entries, only active ones, by category,
 * and by category and code, and updating an entry. @Before inserts two TST_ENUM entries, one
 * active and one inactive, and one TST_ENUM2 entry that shares the code OPEN; @After deletes both
 * categories. The ids helper drops entries of other categories, so only the test rows are
 * compared.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.support.AppEnum;
import com.valvotor.itc.manager.support.IEnumerationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class EnumerationManagerTest extends AbstractItcContextTest {

	@Autowired
	private IEnumerationManager enumerationManager;

	@Before
	public void insertEnums() {
		jdbc.update("INSERT INTO B_ENUM (ID, CATEGORY, CODE, LABEL, SITEID, SORTNUM, ACTIVEFLAG) VALUES "
				+ "('te1', 'TST_ENUM', 'OPEN', '打开', 'S1', 1, 'Y'), ('te2', 'TST_ENUM', 'CLOSED', '关闭', 'S1', 2, 'N'), "
				+ "('te3', 'TST_ENUM2', 'OPEN', '开放', 'S1', 1, 'Y')");
	}

	@After
	public void deleteEnums() {
		// The backslash escapes the underscore in LIKE, so it matches only a literal underscore.
		jdbc.update("DELETE FROM B_ENUM WHERE CATEGORY LIKE 'TST\\_ENUM%'");
	}

	private static List<String> ids(List<AppEnum> enums) {
		List<String> ids = new ArrayList<String>();
		for (AppEnum e : enums) {
			if (e.getCategory().startsWith("TST_ENUM")) {
				ids.add(e.getId());
			}
		}
		return ids;
	}

	@Test
	public void allActiveAndByCategoryAndCode() {
		assertTrue(ids(enumerationManager.retriveAllEnumerations()).containsAll(java.util.Arrays.asList("te1", "te2", "te3")));
		List<String> active = ids(enumerationManager.retrieveAllActiveEnumerations());
		assertTrue(active.contains("te1"));
		assertFalse(active.contains("te2"));
		// Only the category's two entries are listed, the inactive one included, in SORTNUM order
		// 1 then 2.
		assertEquals("[te1, te2]", ids(enumerationManager.retriveEnumerationsByCat("TST_ENUM")).toString());
		// The code OPEN exists in both categories; giving the category picks the single TST_ENUM2
		// entry.
		List<AppEnum> open = enumerationManager.retrieveEnumeration("TST_ENUM2", "OPEN");
		assertEquals(1, open.size());
		assertEquals("开放", open.get(0).getLabel());
	}

	@Test
	public void updateEnumsChangesTheRow() {
		AppEnum item = enumerationManager.retrieveEnumeration("TST_ENUM", "CLOSED").get(0);
		item.setLabel("已关闭");
		item.setActiveFlag("Y");
		// Writing back the label and active flag updates one row, after which te2 shows as active.
		assertEquals(Integer.valueOf(1), enumerationManager.updateEnums(item));
		assertEquals("已关闭", enumerationManager.retrieveEnumeration("TST_ENUM", "CLOSED").get(0).getLabel());
		assertTrue(ids(enumerationManager.retrieveAllActiveEnumerations()).contains("te2"));
	}
}
