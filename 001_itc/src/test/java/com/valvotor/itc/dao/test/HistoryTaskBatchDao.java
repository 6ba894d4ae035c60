/*
 * Inserts a list of history tasks one at a time through HistoryTaskDao, under a method name
 * matching batchInsertItem*.
 */
package com.valvotor.itc.dao.test;

import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.dao.support.HistoryTaskDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 宿主应用的批量插入Dao，batchInsertItem* 方法的列表元素由拦截器填充UUID
 */
@Repository
public class HistoryTaskBatchDao {

	@Autowired
	private HistoryTaskDao historyTaskDao;

	public void batchInsertItems(List<HistoryTask> tasks) {
		// Tasks go in list order, and an empty list inserts nothing.
		for (HistoryTask task : tasks) {
			historyTaskDao.insertHistoryTask(task);
		}
	}
}
