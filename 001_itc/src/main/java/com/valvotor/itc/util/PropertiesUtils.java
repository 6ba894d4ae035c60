/*
 * Loads a classpath properties file as UTF-8 and turns a missing file or an I/O failure into a log
 * entry instead of an exception.
 */
package com.valvotor.itc.util;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 读取类路径下的properties文件（UTF-8编码）
 */
public class PropertiesUtils {

	private static final Logger log = Logger.getLogger(PropertiesUtils.class);

	/**
	 * 加载properties文件，文件不存在或读取失败时返回空的Properties
	 * 
	 * @param fileName 类路径下的文件名，如config.properties
	 */
	public static Properties getProperties(String fileName) {
		Properties p = new Properties();
		ClassPathResource resource = new ClassPathResource(fileName);
		// A missing file is only a warning, and a caller such as ApplicationConfig then sees every
		// key as unset.
		if (!resource.exists()) {
			log.warn("properties文件不存在: " + fileName);
			return p;
		}
		try {
			// Read through a UTF-8 Reader: label files hold Chinese text.
			PropertiesLoaderUtils.fillProperties(p, new EncodedResource(resource, "UTF-8"));
		} catch (IOException e) {
			// Keys read before the failure stay in p, so the result may be partial.
			log.error("读取properties文件失败: " + fileName, e);
		}
		return p;
	}
}
