/*
 * Turns route filtering on for every query, ignoring the annotation, page and user it receives. It
 * returns the same options object it was given.
 */
package com.valvotor.itc.dao.test;

import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.bean.RowFilterOptions;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.interfaces.RowDataFilterInterface;

import org.springframework.stereotype.Service;

@Service("routeFilterService")
public class RouteFilterService implements RowDataFilterInterface {

	@Override
	public RowFilterOptions fixRowFilterOptions(RowFilterOptions options, RowFilter rowFilter, Page<?> page, SecureUser user) {
		options.setRouteFilter(true);
		return options;
	}
}
