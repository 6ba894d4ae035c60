/*
 * Attachment files: saving a stream with its original name and operator under a target path,
 * fetching or deleting by path and id, and flagging a list of ids as bound. Other members send an
 * attachment to another system with a notify URL and accept a status callback by file id. They
 * also list attachments by status, send count and type, and obtain archive or preview images.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.bean.ImageRequest;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.Attachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface IAttachmentManager {

	/**
	 * 保存附件到磁盘中
	 */
	public String saveAttachment(InputStream ins, String distPath, String originalFilename, @Operator SecureUser operator, String reserved)
			throws IOException;

	public Attachment retrieveAttachment(String distPath, String attachId);

	public void deleteAttachment(String distPath, String attachId);

	public void setAttachmentsBinded(List<String> attachmentIdList);
	
	/**
	 * 上传附件到资产系统
	 * @param attachId
	 * @param notifyUrl
	 */
	public void uploadAttachment2TranSys(String attachId, String notifyUrl);
	
	void callBack2ReceiveNotify(String fileId,int status, String notifyArgs);
	
	/**
	 * 按状态查询附件信息
	 * @param status
	 * @return
	 */
	List<Attachment> queryAttachMentByStatus(String status, int sendCount, String type);
	
	/**
	 * 
	 * <br>获取档案系统图片
	 * @param fileId
	 * @param attachment
	 * @param pid
	 */
	public void getPicFromArchiveInfo(String fileId, Attachment attachment, Integer pid);
	
	/**
	 * 功能描述:  本地附件请求获取附件预览图片 <br>
	 * @param request
	 */
	File getPreviewImage(ImageRequest request);
}
