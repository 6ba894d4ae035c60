/*
 * MyBatis mapper for announcements: writes, deletion by id, a detail lookup, a paged list, a
 * lookup keyed by site, user id and timestamp, and a call that records a user's read of one
 * announcement.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.Announcement;
import com.valvotor.itc.dto.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AnnouncementMapper {

    public void insert(Announcement announcement);

    public void update(Announcement announcement);

    public Announcement selectDetail(@Param("id") int id);

    public Announcement selectNew(@Param("site") String site, @Param("uid") String uid, @Param("ts") long ts);

    public void markRead(@Param("uid") String uid, @Param("announceId") int announceId, @Param("ts") long ts);

    public List<Announcement> selectList(Page<Announcement> page);

    public void delete(@Param("id") int id);

}
