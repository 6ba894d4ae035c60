/*
 * Streams bytes from an input to an output through a fixed buffer.
 */
package com.valvotor.itc.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流复制
 */
public class IOCopyHelper {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * 将输入流复制到输出流，不关闭流
	 * 
	 * @return 复制的字节数
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n;
		// Loops until read returns -1, writing only the n bytes each read filled.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		out.flush();
		return count;
	}

}
