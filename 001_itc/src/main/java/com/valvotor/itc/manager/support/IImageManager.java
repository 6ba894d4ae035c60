package com.valvotor.itc.manager.support;

import com.valvotor.itc.code.ImageResizeOption;
import com.valvotor.itc.code.ThumbnailOption;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface IImageManager {

	/**
	 * 保存图片并根据参数进行压缩和生成缩略图片到不同的目录，如果有多种不同尺寸的图片会根据不同尺寸进行存储
	 */
	public String saveImage(InputStream ins, String imageType, String imageFolderPath, ThumbnailOption[] options,
			ImageResizeOption[] sizeOptions) throws IOException;

	/**
	 * 取得对应尺寸的文件
	 */
	public File retrieveImage(String fileName, String folder, ThumbnailOption option);

	/**
	 * 删除所有相关的图片文件，包括压缩文件和原始文件
	 */
	public void deleteImage(String fileName, String folder);

	/**
	 * <br>
	 * 保存图片并生成等比例大小缩略图
	 * 
	 * @param ins
	 * @param imageFolderPath
	 * @param imageType
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public List<String> saveImageWithThumbnail(InputStream ins, String imageFolderPath, String imageType,
			String filename) throws IOException;

	/**
	 * <br>获取图片信息
	 * 
	 * @param fileName
	 * @param path
	 * @return
	 */
	public List<File> retrieveImage(String fileName, String path);
}
