/*
 * MyBatis mapper that reads form field definitions as BFromVo, either by site, form code and field
 * key, or by form code and English field name.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.BFromVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BFormMapper {
    /**
     * Returns a single object, so the mapped statement must match at most one row for these three
     * keys.
     */
    public BFromVo queryBySiteIdModuleFieldKey(@Param("siteId") String siteId, @Param("formCode") String formCode, @Param("fieldKey") String fieldKey);

    public List<BFromVo> queryBySiteIdFormCode(@Param("siteId") String siteId, @Param("formCode") String formCode);

    public BFromVo queryFormFieldAttrByFormCodeAndFieldENName(@Param("formCode") String formCode,@Param("fieldENName") String fieldENName);
}
