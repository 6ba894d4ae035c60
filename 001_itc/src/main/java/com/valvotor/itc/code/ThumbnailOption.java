package com.valvotor.itc.code;

/**
 * 缩略图选项
 */
public enum ThumbnailOption {
	/** 小缩略图 */
	WITH_SMALL_THUMBNAILS,
	/** 中缩略图 */
	WITH_MID_THUMBNAILS,
	/** 大缩略图 */
	WITH_BIG_THUMBNAILS
}
