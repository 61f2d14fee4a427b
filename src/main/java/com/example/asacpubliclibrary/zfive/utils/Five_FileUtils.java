package com.example.asacpubliclibrary.zfive.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作工具类
 */
public class Five_FileUtils {
	/**
	 * 当前目录的路径;
	 */
	public static String baseDir = System.getProperty("user.dir") + "\\";

	private Context context;

	public Five_FileUtils(Context context) {
		this.context = context;
	}

	/**
	 * 获取文件的块
	 * 
	 * @param f
	 *            文件
	 * @param blockSize
	 *            块大小
	 * @param blockIndex
	 *            块索引
	 * @return
	 * @throws IOException
	 */
	public static InputStream openBlockStream(File f, int blockSize, int blockIndex) throws IOException {
		InputStream inputStream = null;
		// Blocks are numbered from 1, and the count is rounded up; for example, a 2500-byte file
		// with blockSize 1000 gives ceil(2.5) = 3 blocks.
		int blockCount = (int) Math.ceil((double) f.length() / (double) blockSize);
		if (blockIndex > blockCount)
			inputStream = null;
		else {
			inputStream = new FileInputStream(f);
			// Skips the blocks before the requested one, so block 3 of that 2500-byte file starts
			// 2000 bytes in.
			inputStream.skip((long) (blockIndex - 1) * (long) blockSize);
		}

		return inputStream;
	}

	/**
	 * 获取指定块的长度，块索引超出范围时返回-1
	 * 
	 * @param f
	 * @param blockSize
	 * @param blockIndex
	 * @return
	 */
	public static int getBlockLength(File f, int blockSize, int blockIndex) {
		int ret = -1;
		int blockCount = (int) Math.ceil((double) f.length() / (double) blockSize);
		if (blockIndex > blockCount)
			ret = -1;
		else if (blockIndex == blockCount)
			ret = (int) (f.length() - ((long) (blockIndex - 1) * (long) blockSize));
		else
			ret = blockSize;
		return ret;
	}

	/**
	 * 是否是全块
	 * 
	 * @param f
	 * @param blockSize
	 * @param blockIndex
	 * @return
	 */
	public static boolean isFullBlock(File f, int blockSize, int blockIndex) {
		boolean ret = false;
		int blockCount = (int) Math.ceil((double) f.length() / (double) blockSize);
		if (blockIndex > blockCount)
			ret = false;
		else if (blockIndex == blockCount)
			ret = false;
		else
			ret = true;
		return ret;
	}

}
