/*
 * MyBatis mapper for attachment records and their archive records. It covers insert, lookup and
 * deletion by string id, listing unbound attachments and all ids, and bulk setting of the binding
 * flag. It also reads bindings by field and table name, selects attachments by status, send count
 * and type, and writes and reads archive records by file id with a process-instance or inner id.
 */
package com.valvotor.itc.dao.support;

import com.valvotor.itc.dto.support.ArchiveInfo;
import com.valvotor.itc.dto.support.Attachment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AttachmentMapper {

    void insert(Attachment attachment);

    /**
     * The id is a String here, while the archive lookups below take an Integer process-instance or
     * inner id next to it.
     */
    Attachment selectById(String id);

    void deleteById(String id);

    List<Attachment> selectUnbindedAttachments();

    /**
     * Receives every target id as one array bound as ids, together with the flag value bound as
     * binded.
     */
    void setAttachmentsBinded(@Param("ids") String[] ids, @Param("binded") int binded);

    /**
     * Both arguments are plain strings bound by name, so the mapped statement decides how the
     * field and table names are used.
     */
    List<String> selectBindings(@Param("fieldName") String fieldName, @Param("tableName") String tableName);

    List<String> selectAllAttachmentId();

    //根据ID跟新附件信息。
    void updateAttachmentsInfo(Attachment attachment);

    //插入归档信息
    void insertArchiveInfo(ArchiveInfo archiveInfo);

    //获取在审批单传输过程中失败的附件。
    List<Attachment> queryAttachMentByStatus(@Param("status") String status, @Param("sendCount") int sendCount, @Param("type") String type);

    /**
     * 查询附件归档信息,根据附件ID查询
     * @param fileId 附件ID
     * @param processInstanceId 流程实例ID
     * @return ArchiveInfo
     */
    public List<ArchiveInfo> selectArchiveInfo(@Param("fileId") String fileId, @Param("pid") Integer processInstanceId);

    /**
     * 查询一条归档信息
     * @param fileId
     * @param innerId 内部附件ID
     * @return
     */
    public ArchiveInfo selectSingleArchiveInfo(@Param("fileId") String fileId, @Param("innerId") Integer innerId);

}
