package masterdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * マスタデータ用DB
 */
public class MasterDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "master.db";
    private static final int DATABASE_VERSION = 1;

    private static MasterDatabaseHelper instance;

    /** インスタンス取得(singleton) */
    public static synchronized MasterDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MasterDatabaseHelper(context);
        }
        return instance;
    }

    public MasterDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /* m_company_name 企業名マスタ */
        db.execSQL("CREATE TABLE [m_company_name] (_id integer primary key autoincrement, [kokyaku_cd] TEXT, [company_name] TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
