/*
 * MyBatis mapper holding four RowFilter sample queries, each configured a different way, plus
 * reads of exclusive rules and of a filter by key.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.annotation.RowFilter;
import com.valvotor.itc.bean.ExclusiveOptions;

import java.util.List;
import java.util.Map;

public interface RowFilterMapper {

    /**
     * 例子第一个，使用普遍化的key值进行配置
     */
    @RowFilter(flowIdColumn = "NUM", userIdColumn = "USERID", exclusiveDeptRoles = ".*?VDEPT", exclusiveRoles = ".*?VSITE")
    List<Map> selectDataForTest();

    /**
     * 例子第二个，使用钦定rule规则进行配置
     */
    @RowFilter(filterRelated = true, filterId = "F_DEPT", exclusiveRule = "TEST_1")
    List<Map> selectDataForTest2();

    /**
     * 例子第三个，使用自定义的filterId进行配置
     */
    @RowFilter(filterRelated = true, filterId = "F_DEMO1")
    List<Map> selectDataForTest3();

    /**
     * 例子第四个，使用给定的部门角色进行配置
     */
    @RowFilter(exclusiveDeptRoles = "SWF_BMKQY", flowIdColumn = "NUM")
    List<Map> selectDataForTest4();

    /**
     * Carries no RowFilter annotation, so it lists exclusive rules without the row filter settings
     * the sample queries use.
     */
    List<ExclusiveOptions> selectExclusiveRules();

    /**
     * Takes one unannotated string key, which the mapped statement may reference under any name.
     */
    String selectFilter(String filter_key);

}
