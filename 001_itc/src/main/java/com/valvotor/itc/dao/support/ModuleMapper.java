/*
 * MyBatis mapper that loads every AppModule and declares a checked Exception.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.AppModule;

import java.util.List;

public interface ModuleMapper {
	public List<AppModule> retrieveAll() throws Exception;
}
