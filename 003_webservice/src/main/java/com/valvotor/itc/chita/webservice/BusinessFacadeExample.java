package com.valvotor.itc.chita.webservice;

import com.valvotor.itc.chita.bean.Agent;
import com.valvotor.itc.chita.bean.AgentItem;
import com.valvotor.itc.chita.bean.Participant;

import java.util.Date;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：像业务系统那样从 applicationContext-webservice.xml 取得 IBusinessFacade 客户端，
 * 调用工作流引擎(本机为 stubs 的引擎替身，需先运行启动类)并打印返回的结果。
 */
public class BusinessFacadeExample {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext-webservice.xml");
		IBusinessFacade facade = context.getBean("businessFacade", IBusinessFacade.class);

		// 流程实例与实例变量
		Long procInstId = facade.createAndStartProcInst("leaveProcess", "zhangsan", "请假申请", "3天", null, null);
		System.out.println("createAndStartProcInst -> " + procInstId);
		System.out.println("setRelativeData(days, 3) -> " + facade.setRelativeData(procInstId, "days", "3"));
		System.out.println("getRelativeData(days) -> " + facade.getRelativeData(procInstId, "days"));

		// 委托规则：zhangsan 委托 lisi
		Participant proxy = new Participant();
		proxy.setId("lisi");
		proxy.setName("李四");
		proxy.setTypeCode("u");
		AgentItem item = new AgentItem();
		item.setItemType("activity");
		item.setItemID("approve");
		Date now = new Date();
		facade.addAgent("zhangsan", new Participant[] { proxy }, "ALL", now, new Date(now.getTime() + 86400000L),
				new AgentItem[] { item }, "出差");
		Agent agent = facade.queryAgent("zhangsan", "ALL").get(0);
		System.out.println("queryAgent(zhangsan) -> " + describe(agent));
		System.out.println("queryMyAgent(lisi) -> " + facade.queryMyAgent("lisi", null).size() + " 条");
		facade.modifyAgent(String.valueOf(agent.getAgentID()), "ALL,HELP", proxy, now, now, "出差延期");
		System.out.println("modifyAgent 后 queryAgentDetail -> " + describe(facade.queryAgentDetail(String.valueOf(agent.getAgentID()))));
		System.out.println("deleteAgent -> " + facade.deleteAgent(new long[] { agent.getAgentID() }) + " 条，之后 queryAgent -> "
				+ facade.queryAgent("zhangsan", null).size() + " 条");

		facade.stopProcess(procInstId, "zhangsan", "撤销申请");
		System.out.println("stopProcess 后 setRelativeData -> " + facade.setRelativeData(procInstId, "days", "4"));
		context.close();
	}

	private static String describe(Agent agent) {
		return agent.getAgentID() + " " + agent.getAgentFrom() + "->" + agent.getAgentTo() + "(" + agent.getAgentToType() + ") "
				+ agent.getAgentType() + " " + agent.getStartTime() + "~" + agent.getEndTime() + " " + agent.getAgentReason();
	}
}
