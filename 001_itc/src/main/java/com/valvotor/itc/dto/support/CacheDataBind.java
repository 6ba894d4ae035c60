package com.valvotor.itc.dto.support;

import com.valvotor.itc.code.CacheType;

import java.sql.Types;
import java.util.Date;

/**
 * 数据缓存表的绑定对象 <br>
 * BLobDatabaseManager reflects over the declared fields: each one is a column named after the
 * upper-cased field name and must hold a BindData. So this class declares nothing else (no
 * serialVersionUID, no constants, no superclass), and each setter wraps its value.
 * 
 */
public class CacheDataBind {

	/** 缓存ID（主键） */
	private BindData<Object> id;

	/** 缓存类名 */
	private BindData<Object> cacheClass;

	/** 缓存方法名 */
	private BindData<Object> cacheMethod;

	/** 缓存范围 */
	private BindData<Object> cacheScope;

	/** 范围扩展类型 */
	private BindData<Object> scopeExtype;

	/** 缓存内容 */
	private BindData<Object> cacheContent;

	/** 创建人 */
	private BindData<Object> createdby;

	/** 创建时间 */
	private BindData<Object> createTime;

	/** 更新人 */
	private BindData<Object> updatedby;

	/** 更新时间 */
	private BindData<Object> updateTime;

	/**
	 * 缓存ID（主键）
	 */
	public void setId(Long id) {
		// Flagged pk, so the insert path can find the row again to write the BLOB.
		this.id = new BindData<Object>(Types.NUMERIC, id);
		this.id.setPk(true);
	}

	/**
	 * 缓存类名
	 */
	public void setCacheClass(String cacheClass) {
		this.cacheClass = new BindData<Object>(Types.VARCHAR, cacheClass);
	}

	/**
	 * 缓存方法名
	 */
	public void setCacheMethod(String cacheMethod) {
		this.cacheMethod = new BindData<Object>(Types.VARCHAR, cacheMethod);
	}

	/**
	 * 缓存范围
	 */
	public void setCacheScope(CacheType cacheScope) {
		this.cacheScope = new BindData<Object>(Types.VARCHAR, cacheScope == null ? null : cacheScope.toString());
	}

	/**
	 * 范围扩展类型
	 */
	public void setScopeExtype(String scopeExtype) {
		this.scopeExtype = new BindData<Object>(Types.VARCHAR, scopeExtype);
	}

	/**
	 * 缓存内容
	 */
	public void setCacheContent(Object cacheContent) {
		this.cacheContent = new BindData<Object>(Types.BLOB, cacheContent);
	}

	/**
	 * 创建人
	 */
	public void setCreatedby(String createdby) {
		this.createdby = new BindData<Object>(Types.VARCHAR, createdby);
	}

	/**
	 * 创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = new BindData<Object>(Types.TIMESTAMP, createTime);
	}

	/**
	 * 更新人
	 */
	public void setUpdatedby(String updatedby) {
		this.updatedby = new BindData<Object>(Types.VARCHAR, updatedby);
	}

	/**
	 * 更新时间
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = new BindData<Object>(Types.TIMESTAMP, updateTime);
	}

}
