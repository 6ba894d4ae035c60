package com.valvotor.itc.stubs;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.util.ApplicationConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 启动：宿主应用的bean（替身 SignInManager）先被扫描到时，B_SYSCONF 中的配置仍先于缓存清理读入
 */
public class HostContextStartTest {

	private static JdbcTemplate jdbc;

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startWithCacheKept() {
		jdbc = new JdbcTemplate(new DriverManagerDataSource(ApplicationConfig.getConfig("jdbc.url"),
				ApplicationConfig.getConfig("jdbc.username"), ApplicationConfig.getConfig("jdbc.password")));
		jdbc.update("INSERT INTO B_SYSCONF (CONF, VAL) VALUES ('Cache.TruncateCache', 'NO')");
		jdbc.update("INSERT INTO B_DATACACHE (ID, CACHECLASS, CACHESCOPE) VALUES (9101, 'test.host', 'Application')");
		context = new ClassPathXmlApplicationContext("applicationContext-itc.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
		jdbc.update("DELETE FROM B_SYSCONF WHERE CONF = 'Cache.TruncateCache'");
		jdbc.update("DELETE FROM B_DATACACHE WHERE CACHECLASS = 'test.host'");
	}

	@Test
	public void truncateCacheSetInTheTableKeepsTheCache() {
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM B_DATACACHE WHERE CACHECLASS = 'test.host'", Integer.class).intValue());
	}
}
