/*
 * Keeps one process-wide SQLite database open behind a lazily created singleton, and wraps the
 * Android SQLite calls that run statements and queries on it. The first getInstance call builds
 * the manager. Its constructor opens the file through the inner SQLiteOpenHelper, which creates
 * every table in a new file or migrates an older file step by step to the current schema. All
 * later calls share that one connection until close() releases it and clears the singleton, after
 * which the next getInstance opens a fresh one. Errors raised while a wrapper runs a statement or
 * query are caught and reported as null, false or nothing, not as exceptions.
 */
package com.lanmeto.libcommon.zfive.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    /**
     * Both are set once in the constructor and reused by every method; database is the single
     * writable connection that all queries share.
     */
    private DatabaseOpenHelper helper;
    private SQLiteDatabase database;

    /**
     * volatile, so a thread that sees a non-null value at the unlocked first check also sees a
     * fully built manager; close() sets it back to null.
     */
    private static volatile DatabaseManager instance = null;

    /**
     * Only the first call's context and name are used; later calls return the existing manager
     * whatever name they pass, until close() clears it.
     */
    public static DatabaseManager getInstance(Context context, String name) {
        if(instance == null) {
            synchronized(DatabaseManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock; without this check two
                // managers, each with its own connection, could be built.
                if(instance == null) {
                    instance = new DatabaseManager(context, name);
                }
            }
        }

        return instance;
    }

    /**
     * Hands out the same shared connection the wrappers use, so it becomes unusable once close()
     * has run.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    private DatabaseManager(Context context, String name) {
        helper = new DatabaseOpenHelper(context, name);
        // Opening here runs onCreate or onUpgrade before the constructor returns, so a failing
        // migration makes getInstance throw instead of returning a manager.
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Cleared first so the next getInstance builds a new manager and reopens the file; anyone
        // still holding this manager keeps a reference to the closed connection.
        instance = null;
        helper.close();
        database.close();
    }

    public void execSql(String sql) {
        try {
            // Any error from the statement is swallowed without logging, so the caller cannot tell
            // whether it ran.
            database.execSQL(sql);
        } catch (Exception e) {
        }

    }

    public void execSqlWithArgs(String sql, Object[] args) {
        try {
            // args fill the ? placeholders in order; an error is printed and then dropped, so this
            // also returns normally on failure.
            database.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query itself fails, an empty string when it yields no rows, and
     * otherwise the value of column col in the first row. col must name a column of the result,
     * since getColumnIndex gives -1 for an unknown name.
     */
    public String querySingleValue(String sql, String col) {        

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) { return null; }
               

        String result = "";
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(col));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading the column throws.
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Returns null if the query throws; a non-null cursor belongs to the caller, who must close
     * it.
     */
    public Cursor rawQuery(String sql) {        

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {}

        return cursor;
    }

    /**
     * Like rawQuery, but binds args to the ? placeholders in order, so the values need no quoting;
     * it returns null on error, and the caller closes the cursor.
     */
    public Cursor rawQueryWithArgs(String sql, String[] args) {        

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
        } catch(Exception e) {}

        return cursor;
    }

    public boolean isTableExists(String tableName) {        
        // The table name is bound as a parameter and compared with =, which is case-sensitive by
        // default in SQLite, so it must match the case used when the table was created; views are
        // not counted.
        String sql = "select count(*) as c from  sqlite_master  where type ='table' and name =?";

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{tableName});
        } catch (Exception e) { return false; }

        try {
            if (cursor != null && cursor.moveToNext()) {
                // count(*) always yields exactly one row; column 0 is 0 when no table has that
                // name.
                int count = cursor.getInt(0);
                if (count > 0)
                    return true;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        // Reached when the count is 0 or no row could be read.
        return false;
    }

    /**
     * Non-static inner class that only the enclosing constructor creates; its version number and
     * its two callbacks define the whole schema.
     */
    private class DatabaseOpenHelper extends SQLiteOpenHelper {


        private Context context;
        private String VEDIO_DOWNLOAD_DATABASE_NAME;

        public DatabaseOpenHelper(Context context, String name) {
            // 9 is the schema version. SQLiteOpenHelper calls onCreate for a new file and
            // onUpgrade with the stored version for an older one, so raising this number needs a
            // matching branch in onUpgrade. The null factory means default cursors.
            super(context, name, null, 9);
            this.context = context;
            this.VEDIO_DOWNLOAD_DATABASE_NAME = name;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each statement puts a <[]> marker after the table name, and replace removes it
            // before execution, so "t_user_base<[]> ([id] ..." runs as "t_user_base ([id] ...".
            // Square brackets quote the column names for SQLite, and IF NOT EXISTS makes each
            // statement harmless if the table already exists.
            StringBuffer sql_t_user_bases = new StringBuffer();
            sql_t_user_bases.append("CREATE");
            sql_t_user_bases.append(" TABLE IF NOT EXISTS ");
            sql_t_user_bases.append("t_user_base<[]>");
            // An INTEGER PRIMARY KEY with autoincrement aliases the rowid, and SQLite then never
            // reuses an id, even after rows are deleted.
            sql_t_user_bases.append(" ([id] INTEGER PRIMARY KEY");
            sql_t_user_bases.append(" autoincrement");
            sql_t_user_bases.append(", [account] TEXT NOT NULL");
            sql_t_user_bases.append(", [userid] TEXT");
            sql_t_user_bases.append(", [tokenid] TEXT");
            sql_t_user_bases.append(", [domain] TEXT");
            sql_t_user_bases.append(", [islock] INT");
            sql_t_user_bases.append(", [pin] TEXT");
            sql_t_user_bases.append(")");
            db.execSQL(sql_t_user_bases.toString().replace("<[]>", ""));


            StringBuffer downsql = new StringBuffer();
            downsql.append("CREATE TABLE IF NOT EXISTS ");
            downsql.append("t_downloadtask_base<[]>");
            // docid is both UNIQUE and the primary key, so inserting a second row with the same
            // docid fails with a constraint error.
            downsql.append(" ([docid] TEXT NOT NULL UNIQUE");
            downsql.append(",[display] TEXT");
            downsql.append(",[docname] TEXT");
            downsql.append(",[doctype] TEXT");
            downsql.append(",[size] TEXT");
            downsql.append(",[parentpath] TEXT");
            downsql.append(",[rev] TEXT");
            downsql.append(",[modified] TEXT");
            downsql.append(",[state] TEXT");
            downsql.append(",[sizeprogress] TEXT");
            downsql.append(",[progress] TEXT");
            downsql.append(",[watermark] TEXT");
            downsql.append(",PRIMARY");
            downsql.append(" KEY(docid))");
            db.execSQL(downsql.toString().replace("<[]>", ""));


            //上传文件信息表
            StringBuffer uploadfilesql = new StringBuffer();
            uploadfilesql.append("CREATE TABLE IF NOT EXISTS ");
            // The leading space and the space before the marker only add whitespace to the SQL,
            // which SQLite ignores.
            uploadfilesql.append(" t_uploadfile_base <[]>");
            uploadfilesql.append(" ([docid] TEXT NOT NULL UNIQUE");
            uploadfilesql.append(",[display] TEXT");
            uploadfilesql.append(",[docname] TEXT");
            uploadfilesql.append(",[doctype] TEXT");
            uploadfilesql.append(",[size] TEXT");
            uploadfilesql.append(",[parentpath] TEXT");
            uploadfilesql.append(",[originalPath] TEXT");
            uploadfilesql.append(",[rev] TEXT");
            uploadfilesql.append(",[modified] TEXT");
            uploadfilesql.append(",[mparentdocid] TEXT");
            uploadfilesql.append(",PRIMARY KEY(docid))");
            db.execSQL(uploadfilesql.toString().replace("<[]>", ""));


            //上传队列表
            StringBuffer uploadtask = new StringBuffer();

            uploadtask.append("CREATE TABLE IF NOT EXISTS ");
            uploadtask.append(" t_uploadingfiletask_base <[]>");
            uploadtask.append(" ([taskId] TEXT NOT NULL UNIQUE");
            uploadtask.append(",[mFilePath] TEXT");
            uploadtask.append(",[mTitle] TEXT");
            uploadtask.append(",[mSize] TEXT");
            uploadtask.append(",[currentPos] INT");
            uploadtask.append(",[progress] INT");
            uploadtask.append(",[typeName] TEXT");
            uploadtask.append(",[docid] TEXT");
            uploadtask.append(",[time] TEXT");
            uploadtask.append(",[sizeprogress] TEXT");
            uploadtask.append(",[state] TEXT");
            uploadtask.append(",[ondup] INT");
            uploadtask.append(",[isLargeFile] INT");
            uploadtask.append(",[uploadId] TEXT");
            uploadtask.append(",[partDocId] TEXT");
            uploadtask.append(",[rev] TEXT");
            uploadtask.append(",[currentPartNo] INT");
            uploadtask.append(",[isEnded] INT");
            uploadtask.append(",[partInfo] TEXT");
            uploadtask.append(",PRIMARY KEY(taskId))");
            db.execSQL(uploadtask.toString().replace("<[]>", ""));


            //wifi设置表
            StringBuffer basewifiSetup = new StringBuffer();

            basewifiSetup.append("CREATE TABLE IF NOT EXISTS ");
            basewifiSetup.append("t_wifiSetup_base <[]>");
            basewifiSetup.append(" ([userid] TEXT NOT NULL UNIQUE");
            basewifiSetup.append(",[wifi] TEXT");
            basewifiSetup.append(",[isFirstShow] TEXT");
            basewifiSetup.append(",PRIMARY KEY(userid))");
            db.execSQL(basewifiSetup.toString().replace("<[]>", ""));


            StringBuffer baseEntryFile = new StringBuffer();
            baseEntryFile.append("CREATE TABLE IF NOT EXISTS ");
            baseEntryFile.append("t_entryfile_base <[]>");
            baseEntryFile.append(" ([userid] TEXT NOT NULL UNIQUE");
            baseEntryFile.append(",[docinfos] TEXT");
            baseEntryFile.append(",PRIMARY KEY(userid))");
            db.execSQL(baseEntryFile.toString().replace("<[]>", ""));


            StringBuffer baseFilePath = new StringBuffer();
            baseFilePath.append("CREATE TABLE IF NOT EXISTS ");
            baseFilePath.append(" t_document_base <[]>");
            baseFilePath.append(" ([docid] TEXT NOT NULL UNIQUE");
            baseFilePath.append(",[doctype] TEXT");
            baseFilePath.append(",[typeName] TEXT");
            baseFilePath.append(",[docname] TEXT");
            baseFilePath.append(",[display] TEXT");
            baseFilePath.append(",[otag] TEXT");
            // size, attr and modified are INT in this table, while the other tables store size and
            // modified as TEXT, so values here sort and compare as numbers.
            baseFilePath.append(",[size] INT");
            baseFilePath.append(",[attr] INT");
            baseFilePath.append(",[modified] INT");
            baseFilePath.append(",[parentPath] TEXT");
            baseFilePath.append(",PRIMARY KEY(docid))");
            db.execSQL(baseFilePath.toString().replace("<[]>", ""));


            //下载历史
            StringBuffer baseDownloadHistory = new StringBuffer();
            baseDownloadHistory.append("CREATE TABLE IF NOT EXISTS ");
            baseDownloadHistory.append("t_downloadhistory_base <[]>");
            // docid is not unique here; the key at the end combines docid, rev and docname, so the
            // history can hold several revisions or names of one document.
            baseDownloadHistory.append(" ([docid] TEXT NOT NULL");
            baseDownloadHistory.append(",[display] TEXT");
            baseDownloadHistory.append(",[docname] TEXT");
            baseDownloadHistory.append(",[doctype] TEXT");
            baseDownloadHistory.append(",[size] TEXT");
            baseDownloadHistory.append(",[parentpath] TEXT");
            baseDownloadHistory.append(",[rev] TEXT");
            baseDownloadHistory.append(",[modified] TEXT");
            baseDownloadHistory.append(",[mparentdocid] TEXT");
            baseDownloadHistory.append(",[watermark] TEXT");
            baseDownloadHistory.append(",PRIMARY KEY(docid,rev,docname))");
            db.execSQL(baseDownloadHistory.toString().replace("<[]>", ""));

            //通用历史
            StringBuffer baseCommonHistory = new StringBuffer();
            baseCommonHistory.append("CREATE TABLE IF NOT EXISTS ");
            baseCommonHistory.append("t_commonhistory_base<[]>");
            baseCommonHistory.append(" ([docid] TEXT NOT NULL UNIQUE");
            baseCommonHistory.append(",[display] TEXT");
            baseCommonHistory.append(",[docname] TEXT");
            baseCommonHistory.append(",[doctype] TEXT");
            baseCommonHistory.append(",[size] TEXT");
            baseCommonHistory.append(",[rev] TEXT");
            baseCommonHistory.append(",[modified] TEXT");
            baseCommonHistory.append(",[mparentdocid] TEXT");
            baseCommonHistory.append(",PRIMARY KEY(docid))");
            db.execSQL(baseCommonHistory.toString().replace("<[]>", ""));

            //图像备份任务表
            StringBuffer baseImgbackuptask = new StringBuffer();
            baseImgbackuptask.append("CREATE TABLE IF NOT EXISTS ");
            baseImgbackuptask.append(" t_imgbackuptask_base <[]>");
            baseImgbackuptask.append(" ([taskId] TEXT NOT NULL UNIQUE");
            baseImgbackuptask.append(",[mFilePath] TEXT");
            baseImgbackuptask.append(",[mTitle] TEXT");
            baseImgbackuptask.append(",[parentName] TEXT");
            baseImgbackuptask.append(",[mSize] TEXT");
            baseImgbackuptask.append(",[progress] INT");
            baseImgbackuptask.append(",[docid] TEXT");
            baseImgbackuptask.append(",[time] TEXT");
            baseImgbackuptask.append(",[sizeprogress] TEXT");
            baseImgbackuptask.append(",[state] TEXT");
            baseImgbackuptask.append(",[ondup] INT");
            baseImgbackuptask.append(",[userid] TEXT");
            baseImgbackuptask.append(",PRIMARY KEY(taskId))");
            db.execSQL(baseImgbackuptask.toString().replace("<[]>", ""));
            //图像备份设置表
            StringBuffer basaImgWiFiSetup = new StringBuffer();
            basaImgWiFiSetup.append("CREATE TABLE IF NOT EXISTS ");
            basaImgWiFiSetup.append("t_imgbackup_wifiSetup_base <[]>");
            basaImgWiFiSetup.append(" ([userid] TEXT NOT NULL UNIQUE");
            basaImgWiFiSetup.append(",[isbackup] TEXT");
            basaImgWiFiSetup.append(",[wifi] TEXT");
            basaImgWiFiSetup.append(",PRIMARY KEY(userid))");
            // The tables built here must match those onUpgrade produces for a database that began
            // at an older version, so a schema change needs editing in both places.
            db.execSQL(basaImgWiFiSetup.toString().replace("<[]>", ""));
            
            
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The branches are separate ifs, not else-ifs, so an older database runs every later
            // step in order: from version 6 it runs the <7, <8 and <9 blocks. A column is added by
            // renaming the table, creating the new shape, copying the rows with a constant in the
            // new column (the text oldbase for mparentdocid, 1 for isFirstShow, 0 for watermark)
            // and dropping the renamed copy. The <8 step copies the mparentdocid column that the
            // <5 step added, so their order matters. SQLiteOpenHelper runs this inside a
            // transaction, so a failing statement undoes the whole upgrade.
            if(oldVersion<5){
                //t_commonhistory_base临时表
                db.execSQL("ALTER TABLE "
                        + "t_commonhistory_base" + " RENAME TO " + "t_commonhistory_base_temp");//ALTER表进行表的重命名


                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_commonhistory_base ([docid] TEXT NOT NULL UNIQUE,[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[rev] TEXT,[modified] TEXT,[mparentdocid] TEXT,PRIMARY KEY(docid))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_commonhistory_base" + "(docid, display, docname, doctype, size, rev, modified, mparentdocid ) select docid, display, docname, doctype, size, rev, modified, \"" + "oldbase" + "\" from " + "t_commonhistory_base_temp");

                // 删除备份表
                db.execSQL("DROP TABLE "
                        + "t_commonhistory_base_temp");


                //t_downloadhistory_base临时表
                db.execSQL("ALTER TABLE "
                        + "t_downloadhistory_base" + " RENAME TO " + "t_downloadhistory_base_temp");//ALTER表进行表的重命名

                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_downloadhistory_base ([docid] TEXT NOT NULL,[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[parentpath] TEXT,[rev] TEXT,[modified] TEXT,[mparentdocid] TEXT,PRIMARY KEY(docid,rev,docname))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_downloadhistory_base" + "(docid, display, docname, doctype, size, parentpath, rev, modified, mparentdocid ) select docid, display, docname, doctype, size, parentpath, rev, modified, \"" + "oldbase" + "\" from " + "t_downloadhistory_base_temp");

                // 删除临时表
                db.execSQL("DROP TABLE "
                        + "t_downloadhistory_base_temp");


                //t_uploadfile_base临时表
                db.execSQL("ALTER TABLE "
                        + "t_uploadfile_base" + " RENAME TO " + "t_uploadfile_base_temp");//ALTER表进行表的重命名

                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_uploadfile_base ([docid] TEXT NOT NULL UNIQUE,[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[parentpath] TEXT,[originalPath] TEXT,[rev] TEXT,[modified] TEXT,[mparentdocid] TEXT,PRIMARY KEY(docid))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_uploadfile_base" + "(docid, display, docname, doctype, size, parentpath, originalPath, rev, modified, mparentdocid ) select docid, display, docname, doctype, size, parentpath, originalPath, rev, modified, \"" + "oldbase" + "\" from " + "t_uploadfile_base_temp");

                // 删除临时表
                db.execSQL("DROP TABLE "
                        + "t_uploadfile_base_temp");
            }
            //wifi设置表添加字段
            if(oldVersion<6){
                //wifi设置表的临时表
                db.execSQL("ALTER TABLE "
                        + "t_wifiSetup_base" + " RENAME TO " + "t_wifiSetup_base_temp");
                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_wifiSetup_base ([userid] TEXT NOT NULL UNIQUE,[wifi] TEXT,[isFirstShow] TEXT,PRIMARY KEY(userid))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_wifiSetup_base" + "(userid, wifi, isFirstShow) select userid, wifi, \"1\" from " + "t_wifiSetup_base_temp");
                // 删除临时表
                db.execSQL("DROP TABLE "
                        + "t_wifiSetup_base_temp");
            }
            //增加图像备份设置、任务表
            if(oldVersion<7){
                //图像备份任务表
                db.execSQL("CREATE TABLE IF NOT EXISTS  t_imgbackuptask_base  ([taskId] TEXT NOT NULL UNIQUE,[mFilePath] TEXT,[mTitle] TEXT,[parentName] TEXT,[mSize] TEXT,[progress] INT,[docid] TEXT,[time] TEXT,[sizeprogress] TEXT,[state] TEXT,[ondup] INT,[userid] TEXT,PRIMARY KEY(taskId))");

                //图像备份设置表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_imgbackup_wifiSetup_base  ([userid] TEXT NOT NULL UNIQUE,[isbackup] TEXT,[wifi] TEXT,PRIMARY KEY(userid))");
            }
            //下载队列表添加水印字段
            if(oldVersion<8){
                //downloadtaskbase
                //下载任务表的临时表
                db.execSQL("ALTER TABLE "
                        + "t_downloadtask_base" + " RENAME TO " + "t_downloadtask_base_temp");
                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_downloadtask_base ([docid] TEXT NOT NULL UNIQUE,[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[parentpath] TEXT,[rev] TEXT,[modified] TEXT,[state] TEXT,[sizeprogress] TEXT,[progress] TEXT,[watermark] TEXT,PRIMARY KEY(docid))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_downloadtask_base" + "(docid, display, docname, doctype, size, parentpath, rev, modified, state, sizeprogress, progress, watermark ) select docid, display, docname, doctype, size, parentpath, rev, modified, state, sizeprogress, progress, \"0\" from " + "t_downloadtask_base_temp");
                // 删除临时表
                db.execSQL("DROP TABLE "
                        + "t_downloadtask_base_temp");

                //downloadhistorybase
                //下载历史表的临时表
                db.execSQL("ALTER TABLE "
                        + "t_downloadhistory_base" + " RENAME TO " + "t_downloadhistory_base_temp");
                //创建新表
                db.execSQL("CREATE TABLE IF NOT EXISTS t_downloadhistory_base ([docid] TEXT NOT NULL,[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[parentpath] TEXT,[rev] TEXT,[modified] TEXT,[mparentdocid] TEXT,[watermark] TEXT,PRIMARY KEY(docid,rev,docname))");
                //重新插入数据
                db.execSQL("insert into "
                        + "t_downloadhistory_base" + "(docid, display, docname, doctype, size, parentpath, rev, modified, mparentdocid, watermark ) select docid, display, docname, doctype, size, parentpath, rev, modified, mparentdocid, \"0\" from " + "t_downloadhistory_base_temp");
                // 删除临时表
                db.execSQL("DROP TABLE "
                        + "t_downloadhistory_base_temp");
            }
            // onCreate never builds t_organization_base; IF EXISTS keeps this drop from failing
            // when the table is absent.
            if(oldVersion<9){
                db.execSQL("DROP TABLE IF EXISTS t_organization_base");
            }
        }
    }
}
