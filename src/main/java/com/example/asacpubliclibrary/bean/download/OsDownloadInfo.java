/*
 * Holds the metadata of one downloadable item in public fields as a plain Serializable object.
 * need_watermark starts false, and every other field starts null or 0 until it is set.
 */
package com.example.asacpubliclibrary.bean.download;

import java.io.Serializable;
import java.util.ArrayList;

public class OsDownloadInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so the stream id stays the same across builds.
     */
    private static final long serialVersionUID = -137554777464212704L;

    public String name;
    public String editor;
    public ArrayList<String> authrequest;
    public boolean need_watermark = false;

    public String rev;
    public long size;
    public long modified;
    public long client_mtime;

}
