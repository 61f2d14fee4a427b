/*
 * Stores recent login servers and, per server, recent account names in a SQLite file whose path is
 * given to the constructor. ROWID order stands for recency. The add methods delete any existing
 * entry and reinsert it, so it moves to the newest position. Otherwise they trim the oldest
 * entries so each list keeps at most five. The list and latest queries read in descending ROWID
 * order. Deleting a server through removeServerAndAccounts() or trimServers() also removes that
 * server's accounts.
 */
package com.lanmeto.anyshare.login.history.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 登录交互数据查询
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * The popup joins DATABASE_DIR and DATABASE_NAME into db/loginrecords/loginrecords.db before
     * constructing this helper.
     */
    public static String DATABASE_NAME = "loginrecords.db";
    public static String DATABASE_DIR = "loginrecords";

    public HistoryDatabase(Context context, String name) {
        // The version is fixed at 1, so onUpgrade is not reached while it stays 1. The name may be
        // an absolute file path.
        super(context, name, null, 1);
    }

    /**
     * Field initializers run after the super constructor, so the database opens as soon as the
     * object is built, and onCreate creates the tables on first open.
     */
    private SQLiteDatabase db = getWritableDatabase();


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }


    public void createTables(SQLiteDatabase db) {
        // Server is the primary key, so each server is stored once.
        StringBuilder sqlBuilder = new StringBuilder().append("CREATE TABLE IF NOT EXISTS t_server_history (")
                .append("[server] TEXT NOT NULL, ")
                .append("PRIMARY KEY(server))");
        db.execSQL(sqlBuilder.toString());

        // The composite key allows one row per server and account pair, so the same account may
        // appear under several servers.
        StringBuilder acountSql = new StringBuilder().append("CREATE TABLE IF NOT EXISTS t_account_history (")
                .append("[server] TEXT NOT NULL, ")
                .append("[account] TEXT NOT NULL, ")
                .append("PRIMARY KEY(server, account))");
        db.execSQL(acountSql.toString());
    }

    public void addServer(String server) {
        // Deleting and reinserting gives the entry a higher ROWID, which moves it to the top of
        // getServers().
        if (hasServer(server)) {
            removeServer(server);
        } else {
            // Caps the history at 5 servers. With 5 stored, 5 - 5 + 1 = 1 is trimmed before the
            // insert; with 3 stored the count is -1 and nothing is removed.
            trimServers(getServerCount() - 5 + 1);
        }
        String sql = "INSERT INTO t_server_history (server) VALUES (?)";
        db.execSQL(sql, new String[]{server});
    }

    public void addAccount(String server, String account) {
        if (hasAccount(server, account)) {
            removeAccount(server, account);
        } else {
            // Same cap of 5, counted per server. Re-adding a known account skips the trim because
            // the total does not grow.
            trimAccounts(getAccountCount(server) - 5 + 1, server);
        }
        String sql = "INSERT INTO t_account_history (server, account) VALUES (?,?)";
        db.execSQL(sql, new String[]{server, account});
    }

    public int getServerCount() {
        Cursor cursor = db.rawQuery("SELECT * FROM t_server_history", null);
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
        return count;
    }

    public int getAccountCount(String server) {
        Cursor cursor = db.rawQuery("SELECT * FROM t_account_history WHERE server = ?", new String[]{server});
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) cursor.close();
        return count;
    }

    private boolean hasAccount(String server, String account) {
        Cursor cursor = db.rawQuery("SELECT * FROM t_account_history WHERE server = ? AND account = ?", new String[]{server, account});
        boolean has = cursor != null && cursor.getCount() != 0 && cursor.moveToNext();
        if (cursor != null) cursor.close();
        return has;
    }

    public void removeAccount(String server, String account) {
        String sql = "DELETE FROM t_account_history WHERE server = ? AND account = ?";
        db.execSQL(sql, new String[]{server, account});
    }

    private void trimAccounts(int count, String server) {
        if (count > 0) {
            // Both placeholders take the server: the first scopes the subquery, the second limits
            // the delete to that server's rows.
            String sql = "DELETE FROM t_account_history WHERE account = (SELECT account FROM t_account_history WHERE server = ? LIMIT " + count + ") AND server = ?";
            db.execSQL(sql, new String[]{server, server});
        }
    }

    private boolean hasServer(String server) {
        Cursor cursor = db.rawQuery("SELECT * FROM t_server_history WHERE server = ?", new String[]{server});
        boolean has = cursor != null && cursor.getCount() != 0 && cursor.moveToNext();
        if (cursor != null) cursor.close();
        return has;
    }

    public void removeServer(String server) {
        String sql = "DELETE FROM t_server_history WHERE server = ?";
        db.execSQL(sql, new String[]{server});
    }

    public void removeServerAndAccounts(String server) {
        String serverSql = "DELETE FROM t_server_history WHERE server = ?";
        db.execSQL(serverSql, new String[]{server});

        String delAcountSql = "DELETE FROM t_account_history WHERE server = ?";
        db.execSQL(delAcountSql, new String[]{server});
    }

    private void trimServers(int count) {
        if (count > 0) {
            // The trimmed server's accounts are deleted first, while the server row still exists
            // for the subquery to find.
            String accountSql = "DELETE FROM t_account_history WHERE server = (SELECT server FROM t_server_history LIMIT " + count + ")";
            db.execSQL(accountSql);
            String serverSql = "DELETE FROM t_server_history WHERE server = (SELECT server FROM t_server_history LIMIT " + count + ")";
            db.execSQL(serverSql);
        }
    }

    public ArrayList<String> getServers() {
        ArrayList<String> list = new ArrayList<>();
        // Descending ROWID lists the most recently added server first.
        Cursor cursor = db.rawQuery("SELECT * FROM t_server_history ORDER BY \"ROWID\" DESC", null);
        while (cursor.moveToNext()) {
            String server = cursor.getString(cursor.getColumnIndexOrThrow("server"));
            list.add(server);
        }
        cursor.close();
        return list;
    }

    public ArrayList<String> getAccounts(String server) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM t_account_history WHERE server = ? ORDER BY \"ROWID\" DESC", new String[]{server});
        while (cursor.moveToNext()) {
            String account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
            list.add(account);
        }
        cursor.close();
        return list;
    }

    public String getLatestAccount(String server) {
        String sql = "SELECT * FROM t_account_history WHERE server = ? ORDER BY \"ROWID\" DESC LIMIT 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{server});
        // Returns an empty string when the server has no stored accounts.
        String account = "";
        while (cursor.moveToNext()) {
            account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
        }
        cursor.close();
        return account;
    }

    public String getLatestServer() {
        String sql = "SELECT * FROM t_server_history ORDER BY \"ROWID\" DESC LIMIT 0,1";
        Cursor cursor = db.rawQuery(sql, null);

        // Returns an empty string when no server is stored.
        String server = "";
        if (cursor.moveToNext()) {
            server = cursor.getString(cursor.getColumnIndexOrThrow("server"));
        }
        cursor.close();
        return server;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
