/*
 * Checks queries that take a Page argument. Only the requested page is returned, the total count
 * is stored back into the page, and sorting follows its sort key and order. Fuzzy parameter keys
 * that start with "_" are exact matches, and other keys become LIKE conditions. Setup adds five
 * enum rows and five meeting minutes, one of them marked deleted. Two tests call the database
 * helpers directly to compare the WHERE clause each one builds.
 */
package com.valvotor.itc.interceptor;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dao.support.AppEnumMapper;
import com.valvotor.itc.dao.test.RouteDemoMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppEnum;
import com.valvotor.itc.dto.support.MeetingMinute;
import com.valvotor.itc.interceptor.helper.PrepareAnnotationPojo;
import com.valvotor.itc.interceptor.helper.PreparedStatementInterceptorHelper;
import com.valvotor.itc.interceptor.helper.PreparedStatementInterceptorHelperMySql;
import com.valvotor.itc.interceptor.helper.PreparedStatementInterceptorHelperOra;
import com.valvotor.itc.manager.support.IMeetingMinuteManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 分页、模糊查询与排序：Page 参数的查询只返回该页，并统计总数
 */
public class PreparedStatementInterceptorTest extends AbstractItcContextTest {

	@Autowired
	private AppEnumMapper appEnumMapper;

	@Autowired
	private IMeetingMinuteManager meetingMinuteManager;

	@Autowired
	private RouteDemoMapper routeDemoMapper;

	@Before
	public void insertRows() {
		for (int i = 1; i <= 5; i++) {
			// Codes C1 to C5 get odd or even labels and SORTNUM equal to i, e.g. i=2 gives C2,
			// 偶数2, 2.
			jdbc.update("INSERT INTO B_ENUM (ID, CATEGORY, CODE, LABEL, SITEID, SORTNUM) VALUES (?, 'TST_PAGE', ?, ?, 'S1', ?)",
					"tp" + i, "C" + i, i % 2 == 0 ? "偶数" + i : "奇数" + i, i);
			// Only tpm5 is flagged deleted, so paged minute queries should count four.
			jdbc.update("INSERT INTO B_MEETING_MINUTE (ID, TITLE, SITEID, DELIND) VALUES (?, ?, 'TST_PAGE', ?)",
					"tpm" + i, "纪要" + i, i == 5 ? "Y" : "N");
		}
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_ENUM WHERE CATEGORY = 'TST_PAGE'");
		jdbc.update("DELETE FROM B_MEETING_MINUTE WHERE SITEID = 'TST_PAGE'");
		// Both helpers that insert B_ROWFILTER_DEMO rows use tp-prefixed numbers, so this delete
		// covers them.
		jdbc.update("DELETE FROM B_ROWFILTER_DEMO WHERE NUM LIKE 'tp%'");
	}

	/**
	 * Builds a page with a single fuzzy parameter; callers add more parameters to the same map.
	 */
	private static <T> Page<T> page(int pageNo, int pageSize, String key, String value) {
		Page<T> page = new Page<T>();
		page.setPageNo(pageNo);
		page.setPageSize(pageSize);
		page.getFuzzyParams().put(key, value);
		return page;
	}

	private static List<String> codes(List<AppEnum> enums) {
		List<String> codes = new ArrayList<String>();
		for (AppEnum e : enums) {
			codes.add(e.getCode());
		}
		return codes;
	}

	@Test
	public void pageOfEnumListWithExactParamSortAndCount() {
		// Descending by code gives C5 C4 | C3 C2 | C1, so page 2 of size 2 is C3, C2 while the
		// total stays 5.
		Page<AppEnum> page = page(2, 2, "_category", "TST_PAGE");
		page.setSortKey("CODE");
		page.setSortOrder("desc");
		List<AppEnum> enums = appEnumMapper.queryBEnumList(page);
		assertEquals("[C3, C2]", codes(enums).toString());
		assertEquals(5, page.getTotalRecord());

		// Changing only the page number on the same object re-runs the query for the last, partial
		// page.
		page.setPageNo(3);
		assertEquals("[C1]", codes(appEnumMapper.queryBEnumList(page)).toString());
	}

	@Test
	public void fuzzyParamIsALikeCondition() {
		// "label" has no underscore, so it matches labels containing 偶数, i.e. C2 and C4.
		Page<AppEnum> page = page(1, 10, "label", "偶数");
		page.getFuzzyParams().put("_category", "TST_PAGE");
		page.setSortKey("CODE");
		page.setSortOrder("asc");
		assertEquals("[C2, C4]", codes(appEnumMapper.queryBEnumList(page)).toString());
		assertEquals(2, page.getTotalRecord());
	}

