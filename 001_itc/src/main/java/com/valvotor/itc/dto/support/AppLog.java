/*
 * Holds one log entry: a numeric category, a free-text description, the acting operator, when it
 * happened, the site, four spare string attributes and a creation time. Only the id is a boxed
 * Integer, so it can be null, while categoryId is a primitive that defaults to 0. toString renders
 * every field in declaration order.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_LOG
 * 
 */
public class AppLog extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = 2806351219169253942L;

	/** 日志ID */
	private Integer id;

	/** 日志类别ID */
	private int categoryId;

	/** 日志描述 */
	private String description;

	/** 操作人ID */
	private String operator;

	/** 操作时间 */
	private Date operationTime;

	/** 站点ID */
	private String siteId;

	/** 扩展属性1 */
	private String attr1;

	/** 扩展属性2 */
	private String attr2;

	/** 扩展属性3 */
	private String attr3;

	/** 扩展属性4 */
	private String attr4;

	/** 创建时间 */
	private Date createTime;

	/**
	 * 日志ID
	 */
	public Integer getId() {
		// Null until set; the only nullable numeric field in this class.
		return id;
	}

	/**
	 * 日志ID
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 日志类别ID
	 */
	public int getCategoryId() {
		// Reads 0 when never set, which callers cannot tell apart from a real category 0.
		return categoryId;
	}

	/**
	 * 日志类别ID
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 日志描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 日志描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 操作人ID
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * 操作人ID
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * 操作时间
	 */
	public Date getOperationTime() {
		// Returns the stored Date instance itself, so changing it through this reference changes
		// the entry.
		return operationTime;
	}

	/**
	 * 操作时间
	 */
	public void setOperationTime(Date operationTime) {
		this.operationTime = operationTime;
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
	 * 扩展属性1
	 */
	public String getAttr1() {
		return attr1;
	}

	/**
	 * 扩展属性1
	 */
	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	/**
	 * 扩展属性2
	 */
	public String getAttr2() {
		return attr2;
	}

	/**
	 * 扩展属性2
	 */
	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	/**
	 * 扩展属性3
	 */
	public String getAttr3() {
		return attr3;
	}

	/**
	 * 扩展属性3
	 */
	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	/**
	 * 扩展属性4
	 */
	public String getAttr4() {
		return attr4;
	}

	/**
	 * 扩展属性4
	 */
	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	/**
	 * 创建时间
	 */
	public Date getCreateTime() {
		// Same shared-instance behaviour as getOperationTime.
		return createTime;
	}

	/**
	 * 创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Lists every field, so it can stand as a full log line.
	 */
	@Override
	public String toString() {
		// Concatenation prints null for unset references and uses Date.toString for both
		// timestamps, so that text depends on the default time zone.
		return "AppLog [id=" + id + ", categoryId=" + categoryId
				+ ", description=" + description + ", operator=" + operator
				+ ", operationTime=" + operationTime + ", siteId=" + siteId
				+ ", attr1=" + attr1 + ", attr2=" + attr2 + ", attr3=" + attr3
				+ ", attr4=" + attr4 + ", createTime=" + createTime + "]";
	}

}
