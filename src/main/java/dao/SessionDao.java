package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import database.SessionDbHelper;
import login.LoginInfo;

/**
 * セッションテーブルの読み書き
 */
public class SessionDao {

    private final SQLiteDatabase db;

    public SessionDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void clear() {
        // A null where clause deletes every row.
        db.delete(SessionDbHelper.TABLE, null, null);
    }

    public long insert(LoginInfo info) {
        ContentValues values = new ContentValues();
        values.put("access_token", info.getAccessToken());
        values.put("ssl_access_token", info.getSslAccessToken());
        values.put("token_secret", info.getTokenSecret());
        values.put("auto_login_flag", info.getAutoLoginFlag());
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(SessionDbHelper.TABLE, null, values);
    }

    public List<LoginInfo> findAll() {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        // Rows are ordered by the AUTOINCREMENT _id, so they come back in insert order.
        Cursor cursor = db.query(SessionDbHelper.TABLE,
                new String[]{"access_token", "ssl_access_token", "token_secret", "auto_login_flag"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LoginInfo info = new LoginInfo();
                // The column indexes follow the order of the projection above.
                info.setAccessToken(cursor.getString(0));
                info.setSslAccessToken(cursor.getString(1));
                info.setTokenSecret(cursor.getString(2));
                info.setAutoLoginFlag(cursor.getString(3));
                list.add(info);
            }
        } finally {
            // The cursor is closed in finally, so a read that throws still releases it.
            cursor.close();
        }
        return list;
    }
}
