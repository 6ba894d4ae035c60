/*
 * Collects the code of each of a user's organizations plus every descendant reachable through
 * parent_code links within the user's current site. It does this with a depth-first recursion that
 * shares one result list, which also serves for removing duplicates.
 */
package com.valvotor.itc;

import com.valvotor.itc.dto.sec.Organization;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.util.SpringContextUtil;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 组织机构树
 */
public class OrgTreeUtil {

	private static final String SQL_CHILD_ORGS = "SELECT org_code FROM sec_organization WHERE parent_code = ? AND site_id = ?";

	/**
	 * 用户所在组织及其在当前站点下的所有下级组织的编码
	 */
	public static List<String> getChildOrgsInSite(SecureUser user) {
		JdbcTemplate jdbcTemplate = new JdbcTemplate((DataSource) SpringContextUtil.getBean("dataSource"));
		List<String> orgCodes = new ArrayList<String>();
		for (Organization org : user.getOrganizations()) {
			addOrgTree(jdbcTemplate, org.getCode(), user.getCurrentSite(), orgCodes);
		}
		return orgCodes;
	}

	private static void addOrgTree(JdbcTemplate jdbcTemplate, String orgCode, String siteId, List<String> orgCodes) {
		// 已加入的组织不再重复遍历
		if (orgCodes.contains(orgCode)) {
			return;
		}
		// Adding the code before recursing means a cycle in the parent_code links ends at the
		// contains check instead of looping forever. The root code is added without any site
		// check.
		orgCodes.add(orgCode);
		for (String child : jdbcTemplate.queryForList(SQL_CHILD_ORGS, String.class, orgCode, siteId)) {
			addOrgTree(jdbcTemplate, child, siteId, orgCodes);
		}
	}
}
