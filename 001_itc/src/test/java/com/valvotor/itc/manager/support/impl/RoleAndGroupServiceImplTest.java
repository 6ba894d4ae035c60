/*
 * Seeds three roles on two sites, linked to one menu and one function, then checks the HTML list
 * of role names that the service builds from a prefixed code and a site id. All seeded ids start
 * with TR, so the after-hook deletes them by prefix.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.manager.support.RoleAndGroupService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class RoleAndGroupServiceImplTest extends AbstractItcContextTest {

	@Autowired
	private RoleAndGroupService roleAndGroupService;

	@Before
	public void insertRoles() {
		// TR3 shares menu M100 but sits on site S2, which lets the tests show the site filter.
		jdbc.update("INSERT INTO sec_role (role_id, name, site_id) VALUES ('TR1', '管理员', 'S1'), ('TR2', '办事员', 'S1'), ('TR3', '其他站点', 'S2')");
		jdbc.update("INSERT INTO sec_role_menu (role_id, menu_id) VALUES ('TR1', 'M100'), ('TR2', 'M100'), ('TR3', 'M100')");
		jdbc.update("INSERT INTO sec_role_fun (role_id, fun_id) VALUES ('TR2', 'F7')");
	}

	@After
	public void deleteRoles() {
		jdbc.update("DELETE FROM sec_role WHERE role_id LIKE 'TR%'");
		jdbc.update("DELETE FROM sec_role_menu WHERE role_id LIKE 'TR%'");
		jdbc.update("DELETE FROM sec_role_fun WHERE role_id LIKE 'TR%'");
	}

	@Test
	public void menuAndFunctionCodesListTheRolesOfTheSite() {
		// A MNU_ code matches roles by menu. TR3 is left out because its site differs, and the two
		// S1 roles appear in this order.
		assertEquals("<li>管理员(TR1)</li><li>办事员(TR2)</li>", roleAndGroupService.queryRoleAndGroupMenu("MNU_M100", "S1").get("roleHtml"));
		// A FUN_ code matches by function, and only TR2 is linked to F7.
		assertEquals("<li>办事员(TR2)</li>", roleAndGroupService.queryRoleAndGroupMenu("FUN_F7", "S1").get("roleHtml"));
		// A GRP_ code yields an empty string here, even though M100 exists as a menu id.
		assertEquals("", roleAndGroupService.queryRoleAndGroupMenu("GRP_M100", "S1").get("roleHtml"));
	}
}
