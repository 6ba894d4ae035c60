/*
 * Counts how many times the host's startup initialization hook runs.
 */
package com.valvotor.itc.interfaces;

/**
 * 宿主应用配置的启动初始化类，记录被执行的次数
 */
public class CountingInitClass implements AnnotationConfigInterface {

	public static int runs;

	@Override
	public void initAnnotationConfigInter() {
		runs++;
	}
}
