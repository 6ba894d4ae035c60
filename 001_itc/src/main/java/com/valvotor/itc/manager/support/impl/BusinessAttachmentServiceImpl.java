/*
 * Keeps the link rows between a business record and its attachment files in step with the
 * attachment list a form submits. The five-argument insertOrUpdateBusinessAttachment joins the IDs
 * into one comma-separated string, adds the operator's user ID and current site, and hands the
 * params to the params overload. That overload loads the links already stored for the business,
 * module and form, and diffs them against the submitted IDs with getAttachmentList. It then
 * inserts the new links, deletes the dropped ones and sets each affected file's bound flag through
 * the attachment mapper. A null ID string removes every stored link; the two query methods read
 * the same rows back, as a flat ID list or grouped by form or module code.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.dao.support.AttachmentMapper;
import com.valvotor.itc.dao.support.BusinessAttachmentDao;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.BusinessAttachment;
import com.valvotor.itc.dto.support.SaveBusinessAttachParams;
import com.valvotor.itc.manager.support.BusinessAttachmentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessAttachmentServiceImpl implements BusinessAttachmentService {
	/**
	 * Used only for the debug trace of the incoming call in the five-argument method.
	 */
	protected static final Logger logger = Logger.getLogger(BusinessAttachmentServiceImpl.class);
	
	/**
	 * Reads, inserts and deletes the link rows between a business record and an attachment.
	 */
	@Autowired
	BusinessAttachmentDao businessAttachmentDao;
	
	/**
	 * Sets the bound flag on the attachment files themselves, separate from the link rows.
	 */
	@Autowired
	AttachmentMapper attachmentMapper;
	
	/**
	 * Any exception rolls back every link and flag change made for this call. The operator must be
	 * non-null, since its ID and current site are read unconditionally.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	@Override
	public void insertOrUpdateBusinessAttachment(String moduleId,
			String businessId, String formId, String loadPhase,
			List<String> attachIds, @Operator SecureUser operator) throws Exception {
		SaveBusinessAttachParams saveBusinessAttachParams = new SaveBusinessAttachParams();
		saveBusinessAttachParams.setId(businessId);
		saveBusinessAttachParams.setModel(moduleId);
		saveBusinessAttachParams.setFunction(formId);
		saveBusinessAttachParams.setLoadPhase(loadPhase);
		// Example: ["a1","b2"] builds "a1,b2," and cutting the last character gives "a1,b2". A
		// null list and an empty list both become a null string, which the overload treats as
		// "remove every link".
		if(attachIds!=null&&!attachIds.isEmpty()){
			StringBuilder attachIdStr=new StringBuilder();
			for(String id:attachIds){
				attachIdStr.append(id).append(",");
			}
			saveBusinessAttachParams.setAttachIds(attachIdStr.substring(0, attachIdStr.length()-1));
		}else{
			saveBusinessAttachParams.setAttachIds(null);
		}
		saveBusinessAttachParams.setLoadUser(operator.getId());
		saveBusinessAttachParams.setSiteid(operator.getCurrentSite());
		// The attach IDs, user and site are appended with no separator between them.
		logger.debug(new StringBuilder("insertOrUpdateBusinessAttachment->").append(moduleId).append(" ")
				.append(businessId).append(" ")
				.append(formId).append(" ")
				.append(loadPhase).append(" ")
				.append(saveBusinessAttachParams.getAttachIds())
				.append(saveBusinessAttachParams.getLoadUser())
				.append(saveBusinessAttachParams.getSiteid()).toString());
		// This method's own transaction holds the overload's inserts, deletes and binding updates,
		// since a call on this instance does not pass through the transactional proxy.
		insertOrUpdateBusinessAttachment(saveBusinessAttachParams);
	}
	
	/**
	 * The params must carry the business ID, module and form codes; a null attach ID string is the
	 * signal to drop all stored links rather than to do nothing.
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	@Override
	public void insertOrUpdateBusinessAttachment(
			SaveBusinessAttachParams saveBusinessAttachParams) {
		String businessId = saveBusinessAttachParams.getId(); //业务单据号
		String model = saveBusinessAttachParams.getModel(); //模块code
		String function = saveBusinessAttachParams.getFunction(); //表单code
		String loadPhase = saveBusinessAttachParams.getLoadPhase();  //存放位置（tab页标识）
		String loadUser = saveBusinessAttachParams.getLoadUser(); //创建用户
		String siteId = saveBusinessAttachParams.getSiteid();
		String attachIds = saveBusinessAttachParams.getAttachIds(); //本次选择的所有文件ID
		
		//先查询businessAttachment表中对应的记录
		List<BusinessAttachment> oldAttachmentList = businessAttachmentDao.queryBusinessAttachmentById(businessId, model, function, null);
		ArrayList<String> oldIds = new ArrayList<String>();
		for(int i=0; i<oldAttachmentList.size(); i++){
			oldIds.add(oldAttachmentList.get(i).getAttachId());
		}
		// An empty string still takes this branch: it splits to one empty entry, so every stored
		// link is removed and the empty entry is skipped at insert time.
		if(attachIds!=null){
			// split keeps empty pieces between commas, so "a1,,b2" yields "a1", "", "b2"; trailing
			// empty pieces are dropped.
			String[] ids = attachIds.split(",");
			ArrayList<String> newIds = new ArrayList<String>(); //本次选择的所有文件ID
			for(int i=0; i<ids.length; i++){
				newIds.add(ids[i]);
			}
			
			// Example: stored [a,b] and submitted [b,c] give add [c] and remove [a]; b is left
			// alone and keeps its original load time and user.
			HashMap<String, ArrayList<String>> operAttachmentList = getAttachmentList(newIds, oldIds);
			
			ArrayList<String> addList = operAttachmentList.get("add");
			ArrayList<String> removeList = operAttachmentList.get("remove");

			//保存需要新增的业务附件关系
			for(int i=0; i<addList.size(); i++){
				String insertAttachId = addList.get(i);
				// Skips empty entries and the literal text "null", which is what
				// StringBuilder.append writes for a null element when the five-argument method
				// joins the list.
				if(!"null".equals(insertAttachId) && insertAttachId.length()>0){
					BusinessAttachment businessAttachment = new BusinessAttachment();
					businessAttachment.setId(businessId);
					businessAttachment.setAttachId(insertAttachId);
					businessAttachment.setModel(model);
					businessAttachment.setFunction(function);
					businessAttachment.setLoadPhase(loadPhase);
					// Each inserted row is stamped with the current time and marked not deleted
					// ("N").
					businessAttachment.setLoadTime(new Date());
					businessAttachment.setLoadUser(loadUser);
					businessAttachment.setSiteid(siteId);
					businessAttachment.setDeleteFlag("N");
					
					businessAttachmentDao.insertBusinessAttachment(businessAttachment);
				}
			}
			//还原文件已绑定业务的状态为已绑定(1)
			attachmentMapper.setAttachmentsBinded(addList.toArray(new String[addList.size()]), 1);
			
			//保存需要删除的业务附件关系
			for(int i=0; i<removeList.size(); i++){
				// Each removal passes the operator, phase and current time along with the business
				// and attachment IDs.
				businessAttachmentDao.deleteBusinessAttachment(businessId, removeList.get(i),loadUser,loadPhase,new Date());
			}
			//还原文件绑定业务的状态为未绑定(0)
			attachmentMapper.setAttachmentsBinded(removeList.toArray(new String[removeList.size()]), 0);
		}else{
			//删除该业务所有的附件关系
			ArrayList<String> removeList = oldIds;
			for(int i=0; i<removeList.size(); i++){
				businessAttachmentDao.deleteBusinessAttachment(businessId, removeList.get(i),loadUser,loadPhase,new Date());
			}
			//还原文件绑定业务的状态为未绑定(0)
			attachmentMapper.setAttachmentsBinded(removeList.toArray(new String[removeList.size()]), 0);
		}
	}
	
	/**
	 * Maps each link row to its attachment ID, keeping the DAO's order and any repeated IDs.
	 */
	@Override
	public List<String> queryBusinessAttachmentById(String businessId, 
			String model, String function,
			String loadPhase) {
		List<BusinessAttachment> attachmentList = businessAttachmentDao.queryBusinessAttachmentById(businessId, model, function,loadPhase);
		List<String> attachmentIdList=new ArrayList<String>();
		for(BusinessAttachment attach:attachmentList){
			attachmentIdList.add(attach.getAttachId());
		}
		return attachmentIdList;
	}

	/**
	 * Groups attachment IDs by form code, or by module code when the form code is blank. Example:
	 * rows (M, F1, a) and (M, blank, b) give {F1:[a], M:[b]}. A null or empty DAO result gives an
	 * empty map.
	 */
	@Override
	public Map<String,List<String>> queryBusinessAttachment(String moduleId,
			String businessId, String formId, String loadPhase) {
		List<BusinessAttachment> attachmentList=businessAttachmentDao.queryBusinessAttachmentById(businessId, moduleId, formId,loadPhase);
		Map<String,List<String>> resultMap=new HashMap<String, List<String>>();
		if(attachmentList!=null&&attachmentList.size()>0){
			for(BusinessAttachment attachment:attachmentList){
				String key=StringUtils.isBlank(attachment.getFunction())?attachment.getModel():attachment.getFunction();
				List<String> list=resultMap.get(key);
				if(list==null){
					list=new ArrayList<String>();
				}
				list.add(attachment.getAttachId());
				// Only the first put for a key changes the map; later puts store the same list
				// again.
				resultMap.put(key, list);
			}
		}
		return resultMap;
	}
	
	/**
	 * Works on clones, so the caller's lists stay unchanged; the result always holds the keys
	 * "add" and "remove".
	 */
	private HashMap<String, ArrayList<String>> getAttachmentList(ArrayList<String> newIds,
			ArrayList<String> oldIds) {
		HashMap<String, ArrayList<String>> resultHashMap = new HashMap<String, ArrayList<String>>();
		ArrayList<String> addList = (ArrayList<String>)newIds.clone();
		ArrayList<String> removeList = (ArrayList<String>)oldIds.clone();
		
		// Both loops run from the end, so removing at index j cannot shift elements the inner loop
		// has still to visit.
		for (int i = addList.size()-1; i >= 0; i--) {
			String newId = addList.get(i);
			for(int j = removeList.size()-1; j>=0;j--){
				String oldId = removeList.get(j);
				if(newId.equals(oldId)){
					// An ID stored twice matches twice; it leaves the new list once and the old list
					// each time.
					addList.remove(newId);
					removeList.remove(j);
				}
			}
		}
		resultHashMap.put("add", addList);
		resultHashMap.put("remove", removeList);
		return resultHashMap;
	}
	
}
