/*
 * MyBatis DAO that creates an AppComment and lists comments for a business order id and delete
 * indicator.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.AppComment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CommentManagerDao {

    public abstract int createComment(AppComment comment);

    /**
     * delInd is passed as a string, so callers choose which indicator value to match.
     */
    List<AppComment> retrieveComments(@Param("busnessOrderId") String busnessOrderId,
            @Param("delInd") String delInd);

}
