/*
 * Maps one cached document entry to a row of the t_document_base table through ORMLite
 * annotations, and converts between that row and the Five_ANObjectItem used elsewhere. The item
 * constructor copies fields in. toANObjectItem copies them back out and derives the directory flag
 * from size.
 */
package com.lanmeto.anyshare.zfive.file.db;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_document_base")
public class Five_DocumentCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * docid is the primary key, so createOrUpdate, update and delete in Five_DocumentDao match
     * rows by this value.
     */
    @DatabaseField(id = true, columnName = "docid")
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
     * A size of -1 marks a folder. toANObjectItem and deleteFoldersByParentPath in
     * Five_DocumentDao both rely on this.
     */
    @DatabaseField(columnName = "size")
    public long size;
    @DatabaseField(columnName = "attr")
    public int attr;
    @DatabaseField(columnName = "modified")
    public long modified;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public Five_DocumentCacheInfo() {
        super();
    }

    public Five_DocumentCacheInfo(String docid, String doctype, String typeName, String docname, String display,
                                 String otag, String parentpath, long size, int attr, long modified) {
        super();
        this.docid = docid;
        this.doctype = doctype;
        this.typeName = typeName;
        this.docname = docname;
        this.display = display;
        this.otag = otag;
        this.parentPath = parentpath;
        this.size = size;
        this.attr = attr;
        this.modified = modified;
    }

    public Five_DocumentCacheInfo(Five_ANObjectItem object){
        this.docid = object.docid;
        this.doctype = object.doctype;
        this.typeName = object.typeName;
        this.docname = object.docname;
        this.display = object.display;
        this.otag = object.otag;
        this.parentPath = object.mParentPath;
        this.size = object.size;
        this.attr = object.attr;
        // A null mModified leaves modified at its default of 0, the same value saveAll binds for a
        // null timestamp.
        if (object.mModified != null){
            this.modified = object.mModified;
        }
    }

    public Five_ANObjectItem toANObjectItem(){
        Five_ANObjectItem object = new Five_ANObjectItem();
        object.docid = docid;
        object.doctype = doctype;
        object.typeName = typeName;
        object.docname = docname;
        object.display = display;
        object.otag = otag;
        object.mParentPath = parentPath;
        object.size = size;
        object.attr = attr;
        object.mModified = modified;
        // Directory status is not stored in the table; it is rebuilt here from the size -1
        // convention.
        object.mIsDirectory = (size == -1);
        // Both timestamp fields on the item receive the same stored value.
        object.modified = modified;
        return object;
    }

}
