package com.valvotor.itc.stubs;

import com.valvotor.itc.chita.bean.ActivityDefine;
import com.valvotor.itc.chita.bean.ActivityInst;
import com.valvotor.itc.chita.bean.Agent;
import com.valvotor.itc.chita.bean.AgentItem;
import com.valvotor.itc.chita.bean.ExtendAttribute;
import com.valvotor.itc.chita.bean.PageCond;
import com.valvotor.itc.chita.bean.Participant;
import com.valvotor.itc.chita.bean.ParticipantInfo;
import com.valvotor.itc.chita.bean.ProActInfo;
import com.valvotor.itc.chita.bean.ProcessDefine;
import com.valvotor.itc.chita.bean.ProcessInst;
import com.valvotor.itc.chita.bean.WorkItem;
import com.valvotor.itc.chita.webservice.IBusinessFacade;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 工作流引擎的替身(stand-in)：真正的工作流引擎是独立的宿主程序，这里不重建它。
 * 本类只在内存中保存流程实例的变量和委托规则，提供启动/终止流程实例、读写实例变量
 * 与委托规则的增删改查；其余方法一律回答替身不提供此服务。
 * 由 {@link #publish()} 在 webservice.properties 的引擎地址上发布(同名系统属性可覆盖)。
 */
@WebService(endpointInterface = "com.valvotor.itc.chita.webservice.IBusinessFacade",
		targetNamespace = "http://webservice.chita.itc.valvotor.com/",
		serviceName = "BusinessFacadeService", portName = "BusinessFacadePort")
public class BusinessFacadeStandIn implements IBusinessFacade {

	/** 引擎地址的配置项，与 applicationContext-webservice.xml 共用 */
	public static final String ADDRESS_KEY = "chita.businessFacade.address";

	private final AtomicLong ids = new AtomicLong();
	/** 运行中的流程实例 -> 实例变量 */
	private final Map<Long, Map<String, Object>> instances = new ConcurrentHashMap<Long, Map<String, Object>>();
	/** 委托规则ID -> 委托规则 */
	private final Map<Long, Agent> agents = new ConcurrentHashMap<Long, Agent>();

	/** 在配置的引擎地址上发布替身，返回的 Endpoint 可用 stop() 停止 */
	public static Endpoint publish() throws IOException {
		String address = System.getProperty(ADDRESS_KEY,
				PropertiesLoaderUtils.loadAllProperties("webservice.properties").getProperty(ADDRESS_KEY));
		return Endpoint.publish(address, new BusinessFacadeStandIn());
	}

	@Override
	public Long createAndStartProcInst(String processName, String applicantId, String title, String data1, String data2, String data3) {
		Long id = ids.incrementAndGet();
		instances.put(id, Collections.synchronizedMap(new HashMap<String, Object>()));
		return id;
	}

	@Override
	public boolean setRelativeData(Long processInstID, String key, Object value) {
		Map<String, Object> data = instances.get(processInstID);
		if (data == null) {
			return false; // 实例不存在或已终止
		}
		data.put(key, value);
		return true;
	}

	@Override
	public Object getRelativeData(Long processInstID, String key) {
		Map<String, Object> data = instances.get(processInstID);
		return data == null ? null : data.get(key);
	}

	@Override
	public void stopProcess(Long processInstID, String userAccount, String reason) throws Exception {
		if (instances.remove(processInstID) == null) {
			throw new Exception("流程实例不存在或已终止: " + processInstID);
		}
	}

	@Override
	public List<Agent> queryAgent(String userAccount, String processCfCode) {
		return agentsOf(userAccount, processCfCode, true);
	}

	@Override
	public List<Agent> queryMyAgent(String userAccount, String processCfCode) {
		return agentsOf(userAccount, processCfCode, false);
	}

	@Override
	public Agent queryAgentDetail(String agentRuleID) {
		return agents.get(Long.valueOf(agentRuleID));
	}

	/**
	 * 每个代理人一条委托规则；流程分类配置(逗号分隔)记在 agentType 上。
	 * 被代理的环节只在引擎派发待办时用到，替身不派发待办，故不保存。
	 */
	@Override
	public void addAgent(String principalAccount, Participant[] proxies, String processCfCodes, Date startTime, Date endTime,
			AgentItem[] proxyActivityDefIds, String description) {
		for (Participant proxy : proxies) {
			Agent agent = new Agent();
			agent.setAgentID(ids.incrementAndGet());
			agent.setAgentFrom(principalAccount);
			fill(agent, processCfCodes, proxy, startTime, endTime, description);
			agents.put(agent.getAgentID(), agent);
		}
	}

	@Override
	public void modifyAgent(String agentRuleID, String processCfCodes, Participant proxy, Date startTime, Date endTime, String description)
			throws Exception {
		Agent agent = queryAgentDetail(agentRuleID);
		if (agent == null) {
			throw new Exception("委托规则不存在: " + agentRuleID);
		}
		fill(agent, processCfCodes, proxy, startTime, endTime, description);
	}

	@Override
	public int deleteAgent(long[] agentRuleID) {
		int deleted = 0;
		for (long id : agentRuleID) {
			if (agents.remove(id) != null) {
				deleted++;
			}
		}
		return deleted;
	}

	private static void fill(Agent agent, String processCfCodes, Participant proxy, Date startTime, Date endTime, String description) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		agent.setAgentTo(proxy.getId());
		agent.setAgentToType(proxy.getTypeCode());
		agent.setAgentType(processCfCodes);
		agent.setStartTime(startTime == null ? null : format.format(startTime));
		agent.setEndTime(endTime == null ? null : format.format(endTime));
		agent.setAgentReason(description);
	}

	/** 该用户作为委托人(asPrincipal)或代理人的规则；未给流程分类时不限范围，否则须在规则的流程分类配置之中 */
	private List<Agent> agentsOf(String userAccount, String processCfCode, boolean asPrincipal) {
		List<Agent> found = new ArrayList<Agent>();
		for (Agent agent : agents.values()) {
			String account = asPrincipal ? agent.getAgentFrom() : agent.getAgentTo();
			boolean inScope = processCfCode == null || processCfCode.isEmpty()
					|| Arrays.asList(String.valueOf(agent.getAgentType()).split(",")).contains(processCfCode);
			if (userAccount.equals(account) && inScope) {
				found.add(agent);
			}
		}
		return found;
	}

	private static UnsupportedOperationException notServed(String method) {
		return new UnsupportedOperationException("工作流引擎替身不提供此服务: " + method);
	}

	// 以下为替身不提供的服务

	@Override
	public List<WorkItem> queryTaskList(String userAccount, String processName, String activityName, String stateName) {
		throw notServed("queryTaskList");
	}

	@Override
	public void setNextParticipants(Long workItemID, String activityDefID, String participantInfos) {
		throw notServed("setNextParticipants");
	}

	@Override
	public boolean executeWorkItem(Long workItemID, String actionName, String opinion, String userAccount, String transferList,
			Long processInstID, String forcePropertyValue) {
		throw notServed("executeWorkItem");
	}

	@Override
	public List<WorkItem> queryTasksAfterProcessStart(Long procInstID) {
		throw notServed("queryTasksAfterProcessStart");
	}

	@Override
	public List<ProcessInst> queryMyProcess(String userAccount, String stateName) {
		throw notServed("queryMyProcess");
	}

	@Override
	public WorkItem queryTaskDetail(Long workItemID) {
		throw notServed("queryTaskDetail");
	}

	@Override
	public List<ParticipantInfo> queryParticipantInfosByTaskId(Long activityInstID) {
		throw notServed("queryParticipantInfosByTaskId");
	}

	@Override
	public List<WorkItem> queryTasksByActivityInstID(Long activityInstID) {
		throw notServed("queryTasksByActivityInstID");
	}

	@Override
	public List<WorkItem> queryNextWorkItemsByActivityInstID(Long activityInstID) {
		throw notServed("queryNextWorkItemsByActivityInstID");
	}

	@Override
	public boolean hasAccessWorkItemPermission(Long workItemId, String userAccount, String transferAgentId) {
		throw notServed("hasAccessWorkItemPermission");
	}

	@Override
	public void rollback(Long procInstID, String userAccount, String targetActivityName, String causeTag, String rollbackReason) {
		throw notServed("rollback");
	}

	@Override
	public List<ActivityDefine> getNextActivitiesMaybeArrived(Long processInstID, String currActDefID) {
		throw notServed("getNextActivitiesMaybeArrived");
	}

	@Override
	public List<ActivityInst> getRunningActivities(Long processInstID) {
		throw notServed("getRunningActivities");
	}

	@Override
	public ExtendAttribute getExtendAttribute(Long processInstID, String extendName) {
		throw notServed("getExtendAttribute");
	}

	@Override
	public List<ActivityDefine> getPreviousActivities(Long processInstID) {
		throw notServed("getPreviousActivities");
	}

	@Override
	public String invoke(String className, String methodName, Long processInstID, String xmlContext) {
		throw notServed("invoke");
	}

	@Override
	public ProActInfo[] queryProActInfo(String myProxyParticipantID, String myProxyParticipantName, String currActivityType) {
		throw notServed("queryProActInfo");
	}

	@Override
	public long[] querySubProcessInstIDsByActivityInstID(Long activityInstID) {
		throw notServed("querySubProcessInstIDsByActivityInstID");
	}

	@Override
	public List<Participant> getCurrentActivityParticipants(Long procInstID, String activityDefID) {
		throw notServed("getCurrentActivityParticipants");
	}

	@Override
	public List<ProcessDefine> queryPublishedProcesses(PageCond cond) {
		throw notServed("queryPublishedProcesses");
	}

	@Override
	public ProcessDefine queryProcessByID(long versionId) {
		throw notServed("queryProcessByID");
	}

	@Override
	public List<ActivityDefine> queryActivitiesOfProcess(long processDefId) {
		throw notServed("queryActivitiesOfProcess");
	}

	@Override
	public List<ActivityDefine> queryActivitiesOfProcessByProcessDefName(String processName) {
		throw notServed("queryActivitiesOfProcessByProcessDefName");
	}

	@Override
	public ActivityDefine getActivity(long processDefId, String activityDefId) {
		throw notServed("getActivity");
	}

	@Override
	public ProcessDefine queryProcessByName(String processDefName) {
		throw notServed("queryProcessByName");
	}
}
