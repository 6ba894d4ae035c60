package com.valvotor.itc.chita.bean;

/**
 *  页面配置相关信息
 */
public class PageConf {
}
