/*
 * Service whose methods carry @LogMe, so tests can check the log for three cases. These are an
 * update whose parameters are named through attr1 and attr2, a template-based create using
 * @LogParam names, and a delete that always throws.
 */
package com.valvotor.itc.dao.test;

import com.valvotor.itc.annotation.EntityID;
import com.valvotor.itc.annotation.LogMe;
import com.valvotor.itc.annotation.LogParam;
import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.code.LogType;
import com.valvotor.itc.dto.AbstractDTO;
import com.valvotor.itc.dto.sec.SecureUser;

import org.springframework.stereotype.Service;

/**
 * 宿主应用中标注@LogMe的业务方法
 */
@Service
public class LogDemoService {

	/** 业务方法实际执行的次数 */
	public static int calls;

	@LogMe(category = LogType.UPDATE, message = "修改单据", attr1 = "demo", attr2 = "reason")
	public String update(DemoDTO demo, String reason, @Operator SecureUser user) {
		calls++;
		return demo.getCode();
	}

	@LogMe(category = LogType.CREATE, template = "TST7_CREATE", attr1 = "demo")
	public String create(@LogParam("demo") DemoDTO demo, @LogParam("reason") String reason, @Operator SecureUser user) throws Exception {
		calls++;
		return demo.getCode();
	}

	@LogMe(category = LogType.DELETE, message = "删除单据")
	public void delete(String code, @Operator SecureUser user) throws Exception {
		calls++;
		// calls is raised before the throw, so a test can see the body ran even though the call
		// fails.
		throw new IllegalStateException("单据已审批: " + code);
	}

	/**
	 * 带@EntityID的业务DTO
	 */
	public static class DemoDTO extends AbstractDTO {
		private static final long serialVersionUID = 1L;

		@EntityID
		private String code;

		public DemoDTO(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
