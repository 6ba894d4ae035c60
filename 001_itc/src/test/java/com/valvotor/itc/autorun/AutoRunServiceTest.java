package com.valvotor.itc.autorun;

import static org.junit.Assert.assertEquals;

import com.valvotor.itc.util.ApplicationConfig;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 启动：上下文加载时把 B_SYSCONF 的配置放入 ApplicationConfig
 */
public class AutoRunServiceTest {

	@Test
	public void configurationRowReachesApplicationConfigAtStart() {
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(ApplicationConfig.getConfig("jdbc.url"),
				ApplicationConfig.getConfig("jdbc.username"), ApplicationConfig.getConfig("jdbc.password")));
		jdbc.update("DELETE FROM B_SYSCONF WHERE CONF = 'test.start'");
		jdbc.update("INSERT INTO B_SYSCONF (CONF, VAL) VALUES ('test.start', 'from-table')");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext-itc.xml");
		try {
			assertEquals("from-table", ApplicationConfig.getConfig("test.start"));
		} finally {
			context.close();
			jdbc.update("DELETE FROM B_SYSCONF WHERE CONF = 'test.start'");
		}
	}
}
