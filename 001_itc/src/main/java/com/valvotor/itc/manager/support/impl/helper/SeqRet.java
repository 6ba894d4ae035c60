package com.valvotor.itc.manager.support.impl.helper;

import com.valvotor.itc.dto.support.Sequence;

/**
 * 辅助ID生成器，不对外使用
 */
public class SeqRet {
	/**
	 * seqId is the generated id. seqObj carries the values to write back to the sequence row.
	 */
	private String seqId;
	private Sequence seqObj;
	

	/**
	 * @return the seqId
	 */
	public String getSeqId() {
		return seqId;
	}

	/**
	 * @param seqId the seqId to set
	 */
	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	/**
	 * @return the seqObj
	 */
	public Sequence getSeqObj() {
		return seqObj;
	}

	/**
	 * @param seqObj the seqObj to set
	 */
	public void setSeqObj(Sequence seqObj) {
		this.seqObj = seqObj;
	}

	public SeqRet(String seqId, Sequence seqObj){
		this.seqId = seqId;
		this.seqObj = seqObj;
	}
	
}
