package com.valvotor.itc.chita.bean;

/**
 *  流程实例信息
 */
public class ProcessInst {
}
