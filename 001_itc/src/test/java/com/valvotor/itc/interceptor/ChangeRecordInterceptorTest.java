/*
 * Checks that updates made through the demo DAO write change records, one row per changed field
 * listed in the form configuration. Setup adds a form with five fields, one of them backed by an
 * enum category. It also adds enum labels for two sites and the stored row that each update is
 * compared against. The tests call several DAO update entry points and read B_CHANGE_RECORD in two
 * ways: directly through records(), or through ChangeRecordService's paged query, which shows enum
 * labels and days instead of stored codes and timestamps. Teardown removes only rows tagged with
 * the tst7 ids.
 */
package com.valvotor.itc.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.timss.demo.dao.ChangeDemoDao;
import com.timss.demo.dao.ChangeDemoDao.Demo;
import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.manager.support.ChangeRecordService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;

/**
 * 变更记录：宿主Dao的update方法执行前按表单配置记录变更的字段，并分页查询
 */
@ContextConfiguration(locations = "classpath:changeRecordContext.xml", inheritLocations = false)
public class ChangeRecordInterceptorTest extends AbstractItcContextTest {

	@Autowired
	private ChangeDemoDao demoDao;

	@Autowired
	private ChangeRecordService changeRecordService;

	@Before
	public void insertRows() throws Exception {
		jdbc.update("INSERT INTO B_FORM (FORMID, FORMCODE, FORMNAME, SITEID) VALUES ('tst7_f', 'TST7_DEMO', '演示', 'S7')");
		jdbc.update("INSERT INTO B_FORM_FIELD (FIELDID, FORMID, FIELDNAME, FIELDCODE, SITEID, FIELDATTR, FIELDATTRVAL) VALUES "
				+ "('tst7_f1', 'tst7_f', '名称', 'name', 'S7', 'text', NULL), ('tst7_f2', 'tst7_f', '状态', 'state', 'S7', 'enum', 'TST7_STATE'), "
				+ "('tst7_f3', 'tst7_f', '数量', 'amount', 'S7', 'text', NULL), ('tst7_f4', 'tst7_f', '计划日期', 'planDate', 'S7', 'date', NULL), "
				+ "('tst7_f5', 'tst7_f', '单价', 'price', 'S7', 'text', NULL)");
		// The S8 row reuses code A with a different label, so the paged query test passes only if
		// the label lookup is limited to the record's site, S7.
		jdbc.update("INSERT INTO B_ENUM (ID, CATEGORY, CODE, LABEL, SITEID) VALUES ('tst7_e1', 'TST7_STATE', 'D', '草稿', 'S7'), "
				+ "('tst7_e2', 'TST7_STATE', 'A', '已审批', 'S7'), ('tst7_e3', 'TST7_STATE', 'A', '别站点', 'S8')");
		// This stored row holds the old values that every update is compared with; its parent id
		// appears in the record only for the merged detail row.
		Demo old = new Demo("tst7_c1", "A泵", "D", day("2024-05-06 08:00"), "r1");
		old.setParentid("tst7_p1");
		demoDao.insert(old);
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_FORM WHERE FORMID = 'tst7_f'");
		jdbc.update("DELETE FROM B_FORM_FIELD WHERE FORMID = 'tst7_f'");
		jdbc.update("DELETE FROM B_ENUM WHERE CATEGORY = 'TST7_STATE'");
		// Records are keyed by business id, so deleting by the demo id removes whatever any test
		// wrote.
		jdbc.update("DELETE FROM B_CHANGE_RECORD WHERE BUSSINESSID = 'tst7_c1'");
	}

	/**
	 * Only minute precision is parsed, which is why stored old dates read back with ":00" seconds.
	 */
	private static java.util.Date day(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
	}

	/**
	 * Differs from the stored row in name, state and plan date, and also in its last argument, yet
	 * the first test expects only three records; the modify user becomes CREATEDBY.
	 */
	private Demo changed() throws Exception {
		Demo demo = new Demo("tst7_c1", "B泵", "A", day("2024-05-07 09:30"), "r2");
		demo.setModifyuser("tst7_u");
		return demo;
	}

	/**
	 * Sorting by field code fixes the order name, planDate, state, so tests can index the list.
	 */
	private List<Map<String, Object>> records() {
		return jdbc.queryForList("SELECT FIELDENNAME, FIELDCNNAME, OLDVALUE, NEWVALUE, OPER, CREATEDBY, SITEID, FORMCODE, PARENTBUSINESSID "
				+ "FROM B_CHANGE_RECORD WHERE BUSSINESSID = 'tst7_c1' ORDER BY FIELDENNAME");
	}

