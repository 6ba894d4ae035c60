/*
 * MyBatis mapper for system configuration entries. It has list, query and default-fallback
 * lookups, paged listing, condition queries, and insert, update and delete calls. Only selectAll,
 * query, getConfigurationByDefault and querySysConfByCondition carry MapperMethod with
 * Interceptor_OFF; the others have no such annotation.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.annotation.MapperMethod;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.Configuration;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SystemConfigurationMapper {

    @MapperMethod(excuteType = MapperMethod.Type.Interceptor_OFF)
    public List<Configuration> selectAll();

    @MapperMethod(excuteType = MapperMethod.Type.Interceptor_OFF)
    public List<Configuration> query(Configuration cfg);

    /**
     * Takes both the site id and a default site id, together with the configuration key conf.
     */
    @MapperMethod(excuteType = MapperMethod.Type.Interceptor_OFF)
    public List<Configuration> getConfigurationByDefault(@Param("siteId") String siteId, @Param("defSiteId") String defSiteId, @Param("conf") String conf);

    public void insert(Configuration cfg);

    public void update(Configuration cfg);

    /**
     * 查询有效的所有配置信息 并分页
     */
    public List<Configuration> querySysList(Page<?> page);

    /**
     * 根据parmeter查询
     * <p>
     * 该parmeter为PACKAGE和TYPENUM
     *
     * @param sysConf
     * @return
     */
    @MapperMethod(excuteType = MapperMethod.Type.Interceptor_OFF)
    public List<Configuration> querySysConfByCondition(Configuration sysConf);

    /**
     * 根据提供的SYS删除数据
     * 删除的是未过期的值 并将其设置为过期
     */
    public int deleteSys(Configuration sysConf);

    /**
     * 根据提供的SYS插入数据
     */
    public int insertSys(Configuration sysConf);

    /**
     * Both objects are bound by name, so the mapped statement reads their properties as
     * sysConf.property and oldSysConf.property.
     */
    public int updateSys(@Param("sysConf") Configuration sysConf, @Param("oldSysConf") Configuration oldSysConf);

}
