/*
 * MyBatis mapper for enum items and their categories. It has full and active-only listings,
 * lookups by category or by category and code, and paged list, insert, update and delete calls for
 * both categories and items.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppEnum;
import com.valvotor.itc.dto.support.AppEnumCat;
import com.valvotor.itc.dto.support.AppEnumCatVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface AppEnumMapper {

    public List<AppEnum> selectAll();

    public List<AppEnum> selectAllActive();

    /**
     * With one unannotated parameter, MyBatis lets the mapped statement refer to it under any
     * placeholder name.
     */
    public List<AppEnum> selectEnumsByCat(String category);

    public List<AppEnum> selectEnumByCode(@Param("category") String category, @Param("code") String code);

    public List<AppEnumCatVO> queryBEnumCatList(Page<?>page);

    /**
     * Takes its criteria as a string map, so the keys must match those the mapped statement reads.
     */
    public int deleteBEnumCat(Map<String, String> paramMap);

    public int insertBEnumCat(AppEnumCat cat);

    public int updateBEnumCat(AppEnumCat cat);

    public List<AppEnum> queryBEnumList(Page<?> page);

    public int deleteEnums(Map<String, String> paramMap);

    public int insertEnums(AppEnum enumItem);

    /**
     * Returns a boxed Integer, unlike the int returned by every other write method here.
     */
    public Integer updateEnums(AppEnum enumItem);

}
