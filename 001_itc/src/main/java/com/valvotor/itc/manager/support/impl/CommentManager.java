/*
 * Stores new comments on business orders and reads them back by order ID. createComment fills the
 * server-side fields before handing the comment to the DAO, and retrieveComments passes its
 * filters straight through.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.dao.support.CommentManagerDao;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppComment;
import com.valvotor.itc.manager.support.ICommentManager;
import com.valvotor.itc.util.UUIDGenerator;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommentManager implements ICommentManager {

	@Autowired
	private CommentManagerDao commentManagerDao;
	
	@Override
	@Transactional(rollbackFor=Exception.class, propagation=Propagation.REQUIRED)
	public int createComment(AppComment comment, SecureUser user) {
		comment.setCmtId(UUIDGenerator.getUUID());
		comment.setCreationTime(new Date());
		comment.setDelInd("N");
		comment.setUserId(user.getId());
		return commentManagerDao.createComment(comment);
	}
	

	@Override
	public List<AppComment> retrieveComments(String businessOrderId, String delInd) {
		return commentManagerDao.retrieveComments(businessOrderId, delInd);
	}

}
