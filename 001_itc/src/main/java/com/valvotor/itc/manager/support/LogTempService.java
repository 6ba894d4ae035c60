/*
 * Writes a log either directly or from a before bean and an after bean described by a
 * ConstructLogVo, and lists logs matching a page's attributes.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.ConstructLogVo;

import java.util.List;

public interface LogTempService {
	
	public void insertLogForDiffBean(ConstructLogVo constructLogVo, Object beforeBean, Object afterBean );

	public void insertLog(AppLog log);
	
	public List<AppLog> queryAllLogByAttr(Page<AppLog> page);
}
