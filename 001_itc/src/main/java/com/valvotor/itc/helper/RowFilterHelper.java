/*
 * Keeps row-filter data behind a static RowFilterMapper. Filter SQL is read from the mapper on
 * every call, while the roles excluded for each rule id are cached in a map. setRowFilterMapper
 * must run before init or any lookup, because every query goes through that static mapper.
 */
package com.valvotor.itc.helper;

import com.valvotor.itc.bean.ExclusiveOptions;
import com.valvotor.itc.dao.support.RowFilterMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RowFilterHelper {
	private static RowFilterMapper mapper;
	private static Map<String, String> exclusiveRoles = new HashMap<String, String>();

	private static Logger logger = Logger.getLogger(RowFilterHelper.class);

	public static void setRowFilterMapper(RowFilterMapper rowFilterMapper) {
		RowFilterHelper.mapper = rowFilterMapper;
	}

	public static String getExclusiveRoles(String ruleId) {
		if (!exclusiveRoles.containsKey(ruleId)) {
			return null;
		}
		return exclusiveRoles.get(ruleId);
	}

	public static String getFilterSql(String filterId) {
		return mapper.selectFilter(filterId);
	}

	public static void init() {
		getFreshExclusiveRules();
	}

	/**
	 * Puts each rule's roles under its rule id. A later call overwrites the ids it returns again
	 * and keeps any other entries already in the map.
	 */
	public static void getFreshExclusiveRules() {
		List<ExclusiveOptions> exRules = mapper.selectExclusiveRules();
		for (ExclusiveOptions options : exRules) {
			exclusiveRoles.put(options.getRuleId(), options.getRoles());
		}
		logger.info("行权限排除角色加载完毕->" + exclusiveRoles.size());
	}
}
