/*
 * Checks what happens while the Spring context starts. Rows are written to B_SYSCONF and
 * B_DATACACHE and an init class is named through a system property before startup. They must then
 * show up as a config value, a pruned cache table, an annotation scan that holds context beans,
 * and a single init run. The context is built once for the whole class, then closed and its rows
 * deleted afterwards.
 */
package com.valvotor.itc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.bean.AnnotClass;
import com.valvotor.itc.bean.AnnotMethod;
import com.valvotor.itc.interceptor.LogIntercepter;
import com.valvotor.itc.interfaces.CountingInitClass;
import com.valvotor.itc.manager.support.IAnnotationConfigManager;
import com.valvotor.itc.manager.support.impl.ModuleManager;
import com.valvotor.itc.util.ApplicationConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 启动：上下文加载时读入配置表、清理非永久缓存、扫描注解并执行初始化类
 */
public class ContextStartTest {

	private static JdbcTemplate jdbc;

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startWithRowsInTheTables() {
		// 与上下文使用同一数据库：同名系统属性覆盖 config.properties 的设置
		jdbc = new JdbcTemplate(new DriverManagerDataSource(System.getProperty("jdbc.url", ApplicationConfig.getConfig("jdbc.url")),
				ApplicationConfig.getConfig("jdbc.username"), ApplicationConfig.getConfig("jdbc.password")));
		// The rows must exist before the context is created, because startup is what reads and
		// prunes them.
		jdbc.update("INSERT INTO B_SYSCONF (CONF, VAL) VALUES ('test.start', 'from-table')");
		// There is one row per scope: the Application row should be gone after startup, and the
		// Permanent one kept.
		jdbc.update("INSERT INTO B_DATACACHE (ID, CACHECLASS, CACHESCOPE) VALUES (9001, 'test.start', 'Application'), (9002, 'test.start', 'Permanent')");
		// The property is set only while the context is built. finally clears it even if startup
		// fails, so it does not leak into later tests.
		System.setProperty("annotation.initClass", CountingInitClass.class.getName());
		try {
			context = new ClassPathXmlApplicationContext("applicationContext-itc.xml");
		} finally {
			System.clearProperty("annotation.initClass");
		}
	}

	@AfterClass
	public static void stop() {
		context.close();
		// Deletes by the test.start key, so only the rows this class inserted are removed.
		jdbc.update("DELETE FROM B_SYSCONF WHERE CONF = 'test.start'");
		jdbc.update("DELETE FROM B_DATACACHE WHERE CACHECLASS = 'test.start'");
	}

	@Test
	public void configurationRowReachesApplicationConfig() {
		// ApplicationConfig is static, so a value placed there from the table during startup is
		// visible here.
		assertEquals("from-table", ApplicationConfig.getConfig("test.start"));
	}

	@Test
	public void onlyPermanentCacheRowsSurvive() {
		assertEquals("[9002]", jdbc.queryForList("SELECT ID FROM B_DATACACHE WHERE CACHECLASS = 'test.start'", Long.class).toString());
	}

	@Test
	public void annotationScanListsClassesAndMethodsWithInstances() {
		IAnnotationConfigManager manager = context.getBean(IAnnotationConfigManager.class);
		boolean aspectFound = false;
		for (AnnotClass annotClass : manager.getAnnotationClass()) {
			if (annotClass.getClazz() == LogIntercepter.class) {
				// assertSame requires the scan to hold the context's own bean, not a separately
				// created instance.
				assertSame(context.getBean(LogIntercepter.class), annotClass.getInstace());
				aspectFound = true;
			}
		}
		assertTrue(aspectFound);
		boolean methodFound = false;
		for (AnnotMethod annotMethod : manager.getAnnotationMethod()) {
			// Only the entry for ModuleManager.retrieveAllModule counts, and its instance must be
			// a ModuleManager.
			if (annotMethod.getClazz() == ModuleManager.class && annotMethod.getMethod().getName().equals("retrieveAllModule")) {
				methodFound = annotMethod.getInstace() instanceof ModuleManager;
			}
		}
		assertTrue(methodFound);
		// A count of one means the init class ran exactly once during startup.
		assertEquals(1, CountingInitClass.runs);
	}
}
