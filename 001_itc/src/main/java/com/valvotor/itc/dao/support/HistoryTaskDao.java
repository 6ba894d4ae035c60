/*
 * MyBatis DAO that inserts a HistoryTask and reads the latest one for a rule id and generate flag.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.HistoryTask;

import org.apache.ibatis.annotations.Param;

public interface HistoryTaskDao {
	public int insertHistoryTask(HistoryTask historyTaskBean);
	
	/**
	 * Returns one object, so the mapped statement must yield at most one row.
	 */
	public HistoryTask queryLastHistoryTask(@Param("ruleId") String ruleId,@Param("generateFlag") String generateFlag); 

}
