/*
 * Serializable record of a user's id, account, name, mail, type, levels, status flags and direct
 * departments, filled by direct field assignment.
 */
package com.example.asacpubliclibrary.zfive.bean.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Five_UserInfo implements Serializable{
	
		 	public String userid;
	        public String account;
	        public String name;
	        public String mail;
	        public int usertype;
	        public int csflevel;
	        public int leakproofvalue;
	        public boolean agreedtotermsofuse;
	        public boolean freezestatus;
	        public boolean needsecondauth;
	        public int pwdcontrol;
	        /**
	         * Starts empty rather than null, so callers can iterate or add without a check.
	         */
	        public List<Directdepinfos> directdepinfos = new ArrayList<>();
	
	
	
	public static class Directdepinfos implements Serializable {
        public String depid;
        public String name;
    }


}
