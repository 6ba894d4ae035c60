/*
 * Exposes the lists of annotation class and annotation method records, taking no parameters.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.AnnotClass;
import com.valvotor.itc.bean.AnnotMethod;

import java.util.List;

public interface IAnnotationConfigManager {
	public List<AnnotClass> getAnnotationClass();
	
	public List<AnnotMethod> getAnnotationMethod();
}
