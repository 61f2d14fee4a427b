/*
 * Uploads a file block by block, with each instance covering block blockIndex. On success it reads
 * the etag, and Five_FileUtils.isFullBlock decides whether the block was full. A full block starts
 * the request for blockIndex + 1 and reports onChunkProgress. A short block is the last one and is
 * reported through onChunkStart. Progress is turned into a file-wide position, and errors are
 * parsed by ErrorParser. All reports go to client.uploadCallback, which must be a
 * Five_TransportClient.ChunkUploadCallback for the casts to hold.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.example.asacpubliclibrary.zfive.utils.Five_FileUtils;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.apache.http.Header;

class PartUploadCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final int blockSize;
	final File file;
	/**
	 * 1-based: block n begins at byte (n - 1) × blockSize of the file.
	 */
	final int blockIndex;
	final String docId;
	final String rev;
	final String name;
	final String uploadId;
	/**
	 * Reported unchanged with the block's result.
	 */
	final int blockLength;
	long startTime = System.currentTimeMillis();
	long lastBytes = 0;

	PartUploadCallBack(Five_TransportClient client, File file,
			int blockSize, int blockIndex, String docId, String rev,
			String name, String uploadId, int blockLength) {
		this.client = client;
		this.file = file;
		this.blockSize = blockSize;
		this.blockIndex = blockIndex;
		this.docId = docId;
		this.rev = rev;
		this.name = name;
		this.uploadId = uploadId;
		this.blockLength = blockLength;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		String etag = null;
		// Header names are compared case-insensitively; with no etag header, null is reported.
		for (Header header : returnInfo.getAllHeaders()) {
			if ("etag".equalsIgnoreCase(header.getName())) {
				etag = header.getValue();
				break;
			}
		}
		boolean isFull = Five_FileUtils.isFullBlock(this.file, this.blockSize,
				this.blockIndex);
		if (isFull) {
			// The next block's index, used both for the next request and in the progress report.
			int offset = this.blockIndex + 1;
			this.client.uploadPart(this.docId, this.file, this.rev,
					this.name, this.uploadId, this.blockSize, offset);
			if (this.client.uploadCallback != null) {
				((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkProgress(uploadId, this.blockIndex, etag, this.blockLength,
						offset);
			}
		} else {
			// last chunk
			if (this.client.uploadCallback != null) {
				((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkStart(uploadId, this.blockIndex, etag, this.blockLength);
				
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.client.uploadCallback != null) {
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(
					msg, error, this.client.context);
			((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkError(this.blockIndex, error,
					errorfile);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

		if (current == 0 && 0 == total) {
			return;
		}
		// Example: blockSize 4,194,304, blockIndex 2 and current 2,097,152 give 2,097,152 + 1 ×
		// 4,194,304 = 6,291,456; the long cast keeps the product from overflowing int.
		long absolutePos = current + (long) (this.blockIndex - 1)
				* this.blockSize;
		if (lastBytes == 0) {
			// The baseline is the start of this block rather than the first reported position, so
			// the first window counts all bytes this block has sent; for block 2 above it is
			// 4,194,304.
			this.lastBytes = (long) (this.blockIndex - 1) * this.blockSize;
		}
		String speedString = "0KB/s";
		long currentTime = System.currentTimeMillis();
		long deltaTime = currentTime - startTime;
		long deltaBytes = absolutePos - this.lastBytes;
		if (deltaTime > 1000) {
			speedString = Five_SdcardFileUtil.formatSize(deltaBytes
					* 1000 / deltaTime)
					+ "/s";
			startTime = currentTime;
			this.lastBytes = absolutePos;
		}
		if (this.client.uploadCallback != null) {
			((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onProgressSpeed(absolutePos, this.file.length(), speedString);
		}

	}
}
