/*
 * Stores history tasks and fetches the latest one for a rule id and generation flag, passing both
 * operations directly to HistoryTaskDao without checks or changes.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.dao.support.HistoryTaskDao;
import com.valvotor.itc.manager.support.IHistoryTaskManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 历史任务管理类，用于获取指定的历史任务
 */

@Service
public class HistoryTaskManager implements IHistoryTaskManager {
    @Autowired
    HistoryTaskDao historyTaskDao;


    /**
     * 插入一条对象
     * 
     * @param historyTask
     */
    @Override
    public void insertHistoryTask(HistoryTask historyTask) {
        historyTaskDao.insertHistoryTask(historyTask);
    }

    /**
     * 按照规则Id，获取最新的指定的历史任务记录
     * 
     * @param ruleId
     * @param generateFlag
     * @return
     */
    @Override
    public HistoryTask queryLastHistoryTask(String ruleId, String generateFlag) {
        // Which record counts as the latest is decided by the DAO query; null or empty arguments
        // are passed through unchanged.
        return historyTaskDao.queryLastHistoryTask(ruleId, generateFlag);
    }

}
