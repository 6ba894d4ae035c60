/*
 * Holds one scanned method together with its declaring class, the instance to invoke it on, and
 * its annotations keyed by annotation type.
 */
package com.valvotor.itc.bean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描到的带注解的方法
 */
public class AnnotMethod {

	/** 方法 */
	private Method method;

	/** 方法所在的类 */
	private Class<?> clazz;

	/** 实例，与同一类的AnnotClass共用 */
	private Object instace;

	/** 注解 */
	private Map<Class<? extends Annotation>, Annotation> annots = new HashMap<Class<? extends Annotation>, Annotation>();

	/**
	 * 添加注解
	 */
	public void addAnnot(Class<? extends Annotation> annotClass, Annotation annot) {
		// Putting the same annotation type again overwrites the earlier entry.
		annots.put(annotClass, annot);
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Object getInstace() {
		return instace;
	}

	public void setInstace(Object instace) {
		this.instace = instace;
	}

	/**
	 * Returns the map field itself, so changes made by a caller show up here.
	 */
	public Map<Class<? extends Annotation>, Annotation> getAnnots() {
		return annots;
	}

	@Override
	public String toString() {
		// The instance is left out of this text.
		return "AnnotMethod [clazz=" + clazz + ", method=" + method + ", annots=" + annots.values() + "]";
	}

}
