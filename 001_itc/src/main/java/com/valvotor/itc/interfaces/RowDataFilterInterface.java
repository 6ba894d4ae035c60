/*
 * Adjusts row-filter options from the RowFilter annotation, page and user, returning the options
 * to apply; it may throw.
 */
package com.valvotor.itc.interfaces;

import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.bean.RowFilterOptions;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;

public interface RowDataFilterInterface {
	public RowFilterOptions fixRowFilterOptions(RowFilterOptions options, RowFilter rowFilter, Page<?> page, SecureUser user)throws Exception;
}
