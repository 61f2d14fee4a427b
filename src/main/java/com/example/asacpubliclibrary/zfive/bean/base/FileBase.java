/*
 * Abstract base holding a file's id, numeric type and name.
 */
package com.example.asacpubliclibrary.zfive.bean.base;

public abstract class FileBase {
	public String fileId;
	public int fileType;
	public String fileName;
}
