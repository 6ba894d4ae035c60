package com.valvotor.itc.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页对象 <br>
 * 作为Mapper方法的参数时，自动分页、模糊查询与排序
 * 
 */
public class Page<T> {

	/** 当前页码，从1开始 */
	private int pageNo = 1;

	/** 每页记录数 */
	private int pageSize = 10;

	/** 总记录数 */
	private int totalRecord;

	/** 当前页结果 */
	private List<T> results;

	/** 是否自动统计总记录数 */
	private boolean autoCalTotalRecord = true;

	/** 查询条件，key为列名，以_开头为精确匹配，否则为模糊匹配 */
	private Map<String, Object> fuzzyParams = new HashMap<String, Object>();

	/** 排序列 */
	private String sortKey;

	/** 排序方式（asc/desc） */
	private String sortOrder = "asc";

	/**
	 * 当前页码，从1开始
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 当前页码，从1开始
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 每页记录数
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 每页记录数
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 总记录数
	 */
	public int getTotalRecord() {
		return totalRecord;
	}

	/**
	 * 总记录数
	 */
	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	/**
	 * 当前页结果
	 */
	public List<T> getResults() {
		return results;
	}

	/**
	 * 当前页结果
	 */
	public void setResults(List<T> results) {
		this.results = results;
	}

	/**
	 * 是否自动统计总记录数
	 */
	public boolean isAutoCalTotalRecord() {
		return autoCalTotalRecord;
	}

	/**
	 * 是否自动统计总记录数
	 */
	public void setAutoCalTotalRecord(boolean autoCalTotalRecord) {
		this.autoCalTotalRecord = autoCalTotalRecord;
	}

	/**
	 * 查询条件，key为列名，以_开头为精确匹配，否则为模糊匹配
	 */
	public Map<String, Object> getFuzzyParams() {
		return fuzzyParams;
	}

	/**
	 * 查询条件，key为列名，以_开头为精确匹配，否则为模糊匹配
	 */
	public void setFuzzyParams(Map<String, Object> fuzzyParams) {
		this.fuzzyParams = fuzzyParams;
	}

	/**
	 * 排序列
	 */
	public String getSortKey() {
		return sortKey;
	}

	/**
	 * 排序列
	 */
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * 排序方式（asc/desc）
	 */
	public String getSortOrder() {
		// Appended to the SQL after sortKey, so a null here would end up as the text "null".
		return sortOrder;
	}

	/**
	 * 排序方式（asc/desc）
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
