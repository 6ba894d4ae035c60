package com.valvotor.itc.chita.bean;

/**
 *  工作项信息
 */
public class WorkItem {
}
