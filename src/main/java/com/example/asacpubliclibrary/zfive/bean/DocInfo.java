/*
 * Builds a document record from a JSON object. Each key is read in its own try block, so a missing
 * or wrongly typed key only sets that one field to a default and does not stop the rest of the
 * parse.
 */
package com.example.asacpubliclibrary.zfive.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DocInfo {

    public String docid;// 文档id
    public String docName;// 文档名称
    public int attr;
    public String rev;
    public long size;// 文档大小
    public long modified;
    public long clientMtime;

    public DocInfo() {
    }

    public DocInfo(JSONObject json) {
        try {
            docid = json.getString("docid");
        } catch (JSONException e) {
            docid = "";
        }
        try {
            docName = json.getString("name");
        } catch (JSONException e) {
            docName = "";
        }
        try {
            rev = json.getString("rev");
        } catch (JSONException e) {
            rev = "";
        }
        try {
            size = json.getLong("size");
        } catch (JSONException e) {
            size = 0;
        }
        try {
            modified = json.getLong("modified");
        } catch (JSONException e) {
            modified = 0;
        }

        // This falls back to modified, so modified must be parsed before this block; if both keys
        // are absent, both end up 0.
        try {
            clientMtime = json.getLong("client_mtime");
        } catch (JSONException e) {
            clientMtime = modified;
        }
        try {
            // A missing attr gives -1, so it can be told apart from a real attr of 0.
            attr = json.getInt("attr");
        } catch (JSONException e) {
            attr = -1;
        }
    }
}
