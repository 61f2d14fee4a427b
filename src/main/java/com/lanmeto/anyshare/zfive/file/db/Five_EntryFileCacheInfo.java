/*
 * Maps one row of t_entryfile_base: the user id as primary key plus a single text column of that
 * user's data, read and written by Five_EntryDao.
 */
package com.lanmeto.anyshare.zfive.file.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_entryfile_base")
public class Five_EntryFileCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * With no columnName given, the column takes the field name userid, which is the name
     * Five_EntryDao queries by.
     */
    @DatabaseField(id = true)
    public String userid;
    @DatabaseField(columnName = "docinfos")
    public String docinfos;

    public Five_EntryFileCacheInfo() {
        super();
    }

    public Five_EntryFileCacheInfo(String userid, String docinfos) {
        super();
        this.userid = userid;
        this.docinfos = docinfos;
    }

}
