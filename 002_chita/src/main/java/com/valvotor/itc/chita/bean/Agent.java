/*
 * Holds one delegation record as a plain mutable bean: a numeric agentID plus text fields for the
 * granter, the receiver, the receiver's type, the delegation type, the start and end times and the
 * reason. No field is checked or defaulted, so unset strings stay null and agentID stays 0 until a
 * setter runs. Unlike AgentItem, it does not implement Serializable.
 */
package com.valvotor.itc.chita.bean;

/**
 *  代理 Bean
 *
 */
public class Agent {
    private long agentID;//代理id
    private String agentFrom;//代理授予人
    private String agentTo;//代理接受人
    private String agentToType;//代理接受人类型
    private String agentType;//代理类型
    /**
     * Start and end times are kept as raw strings, so any format check or ordering between them is
     * left to the code that reads them.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String agentReason;//代理理由

    public long getAgentID() {
        return agentID;
    }

    public void setAgentID(long agentID) {
        this.agentID = agentID;
    }

    public String getAgentFrom() {
        return agentFrom;
    }

    public void setAgentFrom(String agentFrom) {
        this.agentFrom = agentFrom;
    }

    public String getAgentTo() {
        return agentTo;
    }

    public void setAgentTo(String agentTo) {
        this.agentTo = agentTo;
    }

    public String getAgentToType() {
        return agentToType;
    }

    public void setAgentToType(String agentToType) {
        this.agentToType = agentToType;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAgentReason() {
        return agentReason;
    }

    public void setAgentReason(String agentReason) {
        this.agentReason = agentReason;
    }
}
