package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.annotation.MethodCache;
import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dao.support.ModuleMapper;
import com.valvotor.itc.dto.support.AppModule;
import com.valvotor.itc.manager.support.IModuleManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Module manager for getting registered modules from system.
 * </p>
 * <p>
 * This class provides the following method:
 * <li>retrieveAllModule: get a list of modules. By default it is cached.
 * </li>
 * </p>
 */
@Service
public class ModuleManager implements IModuleManager {
    
    @Autowired
    ModuleMapper moduleMapper;

    /**
     * Caching is declared through MethodCache with the Application type. The body only forwards to
     * the mapper and adds no filtering.
     */
    @Override
    @MethodCache(type=CacheType.Application)
    public List<AppModule> retrieveAllModule() throws Exception {
        return moduleMapper.retrieveAll();
    }

}
