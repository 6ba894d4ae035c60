package com.valvotor.itc.chita.webservice;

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

import java.util.Date;
import java.util.List;

import javax.jws.WebService;

import org.springframework.stereotype.Service;

/**
 *
 * <p/>引擎定制化业务的WebService接口，供业务系统调用
 *
 */
@Service
@WebService
public interface IBusinessFacade {
	
        /**
         * 以流程的方式启动业务
         * @param processName    要启动的流程名称
         * @param applicantId    申请人id，也是流程启动时的身份
         * @param title  业务主题
         * @param data1  业务相关数据1
         * @param data2  业务相关数据2
         * @param data3  业务相关数据3
         * @return        如果成功将返回流程实例ID，失败时将抛出异常
         * @throws Exception 流程启动错误时
         */
        public  Long createAndStartProcInst(String processName,String applicantId,String title,String data1,String data2,String data3) throws Exception ;

        /**
         *为流程实例设置一个变量
         * @param processInstID    流程实例ID
         * @param key           变量的名称
         * @param value         变量的值
         * @return              如果设置成功返回true，失败返回false
         * @throws Exception 设置失败时
         */
        public boolean setRelativeData(Long processInstID, String key,Object value) throws Exception;


        /**
         * 获取流程实例的变量，
         * @param processInstID  流程实例ID
         * @param key            变量的名称
         * @return               变量的值
         * @throws Exception  获取失败时
         */
        public Object getRelativeData(Long processInstID, String key) throws Exception;


        /**
         * 终止一个流程实例
         * @param processInstID   流程实例ID
         * @param userAccount     操作人的用户名
         * @param reason          终止原因
         * @throws Exception        操作失败时
         */
        public void stopProcess(Long processInstID, String userAccount, String reason) throws Exception;

        /**
         * 获取指定人并且符合以下条件的待办任务
         * <li>流程名称相同时</li>
         * <li>活动名称相同时</li>
         * <li>待办任务状态相同时</li>
         * @param userAccount         用户名
         * @param processName   流程名
         * @param activityName  活动名
         * @param stateName  状态名
         * @return  符合条件的待办任务
         */
        public List<WorkItem>  queryTaskList(String userAccount, String processName, String activityName, String stateName) throws Exception;

        /**
         * 强制指定下一环节的办理人
         * @param workItemID     当前需要强制下级活动办理人的待办任务的ID
         * @param activityDefID    需要强制的下级活动定义ID
         * @param participantInfos      新的参与者
         * @throws Exception 操作不符合要求或操作失败时
         */
        public void setNextParticipants(Long workItemID, String activityDefID, String participantInfos) throws Exception;

        /**
         * 执行待办任务
         * @param workItemID  要执行的待办任务ID
         * @param actionName   执行的动作名称（比如同意，拒绝。。。）
         * @param opinion      执行本次任务的意见
         * @param userAccount 操作人用户帐号
         * @param transferList    强制下个节点的办理人配置
         * @param processInstID   流程实例ID
         * @param forcePropertyValue 为条件顺序环节指定执行哪个循环
         * @return                执行成功时返回true
         * @throws Exception 执行出错时
         */
        public boolean executeWorkItem(Long workItemID, String actionName, String opinion, String userAccount,
                                              String transferList, Long processInstID, String forcePropertyValue) throws Exception;

        /**
        * 启动新流程后，查询新启动流程所产生的待办任务。
        *
        * @param procInstID
        *            流程实例ID
        * @return 某个特定流程实例所产生的任务
        * @throws Exception
        *             当获取失败时
        */
       public List<WorkItem> queryTasksAfterProcessStart(Long procInstID)
               throws Exception;

       /**
        * 查询用户参与的流程实例
        *
        * @param userAccount
        *            用户账号
        * @param stateName
        *            任务当前流程状态
        * @return 返回符合条件的流程实例
        * @throws Exception
        *             获取失败时
        */
       public List<ProcessInst> queryMyProcess(String userAccount, String stateName)
               throws Exception;

       /**
        * 查询待办任务的详细信息
        *
        * @param workItemID
        *            代办任务的ID
        * @return 任务的WorkItem对象
        * @throws Exception
        *             系统错误
        */
       public WorkItem queryTaskDetail(Long workItemID) throws Exception;

