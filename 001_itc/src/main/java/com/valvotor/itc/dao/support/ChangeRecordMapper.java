/*
 * MyBatis mapper for change records: single and list inserts, a query by business id, module and
 * site id, and a paged query returning ChangeRecordVo.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.ChangeRecordBean;
import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dto.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ChangeRecordMapper {
    public int insertChangeRecord(ChangeRecordBean changeRecordBean);

    /**
     * The whole list goes to one mapped statement, so one call writes every record it holds.
     */
    public int insertChangeRecordList(List<ChangeRecordBean> changeRecords);

    public List<ChangeRecordVo> queryChangeRecordDataByBussinessIdnModulenSiteId(@Param("bussinessId") String bussinessId,@Param("module") String module,@Param("siteId") String siteId);

    /**
     * Filters and paging travel inside the Page object rather than as separate parameters.
     */
    public List<ChangeRecordVo> queryChangeRecord(Page<ChangeRecordVo> page);

}
