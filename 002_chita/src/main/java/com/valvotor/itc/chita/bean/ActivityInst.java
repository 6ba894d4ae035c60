package com.valvotor.itc.chita.bean;

/**
 *  活动实例信息
 */
public class ActivityInst {
}
