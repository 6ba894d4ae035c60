package com.valvotor.itc.manager.support;

import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.SaveBusinessAttachParams;

import java.util.List;
import java.util.Map;

/**
 * 业务附件服务
 */
public interface BusinessAttachmentService {
	
	public void insertOrUpdateBusinessAttachment(SaveBusinessAttachParams attachParams);
	
	
	public void insertOrUpdateBusinessAttachment(String attachType, String businessType,
			String businessId, String attachId, List<String> attachments, @Operator SecureUser user) throws Exception;
	
	
	public List<String> queryBusinessAttachmentById(String attachType, String businessType, String group, String businessId);
	
	public Map<String, List<String>> queryBusinessAttachment(String attachType, String businessType, String group,
			String businessId) throws Exception ;
}
