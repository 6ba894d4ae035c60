package com.valvotor.itc.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.helper.HttpUtils;
import com.valvotor.itc.manager.support.IAttachmentManager;
import com.valvotor.itc.util.ApplicationConfig;
import com.valvotor.itc.util.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.util.FileSystemUtils;

/**
 * 文档转换：附件上传到本机的转换服务器替身，回调(由宿主Web层接收，这里直接调用)后下载各页图片，
 * 压缩包则先列出其中的文件(含嵌套的压缩包)再下载各文件的页
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext-itc.xml")
public class AttachmentConversionTest {

	private static HttpServer server;

	@Autowired
	private IAttachmentManager attachmentManager;

	@Autowired
	private DataSource dataSource;

	private JdbcTemplate jdbc;

	private final List<String> saved = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		server = DocxServerStandIn.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void initJdbc() {
		jdbc = new JdbcTemplate(dataSource);
	}

	@After
	public void deleteRowsAndFiles() {
		for (String id : saved) {
			jdbc.update("DELETE FROM B_ATTACHMENT WHERE ID = ?", id);
			jdbc.update("DELETE FROM B_ARCHIVE_INFO WHERE ATTACHID = ?", id);
			jdbc.update("DELETE FROM B_LOG WHERE OPERATOR = 'filepreview' AND DESCRIPTION LIKE ?", "%" + id + "%");
			new File(pages(id).getParentFile(), id).delete();
			FileSystemUtils.deleteRecursively(pages(id));
		}
	}

	/** 保存在 attachment.basePath 下的附件的页图片目录 */
	private static File pages(String id) {
		return new File(Constant.basePath, id.substring(id.length() - 4, id.length() - 2) + "/" + id.substring(id.length() - 2) + "/_" + id);
	}

	/** 保存附件并上传到转换服务器，等上传线程存下回答 */
	private String upload(String name, byte[] content) throws Exception {
		SecureUser user = new SecureUser();
		user.setId("t5.user");
		String id = attachmentManager.saveAttachment(new ByteArrayInputStream(content), Constant.basePath, name, user, "R5");
		saved.add(id);
		attachmentManager.uploadAttachment2TranSys(id, "http://127.0.0.1:8080/itc/notify");
		for (int i = 0; i < 100 && row(id).get("OPERSTAUTS") == null; i++) {
			Thread.sleep(100);
		}
		return id;
	}

	private Map<String, Object> row(String id) {
		return jdbc.queryForMap("SELECT * FROM B_ATTACHMENT WHERE ID = ?", id);
	}

	private String logs(String id, int category) {
		return jdbc.queryForList("SELECT DESCRIPTION FROM B_LOG WHERE CATEGORYID = ? AND DESCRIPTION LIKE ? ORDER BY ID", String.class, category, "%" + id + "%").toString();
	}

	/** 等下载线程写完一页，返回图片宽度；没有这页时为 -1 */
	private static int pageWidth(File page) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try {
				return ImageIO.read(page).getWidth();
			} catch (Exception e) {
				Thread.sleep(100); // 尚未下载或尚未写完
			}
		}
		return -1;
	}

	private static byte[] zip(Object... namesAndContents) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		for (int i = 0; i < namesAndContents.length; i += 2) {
			zip.putNextEntry(new ZipEntry((String) namesAndContents[i]));
			zip.write((byte[]) namesAndContents[i + 1]);
		}
		zip.close();
		return out.toByteArray();
	}

	@Test
	public void documentUploadedThenPagesDownloaded() throws Exception {
		String id = upload("方案.docx", new byte[3000]);
		Map<String, Object> row = row(id);
		assertEquals("SEND_SUCCESS", row.get("OPERSTAUTS"));
		assertNotNull(row.get("FILEID"));
		assertEquals(1, row.get("UPLOADCOUNT"));
		assertEquals("[attachId: " + id + " | file sended to remote server, filename: " + id + ".docx | file upload success]", logs(id, 1));

		attachmentManager.callBack2ReceiveNotify((String) row.get("FILEID"), 3, "{\"attachId\":\"" + id + "\",\"total\":2}");
		row = row(id);
		assertEquals("RECEIVE_SUCCESS", row.get("OPERSTAUTS"));
		assertEquals(2, row.get("PAGECOUNT"));
		// docx.imgSize=md
		assertEquals(600, pageWidth(new File(pages(id), "1.png")));
		assertEquals(600, pageWidth(new File(pages(id), "2.png")));
	}

	@Test
	public void emptyFileRefusedAndOtherStatusFails() throws Exception {
		String id = upload("空.docx", new byte[0]);
		Map<String, Object> row = row(id);
		assertEquals("SEND_FALSE", row.get("OPERSTAUTS"));
		assertNull(row.get("FILEID"));
		assertEquals(1, row.get("UPLOADCOUNT"));
		assertEquals("[filename: " + id + ".docx | file upload false reason is : no file or empty file]", logs(id, 6));

		attachmentManager.callBack2ReceiveNotify("none", 4, "{\"attachId\":\"" + id + "\"}");
		assertEquals("RECEIVE_FALSE", row(id).get("OPERSTAUTS"));
		assertFalse(pages(id).exists());
	}

	@Test
	public void archiveEntriesListedWithNestedArchiveAndPagesDownloaded() throws Exception {
		String id = upload("资料.zip", zip("a.txt", new byte[100], "inner.zip", zip("b.txt", new byte[3000])));
		String fileId = (String) row(id).get("FILEID");
		attachmentManager.callBack2ReceiveNotify(fileId, 3, "{\"attachId\":\"" + id + "\",\"total\":3}");

		assertEquals("[{FILENAME=a.txt, INNERID=1, PID=0, FILETYPE=1, PAGECOUNT=1}, {FILENAME=inner.zip, INNERID=2, PID=0, FILETYPE=4, PAGECOUNT=0}, "
				+ "{FILENAME=b.txt, INNERID=3, PID=2, FILETYPE=1, PAGECOUNT=2}]",
				jdbc.queryForList("SELECT FILENAME, INNERID, PID, FILETYPE, PAGECOUNT FROM B_ARCHIVE_INFO WHERE ATTACHID = ? AND FILEID = ? ORDER BY INNERID", id, fileId).toString());
		assertEquals(600, pageWidth(new File(pages(id), "1/1.png")));
		assertEquals(600, pageWidth(new File(pages(id), "3/1.png")));
		assertEquals(600, pageWidth(new File(pages(id), "3/2.png")));
		String[] folders = pages(id).list();
		Arrays.sort(folders);
		assertArrayEquals(new String[] { "1", "3" }, folders);
	}

	/** 本进程打开的套接字数(Linux 的 /proc/self/fd) */
	private static int openSockets() {
		int sockets = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).toString().startsWith("socket:")) {
					sockets++;
				}
			} catch (IOException gone) {
				// 列出后已关闭的描述符
			}
		}
		return sockets;
	}

	@Test
	public void archiveListingsLeaveNoConnectionOpen() throws Exception {
		String id = upload("资料.zip", zip("a.txt", new byte[100]));
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("fileId", (String) row(id).get("FILEID")),
				new BasicNameValuePair("pid", ""));
		int before = openSockets();
		for (int i = 0; i < 10; i++) {
			assertEquals(0, HttpUtils.getJson(ApplicationConfig.getConfig("docx.docxUrl") + "jsonp/listarchive", params).get("retCode"));
		}
		Thread.sleep(500);
		assertTrue(openSockets() - before < 5);
	}

	@Test
	public void archivePartAloneFromANestedArchive() throws Exception {
		String id = upload("资料.zip", zip("a.txt", new byte[100], "inner.zip", zip("b.txt", new byte[10])));
		String fileId = (String) row(id).get("FILEID");
		attachmentManager.getPicFromArchiveInfo(fileId, attachmentManager.retrieveAttachment(Constant.basePath, id), 2);
		assertEquals("[b.txt]", jdbc.queryForList("SELECT FILENAME FROM B_ARCHIVE_INFO WHERE ATTACHID = ?", String.class, id).toString());
		assertEquals(600, pageWidth(new File(pages(id), "3/1.png")));
		assertArrayEquals(new String[] { "3" }, pages(id).list());
	}
}
