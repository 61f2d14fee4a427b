/*
 * Optional extra data an upload task can carry: save path, resumable flag, file name, url and a
 * type code.
 */
package com.lanmeto.anyshare.zfive.transport.bean;

import org.json.JSONObject;

public class UploadExtras {
    public JSONObject extraJson;// 用于保存一些自己相要保存的字段
    public String savePath;
    public boolean resumable;
    public String fileName;
    public String url;
    public int type;
}
