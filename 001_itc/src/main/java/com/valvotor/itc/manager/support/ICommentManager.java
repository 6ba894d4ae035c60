/*
 * Creates a comment for a user and lists a business order's comments filtered by delete indicator.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppComment;

import java.util.List;

public interface ICommentManager {
	public int createComment(AppComment comment, SecureUser user);

	public List<AppComment> retrieveComments(String businessOrderId, String delInd);
}
