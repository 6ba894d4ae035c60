/*
 * Front for the data cache. getCache and modifyCache ask DataCacheProviderFactory for the provider
 * of the given CacheType and delegate to it. Any failure in either step is logged and rethrown as
 * a DataCacheProviderException with a fixed message. getCacheData and deleteCache go straight to
 * DataCacheMapper. Because the bean is created eagerly, construct runs at startup and rebuilds the
 * cache tables when the "Cache.TruncateCache" setting is YES.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.code.StatusCode;
import com.valvotor.itc.dao.support.DataCacheMapper;
import com.valvotor.itc.dto.support.CacheData;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;
import com.valvotor.itc.manager.support.IDataCacheManager;
import com.valvotor.itc.manager.support.impl.datacachemgr.DataCacheProvider;
import com.valvotor.itc.manager.support.impl.datacachemgr.DataCacheProviderFactory;
import com.valvotor.itc.manager.support.impl.dbcp.BLobDatabaseManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy(false)
public class DataChechManager implements IDataCacheManager {
	private static final Logger LOG = Logger.getLogger(DataChechManager.class);
	@Autowired
	BLobDatabaseManager databaseManager;

	@Autowired
	DataCacheMapper dataCacheMapper;
	
	@Autowired
	DataCacheProviderFactory dataCacheProviderFactory;
	
	@Override
	public <T> T getCache(Method method,CacheType type,String oper,String extDate) throws DataCacheProviderException  {
		T ret=null;
		try {
			DataCacheProvider provider =dataCacheProviderFactory.getProviderInstances(type);
			 ret=provider.getCache(method, type, oper, extDate);
		} catch (Exception e) {
			LOG.error("获取缓存异常",e);
			throw new DataCacheProviderException("获取缓存异常");
		}
		return ret;
	}

	@Override
	public int modifyCache(Method method,Object obj,CacheType type, String oper,String extDate) throws DataCacheProviderException {
		int ret=0;
		try {
			DataCacheProvider provider =dataCacheProviderFactory.getProviderInstances(type);
			 ret=provider.modifyCache(method, obj, type, oper, extDate);
		} catch (Exception e) {
			// Logs the same message as getCache, although this path modifies the cache.
			LOG.error("获取缓存异常",e);
			throw new DataCacheProviderException("获取缓存异常");
		}
		return ret;
	}
	

    @Override
    public List<CacheData> getCacheData(CacheType type){
    	// The scope key passed to the mapper is type.toString().
    	return dataCacheMapper.selectByScope(type.toString());
    }

	@Override
	public int deleteCache(Long cacheId) {
		return dataCacheMapper.deleteByPk(cacheId);
	}
	
	@PostConstruct
	@Transactional(rollbackFor=Exception.class)
	public void construct() throws Exception {
		// Defaults to NO; a missing or unrecognised setting makes valueOf throw, which is logged,
		// so the tables are rebuilt only on an explicit YES.
		StatusCode status=StatusCode.NO;
		try {
			status=StatusCode.valueOf(ApplicationConfig.getConfig("Cache.TruncateCache"));
		} catch (Exception e) {
			LOG.error("get Cache TruncateCache ApplicationConfig setion error", e);
		}
		if(StatusCode.YES.equals(status)){
			// The three calls run in this fixed order; the argument is a quoted, comma-separated
			// SQL list of two scope names.
			dataCacheMapper.structureCacheTmp("'Permanent','Permanent_Day'");
			dataCacheMapper.truncateCache();
			dataCacheMapper.structureCache();
		}
	}



}
