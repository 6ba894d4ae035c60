/*
 * Pairs a value with its java.sql.Types code and a primary-key flag so a generic writer can bind
 * it by type; the no-argument constructor leaves type 0, data null and pk false.
 */
package com.valvotor.itc.dto.support;

/**
 * 带JDBC类型的绑定值
 * 
 */
public class BindData<E> {

	/** JDBC类型（java.sql.Types） */
	private int type;

	/** 值 */
	private E data;

	/** 是否主键 */
	private boolean pk;

	public BindData() {
	}

	public BindData(int type, E data) {
		this.type = type;
		this.data = data;
	}

	/**
	 * JDBC类型（java.sql.Types）
	 */
	public int getType() {
		return type;
	}

	/**
	 * JDBC类型（java.sql.Types）
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 值
	 */
	public E getData() {
		return data;
	}

	/**
	 * 值
	 */
	public void setData(E data) {
		this.data = data;
	}

	/**
	 * 是否主键
	 */
	public boolean isPk() {
		return pk;
	}

	/**
	 * 是否主键
	 */
	public void setPk(boolean pk) {
		this.pk = pk;
	}

}
