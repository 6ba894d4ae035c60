/*
 * Eagerly created Spring service that, once the container hands it the application context, strips
 * spaces from the configured scan settings, scans the classpath for annotated classes and methods
 * into two lists, then runs each initializer class named in the semicolon-separated init setting.
 * The getters return the lists that init filled, and both are null until init has run. Scan
 * failures are logged and not rethrown, so the initializers still run with whatever the lists
 * hold.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.AnnotClass;
import com.valvotor.itc.bean.AnnotMethod;
import com.valvotor.itc.bean.AnnotationConfigBean;
import com.valvotor.itc.interfaces.AnnotationConfigInterface;
import com.valvotor.itc.manager.support.IAnnotationConfigManager;
import com.valvotor.itc.manager.support.impl.helper.AnnotationClassPathScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 注解配置
 * 
 */
@Lazy(false)
@Service
public class AnnotationConfigManager implements IAnnotationConfigManager, ApplicationContextAware {
    private static final Logger LOG = Logger.getLogger(AnnotationConfigManager.class);

    /**
     * Filled by the scanner during init. The getter hands out this same list.
     */
    List<AnnotClass> classAnnotList;

    List<AnnotMethod> methodAnnotList;
    AnnotationClassPathScanner scanner;

    @Autowired
    AnnotationConfigBean config;

    /**
     * 获得标识了注解的class类列表
     * 
     * @return AnnotClass列表
     */
    @Override
    public List<AnnotClass> getAnnotationClass() {
        return classAnnotList;
    }

    /**
     * 获得标识了注解的method列表
     * 
     * @return AnnotMethod列表
     */
    @Override
    public List<AnnotMethod> getAnnotationMethod() {
        return methodAnnotList;
    }

    /**
     * 初始化配置
     * 
     * @param applicationContext
     *            spring容器
     */
    public void init(ApplicationContext applicationContext) {
        try {
            scanner = new AnnotationClassPathScanner();
            classAnnotList = new ArrayList<AnnotClass>();
            methodAnnotList = new ArrayList<AnnotMethod>();
            // Spaces are removed so that a value such as "a.B; c.D" splits on ";" into exact class
            // names, and the scanner receives exact names too.
            config.setInitClass(config.getInitClass().replaceAll(" ", ""));
            config.setScanAnnotationClass(config.getScanAnnotationClass().replaceAll(" ", ""));
            config.setScanAnnotationMethod(config.getScanAnnotationMethod().replaceAll(" ", ""));
            config.setScanPackage(config.getScanPackage().replaceAll(" ", ""));
            LOG.info("开始执行 注解扫描.\r扫描包路径：" + config.getScanPackage() + "。\r扫描注解类：" + config.getScanAnnotationClass() + ".\r扫描注释方法：" + config.getScanAnnotationMethod());
            scanner.scanner(classAnnotList, methodAnnotList, config, applicationContext);
            if (LOG.isDebugEnabled()) {
                LOG.debug("TIMSS注解扫描完毕.\r获取的class注解:" + classAnnotList + "。\r获取的method注解:" + methodAnnotList);
            }
            // The scanner is only needed for this one pass, so the reference is dropped once
            // scanning finishes.
            scanner = null;
        } catch (IOException e) {
            LOG.error("IO异常", e);
        } catch (ClassNotFoundException e) {
            LOG.error("获取class异常", e);
        } catch (InstantiationException e) {
            LOG.error("实例化class异常", e);
        } catch (IllegalAccessException e) {
            LOG.error("class实例 JavaBean方法异常", e);
        }
        // Each token is a fully qualified class name. StringTokenizer skips empty tokens, so
        // "a.B;;c.D" yields two names.
        StringTokenizer tokenizer = new StringTokenizer(config.getInitClass(), ";");
        AnnotationConfigInterface initializer;
        String className;
        Class<?> clazz;
        while (tokenizer.hasMoreTokens()) {
            className = tokenizer.nextToken();
            try {
                clazz = Class.forName(className);
                initializer = null;
                try {
                    // A container bean is preferred so the initializer keeps its injected
                    // dependencies. If no bean of that type exists, getBean throws and the class
                    // is created through its no-argument constructor instead.
                    initializer = (AnnotationConfigInterface) applicationContext.getBean(clazz);
                } catch (BeansException e) {
                    LOG.info("容器中"+clazz.toString()+"不存在。采用实例化构造");
                    initializer = (AnnotationConfigInterface) clazz.newInstance();
                }
                initializer.initAnnotationConfigInter();
            } catch (ClassNotFoundException e) {
                LOG.warn("类" + className + "不存在");
            } catch (InstantiationException e) {
                LOG.warn("实例化类" + className + "异常");
            } catch (IllegalAccessException e) {
                LOG.warn("类" + className + "权限错误");
            } catch (Exception e) {
                LOG.warn("类" + className + "运行错误", e);
            }
        }
    }

    /**
     * spring容器注入后执行初始化.
     * 
     */
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        // Spring calls this after field injection, so config is already set when init reads it.
        init(applicationContext);
    }

}
