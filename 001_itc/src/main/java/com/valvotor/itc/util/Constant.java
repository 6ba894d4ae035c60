package com.valvotor.itc.util;

/**
 * 系统常量
 */
public class Constant {

	/**
	 * 附件存放根目录（config.properties中的attachment.basePath）
	 */
	public static String basePath = ApplicationConfig.getConfig("attachment.basePath");
}
