/*
 * Covers IConfigurationManager over B_SYSCONF: listing all rows, querying by name and site,
 * resolving a value by site with fallback to a default-site row, and updating a value. Each test
 * starts from three rows inserted in @Before: one name with a row for site S1 and one for 'NaN',
 * and a second name with only a 'NaN' row. @After deletes them all through their shared prefix.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.support.Configuration;
import com.valvotor.itc.manager.support.IConfigurationManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigurationManagerTest extends AbstractItcContextTest {

	@Autowired
	private IConfigurationManager configurationManager;

	@Before
	public void insertRows() {
		jdbc.update("INSERT INTO B_SYSCONF (CONF, VAL, SITEID) VALUES ('test.conf', 'site', 'S1'), ('test.conf', 'default', 'NaN'), ('test.conf.def', 'default only', 'NaN')");
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_SYSCONF WHERE CONF LIKE 'test.conf%'");
	}

	@Test
	public void retrieveAllAndQueryByConfAndSite() {
		int found = 0;
		for (Configuration c : configurationManager.retrieveAll()) {
			if (c.getConf().startsWith("test.conf")) {
				found++;
			}
		}
		// All three inserted rows are counted: both site rows of test.conf and the default-only
		// one. Rows with other names are ignored by the prefix check.
		assertEquals(3, found);

		Configuration conf = new Configuration();
		conf.setConf("test.conf");
		conf.setsiteId("S1");
		List<Configuration> rows = configurationManager.query(conf, user("u1", "S1"));
		// The site filter keeps only the S1 row and leaves out the 'NaN' row with the same name.
		assertEquals(1, rows.size());
		assertEquals("site", rows.get(0).getVal());
	}

	@Test
	public void siteRowWinsOverDefaultSiteAndNoneGivesNull() {
		assertEquals("site", configurationManager.query("test.conf", "S1", "NaN").getVal());
		// S2 has no row, so the lookup falls back to the row of the site passed as the third
		// argument.
		assertEquals("default", configurationManager.query("test.conf", "S2", "NaN").getVal());
		assertEquals("default only", configurationManager.query("test.conf.def", "S1", "NaN").getVal());
		// Neither the site nor the fallback has a row for this name, so the result is null rather
		// than an empty object.
		assertNull(configurationManager.query("test.conf.none", "S1", "NaN"));
	}

	@Test
	public void updateChangesRowAndServesNewValueAtOnce() {
		Configuration conf = new Configuration();
		conf.setConf("test.conf");
		conf.setsiteId("S1");
		conf.setVal("changed");
		configurationManager.update(conf, user("u1", "S1"));

		assertEquals("changed", jdbc.queryForObject("SELECT VAL FROM B_SYSCONF WHERE CONF = 'test.conf' AND SITEID = 'S1'", String.class));
		// Only the row of the given site changes; the fallback row keeps its value.
		assertEquals("default", jdbc.queryForObject("SELECT VAL FROM B_SYSCONF WHERE CONF = 'test.conf' AND SITEID = 'NaN'", String.class));
		// ApplicationConfig already returns the new value, so update refreshes the in-memory
		// configuration as well as the table.
		assertEquals("changed", ApplicationConfig.getConfig("test.conf"));
		assertTrue(configurationManager.query("test.conf", "S1", "NaN").getVal().equals("changed"));
	}
}
