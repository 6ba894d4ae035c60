/*
 * Checks row-level filtering driven by the current user. Filter SQL from B_ROWFILTER has
 * placeholders such as {org}, {site} and a conditional privilege test, and these are replaced from
 * the user. A role listed in B_ROWFILTER_RULE bypasses the filter. Process-route filters use
 * sec_proc_route and the organization tables according to the visible type and the user's roles.
 * Each test sets a user through the base test and compares the sorted NUM values returned. Without
 * a user, a filtered query is refused.
 */
package com.valvotor.itc.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dao.support.RowFilterMapper;
import com.valvotor.itc.dao.test.RouteDemoMapper;
import com.valvotor.itc.dao.test.UserRouteFilterService;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.helper.RowFilterHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.NestedExceptionUtils;

/**
 * 行级权限：按当前用户替换过滤语句中的占位符，或按流程路由过滤
 */
public class RowDataFilterInterceptorTest extends AbstractItcContextTest {

	@Autowired
	private RowFilterMapper rowFilterMapper;

	@Autowired
	private RouteDemoMapper routeDemoMapper;

	@Before
	public void insertRows() {
		// With privilege P_ALL the department condition matches any department, otherwise only D1,
		// as siteAndConditionalPlaceholders shows.
		jdbc.update("INSERT INTO B_ROWFILTER (FILTERKEY, FILTERSQL) VALUES ('F_DEPT', 'DEPTID in {org}'), "
				+ "('F_DEMO1', 'SITEID = {site} and DEPTID = {priv=P_ALL?*:D1}')");
		// AUDITOR is the exclusive role that lifts filtering for the TEST_1 rule.
		jdbc.update("INSERT INTO B_ROWFILTER_RULE (RULEID, ROLES) VALUES ('TEST_1', 'AUDITOR')");
		jdbc.update("INSERT INTO B_ROWFILTER_DEMO (NUM, USERID, SITEID, DEPTID) VALUES ('F1', 'u1', 'S1', 'D1'), ('F2', 'u2', 'S1', 'D2'), ('F3', 'u3', 'S2', 'D1')");
		// F1 and F3 are visible to a named user, while F2 is visible to its department D2, with no
		// user id.
		jdbc.update("INSERT INTO sec_proc_route (flowid, siteid, deptid, userid, visibletype) VALUES "
				+ "('F1', 'S1', 'D1', 'u1', 'V_USER'), ('F2', 'S1', 'D2', NULL, 'V_DEPT'), ('F3', 'S2', 'D1', 'u3', 'V_USER')");
		// D1 sits under DM, so a manager of DM reaches users of D1 but not u2 in D2.
		jdbc.update("INSERT INTO sec_organization (org_code, parent_code, site_id) VALUES ('DM', NULL, 'S1'), ('D1', 'DM', 'S1')");
		jdbc.update("INSERT INTO sec_organization_user (user_id, org_code) VALUES ('u1', 'D1'), ('u2', 'D2')");
		// The exclusive rules are reloaded after the insert so that the AUDITOR rule takes effect
		// in this test.
		RowFilterHelper.getFreshExclusiveRules();
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_ROWFILTER WHERE FILTERKEY IN ('F_DEPT', 'F_DEMO1')");
		jdbc.update("DELETE FROM B_ROWFILTER_RULE WHERE RULEID = 'TEST_1'");
		jdbc.update("DELETE FROM B_ROWFILTER_DEMO");
		jdbc.update("DELETE FROM sec_proc_route");
		jdbc.update("DELETE FROM sec_organization");
		jdbc.update("DELETE FROM sec_organization_user");
	}

	/**
	 * Adds at most one organization and one role to the base user, leaving them out when null.
	 */
	private static SecureUser user(String id, String site, String org, String role) {
		SecureUser user = user(id, site);
		if (org != null) {
			Organization organization = new Organization();
			organization.setCode(org);
			user.getOrganizations().add(organization);
		}
		if (role != null) {
			user.getRoles().add(role);
		}
		return user;
	}

	/**
	 * A TreeSet makes the result independent of row order and duplicates.
	 */
	private static String nums(List<Map> rows) {
		TreeSet<String> nums = new TreeSet<String>();
		for (Map row : rows) {
			nums.add((String) row.get("NUM"));
		}
		return nums.toString();
	}

	@Test
	public void filterSqlGetsTheUsersOrgsUnlessAnExclusiveRoleIsHeld() {
		setCurrentUser(user("u1", "S1", "D1", null));
		// u1 in D1 gets the rows with DEPTID D1, F1 and F3, regardless of site.
		assertEquals("[F1, F3]", nums(rowFilterMapper.selectDataForTest2()));
		setCurrentUser(user("u9", "S1", "D1", "AUDITOR"));
		// Holding AUDITOR removes the filter, so all three rows come back.
		assertEquals("[F1, F2, F3]", nums(rowFilterMapper.selectDataForTest2()));
	}

