/*
 * Cache access keyed by the calling Method, CacheType, key expression and cache info. getCache
 * returns a value typed by the caller, modifyCache stores a result, deleteCache removes one entry
 * by id, and getCacheData lists a type's entries.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dto.support.CacheData;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 操作缓存持久化对象的manager
 */
public interface IDataCacheManager {
	public <T> T getCache(Method currentMethod, CacheType cacheType, String keyExpr,String cacheInfo) throws DataCacheProviderException;
	public int modifyCache(Method currentMethod, Object result, CacheType cacheType, String keyExpr,String cacheInfo) throws DataCacheProviderException;
	public int deleteCache(Long cacheId);
	public List<CacheData> getCacheData(CacheType cacheType);
}
