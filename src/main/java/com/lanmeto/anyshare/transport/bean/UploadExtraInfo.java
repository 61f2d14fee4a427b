/*
 * Carries extra upload details: a finished flag, url, token, node id, a numeric code and a JSON
 * object.
 */
package com.lanmeto.anyshare.transport.bean;

import org.json.JSONObject;

/**
 * AnyShare
 * description 上传相关的补充信息
 */
public class UploadExtraInfo {

    public boolean finished;
    public String url;
    public String token;
    public String nodeId;
    public int code;
    public JSONObject extraJson;

}
