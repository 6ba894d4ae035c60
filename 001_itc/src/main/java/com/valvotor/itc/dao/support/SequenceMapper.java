package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.Sequence;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 主要提供系统序列的获取和更新的功能
 */
public interface SequenceMapper {
    /**
     * 获取所有的
     */
    public List<Sequence> selectAll();

    /**
     * 获取对应的Sequence
     */
    public Sequence selectSequence(String pointer);

    /**
     * 更新对应的Sequence中的nextval
     */
    public void updateNextVal(@Param("key") String pointer, @Param("nextval") Integer nextval);

    /**
     * 更新对应的Sequence中的数据
     */
    public void updateNextVals(Sequence sequence);

}
