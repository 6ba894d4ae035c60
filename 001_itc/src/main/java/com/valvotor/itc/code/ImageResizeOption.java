package com.valvotor.itc.code;

/**
 * 图片缩放方式
 */
public enum ImageResizeOption {
	/** 保持比例 */
	KEEP_SCALE,
	/** 拉伸 */
	EXTEND,
	/** 裁剪后缩放 */
	RESIZE
}