	@Test
	public void countKeepsTheParametersOfAForeach() {
		jdbc.update("INSERT INTO B_ROWFILTER_DEMO (NUM, USERID, SITEID, DEPTID) VALUES ('tp1', 'u1', 'S1', 'D1'), ('tp2', 'u2', 'S1', 'D1'), ('tp3', 'u3', 'S1', 'D1')");
		Page<Map> page = new Page<Map>();
		page.setPageSize(1);
		// With one row per page, a total of 2 shows the count query kept the two list values bound
		// by the foreach.
		List<Map> rows = routeDemoMapper.selectDemoPageOfUsers(page, Arrays.asList("u1", "u3"));
		assertEquals("tp1", rows.get(0).get("NUM"));
		assertEquals(2, page.getTotalRecord());
	}

	@Test
	public void numericFuzzyValueIsCompared() {
		Page<AppEnum> page = new Page<AppEnum>();
		page.getFuzzyParams().put("_category", "TST_PAGE");
		// A numeric value is still compared exactly; the Oracle helper renders it as the quoted
		// text '3'.
		page.getFuzzyParams().put("_sortNum", 3);
		assertEquals("[C3]", codes(appEnumMapper.queryBEnumList(page)).toString());
		Map<String, Object> fuzzy = new LinkedHashMap<String, Object>();
		fuzzy.put("_sortNum", 3);
		PreparedStatementInterceptorHelper ora = new PreparedStatementInterceptorHelperOra();
		// An empty pojo and null second argument are enough for the builder, which starts every
		// clause with " WHERE 1 = 1".
		ora.init(new PrepareAnnotationPojo(), null);
		assertEquals(" WHERE 1 = 1 AND sortNum = '3' ", ora.contectPageFuzzyBuilder(fuzzy).toString());
	}

	@Test
	public void meetingMinuteListIsPagedAndSkipsRemoved() {
		Page<MeetingMinute> page = page(1, 3, "_siteId", "TST_PAGE");
		page.setSortKey("ID");
		// Sorted by ID, page 1 of size 3 holds tpm1 to tpm3, and the total of 4 excludes the
		// deleted tpm5.
		Page<MeetingMinute> result = meetingMinuteManager.retrieveMinute(page);
		assertEquals(3, result.getResults().size());
		assertEquals("tpm1", result.getResults().get(0).getId());
		assertEquals(4, result.getTotalRecord());
	}

	@Test
	public void upperCaseFuzzySearchKeepsExactKeysExact() throws Exception {
		jdbc.update("INSERT INTO B_ROWFILTER_DEMO (NUM, USERID, SITEID, DEPTID) VALUES ('tp1', 'u1', 'S1', 'D1'), ('tp2', 'u2', 'S2', 'D1')");
		setCurrentUser(user("u1", "S1"));
		Page<Map> page = page(1, 10, "_siteId", "S2");
		page.getFuzzyParams().put("num", "tp");
		List<Map> rows = routeDemoMapper.selectDemoPage(page);
		// The exact _siteId S2 and the LIKE on "tp" together leave only tp2.
		assertEquals(1, rows.size());
		assertEquals("tp2", rows.get(0).get("NUM"));

		// 两种数据库的助手：精确查询保持原样，模糊查询的字段与值都转为大写
		PrepareAnnotationPojo pojo = new PrepareAnnotationPojo();
		// The method's annotations are what switch on upper-casing of the fuzzy conditions in both
		// helpers.
		pojo.methodAnntos = RouteDemoMapper.class.getMethod("selectDemoPage", Page.class).getAnnotations();
		Map<String, Object> fuzzy = new LinkedHashMap<String, Object>();
		fuzzy.put("_siteId", "s2");
		fuzzy.put("num", "tp");
		PreparedStatementInterceptorHelper mysql = new PreparedStatementInterceptorHelperMySql();
		mysql.init(pojo, null);
		// The exact value "s2" keeps its case while the fuzzy value becomes '%TP%'; MySQL uses
		// upper().
		assertEquals(" WHERE 1 = 1 AND siteId = 's2' AND upper(num) LIKE '%TP%' ", mysql.contectPageFuzzyBuilder(fuzzy).toString());
		PreparedStatementInterceptorHelper ora = new PreparedStatementInterceptorHelperOra();
		ora.init(pojo, null);
		// The Oracle helper writes UPPER() and adds an ESCAPE clause with a backslash.
		assertEquals(" WHERE 1 = 1 AND siteId = 's2' AND UPPER(num) LIKE '%TP%' ESCAPE '\\' ", ora.contectPageFuzzyBuilder(fuzzy).toString());
	}
}
