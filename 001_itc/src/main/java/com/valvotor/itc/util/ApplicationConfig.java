package com.valvotor.itc.util;

import java.util.Properties;

/**
 * 全局配置参数<br/>
 * 启动时从类路径下的config.properties加载，之后可被B_SYSCONF表中的配置覆盖（见AutoRunService、ConfigurationManager）
 */
public class ApplicationConfig {

	private static final String CONFIG_FILE = "config.properties";

	// Properties is a Hashtable, so reads and updates from several threads are safe.
	private static final Properties config = PropertiesUtils.getProperties(CONFIG_FILE);

	/**
	 * 获取配置值，未配置时返回null
	 */
	public static String getConfig(String key) {
		return config.getProperty(key);
	}

	/**
	 * 在内存中设置（覆盖）配置值，不写回文件
	 */
	public static void set(String key, String value) {
		// A row of B_SYSCONF may hold no value; the key then counts as unset.
		if (value == null) {
			config.remove(key);
		} else {
			config.setProperty(key, value);
		}
	}
}
