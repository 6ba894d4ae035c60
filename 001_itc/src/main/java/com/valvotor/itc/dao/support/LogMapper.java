/*
 * MyBatis mapper for application logs: paged and attribute-based queries, inserts, template lookup
 * by log type, deletion before a date and listing of log categories.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.AppLogCategory;

import java.util.Date;
import java.util.List;

public interface LogMapper {
    /**
     * Only this query carries the RowFilter annotation, with filterId F_SITE; selectLogByAttr
     * takes the same Page type without it.
     */
    @RowFilter(procRelated = false, filterRelated = true, filterId = "F_SITE")
    List<AppLog> selectLogPages(Page<AppLog> page);

    List<AppLog> selectLogByAttr(Page<AppLog> page);

    void insert(AppLog appLog);

    String selectLogTemplate(String logType);

    void deleteBefore(Date logDate);

    List<AppLogCategory> selectLogCategories();
}
