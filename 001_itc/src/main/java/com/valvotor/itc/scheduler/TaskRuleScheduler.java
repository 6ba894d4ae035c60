/*
 * Contract for a scheduled job that scans scheduled task rules.
 */
package com.valvotor.itc.scheduler;

/**
 * 定时任务类
 *
 */
public interface TaskRuleScheduler {
	public void scanSchedulerTaskRule();
}
