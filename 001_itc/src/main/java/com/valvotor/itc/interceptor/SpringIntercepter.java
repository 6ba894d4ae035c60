/*
 * Base for AspectJ advice classes, giving subclasses the intercepted method as declared on the
 * target's runtime class.
 */
package com.valvotor.itc.interceptor;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 切面基类
 */
public class SpringIntercepter {

	/**
	 * 获取被拦截的方法<br>
	 * 优先返回目标类上的实现方法，以便读取实现类上的注解和参数名；找不到时返回签名中的方法
	 */
	protected Method getJoinPointMethod(ProceedingJoinPoint joinPoint) {
		Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
		Object target = joinPoint.getTarget();
		if (target == null) {
			return method;
		}
		try {
			// getMethod finds only public methods, so a non-public implementation falls back to
			// the signature's method.
			return target.getClass().getMethod(method.getName(), method.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return method;
		} catch (SecurityException e) {
			return method;
		}
	}

}
