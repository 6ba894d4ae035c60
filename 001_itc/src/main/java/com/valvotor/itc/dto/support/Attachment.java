/*
 * Describes one uploaded file: who uploaded it and when, its size, extension and original name,
 * plus the state of its hand-off to a conversion service through an upload count, a page count,
 * the service's file id and a transfer status. The local File is a transient field, so Java
 * serialization skips it. All counters and the binding flag are primitive ints that read 0 when
 * unset.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

import java.io.File;
import java.util.Date;

/**
 * dto <br>
 * B_ATTACHMENT
 * 
 */
public class Attachment extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -1872082665712176084L;

	/** 附件ID */
	private String id;

	/** 上传时间 */
	private Date createTime;

	/** 文件大小 */
	private int filesize;

	/** 文件扩展名（含点号） */
	private String fileType;

	/** 原文件名 */
	private String originalFileName;

	/** 上传人ID */
	private String createdBy;

	/** 保留字段 */
	private String reserved;

	/** 上传转换服务次数 */
	private int uploadCount;

	/** 页数（-1 未知） */
	private int pageCount;

	/** 转换服务文件ID */
	private String fileId;

	/** 传输状态 */
	private String operStauts;

	/** 绑定标识 */
	private int binded;

	/** 本地文件，不入库 */
	private transient File file;

	/**
	 * 附件ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 附件ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 上传时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * 上传时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 文件大小
	 */
	public int getFilesize() {
		// Limited to Integer.MAX_VALUE because the field is an int.
		return filesize;
	}

	/**
	 * 文件大小
	 */
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	/**
	 * 文件扩展名（含点号）
	 */
	public String getFileType() {
		// Holds the extension with its leading dot, such as .pdf, so appending it to a base name
		// needs no separator.
		return fileType;
	}

	/**
	 * 文件扩展名（含点号）
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * 原文件名
	 */
	public String getOriginalFileName() {
		return originalFileName;
	}

	/**
	 * 原文件名
	 */
	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	/**
	 * 上传人ID
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * 上传人ID
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * 保留字段
	 */
	public String getReserved() {
		return reserved;
	}

	/**
	 * 保留字段
	 */
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	/**
	 * 上传转换服务次数
	 */
	public int getUploadCount() {
		return uploadCount;
	}

	/**
	 * 上传转换服务次数
	 */
	public void setUploadCount(int uploadCount) {
		this.uploadCount = uploadCount;
	}

	/**
	 * 页数（-1 未知）
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 页数（-1 未知）
	 */
	public void setPageCount(int pageCount) {
		// A fresh object reads 0 here, not -1, so an unknown page count must be set explicitly.
		this.pageCount = pageCount;
	}

	/**
	 * 转换服务文件ID
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * 转换服务文件ID
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * 传输状态
	 */
	public String getOperStauts() {
		return operStauts;
	}

	/**
	 * 传输状态
	 */
	public void setOperStauts(String operStauts) {
		this.operStauts = operStauts;
	}

	/**
	 * 绑定标识
	 */
	public int getBinded() {
		return binded;
	}

	/**
	 * 绑定标识
	 */
	public void setBinded(int binded) {
		this.binded = binded;
	}

	/**
	 * 本地文件，不入库
	 */
	public File getFile() {
		// Null whenever no local file was attached, and after deserialization, since the field is
		// transient.
		return file;
	}

	/**
	 * 本地文件，不入库
	 */
	public void setFile(File file) {
		this.file = file;
	}

}
