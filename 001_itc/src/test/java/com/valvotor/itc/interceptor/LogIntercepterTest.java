/*
 * Checks the operation log written after a @LogMe method runs. A successful call writes one B_LOG
 * row with its category, description, site and attributes. A stored template is merged with the
 * method's log parameters. A failing method still writes a row and then rethrows. A missing or
 * invalid operator is refused before the method body runs, and no row is written. Rows are found
 * and deleted by the operator id.
 */
package com.valvotor.itc.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dao.test.LogDemoService;
import com.valvotor.itc.dao.test.LogDemoService.DemoDTO;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.exception.sec.AuthorizationException;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 操作日志：@LogMe方法执行后按注解写入B_LOG
 */
public class LogIntercepterTest extends AbstractItcContextTest {

	@Autowired
	private LogDemoService demoService;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_LOG WHERE OPERATOR = 'tst7_op'");
		jdbc.update("DELETE FROM B_LOG_TEMPLATE WHERE LOGTYPE = 'TST7_CREATE'");
	}

	private Map<String, Object> logRow() {
		// queryForMap expects exactly one row, so each test must leave a single log entry for the
		// operator.
		return jdbc.queryForMap("SELECT CATEGORYID, DESCRIPTION, SITEID, ATTR1, ATTR2 FROM B_LOG WHERE OPERATOR = 'tst7_op'");
	}

	@Test
	public void logMeMethodLeavesARowWithMessageAndAttributes() throws Exception {
		// The return value shows the method ran; the category and description asserted below come
		// from the method's log annotation.
		assertEquals("D1", demoService.update(new DemoDTO("D1"), "补录", user("tst7_op", "S7")));
		Map<String, Object> row = logRow();
		assertEquals(3, row.get("CATEGORYID"));
		assertEquals("修改单据", row.get("DESCRIPTION"));
		assertEquals("S7", row.get("SITEID"));
		assertEquals("D1", row.get("ATTR1"));
		assertEquals("补录", row.get("ATTR2"));
	}

	@Test
	public void templateIsMergedWithLogParams() throws Exception {
		// The $demo.code and $reason placeholders are filled from the call, e.g. code D2 and
		// reason 首次录入 give 新建单据D2，原因：首次录入.
		jdbc.update("INSERT INTO B_LOG_TEMPLATE (LOGTYPE, TEMPLATE) VALUES ('TST7_CREATE', '新建单据$demo.code，原因：$reason')");
		demoService.create(new DemoDTO("D2"), "首次录入", user("tst7_op", "S7"));
		Map<String, Object> row = logRow();
		assertEquals(2, row.get("CATEGORYID"));
		assertEquals("新建单据D2，原因：首次录入", row.get("DESCRIPTION"));
		assertEquals("D2", row.get("ATTR1"));
	}

	@Test
	public void failingMethodLeavesAFatalErrorRowAndStillThrows() throws Exception {
		try {
			demoService.delete("D3", user("tst7_op", "S7"));
			fail();
		} catch (IllegalStateException e) {
			// The caller sees the method's own exception, and its message is also the log
			// description.
			assertEquals("单据已审批: D3", e.getMessage());
		}
		Map<String, Object> row = logRow();
		assertEquals(6, row.get("CATEGORYID"));
		assertEquals("单据已审批: D3", row.get("DESCRIPTION"));
	}

	@Test
	public void missingOrInvalidOperatorIsRefusedBeforeTheMethodRuns() throws Exception {
		SecureUser invalid = user("tst7_op", "S7");
		invalid.setValid(false);
		// LogDemoService.calls counts body executions; an unchanged value proves the refusal
		// happened before the body ran.
		int calls = LogDemoService.calls;
		// A null operator and one marked invalid are both expected to throw
		// AuthorizationException.
		for (SecureUser operator : new SecureUser[] { null, invalid }) {
			try {
				demoService.update(new DemoDTO("D4"), "x", operator);
				fail();
			} catch (AuthorizationException e) {
				assertEquals(calls, LogDemoService.calls);
			}
		}
		// Refused calls must leave no log row at all.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM B_LOG WHERE OPERATOR = 'tst7_op'", Integer.class).intValue());
	}
}
