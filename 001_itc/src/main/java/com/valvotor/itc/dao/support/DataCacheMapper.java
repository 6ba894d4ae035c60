/*
 * MyBatis mapper for cached data: reads by scope, deletes by key, builds a cache, or a temporary
 * one by scope type, and truncates it.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.CacheData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataCacheMapper {
    
    public List<CacheData> selectByScope(@Param("scope") String scope);
    
    /**
     * The key is a boxed Long, so a null can be passed.
     */
    public int deleteByPk(@Param("id") Long id);
    
    public void structureCacheTmp(@Param("scopetype") String scopetype);
    
    public void structureCache();
    
    public void truncateCache();

}
