/*
 * Tests IImageManager against a temporary folder. saveImage writes an image plus the thumbnail
 * sizes asked for, retrieveImage reads back the original or one thumbnail, and deleteImage removes
 * them all. saveImageWithThumbnail writes proportional _lg, _md and _sm copies of a large image
 * and returns the IDs it wrote. Source images are drawn in memory and passed in as PNG streams:
 * colour stripes, whose pixels show how each resize option crops or stretches, and noise, which
 * stays large after compression.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvotor.itc.AbstractItcContextTest;
import com.valvotor.itc.code.ImageResizeOption;
import com.valvotor.itc.code.ThumbnailOption;
import com.valvotor.itc.manager.support.IImageManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 图片：按 image.thumbnail.* 生成小/中/大缩略图，按 thumbnail.* 为大图生成等比例的 _lg/_md/_sm 图
 */
public class ImageManagerTest extends AbstractItcContextTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Autowired
	private IImageManager imageManager;

	/** 红绿蓝三条竖带，宽度 1:2:1 */
	private static InputStream stripes(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		// For width 400, red covers x 0 to 99, green x 100 to 299 and blue x 300 to 399.
		g.fillRect(0, 0, width / 4, height);
		g.setColor(Color.GREEN);
		g.fillRect(width / 4, 0, width / 2, height);
		g.setColor(Color.BLUE);
		g.fillRect(width * 3 / 4, 0, width / 4, height);
		g.dispose();
		return png(image);
	}

	/** 随机噪点，PNG 压缩后仍大于 thumbnail.size */
	private static InputStream noise(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The fixed seed produces the same pixels, and so the same PNG size, on every run.
		Random random = new Random(5);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Random colours leave PNG compression little to shrink, unlike the flat stripes.
				image.setRGB(x, y, random.nextInt());
			}
		}
		return png(image);
	}

	private static InputStream png(BufferedImage image) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	private BufferedImage read(String id, ThumbnailOption option) throws Exception {
		// A null option reads the original image.
		return ImageIO.read(imageManager.retrieveImage(id, folder.getRoot().getPath(), option));
	}

	@Test
	public void thumbnailsKeptRetrievedAndDeleted() throws Exception {
		String id = imageManager.saveImage(stripes(400, 200), "png", folder.getRoot().getPath(),
				new ThumbnailOption[] { ThumbnailOption.WITH_SMALL_THUMBNAILS, ThumbnailOption.WITH_MID_THUMBNAILS, ThumbnailOption.WITH_BIG_THUMBNAILS },
				new ImageResizeOption[] { ImageResizeOption.KEEP_SCALE, ImageResizeOption.EXTEND, ImageResizeOption.RESIZE });
		assertEquals(400, read(id, null).getWidth());
		// KEEP_SCALE：放入 100x100 内，保持 2:1
		BufferedImage small = read(id, ThumbnailOption.WITH_SMALL_THUMBNAILS);
		assertEquals("100x50", small.getWidth() + "x" + small.getHeight());
		// EXTEND：拉伸到 300x300，左边仍是红带
		BufferedImage mid = read(id, ThumbnailOption.WITH_MID_THUMBNAILS);
		assertEquals("300x300", mid.getWidth() + "x" + mid.getHeight());
		// Stretching keeps the red band at the left edge, so x 2 is red.
		assertEquals(Color.RED.getRGB(), mid.getRGB(2, 150));
		// RESIZE：先居中裁出 200x200(只剩绿带)再缩放到 800x800
		BufferedImage big = read(id, ThumbnailOption.WITH_BIG_THUMBNAILS);
		assertEquals("800x800", big.getWidth() + "x" + big.getHeight());
		// The centre square of a 400x200 image spans x 100 to 299, which is all green, so even the
		// left edge of the 800x800 result is green.
		assertEquals(Color.GREEN.getRGB(), big.getRGB(2, 400));

		imageManager.deleteImage(id, folder.getRoot().getPath());
		assertNull(imageManager.retrieveImage(id, folder.getRoot().getPath(), null));
		assertNull(imageManager.retrieveImage(id, folder.getRoot().getPath(), ThumbnailOption.WITH_SMALL_THUMBNAILS));
		// The list form of retrieveImage also finds nothing once the image is deleted.
		assertEquals(0, imageManager.retrieveImage(id, folder.getRoot().getPath()).size());
	}

	/** 本进程打开的、位于图片目录下的文件(Linux 的 /proc/self/fd) */
	private List<String> openFilesUnderFolder() throws Exception {
		List<String> open = new ArrayList<String>();
		// Each entry in /proc/self/fd is a symbolic link to whatever that descriptor has open,
		// which ties this check to Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A descriptor can close between the listing and this read, and the catch below
				// ignores that case.
				String target = Files.readSymbolicLink(fd.toPath()).toString();
				if (target.startsWith(folder.getRoot().getPath())) {
					open.add(target);
				}
			} catch (IOException gone) {
				// 列出后已关闭的描述符
			}
		}
		return open;
	}

	@Test
	public void noImageFileStaysOpenAfterSaving() throws Exception {
		String base = folder.getRoot().getPath();
		imageManager.saveImage(stripes(40, 20), "png", base, new ThumbnailOption[] { ThumbnailOption.WITH_SMALL_THUMBNAILS }, null);
		imageManager.saveImageWithThumbnail(stripes(40, 20), base, "png", "t50040");
		// An empty list means both save methods closed every stream they opened into the folder.
		assertEquals("[]", openFilesUnderFolder().toString());
	}

	@Test
	public void largeLandscapeGetsCrossWidths() throws Exception {
		String base = folder.getRoot().getPath();
		// The noise image is wide and bigger than the size threshold, so three scaled copies are
		// written beside the original, and all four IDs are returned in this order.
		assertEquals(Arrays.asList("t51200", "t51200_lg", "t51200_md", "t51200_sm"), imageManager.saveImageWithThumbnail(noise(1200, 800), base, "png", "t51200"));
		// 同一目录(12/00)下另一ID的图片不在列出之列
		imageManager.saveImageWithThumbnail(stripes(40, 20), base, "png", "u51200");
		// u51200 lands in the same 12/00 directory but is not counted, so the listing matches on
		// the ID and not only on the directory.
		assertEquals(4, imageManager.retrieveImage("t51200", base).size());
		// Scaling keeps the 3:2 ratio, so the large copy's height follows from its width, giving
		// 682 here.
		assertEquals(682, ImageIO.read(new File(base, "12/00/t51200_lg.png")).getHeight());
		assertEquals(320, ImageIO.read(new File(base, "12/00/t51200_sm.png")).getWidth());
	}

	@Test
	public void portraitGetsVerticalWidthsSmallOrSquareNone() throws Exception {
		String base = folder.getRoot().getPath();
		// A portrait noise image also gets the three copies, stored under 09/00.
		assertEquals(Arrays.asList("t50900", "t50900_lg", "t50900_md", "t50900_sm"), imageManager.saveImageWithThumbnail(noise(900, 1200), base, "png", "t50900"));
		assertEquals(768, ImageIO.read(new File(base, "09/00/t50900_lg.png")).getWidth());
		assertEquals(320, ImageIO.read(new File(base, "09/00/t50900_sm.png")).getHeight());
		// 文件小于 thumbnail.size，或正方形
		assertEquals(Arrays.asList("t50801"), imageManager.saveImageWithThumbnail(stripes(2000, 1000), base, "png", "t50801"));
		// The noise image is large enough, so here the square shape alone prevents any copies.
		assertEquals(Arrays.asList("t50802"), imageManager.saveImageWithThumbnail(noise(1200, 1200), base, "png", "t50802"));
	}
}
