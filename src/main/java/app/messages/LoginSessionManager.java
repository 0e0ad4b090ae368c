/*
 * Keeps one login session in SQLite through SessionDao. Each method opens its own SessionDbHelper
 * database and closes it before returning. saveSession empties the table before inserting, so
 * after it there is exactly one row. The auto-login choice is stored as the string "11" or "00",
 * and hasAutoLoginFlag checks it against "11".
 */
package app.messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.config.AppConfig;
import dao.SessionDao;
import database.SessionDbHelper;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import login.LoginInfo;

public class LoginSessionManager {

    /**
     * The token's access token, SSL access token and secret are copied into a new LoginInfo. The
     * table is cleared first, so the new row replaces any earlier session instead of adding to it.
     */
    public static void saveSession(Context context, LoginAccessTokenBodyDto token, boolean isAutoLogin) {
        SessionDbHelper dbHelper = new SessionDbHelper(context);
        SQLiteDatabase sdb = dbHelper.getWritableDatabase();
        SessionDao sessionDao = new SessionDao(sdb);
        sessionDao.clear();

        LoginInfo newSession = new LoginInfo();
        newSession.setAccessToken(token.accessToken);
        newSession.setSslAccessToken(token.sslAccessToken);
        newSession.setTokenSecret(token.tokenSecret);
        // "11" marks auto-login; hasAutoLoginFlag treats any other value, including "00", as not
        // set.
        newSession.setAutoLoginFlag(isAutoLogin ? "11" : "00");
        sessionDao.insert(newSession);

        sdb.close();
    }

    /**
     * データベースからセッションを削除する
     *
     * @param context アプリケーションのコンテキスト
     */
    public static void clearSession(Context context) {
        SessionDbHelper dbHelper = new SessionDbHelper(context);
        SQLiteDatabase sdb = dbHelper.getWritableDatabase();
        SessionDao sessionDao = new SessionDao(sdb);
        sessionDao.clear();
        sdb.close();
    }

    /**
     * 現在セッションを取得する。
     *
     * @param context アプリケーションのコンテキスト。
     * @return セッション
     */
    public static LoginInfo loadSession(Context context) {
        SessionDbHelper dbHelper = new SessionDbHelper(context);
        SQLiteDatabase sdb = dbHelper.getReadableDatabase();
        try {
            SessionDao sessionDao = new SessionDao(sdb);
            List<LoginInfo> sessions = sessionDao.findAll();

            // Without a stored session a LoginInfo holding only the app's request token secret is returned
            // instead of null, so callers must check its fields.
            if (sessions.size() == 0) {
                sdb.close();
                LoginInfo guest = new LoginInfo();
                guest.setRequestTokenSecret(AppConfig.getRequestTokenSecret(context));
                return guest;
            } else {
                // If more than one row exists, the first row returned by findAll is used.
                return sessions.get(0);
            }
        } finally {
            sdb.close();
        }
    }

    /**
     * 現在、自動ログインセッションを保持しているかを判別する。
     *
     * @param context アプリケーションのコンテキスト。
     * @return 保持していればtrue, 保持していなければfalse
     */
    public static boolean hasAutoLoginFlag(Context context) {
        SessionDbHelper dbHelper = new SessionDbHelper(context);
        SQLiteDatabase sdb = dbHelper.getReadableDatabase();

        SessionDao sessionDao = new SessionDao(sdb);
        List<LoginInfo> sessions = sessionDao.findAll();
        sdb.close();
        // Only exactly one stored row can count as auto-login; zero or several rows give false.
        if (sessions.size() != 1) {
            return false;
        }
        return "11".equals(sessions.get(0).getAutoLoginFlag());
    }

    /**
     * 現在、セッションを保持しているかを判別する。
     *
     * @param context アプリケーションのコンテキスト。
     * @return 保持していればtrue, 保持していなければfalse
     */
    public static boolean hasSession(Context context) {
        SessionDbHelper dbHelper = new SessionDbHelper(context);
        SQLiteDatabase sdb = dbHelper.getReadableDatabase();

        SessionDao sessionDao = new SessionDao(sdb);
        List<LoginInfo> sessions = sessionDao.findAll();
        sdb.close();
        // Any stored row counts, regardless of its auto-login flag.
        return sessions.size() > 0;
    }
}
