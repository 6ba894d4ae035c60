package com.valvotor.itc.chita.bean;

/**
 *  活动定义信息
 */
public class ActivityDefine {
}
