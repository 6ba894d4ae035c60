/*
 * Reads system log pages and categories, and deletes old log entries on a daily schedule. Reads go
 * straight to the log mapper; the cleanup reads its retention period from application config.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.annotation.Secured;
import com.valvotor.itc.dao.support.LogMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.AppLogCategory;
import com.valvotor.itc.manager.support.ISystemLogManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.DateHelper;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class SystemLogManager implements ISystemLogManager {
	private static final Logger log = Logger.getLogger(SystemLogManager.class);
	@Autowired
	private LogMapper logMapper;

	@Override
	@Secured
	public Page<AppLog> retrieveLogPage(Page<AppLog> page, @Operator SecureUser operator) {
		// The page object is filled in place and returned; the mapper is given the whole page.
		page.setResults(logMapper.selectLogPages(page));
		return page;
	}

	@Override
	@Scheduled(cron = "0 0 4 * * ?")
	public void doCleanLogs() {
		String config = ApplicationConfig.getConfig("syslog.keepdays");
		// Without syslog.keepdays, 30 days are kept; a non-numeric value throws
		// NumberFormatException and ends the run. With 7, the cutoff handed to deleteBefore is now
		// minus 7 days.
		int days = (config == null ? 30 : Integer.parseInt(config));
		Date day = DateUtils.addDays(DateHelper.now(), 0 - days);
		log.info("--> Automatically clean logs before :" + DateHelper.formatTime(day));
		logMapper.deleteBefore(day);
		log.info("--> [Complete] Automatically clean logs before :" + DateHelper.formatTime(day));
	}

	@Override
	public List<AppLogCategory> retrieveLogCategory() {
		return logMapper.selectLogCategories();
	}
}
