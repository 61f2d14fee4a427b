/*
 * Keeps a set of permission template settings in a Serializable bean: two owner flags, two int
 * permission values, an expiry-limit flag and a day count. Each one has a plain getter and setter
 * that stores or returns the value with no range checks. The setters do not tie the values
 * together; setting the expiry-day count does not change the limit flag.
 */
package com.example.asacpubliclibrary.bean.inner;

import java.io.Serializable;

public class InnerTemplateInfo implements Serializable {
	/**
	 * This is the only public field and the only one with an initial value. The other fields stay
	 * false or 0 until their setters are called.
	 */
	public String doctype = "userdoc";
	/**
	 * 子用户是否拥有所有者权限
	 */
	private boolean allowowner;
	/**
	 * 默认是否拥有所有者权限
	 */
	private boolean defaultowner;
	/**
	 * 允许权限
	 */
	private int allowperm;
	/**
	 * 默认赋予权限
	 */
	private int defaultperm;
	/**
	 * 期限是否受限制
	 */
	private boolean limitexpiredays;
	/**
	 * 最长到期天数
	 */
	private int allowexpiredays;
	
	/**
	 * 允许权限
	 */
	public int getAllowperm() {
		return allowperm;
	}
	
	/**
	 * 允许权限
	 */
	public void setAllowperm(int allowperm) {
		this.allowperm = allowperm;
	}
	
	/**
	 * 默认赋予权限
	 */
	public int getDefaultperm() {
		return defaultperm;
	}
	
	/**
	 * 默认赋予权限
	 */
	public void setDefaultperm(int defaultperm) {
		this.defaultperm = defaultperm;
	}
	
	/**
	 * 期限是否受限制
	 */
	public boolean isLimitexpiredays() {
		return limitexpiredays;
	}
	
	/**
	 * 期限是否受限制
	 */
	public void setLimitexpiredays(boolean limitexpiredays) {
		this.limitexpiredays = limitexpiredays;
	}
	
	/**
	 * 最长到期天数
	 */
	public int getAllowexpiredays() {
		return allowexpiredays;
	}
	
	/**
	 * 最长到期天数
	 */
	public void setAllowexpiredays(int allowexpiredays) {
		this.allowexpiredays = allowexpiredays;
	}
	
	/**
	 * 子用户是否拥有所有者权限
	 */
	public boolean isAllowowner() {
		return allowowner;
	}
	
	/**
	 * 子用户是否拥有所有者权限
	 */
	public void setAllowowner(boolean allowowner) {
		this.allowowner = allowowner;
	}
	
	/**
	 * 默认是否拥有所有者权限
	 */
	public boolean isDefaultowner() {
		return defaultowner;
	}
	
	/**
	 * 默认是否拥有所有者权限
	 */
	public void setDefaultowner(boolean defaultowner) {
		this.defaultowner = defaultowner;
	}
}
