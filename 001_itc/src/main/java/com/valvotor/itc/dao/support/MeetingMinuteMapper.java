/*
 * MyBatis mapper for meeting minutes covering create, single and list edits, removal, a paged
 * retrieval and a lookup by minute id.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.MeetingMinute;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MeetingMinuteMapper {

    public abstract int createMinute(MeetingMinute minute);

    public abstract int editMinute(MeetingMinute minute);
    
    /**
     * The list is bound as itemList, the name the mapped statement must use to iterate it.
     */
    public abstract int editMinuteList(@Param("itemList") List<MeetingMinute> itemList);

    /**
     * Removal is keyed by an instance id, while retrieveById takes a minute id.
     */
    public abstract int removeMinute(String instanceId);

    public abstract List<MeetingMinute> retrieveMinute(Page<MeetingMinute> page);

    public abstract MeetingMinute retrieveById(String minuteId);
}
