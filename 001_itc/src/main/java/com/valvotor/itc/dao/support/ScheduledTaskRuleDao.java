/*
 * MyBatis DAO for scheduled task rules: listing rules active at a given time, insert, update,
 * delete by id and setting the activity flag for a rule id.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.ScheduledTaskRule;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ScheduledTaskRuleDao {
	/**
	 * The caller passes now, so the result depends on the time the caller supplies.
	 */
	public List<ScheduledTaskRule> queryAllActivityRules(@Param("now") Date now);
	
	public int insertScheduledTaskRule(ScheduledTaskRule scheduledTaskRuleBean); 
	
	public int updateScheduledTaskRule(ScheduledTaskRule scheduledTaskRuleBean);
	 
	public int deleteScheduledTaskRule(@Param("id") String id);
	
	/**
	 * The flag is a string bound as flag, next to the rule id bound as id.
	 */
	public int updateActivityByRuleId(@Param("id") String id,@Param("flag") String flag);
}
