/*
 * Manages meeting minute records by passing create, edit, remove and read calls to
 * MeetingMinuteMapper. createMinute sets a fresh UUID id and the delete indicator "N" before the
 * insert. Each write runs in a transaction that rolls back on any Exception. retrieveMinute runs
 * the paged query and stores the rows in the page it was given.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.dao.support.MeetingMinuteMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.MeetingMinute;
import com.valvotor.itc.manager.support.IMeetingMinuteManager;
import com.valvotor.itc.util.UUIDGenerator;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/** 
 * 会议纪要管理服务
 */
@Service
public class MeetingMinuteManager implements IMeetingMinuteManager {
    private static final Logger LOGGER = Logger
            .getLogger(MeetingMinuteManager.class);
    @Autowired
    public MeetingMinuteMapper meetingMinuteMapper;

    /**
     * 新增会议纪要
     */
    @Override
    @Transactional(rollbackFor = { Exception.class }, propagation = Propagation.REQUIRED)
    public int createMinute(MeetingMinute meetingMinute) {
        LOGGER.info("MeetingMinuteManager start insert.");
        // Any id the caller already set is replaced, so each new record gets a newly generated
        // UUID as its key.
        meetingMinute.setId(UUIDGenerator.getUUID());
        // A new record always starts with the delete indicator "N", whatever value the caller
        // passed.
        meetingMinute.setDelInd("N");
        return meetingMinuteMapper.createMinute(meetingMinute);
    }

    /**
     * 编辑会议纪要
     */
    @Override
    @Transactional(rollbackFor = { Exception.class }, propagation = Propagation.REQUIRED)
    public int editMinute(MeetingMinute meetingMinute) {
        return meetingMinuteMapper.editMinute(meetingMinute);
    }

    /**
     * 删除会议纪要
     */
    @Override
    @Transactional(rollbackFor = { Exception.class }, propagation = Propagation.REQUIRED)
    public int removeMinute(String id) {
        return meetingMinuteMapper.removeMinute(id);
    }

    /**
     * 获取会议纪要列表
     */
    @Override
    public Page<MeetingMinute> retrieveMinute(Page<MeetingMinute> page) {
        // A null page returns null without running a query.
        if (page == null) {
            return null;
        }
        List<MeetingMinute> results = meetingMinuteMapper
                .retrieveMinute(page);
        // The caller's page object is filled in and returned, not a copy, so the caller sees the
        // results on the page it passed in.
        page.setResults(results);
        return page;
    }

    /**
     * 根据ID获取会议纪要
     */
    @Override
    public MeetingMinute retrieveById(String id) {
        return meetingMinuteMapper.retrieveById(id);
    }
}
