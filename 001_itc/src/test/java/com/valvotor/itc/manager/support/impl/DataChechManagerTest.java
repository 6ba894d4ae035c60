/*
 * Tests the method-result cache: calling ModuleManager.retrieveAllModule stores its result as a
 * row in B_DATACACHE, and later calls return that stored value until the row is deleted.
 * IDataCacheManager can also read, rewrite and delete such rows directly. @Before clears the cache
 * rows of ModuleManager and inserts module tm1, so the first call in each test reads the table;
 * @After removes the test modules and cache rows again. The ids helper keeps only modules with the
 * tm prefix, so other modules in the table do not change the asserted lists.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dto.support.AppModule;
import com.valvotor.itc.dto.support.CacheData;
import com.valvotor.itc.manager.support.IDataCacheManager;
import com.valvotor.itc.manager.support.IModuleManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 方法结果缓存：@MethodCache 方法的结果序列化存入缓存表，之后直接返回
 */
public class DataChechManagerTest extends AbstractItcContextTest {

	@Autowired
	private IModuleManager moduleManager;

	@Autowired
	private IDataCacheManager dataCacheManager;

	@Before
	public void insertModule() {
		// Clearing comes first because a cached list left from an earlier run would hide tm1.
		jdbc.update("DELETE FROM B_DATACACHE WHERE CACHECLASS = ?", ModuleManager.class.getName());
		jdbc.update("INSERT INTO B_MODULE (ID, NAME, SORTNUM) VALUES ('tm1', '模块一', 1)");
	}

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_MODULE WHERE ID LIKE 'tm%'");
		jdbc.update("DELETE FROM B_DATACACHE WHERE CACHECLASS = ?", ModuleManager.class.getName());
	}

	private static List<String> ids(List<AppModule> modules) {
		List<String> ids = new ArrayList<String>();
		for (AppModule module : modules) {
			if (module.getId().startsWith("tm")) {
				ids.add(module.getId());
			}
		}
		return ids;
	}

	/**
	 * Finds the single Application cache row for retrieveAllModule; finding none, or more than
	 * one, fails the test here.
	 */
	private CacheData moduleCacheRow() {
		List<CacheData> rows = new ArrayList<CacheData>();
		for (CacheData row : dataCacheManager.getCacheData(CacheType.Application)) {
			if (ModuleManager.class.getName().equals(row.getCacheClass()) && "retrieveAllModule".equals(row.getCacheMethod())) {
				rows.add(row);
			}
		}
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void storedListIsServedUntilItsRowIsDeleted() throws Exception {
		assertEquals("[tm1]", ids(moduleManager.retrieveAllModule()).toString());
		jdbc.update("INSERT INTO B_MODULE (ID, NAME, SORTNUM) VALUES ('tm2', '模块二', 2)");
		// tm2 is now in the table, but the list stored by the first call is returned, still [tm1].
		assertEquals("[tm1]", ids(moduleManager.retrieveAllModule()).toString());

		CacheData row = moduleCacheRow();
		assertEquals("retrieveAllModule", row.getCacheMethod());
		// Deleting by row ID removes the stored value, so the next call reads the table and
		// returns both modules.
		assertEquals(1, dataCacheManager.deleteCache(row.getId()));
		assertEquals("[tm1, tm2]", ids(moduleManager.retrieveAllModule()).toString());
	}

	@Test
	public void unreadableStoredValueRunsTheMethodWithoutAddingRows() throws Exception {
		moduleManager.retrieveAllModule();
		// The stored content can no longer be deserialized, and the next call must run the method
		// instead of failing.
		jdbc.update("UPDATE B_DATACACHE SET CACHECONTENT = 'not serialized' WHERE CACHECLASS = ?", ModuleManager.class.getName());
		jdbc.update("INSERT INTO B_MODULE (ID, NAME, SORTNUM) VALUES ('tm2', '模块二', 2)");
		assertEquals("[tm1, tm2]", ids(moduleManager.retrieveAllModule()).toString());
		// The second call gives the same list and the count below stays at 1, so the unreadable
		// value was replaced in the same row rather than in a new one.
		assertEquals("[tm1, tm2]", ids(moduleManager.retrieveAllModule()).toString());
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM B_DATACACHE WHERE CACHECLASS = ?", Integer.class, ModuleManager.class.getName()));
	}

	@Test
	public void modifyCacheRewritesTheStoredValueOfTheSameRow() throws Exception {
		Method method = ModuleManager.class.getMethod("retrieveAllModule");
		Method other = ModuleManager.class.getMethod("toString");
		// Seeds one entry for retrieveAllModule and one for toString of the same class; the method
		// name keeps the two apart.
		dataCacheManager.modifyCache(method, new ArrayList<String>(Arrays.asList("a")), CacheType.Application, "NaN", "NaN");
		dataCacheManager.modifyCache(other, "other", CacheType.Application, "NaN", "NaN");
		Long id = moduleCacheRow().getId();
		// Rewriting an existing entry updates one row and keeps its ID, which is checked against
		// the ID taken before.
		assertEquals(1, dataCacheManager.modifyCache(method, new ArrayList<String>(Arrays.asList("b")), CacheType.Application, "NaN", "NaN"));
		assertEquals(id, moduleCacheRow().getId());
		List<String> cached = dataCacheManager.getCache(method, CacheType.Application, "NaN", "NaN");
		assertEquals("[b]", cached.toString());
		// The toString entry is not touched by the rewrite of the other method.
		assertEquals("other", dataCacheManager.getCache(other, CacheType.Application, "NaN", "NaN"));
	}
}
