/*
 * Holds one meeting minute: its string id, title, content text, meeting time, site and a string
 * delete indicator. All fields are references, so each starts null, and getMeetingTime returns the
 * stored Date itself rather than a copy.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_MEETING_MINUTE
 * 
 */
public class MeetingMinute extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -6120373630236679771L;

	/** 会议纪要ID */
	private String id;

	/** 标题 */
	private String title;

	/** 内容 */
	private String content;

	/** 会议时间 */
	private Date meetingTime;

	/** 站点ID */
	private String siteId;

	/** 删除标识 */
	private String delInd;

	/**
	 * 会议纪要ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 会议纪要ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 会议时间
	 */
	public Date getMeetingTime() {
		return meetingTime;
	}

	/**
	 * 会议时间
	 */
	public void setMeetingTime(Date meetingTime) {
		this.meetingTime = meetingTime;
	}

	/**
	 * 站点ID
	 */
	public String getSiteId() {
		return siteId;
	}

	/**
	 * 站点ID
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * 删除标识
	 */
	public String getDelInd() {
		// A String rather than a boolean, so a null indicator is possible and must be handled
		// apart from the explicit values.
		return delInd;
	}

	/**
	 * 删除标识
	 */
	public void setDelInd(String delInd) {
		this.delInd = delInd;
	}

}
