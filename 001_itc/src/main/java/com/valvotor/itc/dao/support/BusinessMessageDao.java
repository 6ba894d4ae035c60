/*
 * MyBatis DAO for business messages. It inserts into to-send and sent-out stores, lists to-send
 * messages against a given time, and reads or deletes a to-send message by id.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.bean.BusinessMessage;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BusinessMessageDao {
	public int insertToSendMessage(BusinessMessage businessMessageBean);
	
	public int insertSendOutMessage(BusinessMessage businessMessageBean);
	
	/**
	 * The caller supplies the current time as now rather than leaving it to the database.
	 */
	public List<BusinessMessage> queryToSendMessage(@Param("now") Date now);
	
	public BusinessMessage queryToSendMessageById(@Param("id") String id);
	
	public int deleteToSendMessage(@Param("id") String id);
}
