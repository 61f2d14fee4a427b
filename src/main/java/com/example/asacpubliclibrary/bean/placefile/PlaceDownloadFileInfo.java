/*
 * Groups a file name, a designated path and an ANObjectItem in one Serializable holder.
 */
package com.example.asacpubliclibrary.bean.placefile;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.io.Serializable;

public class PlaceDownloadFileInfo implements Serializable {

	// 文件名
	public String filename;

	// 指定路径
	public String designated_path;

	public ANObjectItem anObjectItem;
}
