package com.valvotor.itc.code;

/**
 * 日期类别
 */
public enum DateCategoryType {
	/** 节假日 */
	Festival,
	/** 周末调休上班 */
	FesTaskToWork,
	/** 上午工作时间 */
	AmWorkTime,
	/** 下午工作时间 */
	PmWorkTime
}
