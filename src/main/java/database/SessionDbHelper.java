package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ログインセッションを保存するデータベース
 */
public class SessionDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "session.db";
    /**
     * Raising this runs onUpgrade, which leaves the existing table and rows unchanged.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE = "session";

    public SessionDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, access_token TEXT,"
                + " ssl_access_token TEXT, token_secret TEXT, auto_login_flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
