package com.valvotor.itc.chita.bean;

/**
 *  代理活动信息
 */
public class ProActInfo {
}