       /**
        * 取得任务的详细参与者信息
        *
        * @param activityInstID
        *            活动实例ID
        * @return 该任务上的参与者扩展信息
        * @throws Exception
        *             获取参与者信息失败时
        */
       public List<ParticipantInfo> queryParticipantInfosByTaskId(
               Long activityInstID) throws Exception;

       /**
        * 通过活动实例取得其相关的WorkItem列表
        *
        * @param activityInstID
        *            活动实例ID
        * @return 该活动实例的办理任务
        * @throws Exception
        *             获取失败时
        */
       public List<WorkItem> queryTasksByActivityInstID(Long activityInstID)
               throws Exception;

       /**
        * 根据活动实例id获取其紧邻的后续活动的办理任务
        *
        * @param activityInstID
        *            活动实例ID
        * @return 活动实例的直接后续办理任务
        * @throws Exception
        *             获取失败时
        */
       public List<WorkItem> queryNextWorkItemsByActivityInstID(
               Long activityInstID) throws Exception;

       /**
        * 检查用户是否有操作某个WorkItem的权限
        *
        * @param workItemId
        *            代办任务ID
        * @param userAccount
        *            用户账号
        * @param transferAgentId
        *            转办后的代理人Id
        * @return 如果有权限将返回true，否则返回false
        * @throws Exception
        *             获取失败时
        */
       public boolean hasAccessWorkItemPermission(Long workItemId,
               String userAccount, String transferAgentId) throws Exception;

       /**
        * 退回流程到某一环节
        *
        * @param procInstID
        *            流程实例ID
        * @param userAccount
        *            流程操作者的用户账号
        * @param targetActivityName
        *            要退回到的目标环节名称
        * @param causeTag
        *            退回原因标识
        * @param rollbackReason
        *            退回原因
        * @throws Exception
        *             退回失败时
        */
       public void rollback(Long procInstID, String userAccount,
               String targetActivityName, String causeTag, String rollbackReason)
               throws Exception;

       /**
        * 取得从当前环节可能到达的下一环节定义信息
        *
        * @param processInstID
        *            流程实例ID
        * @param currActDefID
        *            当前活动定义ID
        * @return 可能到达的下一环节定义
        * @throws Exception
        *             获取失败时
        */
       public List<ActivityDefine> getNextActivitiesMaybeArrived(Long processInstID,
               String currActDefID) throws Exception;

       /**
        * 获取所有正在运行中的活动实例
        * @param processInstID
        *            流程实例ID
        * @return 流程中所有运行中的活动实例
        * @throws Exception
        *             获取失败时
        */
       public List<ActivityInst> getRunningActivities(Long processInstID)
               throws Exception;

       /**
        * 获取扩展属性
        *
        * @param processInstID  流程实例ID
        * @param extendName 属性名称
        * @return 符合条件的属性
        * @throws Exception
        *             获取失败时
        */
       public ExtendAttribute getExtendAttribute(Long processInstID,
               String extendName) throws Exception;

       /**
        * 获取所有前续活动定义
        * @param processInstID 实例ID
        * @return 所有前续活动定义
        * @throws Exception  获取失败时
        */
       public List<ActivityDefine> getPreviousActivities(Long processInstID)
               throws Exception;

       /**
        * 获取某个人和规则范围的委托关系
        * @param userAccount     用户名ID
        * @param processCfCode   流程分类的配置
        * @return                该用户的委托关系列表
        * @throws Exception      获取失败时
        */
       public List<Agent> queryAgent(String userAccount, String processCfCode)
               throws Exception;

       /**
        * 获取某个人和规则范围的所有被委托关系
        * @param userAccount     用户名ID
        * @param processCfCode   流程分类配置
        * @return                该用户的被委托关系列表
        * @throws Exception      获取失败时
        */
       public List<Agent> queryMyAgent(String userAccount, String processCfCode)
               throws Exception;

       /**
        * 提供单独一个调用服务的方法，返回结果为String的XML格式文本，出现错误时抛出异常
        *
        * @param className  要调用类名
        * @param methodName   要调用的方法名
        * @param processInstID   流程实例ID
        * @param xmlContext  XML格式的内容
        * @return                方法的String结果
        * @throws Exception  执行出错时
        */
       public String invoke(String className, String methodName,
               Long processInstID, String xmlContext) throws Exception;

