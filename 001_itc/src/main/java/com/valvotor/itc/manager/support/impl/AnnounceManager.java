/*
 * Spring service for announcements that fetches them a page at a time and saves a single one,
 * choosing between insert and update by its id.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.Announcement;
import com.valvotor.itc.dao.support.AnnouncementMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.manager.support.IAnnounceManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnnounceManager implements IAnnounceManager {
    @Autowired
    AnnouncementMapper announcementMapper;

    @Override
    public Page<Announcement> getList(int pageNum, int pageSize) {
        Page<Announcement> page = new Page<Announcement>();
        page.setPageNo(pageNum);
        page.setPageSize(pageSize);
        // The page object carries the page number and size into the mapper query, and the rows
        // that come back are stored on that same object.
        page.setResults(announcementMapper.selectList(page));
        return page;
    }

    @Override
    public void upsert(Announcement announcement) {
        // An itemId of 0 marks a new record, which gets a creation time and is inserted. Any other
        // id is treated as an existing record, which gets an update time and is updated. Both
        // times are epoch milliseconds.
        if (announcement.getItemId() == 0) {
            announcement.setCreateTime(System.currentTimeMillis());
            announcementMapper.insert(announcement);
        } else {
            announcement.setUpdateTime(System.currentTimeMillis());
            announcementMapper.update(announcement);
        }
    }

}
