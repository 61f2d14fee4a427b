/*
 * Builds a document record from an already parsed JSONObject, giving each field its own fallback,
 * so no JSONException leaves the constructor.
 */
package com.example.asacpubliclibrary.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentInfo {
    public String docid;
    public String name;
    public String rev;
    public long size;
    public  long modified;
    public long clientMtime;
    public int attr;

    public DocumentInfo() {
        super();
    }

    public DocumentInfo(JSONObject json) {
        try {
            docid = json.getString("docid");
        } catch (JSONException e) {
            docid = "";
        }
        try {
            name = json.getString("name");
        } catch (JSONException e) {
            name = "";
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
        try {
            clientMtime = json.getLong("client_mtime");
        } catch (JSONException e) {
            // Falls back to modified, which is read just above; if these blocks were reordered,
            // the fallback would copy 0.
            clientMtime = modified;
        }
        try {
            attr = json.getInt("attr");
        } catch (JSONException e) {
            // -1 marks a missing attr, as distinct from a real 0.
            attr = -1;
        }
    }

}
