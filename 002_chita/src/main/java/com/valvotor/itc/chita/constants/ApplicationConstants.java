/*
 * Collects the workflow engine's shared codes as interface constants. These are numeric states for
 * processes, activity instances and tasks, and string names for activity kinds, task types,
 * scopes, permissions, submit actions, rollback strategies and delegation settings. Every field is
 * implicitly public static final. The primitive and String fields are compile-time constants that
 * callers inline when they are compiled, so changing a value requires rebuilding every class that
 * uses it.
 */
package com.valvotor.itc.chita.constants;

public interface ApplicationConstants {

    /**
     * 流程状态
     */
    int PROCESS_STATE_NOTSTARTED=1;
    /**
     * State codes are not consecutive, so code that stores or compares them must use these exact
     * numbers rather than ordinal positions.
     */
    int PROCESS_STATE_RUNNING=2;
    int PROCESS_STATE_SUSPENDED=3;
    int PROCESS_STATE_COMPLETED=7;
    int PROCESS_STATE_TERMINATED=8;

    /**
     * 路由活动
     */
    String ACTIVITY_DEFINE_TYPE_ROUTE="route";
    /**
     * 发起活动
     */
    String ACTIVITY_DEFINE_TYPE_START="start";
    /**
     * 结束活动
     */
    String ACTIVITY_DEFINE_TYPE_FINISH="finish";
    /**
     * 手工活动
     */
    String ACTIVITY_DEFINE_TYPE_MANUAL="manual";
    /**
     * 子流程活动
     */
    String ACTIVITY_DEFINE_TYPE_SUBFLOW="subflow";
    /**
     * 活动状态
     */
    int ACTIVITY_INSTANCE_STATE_RUNNING=2;

    /**
     * 错误流程
     */
    long ERROR_PROCESS=-1;

    /**
     * 任务类型
     */
    String TASK_TYPE_SELF="self";
    String TASK_TYPE_FINISHED_SELF="finishedSelf";
    String TASK_TYPE_ENTRUST="entrust";
    String TASK_TYPE_FINISHED_ENTRUST="finishedEntrust";
    /**
     * 任务范围
     */
    String TASK_SCOPE_ALL="ALL";
    String TASK_SCOPE_SELF="SELF";
    String TASK_SCOPE_AGENT="AGENT";
    String TASK_SCOPE_DELEG="DELEG";
    String TASK_SCOPE_HELP="HELP";
    /**
     * 任务状态
     */
    int TASK_STATE_WAIT=4;
    /**
     * Task states likewise jump from 4 to 8, 10, 12 and 13, and the value 8 is also used as a
     * process state, so the number alone does not say which kind of state it is.
     */
    int TASK_STATE_PENDING=8;
    int TASK_STATE_RUNNING=10;
    int TASK_STATE_FINISHED=12;
    int  TASK_STATE_TERMINAL=13;
    /**
     * 任务状态细分
     */
    Integer TASK_BIZSTATE_COMMON=0;
    /**
     * These are boxed Integer fields rather than int, so they are not compile-time constants, and
     * comparing them with another Integer should use equals; the values also skip 5.
     */
    Integer TASK_BIZSTATE_AGENT=1;
    Integer TASK_BIZSTATE_DELEGATE=2;
    Integer TASK_BIZSTATE_HELP=3;
    Integer TASK_BIZSTATE_HELP_WAITAFFIRM=4;
    Integer TASK_BIZSTATE_HELP_REDO=6;

    /**
     * 任务权限
     */
    String TASK_PERMISSION_ALL="ALL";
    /**
     * Several groups reuse the same text: ALL appears for scope, permission, agent state and
     * access type, and PART appears for both delegation type and access type, so a stored value
     * alone does not reveal which group it came from.
     */
    String TASK_PERMISSION_PUBLIC="PUBLIC";
    String TASK_PERMISSION_PRIVATE="PRIVATE";
    /**
     * 提交类型
     */
    String SUBMIT_TYPE_DELEGATE="delegate";
    String SUBMIT_TYPE_HELP="help";
    String SUBMIT_TYPE_REJECT="reject";
    /**
     *  撤销模式
     */
    String SUBMIT_TYPE_WITHDRAW="withdraw";
    String SUBMIT_TYPE_SAVE="save";
    /**
     *  自己做
     */
    String SUBMIT_TYPE_SELF_DO="";

    /**
     *  重做
     */
    String SUBMIT_TYPE_REDO="redo";

    /**
     *  取件
     */
    String SUBMIT_TYPE_GET="get";

    /**
     *  取消取件
     */
    String SUBMIT_TYPE_CANCEL_GET="cancelGet";
    /**
     * 退回模式
     */
    String ROLL_BACK_STRATEGY_PATH="path";
    String ROLL_BACK_STRATEGY_RECENT_MANUAL="recent_manual";
    String ROLL_BACK_STRATEGY_ONE_STEP="one_step";
    String ROLL_BACK_STRATEGY_SIMPLE="simple";

    /**
     * 移交代理状态
     */
    String AGENT_STATE_ALL="ALL";
    /**
     * The values Y and N are likewise shared with ANGENT_MODIFY_YES and ANGENT_MODIFY_NO.
     */
    String AGENT_STATE_VALID="Y";
    String AGENT_STATE_INVALID="N";

    /**
     * 要获取得任务类型，例如待办任务、已办任务等
     */
    String PROCESS_TYPE_BACKLOG="backlog";
    String PROCESS_TYPE_OTHER="other";

    /**
     * 移交是否可以再转授给他人
     */
    String ANGENT_MODIFY_YES="Y";
    String ANGENT_MODIFY_NO="N";

    /**
     * 移交类型
     */
    String ANGENT_TYPE_PART="PART";
    String ANGENT_TYPE_PROCESS="PROCESS";
    String ANGENT_TYPE_ACTIVITY="ACTIVITY";

    /**
     * 代理接入类型
     */
    String ANGENT_ACCESS_TYPE_PART="PART";
    String ANGENT_ACCESS_TYPE_ALL="ALL";
}
