/*
 * Keeps a preview history with one row per document id, stored in a table inside a per-account
 * database file that the constructor opens through DbUtil. save replaces any existing row by
 * deleting it and then inserting. exists checks whether a row is present, and query rebuilds an
 * ANObjectItem from the row, optionally also matching revision and name. clearAll empties the
 * table. If opening the database fails, the database field stays null: exists, save and clearAll
 * then return early, delete does nothing because exists is false, and query returns null.
 */
package com.lanmeto.anyshare.preview.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilePreviewHistoryDBHelper {

    private String dbName = "anyshare.db";

	private String tableName="t_filepreviewhistory_base";
	
	private DbUtil database;
	private Context context;
	
	public FilePreviewHistoryDBHelper(Context ctx){
		context = ctx;
        // The account preference, "defualt" when unset, names the subdirectory, so each account
        // gets its own file at db/<account>/anyshare.db.
        String account = AppPreferences.getString("account", "defualt", context);
		try {
			// An IOException from creating the file leaves database null and skips table creation,
			// which is why the public methods check for null.
			database = DbUtil.getInstance(context, new SdcardFileUtil(context).createFile("db/"+account+"/"+dbName).getAbsolutePath());
	        createTableIfNeeded();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void createTableIfNeeded(){
		if(!database.tableExists(tableName)){
			// docid is both UNIQUE and the primary key, so inserting a second row with the same id
			// fails; save deletes first for that reason. Every column is TEXT, so numeric values
			// are stored as strings.
			String createTable = "CREATE TABLE IF NOT EXISTS "+tableName+" ([docid] TEXT NOT NULL UNIQUE," +
					"[display] TEXT,[docname] TEXT,[doctype] TEXT,[size] TEXT,[parentpath] TEXT," +
					"[rev] TEXT,[modified] TEXT,PRIMARY KEY(docid))";
			database.execSQL(createTable);
		}
	}
	
	public boolean exists(String docId){
		if(database==null){
			return false;
		}
		String sql = "SELECT * FROM "+tableName+" WHERE docid = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(docId)});
		if(cursor!=null){
			try {
				// moveToNext is true only when at least one row matches, and the finally block
				// closes the cursor before the result is returned.
				return cursor.moveToNext();
			} finally {
				cursor.close();
			}
		}
		return false;
	}
	
	public void save(ANObjectItem item){
		if(database==null){
			return;
		}
		// An existing row is replaced by delete followed by insert rather than by an UPDATE.
		if(exists(item.getDocid())){
			delete(item.docid);
		}
		String sql = "INSERT INTO "+tableName+"(docid,display,docname,doctype,size,parentpath,rev,modified)" +
				" VALUES(?,?,?,?,?,?,?,?)";
		// size and mDownloadDate are concatenated with "" to fit the TEXT columns, for example
		// 2048 becomes "2048". otag is stored in the rev column.
		Object[] values= {item.docid,item.display,item.docname,item.doctype,item.size+"",item.mParentPath,item.otag,item.mDownloadDate+""};
		database.execSQL(sql,values);
	}
	
	public void delete(String docid){
		if(exists(docid)){
			String sql = "DELETE FROM "+tableName+" WHERE docid = ?";
			database.execSQL(sql, new Object[]{String.valueOf(docid)});
		}
	}
	
	/**
	 * Returns null when no row has this docid. If a row exists but the rev or docName filter
	 * excludes it, the result is an ANObjectItem with no fields filled. Since docid is unique, the
	 * loop reads at most one row.
	 */
	public ANObjectItem query(String docid,String rev,String docName){
		ANObjectItem item = new ANObjectItem();
		if(exists(docid)){
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("SELECT * FROM "+tableName+" WHERE docid = ? ");
			List<String> agrsList = new ArrayList<String>();
			agrsList.add(docid);
			// A null or empty rev or docName adds no condition, so query(id, null, null) matches
			// on docid alone.
			if (!TextUtils.isEmpty(rev)) {
				sqlBuffer.append("    and rev=?");
				agrsList.add(rev);
			}
			if (!TextUtils.isEmpty(docName)) {
				sqlBuffer.append("    and docname=?");
				agrsList.add(docName);
			}
			String sql = sqlBuffer.toString();
			Object[] values = agrsList.toArray();
			String[] strArgs = new String[values.length];
			
			// Every element is a String, because only docid, rev and docName were added, so each
			// cast holds.
			for (int i = 0; i < values.length; i++) {
				strArgs[i] = (String)values[i];
			}
			Cursor cursor =database.rawQuery(sql,strArgs);
			
			// A null cursor returns null, not the empty item.
			if(cursor==null) return null;
			while(cursor.moveToNext()){
				item.docid = docid;
				item.display = cursor.getString(cursor.getColumnIndex("display"));
				item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
				String modified=cursor.getString(cursor.getColumnIndex("modified"));
				// Both SQL NULL and the text "null" are skipped here; Long.valueOf would throw
				// NumberFormatException on the latter.
				if(modified!=null && !"null".equals(modified)){
					item.mDownloadDate=Long.valueOf(modified);
				}
				String size = cursor.getString(cursor.getColumnIndex("size"));
				if(size!=null){
					item.size=Long.valueOf(size);
				}
				item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
				item.otag = cursor.getString(cursor.getColumnIndex("rev"));
				// Every restored item is marked as a file, not a directory.
				item.mIsDirectory=false;
			}
			cursor.close();
		}else{
			item = null;
		}
		return item;
	}
	
	public void clearAll(){
		if(database==null){
			return;
		}
		// Removes all rows but keeps the table.
		String sql = "delete from "+tableName;
		database.execSQL(sql);
	}
	
}
