/*
 * Holds one document or directory entry as a mutable, serializable bean: permission bits in attr,
 * names, size, timestamps and UI-state flags, set directly or through accessors. Permission checks
 * decode attr into attrList, one 0 or 1 per binary digit with the lowest bit first, and then index
 * that list by permission number. Display helpers turn the size, the timestamps and the file name
 * into text, icon resource IDs, android.resource URIs or a PNG icon file, through SdcardFileUtil.
 * URL builders join a host, the docid and credentials into thumbnail request URLs. clone makes a
 * shallow copy that gets its own empty child list.
 */
package com.example.asacpubliclibrary.bean;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ANObjectItem implements Serializable, Cloneable {

    public static final int ONLY_READ = 0;
    public static final int LOCKING = 1;

    /**
     * 允许打开
     */
    public static final int DISPLAY_ALLOW = 2;
    /**
     * 不允许打开
     */
    public static final int DISPLAY_REFUSE = 3;
    /**
     * 允许预览
     */
    public static final int PREVIEW_ALLOW = 4;
    /**
     * 不允许预览
     */
    public static final int PREVIEW_REFUSE = 5;
    /**
     * 允许下载
     */
    public static final int DOWNLOAD_ALLOW = 6;
    /**
     * 不允许下载
     */
    public static final int DOWNLOAD_REFUSE = 7;
    /**
     * 允许新增
     */
    public static final int CREATE_ALLOW = 8;
    /**
     * 不允许新增
     */
    public static final int CREATE_REFUSE = 9;
    /**
     * 允许修改
     */
    public static final int MODIFIED_ALLOW = 10;
    /**
     * 不允许修改
     */
    public static final int MODIFIED_REFUSE = 11;
    /**
     * 允许删除
     */
    public static final int DELETE_ALLOW = 12;
    /**
     * 不允许删除
     */
    public static final int DELETE_REFUSE = 13;

    /**
     * Fixes the serialized form; changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -993601868521223394L;
    public static final String DOCTYPE_ARCHIVEDOC = "archivedoc";
    public static final String DOCTYPE_CUSTOMDOC = "customdoc";
    public static final String DOCTYPE_GROUPDOC = "groupdoc";
    public static final String DOCTYPE_SHAREDOC = "sharedoc";
    public static final String DOCTYPE_USERDOC = "userdoc";

    /**
     * View doctype codes for view_doctype. VIEW_DOCTYPE_USERGROUPDOC and VIEW_DOCTYPE_DELTA share
     * the value 20, so a switch statement cannot have a case label for each of them.
     */
    public static final int VIEW_DOCTYPE_USERDOC = 10;
    public static final int VIEW_DOCTYPE_SHAREDOC = 11;
    public static final int VIEW_DOCTYPE_USERGROUPDOC = 20;
    public static final int VIEW_DOCTYPE_SHAREGROUPDOC = 21;
    public static final int VIEW_DOCTYPE_DELTA = 20;
    public static final int VIEW_DOCTYPE_CUSTOMDOC = 30;
    public static final int VIEW_DOCTYPE_ARCHIVEDOC = 40;

    /**
     * Permission bitmask read by setAttrState: when bit n is set, getAutorite(n) returns true.
     */
    public int attr;
    public String docid;
    public String doctype;
    public String docname;
    public String display;
    public String otag;
    public long size;

    public int type = 0;
    public Long client_mtime;
    public String typename;
    public long modified;
    public boolean collected;
    public int view_type;
    public int view_doctype;
    public String view_name;
    public String view_doctypename;
    public String originalPath;
    public String path;
    public String waterMarkType = "0";
    public String typeName;
    public boolean isChooseState = false;

    public boolean isTrueFolder = true;

    public Long mModified;
    public String mParentPath;
    public boolean mIsDirectory = false;
    public String mGroupKey;
    public boolean isDownLoading = false;
    public Long mDownloadDate;
    public boolean isCache;

    public boolean isShowOperation = false;

    public boolean ischooseDirectoryState = false;

    /**
     * Rebuilt as a new list by every setAttrState or getAutorite call rather than cleared, so a
     * list obtained earlier through getAttrList keeps its old contents.
     */
    public ArrayList<Integer> attrList = new ArrayList<>();

    public String mParentDocId;

    /**
     * A clone never shares this list; clone gives the copy a fresh empty one.
     */
    public List<ANObjectItem> mChildList = new ArrayList<ANObjectItem>();

    @Override
    public ANObjectItem clone() {
        // Object.clone copies fields shallowly, so the copy shares attrList and every String and
        // Long with the original. If super.clone throws, the catch leaves o null and null is
        // returned.
        ANObjectItem o = null;
        try {
            o = (ANObjectItem) super.clone();
            // Without this, the copy and the original would share one child list, and children
            // added to either would appear in both.
            o.mChildList = new ArrayList<ANObjectItem>();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * 根据权限值，设置权限配置
     */
    public void setAttrState() {
        // Binary digits are produced least significant first: attr 13 (binary 1101) gives
        // [1,0,1,1]. The do-while runs at least once, so attr 0 gives [0]. A negative attr also
        // gives [0]: for example, -1 % 2 is -1, which is not 1, and -1 / 2 is 0, which ends the
        // loop.
        attrList = new ArrayList<>();
        int t = attr;
        int p;
        do {
            if (t % 2 == 1) {// 有权限
                p = 1;
            } else {// 没有权限
                p = 0;
            }
            attrList.add(p);
            t = t / 2;
        } while (t > 0);
    }

    /**
     * 判断是否具有相应的权限
     *
     * @param type 对应的权限值
     * @return true = 拥有权限 false = 没有权限
     */
    public boolean getAutorite(int type) {
        // The list is rebuilt on each check, so a change to attr made through setAttr is seen at
        // once.
        setAttrState();
        boolean flag = false;
        // An index at or past the list length lies above the highest set bit and counts as not
        // granted. With attr 13, type 2 reads attrList[2] = 1 and returns true, while type 5
        // exceeds size 4 and returns false. A negative type passes the size test and makes get
        // throw IndexOutOfBoundsException, so type must be at least 0.
        if (attrList.size() > 0 && attrList.size() > type) {
            flag = attrList.get(type) == 1 ? true : false;
        }
        return flag;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatModifiedDate() {
        if (mModified == null) {
            return null;
        }
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mModified is divided by 1000 before it is used as milliseconds, so it is held in
        // microseconds: 1700000000000000 becomes 1700000000000 ms, and integer division drops
        // anything under a millisecond. The text is formatted in the default time zone.
        return mFormat.format(new Date(mModified / 1000));
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Long t) {
        if (t == null) {
            return null;
        }
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unlike mModified, t is passed to Date unscaled, so mDownloadDate is held in
        // milliseconds.
        return mFormat.format(new Date(t));
    }

    public String formatInfo() {
        String date = formatModifiedDate();
        String s = SdcardFileUtil.formatSize(getSize());
        // A null date or size is replaced by a single space, so a missing date leaves two spaces
        // in front of the size text.
        return String.format("%s %s", date == null ? " " : date, s == null ? " "
                : s);
    }

    public String getDate() {
        return formatModifiedDate();
    }

    public String getDownloadDate() {
        return formatDate(mDownloadDate);
    }

    public String getSizeInfo() {
        return SdcardFileUtil.formatSize(getSize());
    }

    /**
     * 获取文档图标对应的图片资源
     *
     * @return int 资源ID
     */
    public int getDrawable() {
        String filename = docname;
        // The icon depends only on the file name and the directory flag, with the choice made by
        // SdcardFileUtil.
        int iconid = SdcardFileUtil.getFileIconRes(filename, mIsDirectory);
        return iconid;
    }

    public String getDrawableUri(Context mContext) {
        String filename = docname;
        int iconid = SdcardFileUtil.getFileIconRes(filename, mIsDirectory);
        Resources r = mContext.getResources();
        // Produces an android.resource URI built from the icon's package, resource type and entry
        // name. It can be resolved through a ContentResolver without knowing the numeric resource
        // ID.
        Uri uri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        r.getResourcePackageName(iconid) + "/" +
                        r.getResourceTypeName(iconid) + "/" +
                        r.getResourceEntryName(iconid));
        return uri.toString();
    }

    public String getDrawablePath(Context mContext) {
        // The icon resource must load as a BitmapDrawable, or this cast throws ClassCastException.
        // The bitmap is loaded even when the file already exists.
        Bitmap b = ((BitmapDrawable) mContext.getResources().getDrawable(getDrawable())).getBitmap();
        String filePath = SdcardFileUtil.getFileIconPath(docname, mIsDirectory);
        // 创建保存目录
        SdcardFileUtil sdcard = new SdcardFileUtil(mContext);
        // Creates the shareimg cache directory through SdcardFileUtil before any icon file is
        // written.
        sdcard.createCacheDir("shareimg");
        File img = new File(filePath);
        // An existing file at the path is returned as is, so each icon path is written only once
        // and never rewritten.
        if(img.exists()) {
            return filePath;
        }
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            FileOutputStream fos = new FileOutputStream(img);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                // The stream is closed in finally, so it is closed even when the write or flush
                // throws.
                fos.close();
            }

        } catch (Exception e) {
            Log.e("TAG", "", e);
            // Any failure deletes the partly written file and returns an empty string, never null,
            // so callers must test for "".
            img.delete();
            return "";
        }
        return filePath;
    }

    public String getWaterMarkName() {
        String tempName = docname;
        return SdcardFileUtil.replaceWithPdfExtension(tempName);
    }

    /**
     * 获取用于显示的图片缩略图path
     *
     * @param ip     服务器ip地址
     * @param tokens 验证token
     * @param userid 验证usertid
     * @return 显示用的图片路径
     */
    public String getImageUrl(String ip, String tokens, String userid, int width, int height, int quality, boolean sslenable) {
        String url = (sslenable ? "https" : "http") + "://" + ip;
        // Values are concatenated without URL encoding, so docid, tokens and userid must already
        // be valid inside a query string. The ip value forms the whole authority, so it can
        // include a port.
        url += "/api/efshttp/file?method=thumbnail&docid=" + docid + "&width=" + width + "&height=" + height + "&quality=" + quality + "&tokenid=" + tokens + "&userid=" + userid;
        return url;
    }

    /**
     * 获取视频缩略图的地址
     */
    public String getVideoImageUrl(String ip, String tokens, String userid, boolean sslenable) {
        String url = (sslenable ? "https" : "http") + "://" + ip;
        // The rev parameter is always sent empty.
        url += "/api/efshttp/file?method=playthumbnail&docid=" + docid + "&rev=" + "" + "&tokenid=" + tokens + "&userid=" + userid;
        return url;
    }

    @Override
    public String toString() {
        // Includes only docid, doctype, docname and size.
        return "ANObjectItem [docid=" + docid + ", doctype=" + doctype
                + ", docname=" + docname + ", size=" + size + "]";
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
        // Stored only; attrList keeps its old contents until setAttrState or getAutorite runs.
        this.attr = attr;
    }

    public ArrayList<Integer> getAttrList() {
        return attrList;
    }

    public void setAttrList(ArrayList<Integer> attrList) {
        // The list set here is replaced at the next getAutorite or setAttrState call.
        this.attrList = attrList;
    }

    public List<ANObjectItem> getmChildList() {
        return mChildList;
    }

    public void setmChildList(List<ANObjectItem> mChildList) {
        // Stores the given list reference without copying it, so later changes by the caller show
        // up here.
        this.mChildList = mChildList;
    }

}
