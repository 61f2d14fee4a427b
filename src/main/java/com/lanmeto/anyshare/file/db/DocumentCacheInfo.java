/*
 * Row type for the t_document_base cache table, mapped by ORMLite annotations with docid as
 * primary key. One constructor copies an ANObjectItem into a row, and toANObjectItem builds a
 * fresh ANObjectItem back from a row, so DocumentDao can store listings and rebuild them from the
 * cache.
 */
package com.lanmeto.anyshare.file.db;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_document_base")
public class DocumentCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primary key: createOrUpdate in saveOrUpdate and delete in deleteItem find the row by this
     * value, so there is at most one row per docid.
     */
    @DatabaseField(columnName = "docid", id = true)
    public String docid;
    @DatabaseField(columnName = "doctype")
    public String doctype;
    @DatabaseField(columnName = "typeName")
    public String typeName;
    @DatabaseField(columnName = "docname")
    public String docname;
    @DatabaseField(columnName = "display")
    public String display;
    @DatabaseField(columnName = "otag")
    public String otag;
    @DatabaseField(columnName = "parentPath")
    public String parentPath;
    /**
     * A value of -1 marks a folder; toANObjectItem derives mIsDirectory from it, and
     * deleteFoldersByParentPath filters on it.
     */
    @DatabaseField(columnName = "size")
    public long size;
    @DatabaseField(columnName = "attr")
    public int attr;
    @DatabaseField(columnName = "modified")
    public long modified;

    /**
     * ORMLite uses this no-argument constructor to create objects for rows read from the table.
     */
    public DocumentCacheInfo() {
    }

    public DocumentCacheInfo(String docid, String doctype, String typeName, String docname, String display, String otag, String parentPath, long size, int attr, long modified) {
        this.docid = docid;
        this.doctype = doctype;
        this.typeName = typeName;
        this.docname = docname;
        this.display = display;
        this.otag = otag;
        this.parentPath = parentPath;
        this.size = size;
        this.attr = attr;
        this.modified = modified;
    }

    public DocumentCacheInfo(ANObjectItem item) {
        this.docid = item.docid;
        this.doctype = item.doctype;
        this.typeName = item.typeName;
        this.docname = item.docname;
        this.display = item.display;
        this.otag = item.otag;
        this.parentPath = item.mParentPath;
        this.size = item.size;
        this.attr = item.attr;
        // mModified may be null; then modified keeps its default 0, which is also what batchInsert
        // stores in that case.
        if (item.mModified != null) {
            this.modified = item.mModified;
        }
    }

    public ANObjectItem toANObjectItem() {
        ANObjectItem item = new ANObjectItem();
        item.docid = docid;
        item.doctype = doctype;
        item.typeName = typeName;
        item.docname = docname;
        item.display = display;
        item.otag = otag;
        item.mParentPath = parentPath;
        item.size = size;
        item.attr = attr;
        item.mModified = modified;
        // The directory flag is not stored but rebuilt from size: size -1 gives true, while size 0
        // or 2048 gives false.
        item.mIsDirectory = size == -1 ? true : false;
        item.modified = modified;
        return item;
    }
}
