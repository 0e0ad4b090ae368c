/*
 * Creates and upgrades the app's local SQLite database through SQLiteOpenHelper, and getInstance
 * hands out one shared helper. On a fresh install, onCreate runs the createStatements array in
 * order, building the history, bookmark, push notification and schedule tables; three of these
 * statements come from DAO classes. On an existing install whose stored version is below
 * DATABASE_VERSION, onUpgrade steps through each version number in between and applies the work
 * tied to that number. A change to a table's shape therefore needs two edits: the create
 * statement, for new installs, and a versioned step in onUpgrade, for existing ones.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;
import app.appdata.dao.MiroZoContentsBookmarkDao;

/**
 * アプリ用DB
 *
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper opens or creates the database under this file name in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "appdata.db";
    /** DB基本設定 */
    private static final int DATABASE_VERSION = 200;

    /** インスタンス */
    private static AppDatabaseHelper instance;

    /** インスタンス取得(singleton) */
    public static synchronized AppDatabaseHelper getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still build only one helper. Later
        // calls return that same helper and ignore their context argument.
        if (instance == null) {
            instance = new AppDatabaseHelper(context);
        }
        return instance;
    }

    /** コンストラクタ */
    public AppDatabaseHelper(Context context) {
        // Passing null as the CursorFactory gives the default cursors. The framework compares the
        // version passed here with the stored one to decide whether to call onCreate or onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 初回起動時のテーブル作成用スクリプト
    private static final String[] createStatements = {
            /*「t_search_history」 検索履歴*/
            "CREATE TABLE [t_search_history] (_id integer primary key autoincrement, [search_type] TEXT," +
                    "[company_freeword] TEXT," +
                    "[company_bcd01] TEXT," +
                    "[company_hopeofficeken01] TEXT," +
                    "[company_hopeofficeken_only01] TEXT," +
                    "[company_mainofficeken01] TEXT," +
                    "[company_job01] TEXT," +
                    "[company_treat_tokucho01] TEXT," +
                    "[company_avg_overtime] NUMERIC," +
                    "[company_avg_paid_rest] NUMERIC," +
                    "[company_childcare_women_rate] NUMERIC," +
                    "[company_childcare_men_rate] NUMERIC," +
                    "[company_retention3_rate] NUMERIC," +
                    "[company_retention2_rate] NUMERIC," +
                    "[company_retention1_rate] NUMERIC," +
                    "[company_rec_women_rate] NUMERIC," +
                    "[company_rec_men_rate] NUMERIC," +
                    "[company_avg_working_year] NUMERIC," +
                    "[company_avg_age] TEXT," +
                    "[company_women_exective_rate] NUMERIC," +
                    "[company_women_manager_rate] NUMERIC," +
                    "[company_employee_size01] TEXT," +
                    "[company_stock01] TEXT," +
                    "[company_adopt01] TEXT," +
                    "[company_tech01] TEXT," +
                    "[company_koyo01] TEXT," +
                    "[company_course01] TEXT," +
                    "[company_pr01] TEXT," +
                    "[company_graduated_flg] TEXT," +
                    "[company_senior_adopt_flg] TEXT," +
                    "[company_open_es_flg] TEXT," +
                    "[company_ent_flg] TEXT," +
                    "[company_exr_flg] TEXT," +
                    "[company_new_flg] TEXT," +
                    "[company_hu_flg] TEXT," +
                    "[seminar_bcd01] TEXT," +
                    "[seminar_ymd_from] TEXT," +
                    "[seminar_ymd_to] TEXT," +
                    "[seminar_placeken01] TEXT," +
                    "[seminar_other] TEXT," +
                    "[intern_kaisaimonth] TEXT," +
                    "[intern_kaisaidays] TEXT," +
                    "[intern_limit] TEXT," +
                    "[intern_rikei] TEXT," +
                    "[intern_schedule] TEXT," +
                    "[intern_feedback] TEXT," +
                    "[intern_houshu] TEXT," +
                    "[intern_rating_all] TEXT," +
                    "[internship_flg] TEXT," +
                    "[reflection_flg] TEXT," +
                    "[itn_rsv_flg] NUMERIC," +
                    "[oneday_rsv_flg] NUMERIC," +
                    "[update_date] DATETIME " +
                    ");",

            /* t_show_history 閲覧履歴*/
            "CREATE TABLE [t_show_history] (_id integer primary key autoincrement, [kokyaku_cd] TEXT," +
                    "[company_name] TEXT," +
                    "[company_name_supplement] TEXT," +
                    "[bcd_main] TEXT," +
                    "[prefecture_1] TEXT," +
                    "[prefecture_2] TEXT," +
                    "[img] TEXT," +
                    "[update_date] DATETIME " +
                    ");",

			/*t_event_bookmark イベントお気に入りテーブル*/
            "CREATE TABLE [t_event_bookmark] (_id integer primary key autoincrement, [event_cd] TEXT," +
                    "[event_date] TEXT," +
                    "[update_date] DATETIME " +
                    ");",

            /* t_event_company_bookmark イベント企業おきにいりテーブル */
            "CREATE TABLE [t_event_company_bookmark] (_id integer primary key autoincrement, [event_cd] TEXT," +
                    "[kokyaku_cd] TEXT," +
                    "[event_date] TEXT," +
                    "[update_date] DATETIME " +
                    ");",

            /*  t_rikunabi_diagnosis_manage 適職診断管理テーブル   */
            RikunabiDiagnosisManageDao.createTableSql,

            /*  t_rikunabi_diagnosis_question_answer 適職診断質問・回答テーブル   */
            RikunabiDiagnosisQuestionAnswerDao.createTableSql,

            /* table of useful news contents bookmark List */
            MiroZoContentsBookmarkDao.createTableSql,

            /*「t_push_notification_history」 「プッシュ通知」履歴*/
            "CREATE TABLE [t_push_notification_history] (_id integer primary key autoincrement, [data] TEXT NOT NULL," +
                    "[alert] TEXT NOT NULL," +
                    "[isc] TEXT," +
                    "[url] TEXT," +
                    "[hadoop_file_number] TEXT," +
                    "[kokyaku_cd] TEXT," +
                    "[notification_date] TEXT NOT NULL," +
                    "[contents_title] TEXT," +
                    "[kininaru_button] TEXT," +
                    "[seminar_button] TEXT," +
                    "[entry_button] TEXT," +
                    "[sid] TEXT " +
                    ");",

            /* t_schedule_kind スケジュー種別テーブル */
            "CREATE TABLE IF NOT EXISTS [t_schedule_kind]" +
                    " ( [action_cd] TEXT NOT NULL," +
                    "[schedule_kbn] TEXT NOT NULL," +
                    "[schedule_type] TEXT NOT NULL," +
                    "[schedule_kind_name] TEXT," +
                    "PRIMARY KEY" +
                    " ([action_cd],[schedule_kbn])" +
                    ");",

            /* t_schedule_task スケジュールタスクテーブル */
            "CREATE TABLE IF NOT EXISTS [t_schedule_task]" +
                    " ( [action_cd] TEXT NOT NULL," +
                    "[schedule_kbn] TEXT NOT NULL," +
                    "[schedule_type] TEXT NOT NULL," +
                    "[task_id] TEXT NOT NULL," +
                    "[task_name] TEXT NOT NULL," +
                    "[task_status_flg] TEXT NOT NULL," +
                    "[ins_date] TEXT NOT NULL," +
                    "PRIMARY KEY" +
                    " ([action_cd],[schedule_kbn],[schedule_type],[task_id])" +
                    ");"

    };


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {

            // Statements run in array order. If one throws, the loop stops there, the statements
            // after it are not run, and the exception is caught without being rethrown.
            for (String sql : createStatements) {
                sqLiteDatabase.execSQL(sql);
            }

        } catch (Exception e) {

        }

    }

    /**
     * oldVersion is the stored version and newVersion the new one. Each step between them runs in
     * ascending order, so an install that skipped versions still gets every step it missed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The pre-increment starts at oldVersion+1 and ends at newVersion inclusive. For example,
        // going from 100 to 200 visits versions 101 through 200, and only case 200 does any work.
        // Versions with no case are passed over.
        for (int version = oldVersion; ++version <= newVersion;) {
            // A version number with no case leaves the switch without doing anything. A new
            // upgrade step therefore needs a case equal to the new DATABASE_VERSION value.
            switch (version) {
                // Only rows are deleted; the table and its columns stay. After this step the
                // schema still matches what onCreate builds.
                case 200: // 200では履歴系のデータを削除する
                    sqLiteDatabase.execSQL("DELETE FROM t_search_history;");
                    break;
                // The loop reaches this case only when newVersion is 300 or more. That happens
                // once DATABASE_VERSION is raised to at least 300; with 200 the loop ends before
                // it.
                case 300:
                    // Only the rows of the show history are removed; unlike the next two tables,
                    // this one is not dropped.
                    sqLiteDatabase.execSQL("DELETE FROM t_show_history;");
                    // プッシュ通知履歴テーブル
                    sqLiteDatabase.execSQL("DROP TABLE [t_push_notification_history];");
                    // Dropping and recreating the table discards every push notification row. The
                    // column list is the same as the one in createStatements, and the two must
                    // stay in step so that upgraded and fresh installs end up with the same
                    // schema.
                    sqLiteDatabase.execSQL("CREATE TABLE [t_push_notification_history] (_id integer primary key autoincrement, [data] TEXT NOT NULL,[alert] TEXT NOT NULL,[isc] TEXT,[url] TEXT,[hadoop_file_number] TEXT,[kokyaku_cd] TEXT,[notification_date] TEXT NOT NULL,[contents_title] TEXT,[kininaru_button] TEXT,[seminar_button] TEXT,[entry_button] TEXT,[sid] TEXT );");
                    // 検索履歴テーブル
                    sqLiteDatabase.execSQL("DROP TABLE [t_search_history];");
                    // Search history is dropped and recreated the same way, with the same columns
                    // as its create statement in createStatements.
                    sqLiteDatabase.execSQL("CREATE TABLE [t_search_history] (_id integer primary key autoincrement, [search_type] TEXT,[company_freeword] TEXT,[company_bcd01] TEXT,[company_hopeofficeken01] TEXT,[company_hopeofficeken_only01] TEXT,[company_mainofficeken01] TEXT,[company_job01] TEXT,[company_treat_tokucho01] TEXT,[company_avg_overtime] NUMERIC,[company_avg_paid_rest] NUMERIC,[company_childcare_women_rate] NUMERIC,[company_childcare_men_rate] NUMERIC,[company_retention3_rate] NUMERIC,[company_retention2_rate] NUMERIC,[company_retention1_rate] NUMERIC,[company_rec_women_rate] NUMERIC,[company_rec_men_rate] NUMERIC,[company_avg_working_year] NUMERIC,[company_avg_age] TEXT,[company_women_exective_rate] NUMERIC,[company_women_manager_rate] NUMERIC,[company_employee_size01] TEXT,[company_stock01] TEXT,[company_adopt01] TEXT,[company_tech01] TEXT,[company_koyo01] TEXT,[company_course01] TEXT,[company_pr01] TEXT,[company_graduated_flg] TEXT,[company_senior_adopt_flg] TEXT,[company_open_es_flg] TEXT,[company_ent_flg] TEXT,[company_exr_flg] TEXT,[company_new_flg] TEXT,[company_hu_flg] TEXT,[seminar_bcd01] TEXT,[seminar_ymd_from] TEXT,[seminar_ymd_to] TEXT,[seminar_placeken01] TEXT,[seminar_other] TEXT,[intern_kaisaimonth] TEXT,[intern_kaisaidays] TEXT,[intern_limit] TEXT,[intern_rikei] TEXT,[intern_schedule] TEXT,[intern_feedback] TEXT,[intern_houshu] TEXT,[intern_rating_all] TEXT,[internship_flg] TEXT,[reflection_flg] TEXT,[itn_rsv_flg] NUMERIC,[oneday_rsv_flg] NUMERIC,[update_date] DATETIME );");
                    break;
            }
        }

    }
}
