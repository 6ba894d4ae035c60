/*
 * MyBatis DAO linking business records to attachments: it inserts a link, queries links by id,
 * module, function and load phase, and deletes a link. The query binds its Java argument funct
 * under the name function.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.BusinessAttachment;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BusinessAttachmentDao {
	public int insertBusinessAttachment(BusinessAttachment businessAttachment);
	
	/**
	 * 查询业务附件关联信息
	 * @param id 作为关联业务ID时就是实例ID，作为关联附件ID时就是附件的ID
	 * @param model 模块名称
	 * @param funct 功能ID
	 * @param loadPhase 加载节点
	 * @return
	 */
	public List<BusinessAttachment> queryBusinessAttachmentById(@Param("id") String id, 
			@Param("model") String model,@Param("function") String funct, @Param("loadPhase") String loadPhase);
			
	
	/**
	 * Besides the record id and attachId, it takes the deleting user, the phase and the time, so
	 * these can be stored alongside the deletion.
	 */
	public int deleteBusinessAttachment(@Param("id") String id, @Param("attachId") String attachId,
							@Param("deleteUser")String deleteUser, @Param("deletePhase") String deletePhase, 
								@Param("deleteTime") Date deleteTime);
}
