/*
 * Parses a quota JSON text and totals it. Each array entry is wrapped in the QuotaBase subclass
 * that matches its doctype; the subclass reads used and quota with 0 as the default, and its
 * values are then added to this object's fields. An entry whose doctype matches none of the four
 * strings is skipped. Invalid JSON text, a missing quotainfos array or a missing doctype throws
 * JSONException out of the constructor.
 */
package com.example.asacpubliclibrary.zfive.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds up used and quota over every entry in quotainfos whose doctype is recognised.
 */
public class QuotaInfo {
	// 各种类型文档的配额基类
	private class QuotaBase {
		public long used;
		public long quota;
	};

	// 个人文档的配额
	private class UserDocQuota extends QuotaBase {
		public UserDocQuota(JSONObject json) {
			try {
				used = json.getLong("used");
			} catch (JSONException e) {
				used = 0;
			}
			try {
				quota = json.getLong("quota");
			} catch (JSONException e) {
				quota = 0;
			}
		}
	};

	// 部门文档的配额
	private class GroupDocQuota extends QuotaBase {

		public GroupDocQuota(JSONObject json) {
			try {
				used = json.getLong("used");
			} catch (JSONException e) {
				used = 0;
			}
			try {
				quota = json.getLong("quota");
			} catch (JSONException e) {
				quota = 0;
			}
		}
	};

	// 共享文档的配额
	private class ShareDocQuota extends QuotaBase {

		public ShareDocQuota(JSONObject json) {
			try {
				used = json.getLong("used");
			} catch (JSONException e) {
				used = 0;
			}
			try {
				quota = json.getLong("quota");
			} catch (JSONException e) {
				quota = 0;
			}
		}
	};

	// 自定义文档的配额
	private class CustomDocQuota extends QuotaBase {

		public CustomDocQuota(JSONObject json) {
			try {
				used = json.getLong("used");
			} catch (JSONException e) {
				used = 0;
			}
			try {
				quota = json.getLong("quota");
			} catch (JSONException e) {
				quota = 0;
			}
		}
	}

	public long used;// 已使用
	public long quota;// 配额大小

	public QuotaInfo() {

	}

	/**
	 * Example: the entries userdoc {used 10, quota 100} and groupdoc {used 5} give used 15 and
	 * quota 100; an empty array leaves both at 0.
	 */
	public QuotaInfo(String jsonstring) throws JSONException {
		JSONObject objJson = new JSONObject(jsonstring);
		JSONArray quotainfos = objJson.getJSONArray("quotainfos");

		int count = quotainfos.length();
		QuotaBase quotaInfo;

		for (int i = 0; i < count; i++) {
			// 将每一种配额都加起来
			JSONObject jsonobj = quotainfos.getJSONObject(i);
			String doctype = jsonobj.getString("doctype");

			// Reset on each pass, so an unmatched doctype cannot add the previous entry's values a
			// second time.
			quotaInfo = null;
			// These are exact, case-sensitive matches; compareTo(...) == 0 acts like equals here.
			if (doctype.compareTo("userdoc") == 0) {
				quotaInfo = new UserDocQuota(jsonobj);
			} else if (doctype.compareTo("groupdoc") == 0) {
				quotaInfo = new GroupDocQuota(jsonobj);
			} else if (doctype.compareTo("sharedoc") == 0) {
				quotaInfo = new ShareDocQuota(jsonobj);
			} else if (doctype.compareTo("costomdoc") == 0) {
				quotaInfo = new CustomDocQuota(jsonobj);
			}
			if (quotaInfo == null) {
				continue;
			}
			// Both totals start at 0 and only grow here, once per recognised entry.
			used += quotaInfo.used;
			quota += quotaInfo.quota;
		}
	}
}
