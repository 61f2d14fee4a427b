package com.example.asacpubliclibrary.bean.placefile;

import java.io.Serializable;

/**
 * 本地文件信息
 */
public class PlaceFileInfo implements Serializable {
	/** 标题 */
	public String mTitle;
	/** 文件路径 */
	public String mFilePath;

}
