package com.valvotor.itc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * 将properties文件中的配置项注入到对象的字段中
 */
public class PropertiesConfigUtil {

	/**
	 * 按 &lt;section&gt;.&lt;key&gt;.&lt;字段名&gt; 读取配置，给clazz中声明的字段赋值，如 Database.mysql.s_Sql_Select<br/>
	 * 没有对应配置的字段保持不变
	 * 
	 * @param propertiesFile 类路径下的properties文件
	 * @param section 配置段
	 * @param key 配置键，如数据库类型
	 * @param clazz 声明字段的类
	 * @param target 被赋值的对象，为null时新建clazz的实例
	 * @return target
	 */
	public static <T> T getConfigCastBean(String propertiesFile, String section, String key, Class<T> clazz, T target)
			throws InstantiationException, IllegalAccessException {
		if (target == null) {
			target = clazz.newInstance();
		}
		Properties p = PropertiesUtils.getProperties(propertiesFile);
		String prefix = section + "." + key + ".";
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String value = p.getProperty(prefix + field.getName());
			if (value == null) {
				continue;
			}
			field.setAccessible(true);
			field.set(target, value);
		}
		return target;
	}
}
