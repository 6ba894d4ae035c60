/*
 * Finds classes in configured packages that carry chosen annotations, plus their own methods that
 * carry others, and appends the matches to the caller's lists. scanner splits the
 * semicolon-separated package, class-annotation and method-annotation names from configBean and
 * collects classes with PackageClassScanUtil. It then tests every class against each class
 * annotation, and each declared method against each method annotation. A class's AnnotClass and
 * AnnotMethod entries share one object, which comes from the Spring context by type or, if that
 * throws, from the no-argument constructor.
 */
package com.valvotor.itc.manager.support.impl.helper;

import com.valvotor.itc.bean.AnnotClass;
import com.valvotor.itc.bean.AnnotMethod;
import com.valvotor.itc.bean.AnnotationConfigBean;
import com.valvotor.itc.util.PackageClassScanUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class AnnotationClassPathScanner {
	private static final Logger log = Logger.getLogger(AnnotationClassPathScanner.class);
	@SuppressWarnings("unchecked")
	public void scanner(List<AnnotClass> classSet, List<AnnotMethod> methodSet, AnnotationConfigBean configBean,
			ApplicationContext context)
			throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		StringTokenizer scanPackageTokener = new StringTokenizer(configBean.getScanPackage(),";");
		// A HashSet drops repeated package names; its iteration order is not defined.
		Set<String> packages = new HashSet<String>();
		while(scanPackageTokener.hasMoreTokens()){
			packages.add(scanPackageTokener.nextToken());
		}
		Set<Class<?>> classes = PackageClassScanUtil.getClassesPathEx(packages);
		Set<Class<? extends Annotation>> scanClassSet = new HashSet<Class<? extends Annotation>>();
		Set<Class<? extends Annotation>> scanMethodSet = new HashSet<Class<? extends Annotation>>();
		
		StringTokenizer scanAnnotationClassTokener=  new StringTokenizer(configBean.getScanAnnotationClass(),";");
		while(scanAnnotationClassTokener.hasMoreTokens()){
			String scanClass = scanAnnotationClassTokener.nextToken();
			// An unknown annotation name throws ClassNotFoundException out of scanner, ending the
			// whole scan before any class is examined.
			Class<? extends Annotation> annotationClass = (Class<? extends Annotation>) Class.forName(scanClass);
			if(annotationClass!=null){
				scanClassSet.add(annotationClass);
			}
		}
		
		StringTokenizer scanAnnotationMethodTokener = new StringTokenizer(configBean.getScanAnnotationMethod(),";");
		while(scanAnnotationMethodTokener.hasMoreTokens()){
			String scanMethod = scanAnnotationMethodTokener.nextToken();
			Class<? extends Annotation> methodAnnotation = (Class<? extends Annotation>) Class.forName(scanMethod);
			if(methodAnnotation!=null){
				scanMethodSet.add(methodAnnotation);
			}
		}
		for(Class<?> clazz : classes){
			//由于是方法及类的扫描，创建对象要统一
			Object instance = null;
			// Each class annotation present adds its own AnnotClass to classSet; a failure for one
			// annotation is logged and the loop goes on to the next.
			for(Class<? extends Annotation> classAnnot : scanClassSet){
				try{
					AnnotClass annotClass=null;
					if(clazz.isAnnotationPresent(classAnnot)){
						Annotation annot = clazz.getAnnotation(classAnnot);
						if(annotClass==null){
							annotClass = new AnnotClass();
							annotClass.setClazz(clazz);
							// One instance per class, shared by all its annotations and methods.
							if(instance==null){
								try{
									instance = context.getBean(clazz);
								}catch(Exception e){
									log.debug("类" + clazz + "未被添加到spring容器中！");
									// If this throws too, the catch below logs it and instance
									// stays null, so a later annotation or method tries again.
									instance = clazz.newInstance();
								}
							}
							annotClass.setInstace(instance);
							classSet.add(annotClass);
						}
						annotClass.addAnnot(classAnnot, annot);
					}
				}catch(Exception e){
					log.error("扫描类" + clazz + "异常", e);
				}
			}
			// getDeclaredMethods covers private methods but not inherited ones.
			Method[] methods = clazz.getDeclaredMethods();
			
			for(Method method : methods){
				for(Class<? extends Annotation> methodAnnot : scanMethodSet){
					try{
						AnnotMethod annotMethod=null;
						if(method.isAnnotationPresent(methodAnnot)){
							Annotation annot = method.getAnnotation(methodAnnot);
							if(annotMethod==null){
								annotMethod = new AnnotMethod();
								annotMethod.setMethod(method);
								annotMethod.setClazz(clazz);
								if(instance==null){
									try{
										instance = context.getBean(clazz);
									}catch(Exception e){
										log.debug("类" + clazz + "未被添加到spring容器中！");
										instance = clazz.newInstance();
									}
								}
								annotMethod.setInstace(instance);
							}
							annotMethod.addAnnot(methodAnnot, annot);
							// Added only after the instance is set, so a method whose object can't
							// be built is left out; a method with two scanned annotations gives
							// two entries.
							methodSet.add(annotMethod);
						}
					}catch(Exception e){
						log.error("扫描方法" + method + "异常", e);
					}
				}
			}
		}
		
		
	}
}
