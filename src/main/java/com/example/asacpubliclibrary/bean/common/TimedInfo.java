package com.example.asacpubliclibrary.bean.common;

/**
 * 有时间信息的实体基类
 * 
 */
public class TimedInfo extends BaseInfo {

	/** 时间 */
	public long time;
}
