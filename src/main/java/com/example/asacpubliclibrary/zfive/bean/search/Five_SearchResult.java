/*
 * Parses a search response JSON string into a cursor for the next page and a list of matching
 * documents, each carrying its highlight snippets. The constructor first reads response.next and
 * response.docs, building one SearchDocInfo per array entry, then looks up each document's docid
 * in the top-level highlighting object and attaches a HighlightInfo built from it. Per-document
 * fields tolerate absence, but the response, next, docs and highlighting keys and a highlighting
 * entry per docid are required, since a missing one throws out of the constructor.
 */
package com.example.asacpubliclibrary.zfive.bean.search;

import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Five_SearchResult implements Serializable {
    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * Five_SearchResult, and serializing one also writes that result.
     */
    public class SearchDocInfo implements Serializable {
        public String mBaseName;
        public long mModified;
        public long mSize;
        public String mParentPath;
        public String mDocid;
        public String mExtention;
        public int mAccess;
        public String mSharer;
        public String mEditor;

        public int getDrawable() {
            return Five_SdcardFileUtil.getFileIconRes(mBaseName,true);
        }

        public HighlightInfo mHighlightingInfo;

        public SearchDocInfo() {

        }

        /**
         * Missing strings default to "", and modified, size and access default to -1, so -1 marks
         * an absent number rather than a real zero.
         */
        public SearchDocInfo(JSONObject jsonObj) {

            try {
                mBaseName = jsonObj.getString("basename");
            } catch (JSONException e) {
                mBaseName = "";
            }

            try {
                mModified = jsonObj.getLong("modified");
            } catch (JSONException e) {
                mModified = -1;
            }

            try {
                mSize = jsonObj.getLong("size");
            } catch (JSONException e) {
                mSize = -1;
            }

            try {
                mParentPath = jsonObj.getString("parentpath");
            } catch (JSONException e) {
                mParentPath = "";
            }
            try {
                mDocid = jsonObj.getString("docid");
            } catch (JSONException e) {
                mDocid = "";
            }

            try {
                mEditor = jsonObj.getString("editor");
            } catch (JSONException e) {
                mEditor = "";
            }

            try {
                mExtention = jsonObj.getString("ext");
            } catch (JSONException e) {
                mExtention = "";
            }

            try {
                mAccess = jsonObj.getInt("access");
            } catch (JSONException e) {
                mAccess = -1;
            }
            try {
                mSharer = jsonObj.getString("sharer");
            } catch (JSONException e) {
                mSharer = "";
            }
        }
    }

    /**
     * Holds match snippets for the name and for the content; a missing or non-array key leaves
     * that list empty, and a failure partway through keeps the entries added so far.
     */
    public class HighlightInfo implements Serializable {
        public List<String> basenameMatches;
        public List<String> contentMatches;

        public HighlightInfo(JSONObject jsonObj) {
            basenameMatches = new ArrayList<String>();
            contentMatches = new ArrayList<String>();

            try {
                JSONArray matches = jsonObj.getJSONArray("basename");
                for (int i = 0; i < matches.length(); i++) {
                    basenameMatches.add(matches.getString(i));
                }
            } catch (JSONException e) {

            }

            try {
                JSONArray matches = jsonObj.getJSONArray("content");
                for (int i = 0; i < matches.length(); i++) {
                    contentMatches.add(matches.getString(i));
                }
            } catch (JSONException e) {

            }

        }
    }

    public String nextCursor;
    public List<SearchDocInfo> docs;

    /**
     * Builds an empty result: docs is an empty list and nextCursor stays null.
     */
    public Five_SearchResult() {
        docs = new ArrayList<SearchDocInfo>();
    }

    public Five_SearchResult(String string) throws JSONException {
        JSONObject jsonObj = new JSONObject(string);

        JSONObject response = jsonObj.getJSONObject("response");
        nextCursor = response.getString("next");

        JSONArray jsonArray = response.getJSONArray("docs");
        int size = jsonArray.length();
        docs = new ArrayList<SearchDocInfo>();
        for (int i = 0; i < size; i++) {
            SearchDocInfo docInfo = new SearchDocInfo(jsonArray.getJSONObject(i));
            docs.add(docInfo);

        }

        JSONObject highlightings = jsonObj.getJSONObject("highlighting");
        for (SearchDocInfo docItem : docs) {
            // If a document lacked docid, its id is "" and the lookup uses that key; with no
            // matching entry getJSONObject throws and the whole parse fails.
            JSONObject highlightItem = highlightings.getJSONObject(docItem.mDocid);
            docItem.mHighlightingInfo = new HighlightInfo(highlightItem);
        }
    }
}
