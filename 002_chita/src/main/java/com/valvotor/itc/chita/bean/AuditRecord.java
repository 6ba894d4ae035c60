package com.valvotor.itc.chita.bean;

/**
 *  每次任务提交记录数据
 */
public class AuditRecord {
}
