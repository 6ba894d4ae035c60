/*
 * Meeting minutes: create, edit and remove return int results, and retrieval is either paged
 * through a Page object or by id.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.MeetingMinute;

public interface IMeetingMinuteManager {

	public int createMinute(MeetingMinute minute);

	public int editMinute(MeetingMinute minute);

	public int removeMinute(String id);

	public Page<MeetingMinute> retrieveMinute(Page<MeetingMinute> page);

	public MeetingMinute retrieveById(String id);
	
}
