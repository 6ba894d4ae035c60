package com.valvotor.itc.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.chita.bean.Agent;
import com.valvotor.itc.chita.bean.AgentItem;
import com.valvotor.itc.chita.bean.Participant;
import com.valvotor.itc.chita.webservice.IBusinessFacade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * 通过 003 的 applicationContext-webservice.xml 客户端，经HTTP调用发布在本机的工作流引擎替身
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext-webservice.xml")
public class BusinessFacadeStandInTest {

	private static Endpoint engine;

	@Autowired
	private IBusinessFacade facade;

	@BeforeClass
	public static void publish() throws Exception {
		engine = BusinessFacadeStandIn.publish();
	}

	@AfterClass
	public static void stop() {
		engine.stop();
	}

	@Test
	public void processInstanceVariablesAndStop() throws Exception {
		Long id = facade.createAndStartProcInst("leave", "zhangsan", "请假", null, null, null);
		assertNotEquals(id, facade.createAndStartProcInst("leave", "zhangsan", "请假", null, null, null));
		assertTrue(facade.setRelativeData(id, "days", "3"));
		assertEquals("3", facade.getRelativeData(id, "days"));
		facade.stopProcess(id, "zhangsan", "撤销");
		assertFalse(facade.setRelativeData(id, "days", "4"));
	}

	@Test
	public void agentAddedChangedDeleted() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = format.parse("2024-05-01 08:00:00");
		Date end = format.parse("2024-05-03 18:00:00");
		AgentItem item = new AgentItem();
		item.setItemID("approve");
		facade.addAgent("wangwu", new Participant[] { participant("lisi") }, "ALL", start, end, new AgentItem[] { item }, "出差");

		List<Agent> agents = facade.queryAgent("wangwu", "ALL");
		assertEquals(1, agents.size());
		Agent agent = agents.get(0);
		assertEquals("lisi", agent.getAgentTo());
		assertEquals("u", agent.getAgentToType());
		assertEquals("2024-05-01 08:00:00", agent.getStartTime());
		assertEquals("出差", agent.getAgentReason());
		assertEquals(agent.getAgentID(), facade.queryMyAgent("lisi", null).get(0).getAgentID());

		String agentId = String.valueOf(agent.getAgentID());
		facade.modifyAgent(agentId, "ALL,HELP", participant("zhaoliu"), start, start, "延期");
		Agent changed = facade.queryAgentDetail(agentId);
		assertEquals("zhaoliu", changed.getAgentTo());
		assertEquals("ALL,HELP", changed.getAgentType());
		assertEquals("2024-05-01 08:00:00", changed.getEndTime());
		assertEquals("延期", changed.getAgentReason());
		assertEquals(1, facade.queryAgent("wangwu", "HELP").size());

		assertEquals(1, facade.deleteAgent(new long[] { agent.getAgentID() }));
		assertNull(facade.queryAgentDetail(agentId));
	}

	private static Participant participant(String id) {
		Participant participant = new Participant();
		participant.setId(id);
		participant.setTypeCode("u");
		return participant;
	}
}
