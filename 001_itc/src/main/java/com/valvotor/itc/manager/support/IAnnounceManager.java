/*
 * Pages announcements by page number and size, and inserts or updates a single announcement.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.Announcement;
import com.valvotor.itc.dto.Page;

public interface IAnnounceManager {
	public Page<Announcement> getList(int pageNum,int pageSize);
	public void upsert(Announcement announcement);
}
