/*
 * ORMLite row type for t_entryfile_base that holds one docinfos string per userid; EntryDao saves
 * it and looks it up by userid.
 */
package com.lanmeto.anyshare.file.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @description: 空间入口数据
 */
@DatabaseTable(tableName = "t_entryfile_base")
public class EntryFileCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public EntryFileCacheInfo() {
    }

    public EntryFileCacheInfo(String userid, String docinfos) {
        this.userid = userid;
        this.docinfos = docinfos;
    }

    /**
     * The primary key has no explicit column name, so the column is named userid, which is the
     * name EntryDao queries on.
     */
    @DatabaseField(id = true)
    public String userid;
    @DatabaseField(columnName = "docinfos")
    public String docinfos;

}
