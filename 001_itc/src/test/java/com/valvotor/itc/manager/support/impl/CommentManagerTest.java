/*
 * Checks that ICommentManager.createComment assigns its own ID, author and creation time, and that
 * retrieveComments filters by order and delete flag. All rows use the order tst7_order so the
 * @After step can remove them.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.dto.support.AppComment;
import com.valvotor.itc.manager.support.ICommentManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 评论：新增时生成ID、时间、作者，按单据与删除标志查询
 */
public class CommentManagerTest extends AbstractItcContextTest {

	@Autowired
	private ICommentManager commentManager;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_COMMENT WHERE BUSNESSORDERID = 'tst7_order'");
	}

	@Test
	public void createdCommentIsRetrievedByOrderAndDeleteFlag() {
		AppComment comment = new AppComment();
		// This caller-supplied ID is replaced: the stored comment gets a 32-character generated ID
		// instead.
		comment.setCmtId("given");
		comment.setBusnessOrderId("tst7_order");
		comment.setContent("请补充附件");
		assertEquals(1, commentManager.createComment(comment, user("tst7_author", "S7")));
		// This row is inserted straight through JDBC with DELIND 'Y', so the 'N' query below must
		// skip it. That query finds only the created comment, which shows that creation sets the
		// flag to 'N'.
		jdbc.update("INSERT INTO B_COMMENT (CMTID, BUSNESSORDERID, CONTENT, DELIND) VALUES ('tst7_del', 'tst7_order', '已删除', 'Y')");

		List<AppComment> comments = commentManager.retrieveComments("tst7_order", "N");
		assertEquals(1, comments.size());
		AppComment saved = comments.get(0);
		assertEquals(32, saved.getCmtId().length());
		assertEquals("请补充附件", saved.getContent());
		// The author comes from the user passed to createComment, not from the comment object.
		assertEquals("tst7_author", saved.getUserId());
		assertNotNull(saved.getCreationTime());
		assertEquals("tst7_del", commentManager.retrieveComments("tst7_order", "Y").get(0).getCmtId());
	}
}
