package com.valvotor.itc.chita.bean;

/**
 *  流程定义信息
 */
public class ProcessDefine {
}
