/*
 * Mutable bean for one announcement row, holding its site, title and content, with two timestamps
 * kept as epoch milliseconds in primitive longs.
 */
package com.valvotor.itc.bean;

/**
 * 公告<br>
 * B_ANNOUNCEMENT
 */
public class Announcement {

	/** 公告ID，0表示新公告 */
	private int itemId;

	/** 站点ID */
	private String siteId;

	/** 标题 */
	private String title;

	/** 内容 */
	private String content;

	/** 创建时间（毫秒） */
	private long createTime;

	/** 更新时间（毫秒） */
	private long updateTime;

	public int getItemId() {
		return itemId;
	}

	/**
	 * Being a primitive int, an unset ID reads 0, the value the field comment treats as a new
	 * announcement.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Primitive long, so an unset time reads 0 rather than null.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
