/*
 * Keeps the ApplicationContext that Spring hands to this bean in a static field, so code outside
 * the container can look beans up by name.
 */
package com.valvotor.itc.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 静态获取Spring容器中的bean<br/>
 * 需在Spring配置文件中声明为bean，容器启动时注入ApplicationContext
 */
public class SpringContextUtil implements ApplicationContextAware {

	/**
	 * Stays null until the container initializes this bean; getBean called earlier throws
	 * NullPointerException.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// Each context that creates this bean overwrites the field, so the last one wins.
		applicationContext = context;
	}

	/**
	 * 按名称获取bean
	 */
	public static Object getBean(String beanName) {
		return applicationContext.getBean(beanName);
	}
}
