/*
 * Plain holder of annotation-scanning settings. Each property is kept as the raw string, and
 * nothing here splits it on ';', so each caller must split it.
 */
package com.valvotor.itc.bean;

/**
 * 注解扫描配置，各项均为';'分隔的列表
 */
public class AnnotationConfigBean {

	/** 初始化类，实现AnnotationConfigInterface的类名 */
	private String initClass;

	/** 扫描的类注解类名 */
	private String scanAnnotationClass;

	/** 扫描的方法注解类名 */
	private String scanAnnotationMethod;

	/** 扫描的包路径 */
	private String scanPackage;

	/**
	 * Returned unsplit; a property that was never set comes back null.
	 */
	public String getInitClass() {
		return initClass;
	}

	public void setInitClass(String initClass) {
		this.initClass = initClass;
	}

	public String getScanAnnotationClass() {
		return scanAnnotationClass;
	}

	public void setScanAnnotationClass(String scanAnnotationClass) {
		this.scanAnnotationClass = scanAnnotationClass;
	}

	public String getScanAnnotationMethod() {
		return scanAnnotationMethod;
	}

	public void setScanAnnotationMethod(String scanAnnotationMethod) {
		this.scanAnnotationMethod = scanAnnotationMethod;
	}

	public String getScanPackage() {
		return scanPackage;
	}

	public void setScanPackage(String scanPackage) {
		this.scanPackage = scanPackage;
	}

}
