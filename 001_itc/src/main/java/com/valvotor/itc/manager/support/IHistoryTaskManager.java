/*
 * Saves history tasks and fetches the last one for a rule and flag.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.HistoryTask;

public interface IHistoryTaskManager {
	void insertHistoryTask(HistoryTask task);
	
	HistoryTask queryLastHistoryTask(String ruleId,String generateFlag);
}
