/*
 * Links attachment ids to a business record and reads them back. A save takes either a parameter
 * object or the module, business, form, load phase, attachment ids and operator. Queries return
 * the ids for one business, or a map of id lists for a module, business, form and load phase.
 */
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
	
	
	public void insertOrUpdateBusinessAttachment(String moduleId, String businessId,
			String formId, String loadPhase, List<String> attachIds, @Operator SecureUser operator) throws Exception;
	
	
	public List<String> queryBusinessAttachmentById(String businessId, String model, String function, String loadPhase);
	
	public Map<String, List<String>> queryBusinessAttachment(String moduleId, String businessId, String formId,
			String loadPhase) throws Exception ;
}
