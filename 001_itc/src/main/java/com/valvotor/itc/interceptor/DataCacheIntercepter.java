/*
 * Wraps every method annotated with MethodCache so that its result is served from the data cache
 * manager when one is present. The cache type comes from the annotation. The method and two fixed
 * marker strings are passed to the manager for both reading and writing.
 */
package com.valvotor.itc.interceptor;

import com.valvotor.itc.annotation.MethodCache;
import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;
import com.valvotor.itc.manager.support.IDataCacheManager;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class DataCacheIntercepter extends SpringIntercepter {
	
	private final static Logger LOG = Logger.getLogger(DataCacheIntercepter.class);
	
	/**
	 * Both markers are passed unchanged as the operation and extra data on every cache read and
	 * write.
	 */
	private String defaultOper = "NaN";
	private String defaultExtData = "NaN";
	
	@Autowired
	IDataCacheManager dataCacheManager;

	@Pointcut("@annotation(com.valvotor.itc.annotation.MethodCache)")
	public void cacheMethodRetData() {
	}

	@Around("cacheMethodRetData()")
	public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
		boolean isCacheError = false;
		boolean isModifyCache = false;
		Object methodRet = null;
		Method method = this.getJoinPointMethod(joinPoint);
		try{
			methodRet = getCache(method, method.getReturnType());
		}catch (DataCacheProviderException e) {
			isCacheError = true;
			LOG.error("执行缓存方法异常", e);
		}
		// The real method runs when the cache returns null or the read failed. Example: a hit
		// returns the cached value without calling the method; a miss calls it and stores the
		// result; a read error calls it but skips storing.
		if(methodRet == null || isCacheError){
			methodRet = joinPoint.proceed();
			isModifyCache = true;
		}
		if(!isCacheError && isModifyCache){
			try{
				int ret = modifyCache(method, methodRet);
				// A count below one from the manager is only logged as a warning, and the fresh
				// result is still returned.
				if(ret < 1){
					LOG.warn("添加缓存数据失败");
				}
			} catch (DataCacheProviderException e) {
				LOG.error("执行缓存方法异常", e);
			}
		}
		return methodRet;
	}
	
	private <T>T getCache(Method method, Class<T> clazz) throws DataCacheProviderException{
		MethodCache methodCacheAnnot = method.getAnnotation(MethodCache.class);
		CacheType type = methodCacheAnnot.type();
		return this.dataCacheManager.getCache(method, type, defaultOper, defaultExtData);
	}
	
	private int modifyCache(Method method, Object obj) throws DataCacheProviderException{
		MethodCache methodCacheAnnot = method.getAnnotation(MethodCache.class);
		CacheType type = methodCacheAnnot.type();
		return this.dataCacheManager.modifyCache(method, obj, type, defaultOper, defaultExtData);
	}

}
