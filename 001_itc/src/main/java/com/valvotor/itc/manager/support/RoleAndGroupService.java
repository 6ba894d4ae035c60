/*
 * Returns a role and group menu map for a code and site.
 */
package com.valvotor.itc.manager.support;

import java.util.Map;

public interface RoleAndGroupService {
	Map<String, Object> queryRoleAndGroupMenu(String code, String siteId);
}
