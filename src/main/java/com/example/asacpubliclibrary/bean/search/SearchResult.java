/*
 * Parses a full-text search response into a list of document entries, a next-page cursor, and
 * per-document highlight matches. The string constructor first builds every SearchDocInfo from
 * response.docs and then attaches one HighlightingInfo to each, found by its docid in the
 * top-level highlighting object. Missing fields inside a single document fall back to defaults.
 * Missing top-level keys, or a document without a highlighting entry, make the whole constructor
 * throw. SearchDocInfo and HighlightingInfo are inner classes, so each instance belongs to an
 * enclosing SearchResult.
 */
package com.example.asacpubliclibrary.bean.search;

import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全文搜索Response实体类
 * 
 */
public class SearchResult implements Serializable {

	/** 文件列表 */
	public List<SearchDocInfo> docs;
	/** 分页下一条指针 */
	public String nextCursor;

	/**
	 * 全文搜索文件信息
	 * 
	 */
	public class SearchDocInfo implements Serializable {
		/** 文件id */
		public String mDocid;
		/** 当前用户权限 */
		public int mAccess;
		/** 文件大小 */
		public long mSize;
		/** 最后一次编辑时间 */
		public long mModified;
		/** 父文件路径 */
		public String mParentPath;
		/** 基本文件名 */
		public String mBaseName;
		/** 文件编辑人 */
		public String mEditor;
		/** 文件扩展名 */
		public String mExtention;
		/** 文件共享人 */
		public String mSharer;
		/** 文件高亮信息 */
		public HighlightingInfo mHighlightingInfo;

		/**
		 * Returns whatever icon resource SdcardFileUtil.getFileIconRes gives for the base name. An
		 * empty base name is passed through as it is.
		 */
		public int getDrawable() {
			return SdcardFileUtil.getFileIconRes(mBaseName, true);
		}

		/**
		 * Each key is read on its own. A missing or wrongly typed key falls back to "" for strings
		 * and -1 for modified, size and access. mHighlightingInfo stays null here; the outer
		 * constructor sets it afterwards.
		 */
		public SearchDocInfo(JSONObject doc) {

			try {
				mBaseName = doc.getString("basename");
			} catch (JSONException e) {
				mBaseName = "";
			}

			try {
				mModified = doc.getLong("modified");
			} catch (JSONException e) {
				// A value of -1 marks a modified time that was absent or not numeric.
				mModified = -1;
			}

			try {
				mSize = doc.getLong("size");
			} catch (JSONException e) {
				mSize = -1;
			}

			try {
				mParentPath = doc.getString("parentpath");
			} catch (JSONException e) {
				mParentPath = "";
			}

			try {
				mDocid = doc.getString("docid");
			} catch (JSONException e) {
				mDocid = "";
			}

			try {
				mEditor = doc.getString("editor");
			} catch (JSONException e) {
				mEditor = "";
			}

			try {
				mExtention = doc.getString("ext");
			} catch (JSONException e) {
				mExtention = "";
			}

			try {
				mAccess = doc.getInt("access");
			} catch (JSONException e) {
				mAccess = -1;
			}

			try {
				mSharer = doc.getString("sharer");
			} catch (JSONException e) {
				mSharer = "";
			}
		}

		/**
		 * Leaves every field at null or 0, with no highlight info, for callers that fill the entry
		 * by hand.
		 */
		public SearchDocInfo() {
			super();
		}

	}

	public class HighlightingInfo implements Serializable {
		/** 文件名高亮的内容 */
		public List<String> baseNameMatches;

		/** 文件内容高亮的内容 */
		public List<String> contentMatches;

		/**
		 * Both lists start empty. A missing or non-array basename or content key leaves its list
		 * empty, and an exception partway through a loop keeps the matches added before it. The
		 * constructor itself never throws a JSONException.
		 */
		public HighlightingInfo(JSONObject highlightingObj) {
			baseNameMatches = new ArrayList<String>();
			contentMatches = new ArrayList<String>();
			try {
				JSONArray baseNameMatchesArr = highlightingObj
						.getJSONArray("basename");
				int baseNameMatchesLen = baseNameMatchesArr.length();
				for (int j = 0; j < baseNameMatchesLen; j++) {
					baseNameMatches.add(baseNameMatchesArr.getString(j));
				}
			} catch (JSONException e) {
			}
			try {
				JSONArray contentMatchesArr = highlightingObj
						.getJSONArray("content");
				int contentMatchesLen = contentMatchesArr.length();
				for (int j = 0; j < contentMatchesLen; j++) {
					contentMatches.add(contentMatchesArr.getString(j));
				}
			} catch (JSONException e) {
			}
		}

	}

	/**
	 * Gives an empty docs list and a null nextCursor, which is the state before any page has
	 * loaded.
	 */
	public SearchResult() {
		docs = new ArrayList<SearchDocInfo>();
	}

	/**
	 * Throws if the string is not a JSON object, or if response, response.next, response.docs or
	 * highlighting is missing. The docs are all built first, and highlights are attached in a
	 * second pass.
	 */
	public SearchResult(String result) throws JSONException {
		JSONObject resultObj = new JSONObject(result);
		JSONObject responseObj = resultObj.getJSONObject("response");
		nextCursor = responseObj.getString("next");
		JSONArray docsArr = responseObj.getJSONArray("docs");
		int docsLen = docsArr.length();

		docs = new ArrayList<SearchDocInfo>();
		for (int i = 0; i < docsLen; i++) {
			JSONObject doc = docsArr.getJSONObject(i);

			SearchDocInfo searchDocInfo = new SearchDocInfo(doc);
			docs.add(searchDocInfo);
		}

		// 高亮信息
		JSONObject highlightingObj = resultObj.getJSONObject("highlighting");

		for (SearchDocInfo searchDocInfo : docs) {

			// getJSONObject throws when the docid has no entry, which aborts the whole result. For
			// example, with docs "a" and "b" but highlighting {"a":{...}}, the lookup for "b"
			// throws. A document whose docid fell back to "" is looked up under the key "".
			JSONObject itemObj = highlightingObj.getJSONObject(searchDocInfo.mDocid);

			HighlightingInfo highlightingInfo = new HighlightingInfo(itemObj);

			searchDocInfo.mHighlightingInfo = highlightingInfo;
		}

	}

}
