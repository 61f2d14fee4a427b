/*
 * Parses a JSON text whose quotainfos array holds one entry per document type, and sums the used
 * and quota values of the entries into two totals. Each element's doctype string selects an entry
 * subclass; the four subclasses read used and quota in the same way and default each to 0.
 * Elements with any other doctype are skipped. A missing quotainfos array, a non-object element or
 * a missing doctype makes the constructor throw JSONException.
 */
package com.example.asacpubliclibrary.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotaInfo {
    public long used;
    public long quota;
    
    public QuotaInfo() {
        super();
    }
    
    public QuotaInfo(String infoText) throws JSONException {
        JSONArray array = new JSONObject(infoText).getJSONArray("quotainfos");
        
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject e = array.getJSONObject(i);

            String type = e.getString("doctype");
            QuotaEntry q = null;
            // compareTo returning 0 means an exact, case-sensitive match.
            if (type.compareTo("userdoc") == 0) {
                q = new UserDocQuota(e);
            } else if (type.compareTo("groupdoc") == 0) {
                q = new GroupDocQuota(e);
            } else if (type.compareTo("sharedoc") == 0) {
                q = new ShareDocQuota(e);
            } else if (type.compareTo("costomdoc") == 0) {
                q = new CustomDocQuota(e);
            }
            // 未识别的文档类型不计入配额
            if (q != null) {
                // Two entries with used/quota of 10/100 and 5/50 give totals of used 15 and quota
                // 150.
                used += q.used;
                quota += q.quota;
            }
        }
    }
    
    /**
     * Non-static inner classes, so each entry is created holding an implicit reference to the
     * QuotaInfo being built.
     */
    private class QuotaEntry {
        public long used;
        public long quota;
    }
    
    private class UserDocQuota extends QuotaEntry {
        
        public UserDocQuota(JSONObject e) {
            super();
            
            try {
                used = e.getLong("used");
            } catch (JSONException jsone) {
                used = 0;
            }
            
            try {
                quota = e.getLong("quota");
            } catch (JSONException jsone) {
                quota = 0;
            }
        }
    }
    
    private class GroupDocQuota extends QuotaEntry {
        
        public GroupDocQuota(JSONObject e) {
            super();
            try {
                used = e.getLong("used");
            } catch (JSONException jsone) {
                used = 0;
            }
            
            try {
                quota = e.getLong("quota");
            } catch (JSONException jsone) {
                quota = 0;
            }
        }
    }
    
    private class ShareDocQuota extends QuotaEntry {
        
        public ShareDocQuota(JSONObject e) {
            super();
            try {
                used = e.getLong("used");
            } catch (JSONException jsone) {
                used = 0;
            }
            
            try {
                quota = e.getLong("quota");
            } catch (JSONException jsone) {
                quota = 0;
            }
        }
    }
    
    private class CustomDocQuota extends QuotaEntry {
        
        public CustomDocQuota(JSONObject e) {
            super();
            try {
                used = e.getLong("used");
            } catch (JSONException jsone) {
                used = 0;
            }
            
            try {
                quota = e.getLong("quota");
            } catch (JSONException jsone) {
                quota = 0;
            }
        }
    }
}
