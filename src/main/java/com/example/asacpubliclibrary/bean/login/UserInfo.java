/*
 * Holds a user's profile in public Serializable fields. The list of Directdepinfos entries holds
 * one id and name pair per entry.
 */
package com.example.asacpubliclibrary.bean.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息实体类
 * 
 */
public class UserInfo implements Serializable{

	public String userid;
	public int csflevel;
	public String name;
	public int usertype;
	public String mail;
	public String account;
	public boolean needsecondauth;
	public boolean agreedtotermsofuse;
	/**
	 * The list starts empty, not null, so callers can add to it or loop over it at once.
	 */
	public List<Directdepinfos> directdepinfos = new ArrayList<>();
	public int leakproofvalue;
	public boolean freezestatus;
    public int pwdcontrol;

    public static class Directdepinfos implements Serializable {
		public String depid;
		public String name;
	}
}
