/*
 * Serializable holder for a downloaded item's name, last editor, revision, modification times,
 * size, watermark flag and list of auth request strings.
 */
package com.example.asacpubliclibrary.zfive.bean.download;

import java.io.Serializable;
import java.util.ArrayList;

public class Five_OsDownloadInfo implements Serializable {
	
    /**
     * Kept fixed so Java serialization of this class keeps matching earlier stored or sent
     * instances.
     */
    private static final long serialVersionUID = -137554777464212704L;
    
    public  String  name;       // 被访问文件或文件夹名称
    public  String  editor;     // 被访问文件或文件夹最新修改人
    public  String  rev;
    public  long  modified;     // 被访问文件或文件夹修改时间
    public  long  size;         // 被访问文件或文件夹大小
    
    public  boolean need_watermark = false;
    public long client_mtime;
    public ArrayList<String> authrequest;

}
