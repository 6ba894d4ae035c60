package com.valvotor.itc.code;

/**
 * 缓存类型，常量名即缓存的scope
 */
public enum CacheType {
	/** 应用级缓存 */
	Application,
	/** 永久缓存 */
	Permanent,
	/** 按天缓存 */
	Permanent_Day
}
