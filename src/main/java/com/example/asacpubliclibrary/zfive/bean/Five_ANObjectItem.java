/*
 * Holds one file or folder entry for list display and local caching. It decodes permission bits
 * from attr, formats date and size text, finds icons and builds thumbnail URLs, and it hands icon
 * lookup, size formatting and naming to Five_SdcardFileUtil. getAutorite rebuilds attrList from
 * attr on every call, so attr decides the answer and attrList is only a derived copy.
 * getDrawablePath draws the icon on white through drawableBitmapOnWhiteBg and writes it to a PNG
 * only when no file is already at its path. Instances are Serializable, and clone gives a copy
 * whose child list starts empty.
 */
package com.example.asacpubliclibrary.zfive.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Five_ANObjectItem implements Serializable, Cloneable {
    private static final long serialVersionUID = -993601868521223394L;
    public static final String DOCTYPE_USERDOC = "userdoc";	//个人文档
    public static final String DOCTYPE_GROUPDOC = "groupdoc";	//部门文档
    public static final String DOCTYPE_SHAREDOC = "sharedoc";	//共享文档
    public static final String DOCTYPE_CUSTOMDOC = "customdoc";	//业务系统

    public static final int LOCKING = 1;// 文件被锁
    public static final int ONLY_READ = 0;// 只读
    public static final int DISPLAY_ALLOW = 2;// 预览下载的权限
    public static final int DISPLAY_REFUSE = 3;// 禁止预览预览下载的权限
    public static final int PREVIEW_ALLOW = 4;// 预览的权限
    public static final int PREVIEW_REFUSE = 5;// 不能预览的权限
    public static final int DOWNLOAD_ALLOW = 6;// 下载的权限
    public static final int DOWNLOAD_REFUSE = 7;// 不能下载的权限
    public static final int CREATE_ALLOW = 8;// 创建的权限
    public static final int CREATE_REFUSE = 9;// 禁止创建的权限
    public static final int MODIFIED_ALLOW = 10;// 重命名，移动，复制的权限
    public static final int MODIFIED_REFUSE = 11;// 不能重命名，移动，复制的权限
    public static final int DELETE_ALLOW = 12;// 删除的权限
    public static final int DELETE_REFUSE = 13;// 不能删除的权限
    public static final int VIEW_DOCTYPE_USERDOC = 10;//我的文档
    public static final int VIEW_DOCTYPE_SHAREDOC = 11;//共享文档
    public static final int VIEW_DOCTYPE_USERGROUPDOC = 20;//部门文档
    public static final int VIEW_DOCTYPE_SHAREGROUPDOC = 21;//共享-部门文档
    public static final int VIEW_DOCTYPE_DELTA = 20;//部门文档
    public static final int VIEW_DOCTYPE_CUSTOMDOC = 30;//业务系统
    public int type = 0;//列表项图标类型
    public String docid;// 文档id
    public String doctype;//文档类型
    public String typeName;//文档类型名称
    public int view_doctype;
    public String view_doctypename;
    public int view_type;
    public String view_name;
    public String typename;//文档类型名字
    /**
     * Besides naming the entry, docname picks the icon in the icon methods and is the input to
     * getWaterMarkName.
     */
    public String docname;// 文档名称
    public String display;// 自定部门名称
    public String otag;

    public boolean isCache;
    public String waterMarkType = "0";	//水印 0 不允许 1允许

    public String originalPath;//文件路径
    public long size;// 文件大小

    /**
     * Boxed, so unlike modified it can be null when no client time was set.
     */
    public Long client_mtime;
    public long modified;// 修改日期

    //藏盒属性
    public boolean isTrueFolder = true;// 是否是真实文件夹
    /**
     * Boxed and read by formatModified; null makes getDate return null and the date part of
     * formatInfo blank.
     */
    public Long mModified;// 修改日期
    public Long mDownloadDate;//下载下来日期
    public String mParentDocId;//文件的父目录
    public String mParentPath;// 父目录path
    /**
     * Chooses folder or file icon in getDrawable, getDrawableUri and getDrawablePath.
     */
    public boolean mIsDirectory = false;
    public String mGroupKey;
    public boolean isDownLoading = false;
    public boolean isShowOperation = false;
    public int attr;
    /**
     * Bits of attr, lowest bit first: index i holds bit i, filled by setAttrState.
     */
    public ArrayList<Integer> attrList = new ArrayList<>();
    public boolean isChooseState;
    public boolean ischooseDirectoryState = false;
    public List<Five_ANObjectItem> mChildList = new ArrayList<Five_ANObjectItem>();

    /**
     * Shallow copy from Object.clone: strings, boxed values and attrList are the same objects in
     * both copies, so setAttrState on either one rewrites attrList for both. mChildList is
     * replaced by a new empty list, so the copy starts with no children.
     */
    @Override
    public Five_ANObjectItem clone() {
        Five_ANObjectItem s = null;
        try {
            s = (Five_ANObjectItem) super.clone();
            s.mChildList = new ArrayList<Five_ANObjectItem>();
        } catch (CloneNotSupportedException e) {
        }
        return s;
    }

    /**
     * Splits attr into binary digits by repeated % 2 and / 2, for example attr 6 (binary 110)
     * gives [0, 1, 1]. The do-while always adds at least one entry, so attr 0 gives [0]. A
     * negative attr also gives a single 0, because its remainder is never 1 and the quotient is
     * not above 0 after one pass.
     */
    public void setAttrState() {
        int val = attr;
        attrList.clear();
        // 转换为二进制位列表，低位在前
        do {
            boolean v = val % 2 == 1 ? true : false;
            attrList.add(v ? 1 : 0);
            val = val / 2;
        } while (val > 0);
    }

    /**
     * Recomputes attrList, then returns true only when bit position of attr is 1. For attr 5
     * (binary 101), positions 0 and 2 give true and 1 gives false, and 3 or higher gives false
     * because the list is shorter. position must not be negative, since get would then throw.
     */
    public boolean getAutorite(int position) {
        setAttrState();
        if (attrList.size() > 0 && attrList.size() > position) {
            return attrList.get(position) == 1 ? true : false;
        }
        return false;
    }

    /**
     * 格式化修改时间
     */
    @SuppressLint("SimpleDateFormat")
    private String formatModified() {
        // Returns null when mModified is unset; formatInfo turns that into a blank and getDate
        // passes it through.
        String xtime = null;
        if (mModified != null) {
            long time = mModified / 1000;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date(time));
            xtime = date;
        }
        return xtime;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(Long time) {
        String xtime = null;
        if (time != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date(time));
            xtime = date;
        }
        return xtime;
    }

    /**
     * Joins date and size with one space, and a null part becomes a single space so the text never
     * shows null. For example, with mModified null the result is two spaces followed by the size
     * text.
     */
    public String formatInfo() {
        String date = formatModified();
        String size = Five_SdcardFileUtil.formatSize(getSize());
        if (date == null) {
            date = " ";
        }
        if (size == null) {
            size = " ";
        }
        return String.format("%s %s", date, size);
    }

    public String getDate() {
        return formatModified();
    }

    public String getDownloadDate() {
        return formatTime(mDownloadDate);
    }

    public String getSizeInfo() {
        return Five_SdcardFileUtil.formatSize(getSize());
    }

    public int getDrawable() {
        return Five_SdcardFileUtil.getFileIconRes(docname, mIsDirectory);
    }

    /**
     * Builds an android.resource URI of the form package/type/entry for the icon and returns only
     * its path, such as /type/entry. The package name sits in the URI authority, so getPath drops
     * it.
     */
    public String getDrawableUri(Context context) {
        int rid = Five_SdcardFileUtil.getFileIconRes(docname, mIsDirectory);
        Resources r = context.getResources();
        Uri uri =
                Uri.parse("android.resource://" + r.getResourcePackageName(rid)
                        + "/" + r.getResourceTypeName(rid) + "/"
                        + r.getResourceEntryName(rid));
        return uri.getPath();
    }

    /**
     * Decodes and whitens the icon on every call but writes the PNG only when no file exists at
     * imgPath, so an existing file is never refreshed. Write errors are only logged, and the path
     * is returned even when nothing was written.
     */
    public String getDrawablePath(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getDrawable());
        Bitmap bp = drawableBitmapOnWhiteBg(context, bitmap);
        String imgPath = Five_SdcardFileUtil.getFileIconPath(docname, mIsDirectory);
        new Five_SdcardFileUtil(context).mkdirsInCache("shareimg");
        File file = new File(imgPath);
        if (!file.exists()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // For PNG the quality value 100 is ignored, since the format is lossless.
                bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                FileOutputStream outStr = new FileOutputStream(file);
                outStr.write(baos.toByteArray());
                outStr.flush();
                outStr.close();
            } catch (Exception e) {
                Log.e("TAG", "", e);
            }
        }
        return imgPath;
    }

    /**
     * 图片去透明度，绘制在白色背景上
     */
    public static Bitmap drawableBitmapOnWhiteBg(Context context, Bitmap bitmap) {
        // The new bitmap has the same size as the source, which is drawn at the origin and left
        // unchanged. bitmap must not be null.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(context.getResources().getColor(android.R.color.white));
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return newBitmap;
    }

    public String getWaterMarkName() {
        String name = Five_SdcardFileUtil.toPdfName(docname);
        return name;
    }

    public String getImageUrl(String uri, String token, String uid, int width, int height, int quality, boolean isHttps) {
        String tpye = "http";
        if (isHttps) {
            tpye = "https";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tpye);
        sb.append("://");
        sb.append(uri).append("/api/efshttp/file?method=thumbnail&docid=").append(docid);
        sb.append("&width=").append(width).append("&height=").append(height).append("&quality=").append(quality);
        sb.append("&tokenid=").append(token).append("&userid=").append(uid);
        return sb.toString();
    }

    /**
     * Uses the same scheme and tokenid and userid parameters as getImageUrl but method
     * playthumbnail, with no size or quality. rev is sent with an empty value.
     */
    public String getVideoImageUrl(String uri, String token, String uid, boolean isHttps) {
        String tpye = "http";
        if (isHttps) {
            tpye = "https";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tpye).append("://").append(uri).append("/api/efshttp/file?method=playthumbnail&docid=").append(docid).append("&rev=").append("");
        sb.append("&tokenid=").append(token).append("&userid=").append(uid);
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Five_ANObjectItem [docid=" + docid + ", doctype=" + doctype + ", docname=" + docname + ", size=" + size
                + "]";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getOtag() {
        return otag;
    }

    public void setOtag(String otag) {
        this.otag = otag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public Long getmModified() {
        return mModified;
    }

    public void setmModified(Long mModified) {
        this.mModified = mModified;
    }

    public String getmParentPath() {
        return mParentPath;
    }

    public void setmParentPath(String mParentPath) {
        this.mParentPath = mParentPath;
    }

    public boolean ismIsDirectory() {
        return mIsDirectory;
    }

    public void setmIsDirectory(boolean mIsDirectory) {
        this.mIsDirectory = mIsDirectory;
    }

    public String getmGroupKey() {
        return mGroupKey;
    }

    public void setmGroupKey(String mGroupKey) {
        this.mGroupKey = mGroupKey;
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    public void setDownLoading(boolean isDownLoading) {
        this.isDownLoading = isDownLoading;
    }

    public boolean isShowOperation() {
        return isShowOperation;
    }

    public void setShowOperation(boolean isShowOperation) {
        this.isShowOperation = isShowOperation;
    }

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    /**
     * Returns the live list, which matches attr only after setAttrState or getAutorite has run.
     */
    public ArrayList<Integer> getAttrList() {
        return attrList;
    }

    /**
     * The next setAttrState call clears and refills the list passed in here, so that caller's list
     * is changed too.
     */
    public void setAttrList(ArrayList<Integer> attrList) {
        this.attrList = attrList;
    }

    public List<Five_ANObjectItem> getmChildList() {
        return mChildList;
    }

    public void setmChildList(List<Five_ANObjectItem> mChildList) {
        this.mChildList = mChildList;
    }
}
