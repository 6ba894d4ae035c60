/*
 * Base for tests that run against the Spring context from applicationContext-itc.xml. It gives
 * each test a JdbcTemplate on that context's DataSource and helpers to set the current thread's
 * user.
 */
package com.valvotor.itc;

import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.mvc.handler.ThreadLocalHandler;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 通过宿主应用加载的同一上下文(applicationContext-itc.xml)调用各服务，测试数据直接写入数据库
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext-itc.xml")
public abstract class AbstractItcContextTest {

	@Autowired
	protected DataSource dataSource;

	protected JdbcTemplate jdbc;

	@Before
	public void initJdbc() {
		// Rebuilt before every test from the injected DataSource, so tests write to the same
		// database the services read.
		jdbc = new JdbcTemplate(dataSource);
	}

	@After
	public void clearCurrentUser() {
		// Runs after every test so that a user set on the test thread does not carry over into a
		// later test on the same thread.
		setCurrentUser(null);
	}

	/**
	 * 像Web层那样设置当前线程的登录用户
	 */
	protected static void setCurrentUser(SecureUser user) {
		new ThreadLocalHandler().getVariable().setUserInfoScope(user);
	}

	/**
	 * Builds a valid user with only id and current site set.
	 */
	protected static SecureUser user(String id, String site) {
		SecureUser user = new SecureUser();
		user.setId(id);
		user.setCurrentSite(site);
		user.setValid(true);
		return user;
	}
}
