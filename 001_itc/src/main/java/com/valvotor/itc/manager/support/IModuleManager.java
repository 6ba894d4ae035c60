/*
 * Lists all modules. The method is annotated MethodCache with CacheType.Application and may throw
 * any exception.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.annotation.MethodCache;
import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dto.support.AppModule;

import java.util.List;

public interface IModuleManager {
	@MethodCache(type = CacheType.Application)
	public List<AppModule> retrieveAllModule() throws Exception;
}
