/*
 * Checks the attachment manager against files in a JUnit temporary folder. Saving writes the bytes
 * and a B_ATTACHMENT row, and the returned id is used to find both. Retrieving an unknown id gives
 * null and deleting removes the file and the row. Listed attachments can be marked bound, and rows
 * can be queried by status, send count and type. Preview images must lie inside the base folder.
 * Rows are tagged with the creating user so teardown can delete them.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.bean.ImageRequest;
import com.valvotor.itc.dto.support.Attachment;
import com.valvotor.itc.manager.support.IAttachmentManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 附件：保存、读取、删除、绑定、按状态查询与预览图片，文件写在临时目录
 */
public class AttachmentManagerTest extends AbstractItcContextTest {

	/**
	 * A fresh folder per test keeps stored files apart and is removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Autowired
	private IAttachmentManager attachmentManager;

	@After
	public void deleteRows() {
		jdbc.update("DELETE FROM B_ATTACHMENT WHERE CREATEDBY = 't5.user'");
	}

	private String save(String name, byte[] content) throws Exception {
		// Every saved attachment gets the same user and reserved type R5, which later tests match
		// on.
		return attachmentManager.saveAttachment(new ByteArrayInputStream(content), folder.getRoot().getPath(), name,
				user("t5.user", "S1"), "R5");
	}

	@Test
	public void saveRetrieveAndDelete() throws Exception {
		byte[] content = "季度报告".getBytes("UTF-8");
		String id = save("报告.docx", content);
		// Files are sharded by the id's last four characters, e.g. an id ending "ab12" is stored
		// under ab/12/ followed by the id.
		File file = new File(folder.getRoot(), id.substring(id.length() - 4, id.length() - 2) + "/" + id.substring(id.length() - 2) + "/" + id);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM B_ATTACHMENT WHERE ID = ?", id);
		// FILESIZE is the byte count: four CJK characters in UTF-8 make 12 bytes.
		assertEquals(content.length, row.get("FILESIZE"));
		assertEquals(".docx", row.get("FILETYPE"));
		assertEquals("报告.docx", row.get("ORIGINALFILENAME"));
		assertEquals("R5", row.get("RESERVED"));

		Attachment att = attachmentManager.retrieveAttachment(folder.getRoot().getPath(), id);
		assertEquals("报告.docx", att.getOriginalFileName());
		assertEquals(file, att.getFile());
		// Appending a character yields an unknown id, for which null is expected rather than an
		// exception.
		assertNull(attachmentManager.retrieveAttachment(folder.getRoot().getPath(), id + "0"));

		attachmentManager.deleteAttachment(folder.getRoot().getPath(), id);
		assertFalse(file.exists());
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM B_ATTACHMENT WHERE ID = ?", Integer.class, id));
	}

	@Test
	public void nameWithoutExtensionHasAnEmptyFileType() throws Exception {
		String id = save("README", new byte[] { 1 });
		// A name without a dot is stored with an empty file type, not null.
		assertEquals("", jdbc.queryForObject("SELECT FILETYPE FROM B_ATTACHMENT WHERE ID = ?", String.class, id));
		assertEquals(1, attachmentManager.retrieveAttachment(folder.getRoot().getPath(), id).getFile().length());
	}

	@Test
	public void listedAttachmentsAreMarkedBound() throws Exception {
		String a = save("a.txt", new byte[] { 1 });
		String b = save("b.txt", new byte[] { 2 });
		String c = save("c.txt", new byte[] { 3 });
		attachmentManager.setAttachmentsBinded(Arrays.asList(a, c));
		// The expected list assumes the three generated ids sort in the order they were saved.
		assertEquals("[1, 0, 1]", jdbc.queryForList("SELECT BINDED FROM B_ATTACHMENT WHERE ID IN (?, ?, ?) ORDER BY ID", Integer.class, a, b, c).toString());
	}

	@Test
	public void queryByStatusBelowSendCountAndOfType() {
		jdbc.update("INSERT INTO B_ATTACHMENT (ID, CREATETIME, CREATEDBY, RESERVED, UPLOADCOUNT, OPERSTAUTS) VALUES "
				+ "('t5q1', NOW(), 't5.user', 'R5', 1, 'T5_FALSE'), ('t5q2', NOW(), 't5.user', 'R6', 0, 'T5_FALSE'), "
				+ "('t5q3', NOW(), 't5.user', 'R5', 3, 'T5_FALSE'), ('t5q4', NOW(), 't5.user', 'R5', 0, 'T5_OTHER')");
		// Status T5_FALSE with an upload count below 3 keeps t5q1 and t5q2; t5q3 has reached 3 and
		// t5q4 has another status.
		assertEquals(Arrays.asList("t5q1", "t5q2"), ids(attachmentManager.queryAttachMentByStatus("T5_FALSE", 3, null)));
		// Adding type R5 drops t5q2, which was saved as R6.
		assertEquals(Arrays.asList("t5q1"), ids(attachmentManager.queryAttachMentByStatus("T5_FALSE", 3, "R5")));
	}

	private static List<String> ids(List<Attachment> list) {
		List<String> ids = new ArrayList<String>();
		for (Attachment att : list) {
			ids.add(att.getId());
		}
		return ids;
	}

	@Test
	public void previewImageOnlyInsideBaseFolder() throws Exception {
		File base = folder.newFolder("base");
		// The preview path is built from the id's last four characters, then "_" plus the id, then
		// the page number and image type.
		File page = new File(base, "12/34/_ab1234/2.png");
		page.getParentFile().mkdirs();
		page.createNewFile();
		ImageRequest req = new ImageRequest();
		req.setBasePath(base.getPath());
		req.setFileId("ab1234");
		req.setPage(2);
		req.setImgType("png");
		assertEquals(page, attachmentManager.getPreviewImage(req));

		// 文件ID中的 .. 指向基础目录之外已存在的图片
		new File(base, "12/34/_a").mkdirs();
		File outside = new File(folder.getRoot(), "out/1234/2.png");
		outside.getParentFile().mkdirs();
		outside.createNewFile();
		req.setFileId("a/../../../../out/1234");
		// The id resolves to base/12/34/_a, then up four levels to the temporary root and into
		// out/1234, where a file exists, yet null is expected.
		assertNull(attachmentManager.getPreviewImage(req));
	}
}