	@Test
	public void siteAndConditionalPlaceholders() {
		SecureUser plain = user("u1", "S1", "D1", null);
		setCurrentUser(plain);
		// Without P_ALL, site S1 and department D1 leave only F1; adding the privilege admits F2,
		// which is also in S1.
		assertEquals("[F1]", nums(rowFilterMapper.selectDataForTest3()));
		plain.getPrivileges().add("P_ALL");
		assertEquals("[F1, F2]", nums(rowFilterMapper.selectDataForTest3()));
	}

	@Test
	public void processRelatedQueryKeepsRowsRoutedToTheUser() {
		setCurrentUser(user("u1", "S1", "D1", null));
		// u1 is routed to F1 alone; u2 gets nothing from this query even though F2 is routed to
		// D2.
		assertEquals("[F1]", nums(rowFilterMapper.selectDataForTest()));
		setCurrentUser(user("u2", "S1", "D2", null));
		assertEquals("[]", nums(rowFilterMapper.selectDataForTest()));
		setCurrentUser(user("s1", "S1", "D2", "SWF_VSITE"));
		// The SWF_VSITE role is expected to return all three rows, including F3 from site S2.
		assertEquals("[F1, F2, F3]", nums(rowFilterMapper.selectDataForTest()));
	}

	@Test
	public void departmentManagerSeesTheRowsOfUsersInHisOrgs() {
		setCurrentUser(user("m1", "S1", "DM", "SWF_VDEPT"));
		assertEquals("[F1]", nums(rowFilterMapper.selectDataForTest()));
		setCurrentUser(user("m2", "S1", "DM", "SWF_BMKQY"));
		// The manager of DM sees F1 because u1 belongs to D1 under DM; the second query expects
		// the same for role SWF_BMKQY.
		assertEquals("[F1]", nums(rowFilterMapper.selectDataForTest4()));
	}

	@Test
	public void routeFilterForAManagerWithoutOrgsKeepsOnlyTheFlowAndSite() {
		setCurrentUser(user("m3", "S1", null, "SWF_VDEPT"));
		// A manager with no organizations still gets F1, filtered only by flow and site.
		assertEquals("[F1]", nums(routeDemoMapper.selectRoutedDemoForManagers()));
	}

	@Test
	public void filterKeepsTheParametersOfAForeach() {
		setCurrentUser(user("u1", "S1", "D1", null));
		// The list asks for u1 and u3, but the site filter removes F3 from S2, and the list values
		// must stay bound.
		assertEquals("[F1]", nums(routeDemoMapper.selectSiteDemoOfUsers(Arrays.asList("u1", "u3"))));
	}

	@Test
	public void routeFilterFollowsVisibleType() {
		setCurrentUser(user("u1", "S1", "D1", null));
		assertEquals("[F1]", nums(routeDemoMapper.selectRoutedDemo(new Page<Object>())));
		setCurrentUser(user("u2", "S1", "D2", null));
		// u2 has no user-level route, so the V_DEPT route for D2 admits F2.
		assertEquals("[F2]", nums(routeDemoMapper.selectRoutedDemo(new Page<Object>())));
	}

	@Test
	public void cachedOptionsAreAdjustedForEachUserApart() {
		setCurrentUser(user("u1", "S1", "D1", null));
		// The first query fills the cached options; the second must not reuse u1's adjustments for
		// u2.
		assertEquals("[F1]", nums(routeDemoMapper.selectCachedRoutedDemo(new Page<Object>())));
		// u2 按路由表过滤，其间 u1 在另一线程按流程过滤同一查询
		setCurrentUser(user("u2", "S1", "D2", null));
		assertEquals("[F2]", nums(routeDemoMapper.selectCachedRoutedDemo(new Page<Object>())));
		// otherUserRows is static and holds what u1's query returned on another thread while u2's
		// ran.
		assertEquals("[F1]", nums(UserRouteFilterService.otherUserRows));
	}

	@Test
	public void filteredQueryWithoutAUserIsRefused() {
		try {
			rowFilterMapper.selectDataForTest();
			fail();
		} catch (RuntimeException e) {
			// The IllegalStateException may arrive wrapped, so the deepest cause is checked.
			assertTrue(NestedExceptionUtils.getMostSpecificCause(e) instanceof IllegalStateException);
		}
	}

	@Test
	public void unannotatedQueryIsUntouched() {
		setCurrentUser(user("u1", "S1", "D1", null));
		// The query has no filter annotation, so the row count minus rules other than TEST_1 is
		// exactly 1.
		assertEquals(1, rowFilterMapper.selectExclusiveRules().size() - countOtherRules());
	}

	private int countOtherRules() {
		return jdbc.queryForObject("SELECT COUNT(1) FROM B_ROWFILTER_RULE WHERE RULEID <> 'TEST_1'", Integer.class);
	}
}
