/*
 * Parses a file's detail JSON text into a record. Only text that is not valid JSON makes the
 * constructor throw; a missing or mistyped key just leaves that field as an empty string, 0 or
 * false.
 */
package com.example.asacpubliclibrary.zfive.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDetail {
	public boolean needDownloadWatermark;//是否需要去获取水印文件在线地址
	public String rev;
	public String name;
	public String editor;
	public long modified;
	public long size;
	public long clientMtime;

	public FileDetail() {
	}

	public FileDetail(String jsonstring) throws JSONException {
		JSONObject detail = new JSONObject(jsonstring);
		try {
			rev = detail.getString("rev");
		} catch (JSONException e) {
			rev = "";
		}
		try {
			name = detail.getString("name");
		} catch (JSONException e) {
			name = "";
		}
		try {
			editor = detail.getString("editor");
		} catch (JSONException e) {
			editor = "";
		}
		try {
			modified = detail.getLong("modified");
		} catch (JSONException e) {
			modified = 0;
		}
		try {
			size = detail.getLong("size");
		} catch (JSONException e) {
			size = 0;
		}
		try {
			// Unlike DocInfo, a missing client_mtime gives 0 here rather than the modified value.
			clientMtime = detail.getLong("client_mtime");
		} catch (JSONException e) {
			clientMtime = 0;
		}
		try {
			needDownloadWatermark =  detail.getBoolean("needdownloadwatermark");
		} catch (JSONException e) {
			needDownloadWatermark = false;
		}
	}
}
