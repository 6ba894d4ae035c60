package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_SYSCONF
 * 
 */
public class Configuration extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = 4263862597268821456L;

	/** 配置项 */
	private String conf;

	/** 配置值 */
	private String val;

	/** 站点ID */
	private String siteId;

	/**
	 * 配置项
	 */
	public String getConf() {
		return conf;
	}

	/**
	 * 配置项
	 */
	public void setConf(String conf) {
		this.conf = conf;
	}

	/**
	 * 配置值
	 */
	public String getVal() {
		return val;
	}

	/**
	 * 配置值
	 */
	public void setVal(String val) {
		this.val = val;
	}

	/**
	 * 站点ID
	 */
	public String getsiteId() {
		// Lower-case s, as the callers spell it.
		return siteId;
	}

	/**
	 * 站点ID
	 */
	public void setsiteId(String siteId) {
		this.siteId = siteId;
	}

}
