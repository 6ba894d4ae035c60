package com.valvotor.itc.chita.bean;

/**
 *  分页查询条件
 */
public class PageCond {
}
