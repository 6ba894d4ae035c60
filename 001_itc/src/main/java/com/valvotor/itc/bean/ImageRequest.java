/*
 * Parameters for one preview-image request: a base path and file ID locating the file, plus an
 * entry index, page number and image type that may each be left null.
 */
package com.valvotor.itc.bean;

/**
 * 预览图片请求
 */
public class ImageRequest {

	/** 根路径 */
	private String basePath;

	/** 文件ID */
	private String fileId;

	/** 压缩包内文件序号 */
	private Integer innerId;

	/** 页码 */
	private Integer page;

	/** 图片类型 */
	private String imgType;

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Boxed, so null can mean no entry index was given, which a primitive 0 could not express.
	 */
	public Integer getInnerId() {
		return innerId;
	}

	public void setInnerId(Integer innerId) {
		this.innerId = innerId;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

}
