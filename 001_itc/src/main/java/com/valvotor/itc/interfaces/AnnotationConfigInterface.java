/*
 * Single no-argument hook for initialising annotation configuration, with no result.
 */
package com.valvotor.itc.interfaces;

public interface AnnotationConfigInterface {
	public void initAnnotationConfigInter();
}
