package com.valvotor.itc.chita.bean;

/**
 *  代理授权的活动信息
 */
public class AgentScope {
}