	@Test
	public void updateStoresOneRowPerListedChangedFieldThenRuns() throws Exception {
		Demo demo = changed();
		demoDao.updateDemo(demo);
		// Getting the very same object back shows the wrapped update still ran after the records
		// were written.
		assertSame(demo, demoDao.findById("tst7_c1"));
		List<Map<String, Object>> records = records();
		assertEquals(3, records.size());
		assertEquals("{FIELDENNAME=name, FIELDCNNAME=名称, OLDVALUE=A泵, NEWVALUE=B泵, OPER=update, CREATEDBY=tst7_u, "
				+ "SITEID=S7, FORMCODE=TST7_DEMO, PARENTBUSINESSID=null}", records.get(0).toString());
		// Dates are stored as full timestamps with seconds; trimming them to a day happens only in
		// the service query.
		assertEquals("2024-05-06 08:00:00", records.get(1).get("OLDVALUE"));
		assertEquals("state", records.get(2).get("FIELDENNAME"));
	}

	@Test
	public void decimalFirstFilledIsRecorded() throws Exception {
		// Matches the stored row in every value except price, which goes from unset to 1.50.
		Demo demo = new Demo("tst7_c1", "A泵", "D", day("2024-05-06 08:00"), "r1");
		demo.setPrice(new BigDecimal("1.50"));
		demoDao.updateDemo(demo);
		List<Map<String, Object>> records = records();
		assertEquals(1, records.size());
		// The empty middle segment means OLDVALUE reads back as an empty string rather than null,
		// and the scale of 1.50 is kept.
		assertEquals("price::1.50", records.get(0).get("FIELDENNAME") + ":" + records.get(0).get("OLDVALUE") + ":" + records.get(0).get("NEWVALUE"));
	}

	@Test
	public void parentFormGetsOneMergedDetailRow() throws Exception {
		Demo demo = new Demo("tst7_c1", "B泵", "A", null, "r1");
		// The item update writes one merged row whose values list name and state as "label:value;
		// " pairs.
		demoDao.updateDemoItem(demo);
		List<Map<String, Object>> records = records();
		assertEquals(1, records.size());
		assertEquals("明细变更", records.get(0).get("FIELDCNNAME"));
		assertEquals("名称:A泵; 状态:D; ", records.get(0).get("OLDVALUE"));
		assertEquals("名称:B泵; 状态:A; ", records.get(0).get("NEWVALUE"));
		assertEquals("tst7_p1", records.get(0).get("PARENTBUSINESSID"));
	}

	@Test
	public void updateRunsOnceWhenRecordingOrTheUpdateFails() throws Exception {
		// The counter is static and shared across tests, so it is reset before counting.
		ChangeDemoDao.updates = 0;
		demoDao.updateWithoutLoader(changed());
		assertEquals(1, ChangeDemoDao.updates);
		try {
			// The locked update throws, yet the counter rising to 2 shows it was invoked exactly
			// once more.
			demoDao.updateLocked(changed());
			fail();
		} catch (IllegalStateException e) {
			assertEquals(2, ChangeDemoDao.updates);
		}
	}

	@Test
	public void queryShowsEnumLabelsAndDaysOfAPage() throws Exception {
		demoDao.updateDemo(changed());
		Page<ChangeRecordVo> page = new Page<ChangeRecordVo>();
		// Sorted by field code descending, the order is state, planDate, name; a page size of 2
		// keeps the first two while the total is still 3.
		page.setPageSize(2);
		page.getFuzzyParams().put("_bussinessId", "tst7_c1");
		page.setSortKey("FIELDENNAME");
		page.setSortOrder("desc");
		List<ChangeRecordVo> records = changeRecordService.queryChangeRecord(page).getResults();
		assertEquals(3, page.getTotalRecord());
		assertEquals(2, records.size());
		assertEquals("草稿", records.get(0).getOldValue());
		assertEquals("已审批", records.get(0).getNewValue());
		// The day strings keep a trailing space after the date.
		assertEquals("2024-05-06 ", records.get(1).getOldValue());
		assertEquals("2024-05-07 ", records.get(1).getNewValue());
	}

	@Test
	public void dateFirstFilledShowsItsNewDay() throws Exception {
		// A record written directly with a null old value checks that the query leaves a missing
		// old date as null.
		jdbc.update("INSERT INTO B_CHANGE_RECORD (BUSSINESSID, FORMCODE, SITEID, FIELDENNAME, OLDVALUE, NEWVALUE) "
				+ "VALUES ('tst7_c1', 'TST7_DEMO', 'S7', 'planDate', NULL, '2024-05-07 09:30:00')");
		Page<ChangeRecordVo> page = new Page<ChangeRecordVo>();
		page.getFuzzyParams().put("_bussinessId", "tst7_c1");
		ChangeRecordVo record = changeRecordService.queryChangeRecord(page).getResults().get(0);
		assertEquals(null, record.getOldValue());
		assertEquals("2024-05-07 ", record.getNewValue());
	}
}
