/*
 * Adds a file size in bytes to the base file fields.
 */
package com.example.asacpubliclibrary.zfive.bean.base;

/**
 * 描述     详细文件信息
 */

public class FileDetail extends FileBase {
    public long sizeBytes;
}
