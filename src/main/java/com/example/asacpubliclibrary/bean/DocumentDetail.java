/*
 * Parses a JSON text into a document's revision, name, editor, modification times, size and
 * download-watermark flag. Malformed JSON text makes the constructor throw JSONException. A field
 * that is missing or has the wrong type falls back to "", 0 or false, so only the top-level parse
 * can fail.
 */
package com.example.asacpubliclibrary.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentDetail {
    public String rev;
    public String editor;
    public long modified;
    public String name;
    public long size;
    public boolean needDownloadWatermark;
    public long clientMtime;

    /**
     * Leaves every field at its Java default, so the strings are null rather than "".
     */
    public DocumentDetail() {
        super();
    }

    public DocumentDetail(String infoText) throws JSONException {
        JSONObject json = new JSONObject(infoText);
        try {
            rev = json.getString("rev");
        } catch (JSONException e) {
            rev = "";
        }
        try {
            name = json.getString("name");
        } catch (JSONException e) {
            name = "";
        }
        try {
            editor = json.getString("editor");
        } catch (JSONException e) {
            editor = "";
        }
        try {
            // org.json's getLong also accepts numeric strings, so "12" is read as 12.
            modified = json.getLong("modified");
        } catch (JSONException e) {
            modified = 0;
        }
        try {
            size = json.getLong("size");
        } catch (JSONException e) {
            size = 0;
        }
        try {
            clientMtime = json.getLong("client_mtime");
        } catch (JSONException e) {
            clientMtime = 0;
        }
        try {
            needDownloadWatermark = json.getBoolean("needdownloadwatermark");
        } catch (JSONException e) {
            needDownloadWatermark = false;
        }
    }
}
