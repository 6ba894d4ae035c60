/*
 * Read-only MyBatis mapper whose single query returns all AppDate records.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.AppDate;

import java.util.List;

/**
 * 操作对象&lt;日期&gt;的Mapping<br>
 * 不提供增删改，只提供对应的查询
 */

public interface DateMapper {

    public List<AppDate> selectAll();

}
