package com.valvotor.itc.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valvotor.itc.exception.sec.AuthorizationException;
import com.valvotor.itc.manager.sec.SignInManager;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 登录日志：宿主应用的登录服务（替身 SignInManager）登录成功后，LogIntercepter 写入LOGIN日志
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext-itc.xml")
public class SignInLogTest {

	@Autowired
	private SignInManager signInManager;

	@Autowired
	private DataSource dataSource;

	@After
	public void deleteRows() {
		new JdbcTemplate(dataSource).update("DELETE FROM B_LOG WHERE OPERATOR = 'tst7_login' OR SITEID = 'TST7_SITE'");
	}

	@Test
	public void successfulSignInLeavesALoginRowAndAFailedOneNone() throws Exception {
		signInManager.signIn("tst7_login", "S7");
		Map<String, Object> row = new JdbcTemplate(dataSource).queryForMap("SELECT CATEGORYID, DESCRIPTION, SITEID FROM B_LOG WHERE OPERATOR = 'tst7_login'");
		assertEquals(0, row.get("CATEGORYID"));
		assertEquals("成功登录", row.get("DESCRIPTION"));
		assertEquals("S7", row.get("SITEID"));

		try {
			signInManager.signIn("", "TST7_SITE");
			fail();
		} catch (AuthorizationException e) {
			assertEquals(0, new JdbcTemplate(dataSource).queryForObject("SELECT COUNT(1) FROM B_LOG WHERE SITEID = 'TST7_SITE'", Integer.class).intValue());
		}
	}
}
