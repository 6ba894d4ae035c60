/*
 * MyBatis DAO returning MenuAndGroupVo lists for a site, by module code or function code, in role
 * and group variants.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.MenuAndGroupVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RoleAndGroupDao {
    /**
     * Module and function codes are both bound under the one name code, so each mapped statement
     * reads its code as code.
     */
    public List<MenuAndGroupVo> queryRole(@Param("code") String modelCode,@Param("siteId")String siteId);

    public List<MenuAndGroupVo> queryFun(@Param("code") String funCode,@Param("siteId")String siteId);

    public List<MenuAndGroupVo> queryGroupMenu(@Param("code") String modelCode,@Param("siteId")String siteId);

    public List<MenuAndGroupVo> queryGroupFun(@Param("code") String funCode,@Param("siteId")String siteId);
}
