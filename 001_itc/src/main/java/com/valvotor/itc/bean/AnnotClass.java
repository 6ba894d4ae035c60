/*
 * Holds one scanned class: the class itself, the instance to use with it, and its annotations
 * keyed by annotation type.
 */
package com.valvotor.itc.bean;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描到的带注解的类
 */
public class AnnotClass {

	/** 类 */
	private Class<?> clazz;

	/** 实例，spring bean或新建的对象 */
	private Object instace;

	/** 注解 */
	private Map<Class<? extends Annotation>, Annotation> annots = new HashMap<Class<? extends Annotation>, Annotation>();

	/**
	 * 添加注解
	 */
	public void addAnnot(Class<? extends Annotation> annotClass, Annotation annot) {
		// A second annotation of the same type replaces the first, since the map keeps one value
		// per key.
		annots.put(annotClass, annot);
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

	public Map<Class<? extends Annotation>, Annotation> getAnnots() {
		return annots;
	}

	@Override
	public String toString() {
		// The instance is left out of this text.
		return "AnnotClass [clazz=" + clazz + ", annots=" + annots.values() + "]";
	}

}
