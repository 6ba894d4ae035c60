package com.valvotor.itc.manager.support.impl.helper;

/**
 * 辅助ID生成器，不对外使用
 */
public enum SeqType {
	
	/**
	 * Constant names must equal the stored seqcatkey, because SeqType.valueOf looks them up.
	 */
	SEQ,//普通自增长.
	DATESEQ,//日期类自增长.前缀+日期8位+自增长,同一天内迭加.
	YEARSEQ,//年自增长.前缀+年4位+附加前缀+自增长.
}
