/*
 * Mirrors one row of the data cache table without its content: the id, the class and method whose
 * result is cached, its scope and scope extension type, and who created and last updated the row
 * and when. CacheDataBind carries the same columns plus the content, each wrapped in a BindData,
 * with the id flagged as primary key and the scope taken from a CacheType; here the scope is a
 * plain String.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * 数据缓存表的一行，不含缓存内容
 * 
 */
public class CacheData extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -3694891758723939577L;

	/** 缓存ID */
	private Long id;

	/** 缓存类名 */
	private String cacheClass;

	/** 缓存方法名 */
	private String cacheMethod;

	/** 缓存范围 */
	private String cacheScope;

	/** 范围扩展类型 */
	private String scopeExtype;

	/** 创建人 */
	private String createdby;

	/** 创建时间 */
	private Date createTime;

	/** 更新人 */
	private String updatedby;

	/** 更新时间 */
	private Date updateTime;

	/**
	 * 缓存ID
	 */
	public Long getId() {
		// A boxed Long, so null means no id has been set.
		return id;
	}

	/**
	 * 缓存ID
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * 缓存类名
	 */
	public String getCacheClass() {
		return cacheClass;
	}

	/**
	 * 缓存类名
	 */
	public void setCacheClass(String cacheClass) {
		this.cacheClass = cacheClass;
	}

	/**
	 * 缓存方法名
	 */
	public String getCacheMethod() {
		return cacheMethod;
	}

	/**
	 * 缓存方法名
	 */
	public void setCacheMethod(String cacheMethod) {
		this.cacheMethod = cacheMethod;
	}

	/**
	 * 缓存范围
	 */
	public String getCacheScope() {
		// Holds the form CacheDataBind writes from a CacheType by toString, so the two agree only
		// while that string form stays the same.
		return cacheScope;
	}

	/**
	 * 缓存范围
	 */
	public void setCacheScope(String cacheScope) {
		this.cacheScope = cacheScope;
	}

	/**
	 * 范围扩展类型
	 */
	public String getScopeExtype() {
		return scopeExtype;
	}

	/**
	 * 范围扩展类型
	 */
	public void setScopeExtype(String scopeExtype) {
		this.scopeExtype = scopeExtype;
	}

	/**
	 * 创建人
	 */
	public String getCreatedby() {
		return createdby;
	}

	/**
	 * 创建人
	 */
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	/**
	 * 创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * 创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 更新人
	 */
	public String getUpdatedby() {
		return updatedby;
	}

	/**
	 * 更新人
	 */
	public void setUpdatedby(String updatedby) {
		this.updatedby = updatedby;
	}

	/**
	 * 更新时间
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * 更新时间
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
