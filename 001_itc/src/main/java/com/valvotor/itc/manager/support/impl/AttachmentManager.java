/*
 * Stores uploaded files on disk under a two-level folder taken from the last four characters of a
 * counter-generated id, and records each one through AttachmentMapper. Later it posts the stored
 * file to a remote conversion service on a background thread and records the reply. When the
 * service calls back, it downloads the rendered page images into a "_<id>" folder beside the file,
 * walking archive listings recursively for compressed types. getPreviewImage resolves a page image
 * from that same layout. Remote settings are read from config.properties into static fields when
 * the bean is built, and every remote step writes an AppLog row through LogMapper.
 */
package com.valvotor.itc.manager.support.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.annotation.Secured;
import com.valvotor.itc.bean.ImageRequest;
import com.valvotor.itc.code.LogType;
import com.valvotor.itc.dao.support.AttachmentMapper;
import com.valvotor.itc.dao.support.LogMapper;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.ArchiveInfo;
import com.valvotor.itc.dto.support.Attachment;
import com.valvotor.itc.helper.HttpUtils;
import com.valvotor.itc.helper.IOCopyHelper;
import com.valvotor.itc.manager.support.IAttachmentManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.Constant;
import com.valvotor.itc.util.DateHelper;
import com.valvotor.itc.util.IDGenerator;
import com.valvotor.itc.util.PropertiesUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AttachmentManager implements IAttachmentManager {
    private static final Logger log = Logger.getLogger(AttachmentManager.class);
    @Autowired
    private AttachmentMapper attachmentMapper;
    @Autowired
    private LogMapper logMapper;
    /**
     * These static fields are shared by all instances and are overwritten by each construction; a
     * key missing from config.properties leaves its field null.
     */
    private static String docxUrl = null;
    private static String pubId = null;
    private static String imgType = null;
    private static String imgSize = null;
    private static String docCompressedFile = null;
    private static String picCompressedFile = null;

    public AttachmentManager() {

        Properties p = PropertiesUtils.getProperties("config.properties");
        docxUrl=p.getProperty("docx.docxUrl");
        pubId=p.getProperty("docx.pubId");
        imgType=p.getProperty("docx.imgType");
        imgSize=p.getProperty("docx.imgSize");
        docCompressedFile=p.getProperty("docx.compressedFile");
        picCompressedFile=p.getProperty("pic.compressedFile");
    }

    @Override
    @Secured
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public String saveAttachment(InputStream in, String distPath, String originalFilename, @Operator SecureUser operator, String reserved) throws IOException {
        // The counter value serves as the database id, the file name on disk and the source of the
        // folder names, so it must be at least four characters long for getFolder's substrings.
        String filename = String.valueOf(IDGenerator.getAtomicCounter());
        String distFolder = prepareFolder(distPath, filename);
        // Worked example: distPath "/data" and filename "1234567" give folder "/data/45/67" and
        // file "/data/45/67/1234567".
        String dist = new StringBuilder(distFolder).append(File.separator).append(filename).toString();
        // The byte count comes back as an int, so a stream longer than Integer.MAX_VALUE bytes
        // wraps the stored size.
        int filesize = saveFile(in, dist);
        Attachment att = new Attachment();
        att.setCreateTime(DateHelper.now());
        // The file type set next keeps the leading dot from the last '.', so "a.b.docx" gives
        // ".docx"; later code drops that first character and lowercases it to compare against the
        // configured type lists.
        att.setFilesize(filesize);
        // A name without an extension gives an empty file type.
        att.setFileType(originalFilename.lastIndexOf('.') < 0 ? "" : originalFilename.substring(originalFilename.lastIndexOf('.')));
        att.setId(filename);
        att.setOriginalFileName(originalFilename);
        att.setCreatedBy(operator.getId());
        att.setReserved(reserved);
        // uploadCount 0 and pageCount -1 mark a record that has not been sent or converted;
        // saveTheFeedbackMsg increments the first after each reply, and a successful callback
        // replaces the second with the page total.
        att.setUploadCount(0);
        att.setPageCount(-1);
        // The file is already written when the row is inserted, and a transaction rollback only
        // undoes the row, not the file on disk.
        this.attachmentMapper.insert(att);
        return filename;
    }

    @Override
    public Attachment retrieveAttachment(String distPath, String attachId) {
        // Returns null only when no row exists; otherwise the File is attached at its computed
        // path without checking that it exists, and prepareFolder may create empty folders as a
        // side effect.
        Attachment att = this.attachmentMapper.selectById(attachId);
        if (att == null) {
            log.error(new StringBuilder().append("--> File not found in db record: ").append(attachId).toString());
            return null;
        }
        String distFolder = this.prepareFolder(distPath, attachId);
        String dist = new StringBuilder(distFolder).append(File.separator).append(attachId).toString();
        att.setFile(new File(dist));
        return att;
    }

    @Override
    public void deleteAttachment(String distPath, String attachId) {
        // A missing row is only logged, so the disk file is still removed and deleteById still
        // runs for the id.
        Attachment att = this.attachmentMapper.selectById(attachId);
        if (att == null) {
            log.warn(new StringBuilder().append("--> File not found in db record: ").append(attachId).toString());
        }
        String distFolder = this.prepareFolder(distPath, attachId);
        String dist = new StringBuilder(distFolder).append(File.separator).append(attachId).toString();
        File file = new File(dist);
        if (file.exists()) {
            // The boolean result of delete is ignored, so a file that cannot be removed leaves no
            // trace beyond this path.
            file.delete();
        } else
            log.warn(new StringBuilder().append("--> FILE NOT EXISTS WHILE BEING DELETING: ").append(attachId).toString());
        attachmentMapper.deleteById(attachId);
    }

    /**
     * Removes one trailing separator, then appends two folders made from characters
     * length-4..length-2 and length-2..end of the name; for example "/img/" and "98761234" give
     * "/img/12/34", and a name shorter than four characters makes substring throw.
     */
    private String getFolder(String imageFolderPath, String filename) {
        if (imageFolderPath.endsWith(File.separator)) {
            imageFolderPath = imageFolderPath.substring(0, imageFolderPath.length() - 1);
        }
        StringBuffer sb = new StringBuffer(imageFolderPath);
        sb.append(File.separator).append(filename.substring(filename.length() - 4, filename.length() - 2))
                .append(File.separator).append(filename.substring(filename.length() - 2));
        return sb.toString();
    }

    /**
     * Creates the folder chain when it is missing and returns the path either way; the mkdirs
     * result is not checked.
     */
    protected String prepareFolder(String imageFolderPath, String filename) {
        String distFolder = getFolder(imageFolderPath, filename);
        File folder = new File(distFolder);
        if (!folder.exists()) {
            folder.mkdirs();
            log.info(new StringBuilder().append("--> create new image folder: ").append(distFolder).toString());
        }
        return distFolder;
    }

    /**
     * Copies in 1024-byte chunks and sums the bytes read. The finally block closes the caller's
     * input stream too, because closing the BufferedInputStream closes what it wraps. A copy
     * failure is logged and rethrown, while failures while closing are only logged.
     */
    protected int saveFile(InputStream imageStream, String dist) throws IOException {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        int BUFFER_SIZE = 1024;
        byte[] buf = new byte[BUFFER_SIZE];
        int size = 0;

        int totalSize = 0;
        try {
            bis = new BufferedInputStream(imageStream);
            fos = new FileOutputStream(dist);
            while ((size = bis.read(buf)) != -1) {
                fos.write(buf, 0, size);
                totalSize += size;
            }
            fos.flush();
            log.info(new StringBuilder().append("--> File successfully saved as :").append(dist).toString());
            return totalSize;
        } catch (IOException e) {
            log.error(new StringBuilder().append("--> Unable to save file to :").append(dist).toString(), e);
            throw e;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                log.error("--> Unable to close stream", e);
            }
        }
    }

    @Override
    public void setAttachmentsBinded(List<String> fileIds) {
        // Flags every listed id with the value 1 in a single mapper call; an empty list is passed
        // on as an empty array.
        this.attachmentMapper.setAttachmentsBinded(fileIds.toArray(new String[fileIds.size()]), 1);
    }

    /**
     * 设置操作日志.
     *
     * @param categoryId  操作类型
     * @param description 操作描述
     */
    private void saveOperLog(int categoryId, String description) {
        // Each entry is attributed to the fixed operator "filepreview" and stamped with the
        // current time for both creation and operation.
        AppLog appLog = new AppLog();
        appLog.setCategoryId(categoryId);
        appLog.setDescription(description);
        appLog.setCreateTime(new Date());
        appLog.setOperator("filepreview");
        appLog.setOperationTime(new Date());
        logMapper.insert(appLog);
    }

    @Override
    public void uploadAttachment2TranSys(final String attachId,final String notifyUrl) {
        // The caller returns at once while a new thread does the work. Because Spring binds
        // transactions to a thread, the work runs outside any caller transaction. The file is
        // looked up under Constant.basePath. A missing row or file, or an empty reply, ends the
        // thread with only uploadFile's own log entries.
        Thread t = new Thread(new Runnable() {
            public void run() {
                Attachment attachment = retrieveAttachment(Constant.basePath, attachId);
                Map<String, Object> responseMap = uploadFile(attachment,notifyUrl);
                if (responseMap == null || responseMap.isEmpty()) {
                    return;
                }
                saveTheFeedbackMsg(responseMap, attachment);
            }
        });
        t.start();
    }

    @SuppressWarnings("unchecked")
    private void saveTheFeedbackMsg(Map<String, Object> responseMap, Attachment attachment) {
        // retCode goes through String.valueOf and then Integer.valueOf, so a missing key becomes
        // "null" and throws NumberFormatException. Other missing keys are stored as the text
        // "null".
        int retCode = Integer.valueOf(String.valueOf(responseMap.get("retCode")));
        String errorInfo = String.valueOf(responseMap.get("errorInfo"));
        String fileId = String.valueOf(responseMap.get("fileId"));
        String fileName = String.valueOf(responseMap.get("fileName"));
        int categoryId = 0;
        String description = null;
        // Only a positive retCode counts as success and stores the remote fileId; zero or negative
        // marks SEND_FALSE, yet uploadCount is incremented in both cases.
        if (retCode > 0) {
            attachment.setFileId(fileId);
            attachment.setOperStauts("SEND_SUCCESS");
            categoryId = LogType.OPERATION.ordinal();
            description = new StringBuilder("filename: ").append(fileName).append(" | file upload success").toString();
        } else {
            attachment.setOperStauts("SEND_FALSE");
            // 发送失败
            categoryId = LogType.FATAL_ERROR.ordinal();
            description = new StringBuilder("filename: ").append(fileName).append(" | file upload false reason is : ")
                    .append(errorInfo).toString();
        }
        saveOperLog(categoryId, description);
        attachment.setUploadCount(attachment.getUploadCount() + 1);
        this.attachmentMapper.updateAttachmentsInfo(attachment);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> uploadFile(Attachment attachment, String notifyUrl) {
        Map<String, Object> jObj = null;
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        // 操作类型
        int categoryId = 0;
        String description = null;
        try {
            if (attachment != null) {
                httpClient = HttpClients.createDefault();
                // docxUrl is concatenated directly with "restful/upload", so the configured value
                // must end with a separator.
                HttpPost httpPost = new HttpPost(new StringBuilder(String.valueOf(docxUrl)).append("restful/upload").toString());
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.addTextBody("pubId", pubId, ContentType.TEXT_PLAIN);
                // The image type sent here is the literal "png-md", not the configured
                // docx.imgType.
                builder.addTextBody("imgType", "png-md", ContentType.TEXT_PLAIN);
                builder.addTextBody("notifyUrl", notifyUrl, ContentType.TEXT_PLAIN);
                // 通过上传接口接收结果后存入数据库，唯一标识
                builder.addTextBody("notifyArgs",
                        new StringBuilder("{\"attachId\":\"").append(attachment.getId()).append("\"}").toString(), ContentType.TEXT_PLAIN);
                builder.addTextBody("docurl",
                        new StringBuilder(String.valueOf(ApplicationConfig.getConfig("RuntimeEnvironment.timssUrl")))
                                .append("/upload?method=downloadFile&id=").append(attachment.getId()).toString(),
                        ContentType.TEXT_PLAIN);
                File f = attachment.getFile();
                if (f.exists()) {
                    // The part is named id plus stored type, for example "1234567" and ".docx"
                    // give "1234567.docx", because the file on disk carries no extension.
                    builder.addBinaryBody("file", f, ContentType.APPLICATION_OCTET_STREAM,
                            new StringBuilder(f.getName()).append(attachment.getFileType()).toString());
                    httpPost.setEntity(builder.build());
                    response = httpClient.execute(httpPost);
                    // The whole response body is read into a string and parsed as a JSON object
                    // into a map.
                    String jStr = EntityUtils.toString(response.getEntity());
                    jObj = JSON.parseObject(jStr, new TypeReference<Map<String, Object>>() {
                    });
                    categoryId = LogType.OPERATION.ordinal();
                    description = new StringBuilder("attachId: ").append(attachment.getId())
                            .append(" | file sended to remote server").toString();
                    saveOperLog(categoryId, description);
                } else {
                    categoryId = LogType.FATAL_ERROR.ordinal();
                    description = new StringBuilder("attachId: ").append(attachment.getId())
                            .append(" | no file to upload").toString();
                    saveOperLog(categoryId, description);
                }
            }
        } catch (Exception ex) {
            log.info(new StringBuilder("file upload false :").append(ex).toString());
            ex.printStackTrace();
            categoryId = LogType.FATAL_ERROR.ordinal();
            // attachment cannot be null here, because only the non-null branch can throw.
            description = new StringBuilder("attachId: ").append(attachment.getId())
                    .append(" | file upload false :").append(ex).toString();
            saveOperLog(categoryId, description);
        } finally {
            try {
                if (response != null) {
                    response.close();
                }
                if (httpClient != null) {
                    httpClient.close();
                }
            } catch (IOException ex) {
                log.info(new StringBuilder("CloseableHttpResponse close false :").append(ex)
                        .toString());
                categoryId = LogType.FATAL_ERROR.ordinal();
                // response and httpClient are only created in the non-null branch, so a close
                // failure implies attachment is set.
                description = new StringBuilder("attachId: ").append(attachment.getId())
                        .append(" | CloseableHttpResponse close false :").append(ex).toString();
                saveOperLog(categoryId, description);
            }
        }
        return jObj;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBack2ReceiveNotify(String fileId, int status, String notifyArgs) {
        // notifyArgs is expected to be the JSON built in uploadFile; a missing "total" counts as
        // zero pages.
        Map<String, Object> jObj = JSON.parseObject(notifyArgs, new TypeReference<Map<String, Object>>() {
        });
        String attachId = String.valueOf(jObj.get("attachId"));
        Attachment attachment = this.attachmentMapper.selectById(attachId);
        int categoryId = 0;
        String description = null;
        int total = jObj.get("total") == null ? 0 : Integer.valueOf(String.valueOf(jObj.get("total")));
        // Only status 3 is treated as a successful conversion; any other value marks RECEIVE_FALSE
        // and no images are fetched.
        if (status == 3) {
            attachment.setOperStauts("RECEIVE_SUCCESS");
            // For archives this runs the remote listing synchronously before the row update, while
            // image downloads run on separate threads, so the update does not wait for them.
            queryFileTypeAndGetPic(fileId, total, attachment);
            attachment.setPageCount(total);
            categoryId = LogType.OPERATION.ordinal();
            description = new StringBuilder("attachId: ").append(attachId)
                    .append(" | Image files corresponding to succeed").toString();
        } else {
            attachment.setOperStauts("RECEIVE_FALSE");
            categoryId = LogType.FATAL_ERROR.ordinal();
            description = new StringBuilder("attachId: ").append(attachId).append(" | File conversion failed").toString();
        }
        this.attachmentMapper.updateAttachmentsInfo(attachment);
        saveOperLog(categoryId, description);
    }

    /**
     * 单独处理压缩形式的文件存放形态.
     */
    private void queryFileTypeAndGetPic(String fileId, int total, Attachment attachment) {
        // Lowercases the type and drops its dot, so ".ZIP" becomes "zip". A type stored as an
        // empty string makes substring(1) throw. The check is a substring search in the configured
        // text, not an exact match against a list.
        String fileType = attachment.getFileType().toLowerCase().substring(1);
        if (docCompressedFile.indexOf(fileType) > -1) {
            getArchiveInfo(fileId, attachment, null);
        } else {
            startDownloadImages(fileId, total, attachment, null);
        }
    }

    /**
     * Each call starts its own thread, so archive entries download in parallel with one another.
     */
    private void startDownloadImages(final String fileId, final int total, final Attachment attachment, final Integer innerId) {
        final String attachId = attachment.getId();
        log.info(new StringBuilder("try to download ").append(total).append(" files for ").append(attachId).toString());
        Thread t = new Thread(new Runnable() {
            public void run() {
                int categoryId = 0;
                String description = null;
                // For example, attachId "1234567" gives last four "4567", fPath "45" and sPath
                // "67", the same folders getFolder builds; the image folder becomes
                // basePath/45/67/_1234567.
                String fPath = attachId.substring(attachId.length() - 4)
                        .substring(0, 2);
                String sPath = attachId.substring(attachId.length() - 4)
                        .substring(2, 4);
                StringBuffer basePath = new StringBuffer(Constant.basePath).append("/").append(fPath).append("/")
                        .append(sPath);
                String folderPath = basePath + "/_" + attachId;
                // Archive entries get their own subfolder named by innerId, matching the path
                // getPreviewImage builds when an innerId is requested.
                if (innerId != null) {
                    folderPath = new StringBuilder(folderPath).append("/").append(innerId).toString();
                }
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                CloseableHttpClient httpclient = HttpClients.createDefault();
                try {
                    // Pages are numbered from 1 to total with a 200 ms pause between requests; a
                    // total of 0 downloads nothing.
                    for (int i = 1; i <= total; i++) {
                        downloadImage(httpclient, fileId, attachment, i, innerId,
                                new StringBuilder(folderPath).append("/").toString());
                        Thread.sleep(200);
                    }
                } catch (Exception ex) {
                    categoryId = LogType.FATAL_ERROR.ordinal();
                    description = new StringBuilder("attachId: ").append(attachId).append(" | innerId: ")
                            .append(innerId).append(" | download pic error :").append(ex).toString();
                    saveOperLog(categoryId, description);
                    log.info(description);
                } finally {
                    if (httpclient != null) {
                        try {
                            httpclient.close();
                        } catch (IOException ex) {
                            categoryId = LogType.FATAL_ERROR.ordinal();
                            description = new StringBuilder("attachId: ").append(attachId).append(" | innerId: ")
                                    .append(innerId).append(" | httpclient close error :").append(ex).toString();
                            saveOperLog(categoryId, description);
                            log.info(description);
                        }
                    }
                }
            }
        });
        t.start();
    }

    @SuppressWarnings("unchecked")
    private void getArchiveInfo(String fileId, Attachment attachment, Integer pid) {
        String attachId = attachment.getId();
        String url = new StringBuilder(String.valueOf(docxUrl)).append("jsonp/listarchive").toString();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("fileId", fileId));
        nvps.add(new BasicNameValuePair("pid", pid == null ? "" : String.valueOf(pid)));
        log.info(new StringBuilder("get archive info, access url:").append(url).toString());
        Map<String, Object> ret = HttpUtils.getJson(url, nvps);
        if (ret == null) {
            return;
        }
        // The casts assume the JSON layer returns retCode and the numeric entry fields as Integer
        // values.
        if (((Integer) ret.get("retCode")) >= 0) {
            List<Map<String, Object>> fileList = (List<Map<String, Object>>) ret.get("fileList");
            log.info(new StringBuilder("found ").append(fileList.size()).append(" files,id=").append(fileId).append(",pid=")
                    .append(pid).toString());
            for (Map<String, Object> f : fileList) {
                ArchiveInfo ai = new ArchiveInfo();
                // finishTime is converted through its text form into a Long creation time.
                ai.setCreateTime(Long.valueOf(String.valueOf(f.get("finishTime"))));
                ai.setFileId(fileId);
                ai.setFileName(String.valueOf(f.get("fileName")));
                ai.setFileSize((Integer) f.get("fileSize"));
                ai.setInnerId((Integer) f.get("innerId"));
                ai.setPageCount((Integer) f.get("pageCount"));
                ai.setPid((Integer) f.get("pid"));
                ai.setFileType((Integer) f.get("fileType"));
                ai.setFileStatus((Integer) f.get("fileStatus"));
                ai.setAttachId(attachId);
                this.attachmentMapper.insertArchiveInfo(ai);
                Integer fileType = (Integer) f.get("fileType");
                // fileType 4 entries are listed again with their innerId as the parent, recursing
                // synchronously through nested levels. fileType 1 entries start an image download
                // for their pageCount; other types are only recorded.
                if (fileType == 4) {
                    getArchiveInfo(fileId, attachment, (Integer) f.get("innerId"));
                } else if (fileType == 1) {
                    this.startDownloadImages(fileId, (Integer) f.get("pageCount"), attachment, (Integer) f.get("innerId"));
                }
            }
        } else {
            return;
        }
    }

    private void downloadImage(HttpClient client, String fileId, Attachment attachment, int i, Integer innerId,
                               String folderPath) {
        String suffix = null;
        String imgType = null;
        StringBuilder sbUrl = new StringBuilder(docxUrl);
        // Plain files use "restful/image/<fileId>/", while archive entries use
        // "restful/archiveimage/<fileId>/<innerId>/".
        sbUrl.append(innerId == null ? "restful/image/" : "restful/archiveimage/").append(fileId).append("/");
        if (innerId != null) {
            sbUrl.append(innerId).append("/");
        }
        String fileType = attachment.getFileType().toLowerCase();
        fileType = fileType.substring(1, fileType.length());
        // Types found in the pic.compressedFile text are requested and saved in their own format;
        // everything else requests the configured docx.imgType, which is reread here because the
        // local imgType hides the static field, and is saved as ".png".
        if (picCompressedFile.indexOf(fileType) > -1) {
            imgType = fileType;
            suffix = new StringBuilder(".").append(fileType).toString();
        } else {
            imgType = PropertiesUtils.getProperties("config.properties").getProperty("docx.imgType");
            suffix = ".png";
        }

        // Worked example: fileId "abc", no innerId, type ".jpg" listed as a picture type, imgSize
        // "800" and page 2 give "restful/image/abc/800/jpg/2", saved as "2.jpg" in folderPath.
        sbUrl.append(imgSize).append("/").append(imgType).append("/").append(i);
        log.info(new StringBuilder("now downloading: ").append(sbUrl).toString());
        HttpGet httpget = new HttpGet(sbUrl.toString());
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpResponse response = null;
        HttpEntity entity = null;
        try {
            response = client.execute(httpget);
            entity = response.getEntity();
            File targetFile = new File(new StringBuilder(folderPath).append(i).append(suffix).toString());
            if (entity != null) {
                inputStream = entity.getContent();
                outputStream = new FileOutputStream(targetFile);
                IOCopyHelper.copy(inputStream, outputStream);
                outputStream.close();
            }
        } catch (Exception ex) {
            log.info(new StringBuilder("download image false: ").append(ex).toString());
        } finally {
            try {
                if (outputStream != null) {
                    // Closing the FileOutputStream a second time after the close in the try block
                    // has no effect.
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (entity != null) {
                    // The connection is released only when an entity was obtained.
                    httpget.releaseConnection();
                }
            } catch (Exception ex1) {
                log.info(new StringBuilder("resource release false: ").append(ex1).toString());
            }

        }
    }

    @Override
    public List<Attachment> queryAttachMentByStatus(String status, int sendCount, String type) {
        return attachmentMapper.queryAttachMentByStatus(status, sendCount, type);
    }

    @Override
    public void getPicFromArchiveInfo(String fileId, Attachment attachment, Integer pid) {
        // Public entry into the recursive archive listing; a null pid starts from the archive
        // root.
        getArchiveInfo(fileId, attachment, pid);
    }

    @Override
    public File getPreviewImage(ImageRequest req) {
        // Mirrors the download layout: base "/data", fileId "1234567", innerId 3, page 2 and
        // imgType "png" resolve to "/data/45/67/_1234567/3/2.png".
        String folder = this.getFolder(req.getBasePath(), req.getFileId());
        StringBuilder sbPath = new StringBuilder(folder);
        sbPath.append(File.separator).append("_").append(req.getFileId()).append(File.separator);
        if (req.getInnerId() != null) {
            sbPath.append(req.getInnerId()).append(File.separator);
        }

        sbPath.append(req.getPage()).append(".").append(req.getImgType());
        System.out.println(new StringBuilder("output:").append(sbPath.toString()).toString());
        File file = new File(sbPath.toString());
        // The file is returned only if it exists and its normalized path lies below basePath, so
        // request values with ".." segments that lead elsewhere produce null.
        if (file.exists() && isWithinFolder(req.getBasePath(), file)) {
            return file;
        }
        return null;
    }

    private boolean isWithinFolder(String basePath, File file) {
        // One trailing separator is removed, and an empty base is treated as the filesystem root.
        String base = basePath.endsWith(File.separator) ? basePath.substring(0, basePath.length() - 1) : basePath;
        try {
            Path baseDir = new File(base.isEmpty() ? File.separator : base).toPath().toAbsolutePath().normalize();
            Path target = file.toPath().toAbsolutePath().normalize();
            // Both paths are made absolute and normalized before comparison. Path.startsWith
            // compares whole name elements, so "/data2/x" is not under "/data". The base folder
            // itself is rejected, so only paths strictly inside it pass.
            return !target.equals(baseDir) && target.startsWith(baseDir);
        } catch (InvalidPathException e) {
            // A path the platform cannot parse is logged and treated as outside the folder.
            log.error(new StringBuilder().append("--> Invalid preview image path: ").append(file.getPath()).toString(), e);
            return false;
        }
    }

}
