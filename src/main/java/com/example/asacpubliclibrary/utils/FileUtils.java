/*
 * Splits a file into numbered, fixed-size chunks for reading. Chunk numbers start at 1, and the
 * last chunk holds whatever remains. Every method derives the chunk count as the ceiling of file
 * length over chunk size.
 */
package com.example.asacpubliclibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 * 
 * 
 */
public class FileUtils {

	private Context context;
	public static String workingDir;

	static {
		workingDir = System.getProperty("user.dir") + "\\";
	}

	public FileUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Example: a 2500-byte file with chunkSize 1000 has 3 chunks. Chunk 3 opens at offset 2000,
	 * and chunk 4 returns null. The caller must close the stream it receives.
	 */
	public static InputStream openChunkStream(File file, int chunkSize,
			int chunkNum) throws IOException {
		int numOfChunks = (int) Math.ceil((double) file.length() / chunkSize);
		if (chunkNum > numOfChunks) {
			return null;
		}
		FileInputStream fis = new FileInputStream(file);
		fis.skip(chunkSize * (long) (chunkNum - 1));
		return fis;
	}

	/**
	 * With the same 2500/1000 file, chunks 1–2 give 1000, chunk 3 gives 2500 − 2000 = 500, and
	 * chunk 4 gives −1. An empty file has 0 chunks, so every chunkNum of 1 or more gives −1.
	 */
	public static int getChunkSize(File file, int chunkSize, int chunkNum) {
		int expectedSize;
		int numOfChunks = (int) Math.ceil((double) file.length() / chunkSize);
		if (chunkNum > numOfChunks) {
			expectedSize = -1;
		} else if (chunkNum < numOfChunks) {
			expectedSize = chunkSize;
		} else {
			expectedSize = (int) (file.length() - (double) (chunkNum - 1)
					* chunkSize);
		}
		return expectedSize;
	}

	public static boolean isFullChunk(File file, int chunkSize, int chunkId) {
		int numOfChunks = (int) Math.ceil((double) file.length() / chunkSize);
		// This is true only for chunks before the last. For a 3000-byte file with 1000-byte
		// chunks, chunk 3 is false even though it is exactly full.
		return chunkId <= numOfChunks && chunkId != numOfChunks;
	}

}
