/*
 * Serializable bean mapped to one comment row. It links a comment's text and author to a business
 * document, with a creation time and a deletion indicator.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_COMMENT
 * 
 */
public class AppComment extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = 7553507098585928485L;

	/** 评论ID */
	private String cmtId;

	/** 业务单据ID */
	private String busnessOrderId;

	/** 评论内容 */
	private String content;

	/** 评论人ID */
	private String userId;

	/** 创建时间 */
	private Date creationTime;

	/** 删除标识 */
	private String delInd;

	/**
	 * 评论ID
	 */
	public String getCmtId() {
		return cmtId;
	}

	/**
	 * 评论ID
	 */
	public void setCmtId(String cmtId) {
		this.cmtId = cmtId;
	}

	/**
	 * 业务单据ID
	 */
	public String getBusnessOrderId() {
		return busnessOrderId;
	}

	/**
	 * 业务单据ID
	 */
	public void setBusnessOrderId(String busnessOrderId) {
		// The property name keeps the spelling busnessOrderId, which mappings must match.
		this.busnessOrderId = busnessOrderId;
	}

	/**
	 * 评论内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 评论内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 评论人ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 评论人ID
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 创建时间
	 */
	public Date getCreationTime() {
		// Returns the stored Date itself, so changing it changes this comment.
		return creationTime;
	}

	/**
	 * 创建时间
	 */
	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * 删除标识
	 */
	public String getDelInd() {
		return delInd;
	}

	/**
	 * 删除标识
	 */
	public void setDelInd(String delInd) {
		// Stored as a string indicator rather than a boolean; nothing here limits its values.
		this.delInd = delInd;
	}

}
