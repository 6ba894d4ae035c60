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
	public String saveAttachment(InputStream ins, String fileName, String businessId, @Operator SecureUser user, String attachType)
			throws IOException;

	public Attachment retrieveAttachment(String attachmentId, String businessId);

	public void deleteAttachment(String attachmentId, String businessId);

	public void setAttachmentsBinded(List<String> attachmentIdList);
	
	/**
	 * 上传附件到资产系统
	 * @param attachmentId
	 * @param businessId
	 */
	public void uploadAttachment2TranSys(String attachmentId, String businessId);
	
	void callBack2ReceiveNotify(String attachmentId,int success, String fileId);
	
	/**
	 * 按状态查询附件信息
	 * @param status
	 * @return
	 */
	List<Attachment> queryAttachMentByStatus(String businessId, int status, String attachmentTaskType);
	
	/**
	 * 
	 * <br>获取档案系统图片
	 * @param attachmentId
	 * @param attachment
	 * @param page
	 */
	public void getPicFromArchiveInfo(String attachmentId, Attachment attachment, Integer page);
	
	/**
	 * 功能描述:  本地附件请求获取附件预览图片 <br>
	 * @param request
	 */
	File getPreviewImage(ImageRequest request);
}
