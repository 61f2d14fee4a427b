package com.example.asacpubliclibrary.bean.common;

/**
 * 抽象信息类，用于存放条目名称，数目，路径
 * 
 */
public abstract class BaseInfo {
	/** 名称 */
	public String name;
	/** 数目 */
	public int count;
	/** 路径 */
	public String path;

}
