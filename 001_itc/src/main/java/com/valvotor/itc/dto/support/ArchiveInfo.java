/*
 * Describes one file recorded in an archive: the remote file id, name, size, page count, type and
 * status, the linked attachment id, and its place in the archive through innerId and the parent id
 * pid. Every numeric field is boxed, so each can be null when no value was given, and createTime
 * is a Long count of milliseconds rather than a Date.
 */
package com.valvotor.itc.dto.support;

import com.valvotor.itc.dto.AbstractDTO;

/**
 * dto <br>
 * B_ARCHIVE_INFO
 * 
 */
public class ArchiveInfo extends AbstractDTO {

	/** serialVersionUID */
	private static final long serialVersionUID = -776448854689784673L;

	/** 归档完成时间（毫秒） */
	private Long createTime;

	/** 远程文件ID */
	private String fileId;

	/** 文件名称 */
	private String fileName;

	/** 文件大小 */
	private Integer fileSize;

	/** 归档内文件ID */
	private Integer innerId;

	/** 页数 */
	private Integer pageCount;

	/** 上级归档内文件ID */
	private Integer pid;

	/** 文件类型（4 压缩包，1 文档） */
	private Integer fileType;

	/** 文件状态 */
	private Integer fileStatus;

	/** 附件ID */
	private String attachId;

	/**
	 * 归档完成时间（毫秒）
	 */
	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * 归档完成时间（毫秒）
	 */
	public void setCreateTime(Long createTime) {
		// Use new Date(createTime) when a Date is needed; unboxing a null value throws
		// NullPointerException.
		this.createTime = createTime;
	}

	/**
	 * 远程文件ID
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * 远程文件ID
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * 文件名称
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 文件名称
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 文件大小
	 */
	public Integer getFileSize() {
		return fileSize;
	}

	/**
	 * 文件大小
	 */
	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * 归档内文件ID
	 */
	public Integer getInnerId() {
		return innerId;
	}

	/**
	 * 归档内文件ID
	 */
	public void setInnerId(Integer innerId) {
		this.innerId = innerId;
	}

	/**
	 * 页数
	 */
	public Integer getPageCount() {
		return pageCount;
	}

	/**
	 * 页数
	 */
	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 上级归档内文件ID
	 */
	public Integer getPid() {
		return pid;
	}

	/**
	 * 上级归档内文件ID
	 */
	public void setPid(Integer pid) {
		// Holds the innerId of the enclosing entry, so entries can nest, such as a document inside
		// a compressed package.
		this.pid = pid;
	}

	/**
	 * 文件类型（4 压缩包，1 文档）
	 */
	public Integer getFileType() {
		return fileType;
	}

	/**
	 * 文件类型（4 压缩包，1 文档）
	 */
	public void setFileType(Integer fileType) {
		// Only 4 and 1 are named by the field comment; the class itself accepts any Integer or
		// null.
		this.fileType = fileType;
	}

	/**
	 * 文件状态
	 */
	public Integer getFileStatus() {
		return fileStatus;
	}

	/**
	 * 文件状态
	 */
	public void setFileStatus(Integer fileStatus) {
		this.fileStatus = fileStatus;
	}

	/**
	 * 附件ID
	 */
	public String getAttachId() {
		return attachId;
	}

	/**
	 * 附件ID
	 */
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

}
