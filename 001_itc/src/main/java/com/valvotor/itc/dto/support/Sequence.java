/*
 * Describes one numbering sequence: its key and category key, the next value and step, a number
 * pattern, a prefix and suffix, a date and one spare attribute. nextVal and step are boxed
 * Integers, so either can be null when unset, and nothing in this class advances nextVal by step;
 * the object only holds the values.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.util.Date;

/**
 * dto <br>
 * B_SEQUENCE
 * 
 */
public class Sequence extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = 8941522276725922151L;

	/** 序列键 */
	private String seqkey;

	/** 序列类型 */
	private String seqcatkey;

	/** 下一个值 */
	private Integer nextVal;

	/** 步长 */
	private Integer step;

	/** 数字格式 */
	private String pattern;

	/** 前缀 */
	private String prefix;

	/** 后缀 */
	private String tailfix;

	/** 序列日期 */
	private Date seqdate;

	/** 扩展属性1 */
	private String attribute1;

	/**
	 * 序列键
	 */
	public String getSeqkey() {
		return seqkey;
	}

	/**
	 * 序列键
	 */
	public void setSeqkey(String seqkey) {
		this.seqkey = seqkey;
	}

	/**
	 * 序列类型
	 */
	public String getSeqcatkey() {
		return seqcatkey;
	}

	/**
	 * 序列类型
	 */
	public void setSeqcatkey(String seqcatkey) {
		this.seqcatkey = seqcatkey;
	}

	/**
	 * 下一个值
	 */
	public Integer getNextVal() {
		return nextVal;
	}

	/**
	 * 下一个值
	 */
	public void setNextVal(Integer nextVal) {
		// Unboxing a null value here, as in arithmetic with step, throws NullPointerException.
		this.nextVal = nextVal;
	}

	/**
	 * 步长
	 */
	public Integer getStep() {
		return step;
	}

	/**
	 * 步长
	 */
	public void setStep(Integer step) {
		this.step = step;
	}

	/**
	 * 数字格式
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * 数字格式
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * 前缀
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 前缀
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * 后缀
	 */
	public String getTailfix() {
		return tailfix;
	}

	/**
	 * 后缀
	 */
	public void setTailfix(String tailfix) {
		this.tailfix = tailfix;
	}

	/**
	 * 序列日期
	 */
	public Date getSeqdate() {
		return seqdate;
	}

	/**
	 * 序列日期
	 */
	public void setSeqdate(Date seqdate) {
		// Returns the stored Date itself; changing it through the result changes this sequence.
		this.seqdate = seqdate;
	}

	/**
	 * 扩展属性1
	 */
	public String getAttribute1() {
		return attribute1;
	}

	/**
	 * 扩展属性1
	 */
	public void setAttribute1(String attribute1) {
		this.attribute1 = attribute1;
	}

}
