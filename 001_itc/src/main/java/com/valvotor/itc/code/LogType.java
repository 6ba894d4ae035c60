package com.valvotor.itc.code;

/**
 * 日志类别，保存的类别ID为序号，不要调整顺序
 */
public enum LogType {
	/** 登录 */
	LOGIN,
	/** 操作 */
	OPERATION,
	/** 新增 */
	CREATE,
	/** 修改 */
	UPDATE,
	/** 删除 */
	DELETE,
	/** 查询 */
	QUERY,
	/** 严重错误 */
	FATAL_ERROR;

	/**
	 * 返回类别ID（序号）
	 */
	@Override
	public String toString() {
		return String.valueOf(ordinal());
	}
}