       /**
        * 获取代理参与人还需要办理的任务
        * @param myProxyParticipantID    委托人账号
        * @param myProxyParticipantName  委托人名称
        * @param currActivityType        当前环节
        * @return                        该代理关系所对应的任务信息
        * @throws Exception      获取失败时
        */
       public ProActInfo[] queryProActInfo(String myProxyParticipantID, String myProxyParticipantName, String currActivityType)
               throws Exception;

       /**
        * 获取委托关系的详细信息
        *
        * @param agentRuleID
        *            委托关系的ID
        * @return 委托关系的详细信息
        * @throws Exception
        *             获取失败时
        */
       public Agent queryAgentDetail(String agentRuleID) throws Exception;

       /**
        * 加入一条委托规则
        *
        * @param principalAccount
        *            委托人用户ID
        * @param proxies
        *            代理人信息
        * @param processCfCodes
        *            流程分类配置名称
        * @param startTime
        *            委托开始时间
        * @param endTime
        *            委托结束时间
        * @param proxyActivityDefIds
        *            被代理的环节
        * @param description
        *            委托说明
        * @throws Exception
        *             添加失败时
        */
       public void addAgent(String principalAccount, Participant[] proxies,
               String processCfCodes, Date startTime, Date endTime,
               AgentItem[] proxyActivityDefIds, String description) throws Exception;

       /**
        * 修改委托规则
        * @param agentRuleID 委托规则ID
        * @param processCfCodes 流程分类配置
        * @param proxy          代理人
        * @param startTime      委托开始日期
        * @param endTime        委托结束日期
        * @param description    修改原因
        * @throws Exception  修改失败时
        */
       public void modifyAgent(String agentRuleID, String processCfCodes,
               Participant proxy, Date startTime, Date endTime, String description)
               throws Exception;

       /**
        * 根据环节实例ID，取得该环节上关联的所有子流程的流程实例ID
        *
        * @param activityInstID 环节实例ID
        * @return 环节上关联的所有子流程的流程实例ID
        * @throws Exception
        *             获取失败时
        */
       public long[] querySubProcessInstIDsByActivityInstID(Long activityInstID)
               throws Exception;

       /**
        * 获取某一流程，某一节点上的所有参与人信息
        *
        * @param procInstID
        *            流程实例ID
        * @param activityDefID
        *            活动定义ID
        * @return 该活动上涉及到的参与人信息
        */
       public List<Participant> getCurrentActivityParticipants(
               Long procInstID, String activityDefID) throws Exception;

       /**
        * 删除委托规则
        *
        * @param agentRuleID    委托规则ID
        * @return               删除委托规则的条数
        * @throws Exception     删除失败时
        */
       public int deleteAgent(long[] agentRuleID) throws Exception;

       /**
        * 查询已发布的流程
        *
        * @param cond
        *            查询条件
        * @return 已发布的流程定义
        */
       public List<ProcessDefine> queryPublishedProcesses(PageCond cond);

       /**
        * 根据ID查询流程定义
        *
        * @param versionId
        *            流程定义ID
        * @return 流程定义
        */
       public ProcessDefine queryProcessByID(long versionId);

       /**
        * 查询流程的活动定义
        *
        * @param processDefId
        *            流程定义ID
        * @return 活动定义列表
        */
       public List<ActivityDefine> queryActivitiesOfProcess(
               long processDefId);

       /**
        * 根据流程名称查询流程的活动定义
        *
        * @param processName
        *            流程名称
        * @return 活动定义列表
        * @throws Exception
        */
       public List<ActivityDefine> queryActivitiesOfProcessByProcessDefName(
               String processName) throws Exception;

       /**
        * 查询活动定义
        *
        * @param processDefId
        *            流程定义ID
        * @param activityDefId
        *            活动定义ID
        * @return 活动定义
        */
       public ActivityDefine getActivity(long processDefId,
               String activityDefId);

       /**
        * 根据流程名称查询流程定义
        *
        * @param processDefName
        *            流程名称
        * @return 流程定义
        */
       public ProcessDefine queryProcessByName(String processDefName);
}
