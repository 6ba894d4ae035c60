/*
 * Change history: stores a new/old content pair for a business id, returns history as a map, and
 * pages records.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dto.Page;

import java.util.Map;

public interface ChangeRecordService {

	 Map<String,Object> getHistory(String businessId, String businessType, String date, String language);

	 String insertRecord(String newContent, String oldContent, String businessId);

	 Page<ChangeRecordVo> queryChangeRecord(Page<ChangeRecordVo> page);

}
