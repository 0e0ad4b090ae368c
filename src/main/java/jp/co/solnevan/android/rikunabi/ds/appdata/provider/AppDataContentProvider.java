/*
 * Exposes the app-data SQLite database, obtained from AppDatabaseHelper, through a content
 * provider whose URIs map table paths to integer match codes. Outside a batch, delete, insert and
 * update defer to BaseContentProvider. While applyBatch is running, the applyingBatch flag
 * switches each of them to write straight to the writable database, under the table name
 * getTableName resolves from the URI.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import app.database.AppDatabaseHelper;
import jp.co.solnevan.android.rikunabi.ds.BaseContentProvider;

/**
 * コンテンツプロバイダ(アプリデータ)
 */
public class AppDataContentProvider extends BaseContentProvider {

    /**
     * True only while applyBatch is running. delete, insert and update read it to choose the
     * direct-database path.
     */
    private boolean applyingBatch = false;

    @Override
    protected SQLiteOpenHelper createDbHelper() {
        return AppDatabaseHelper.getInstance(getContext());
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The flag is set before delegating so that operations routed back into delete, insert or
        // update during the batch see it. The finally block resets it even when an operation
        // throws OperationApplicationException.
        applyingBatch = true;
        try {
            return super.applyBatch(operations);
        } finally {
            applyingBatch = false;
        }
    }

    @Override
    protected UriMatcher createUriMatcher() {
        String authority = "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
        // Each table path registered under the authority gets its own code, and any other path
        // yields NO_MATCH (-1).
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "t_search_history", 1);
        uriMatcher.addURI(authority, "t_show_history", 2);
        uriMatcher.addURI(authority, "t_event_bookmark", 4);
        uriMatcher.addURI(authority, "t_event_company_bookmark", 5);
        uriMatcher.addURI(authority, "T_RST_QUESTION_ANSWER", 6);
        uriMatcher.addURI(authority, "T_RST_MNG", 7);
        uriMatcher.addURI(authority, "T_CONTENTS_BOOKMARK", 8);
        uriMatcher.addURI(authority, "t_push_notification_history", 9);
        uriMatcher.addURI(authority, "t_schedule_kind", 11);
        uriMatcher.addURI(authority, "t_schedule_task", 12);
        return uriMatcher;
    }

    @Override
    public int delete(Uri url, String where, String[] selectionArgs) {
        if(applyingBatch){
            SQLiteDatabase database = getDatabase(true);
            return database.delete(getTableName(url), where, selectionArgs);
        } else {
            return super.delete(url, where, selectionArgs);
        }
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        if (applyingBatch) {
            SQLiteDatabase database = getDatabase(true);
            // In the batch path the returned URI appends the new row id: inserting into
            // .../t_search_history with row id 7 gives .../t_search_history/7.
            // SQLiteDatabase.insert returns -1 on failure, which would give .../-1.
            long _id = database.insert(getTableName(url), null, values);
            Uri uri = Uri.parse(url + "/" + _id);
            return uri;
        } else {
            return super.insert(url, values);
        }
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] selectionArgs) {
        if(applyingBatch){
            SQLiteDatabase database = getDatabase(true);
            return database.update(getTableName(url), values, where, selectionArgs);
        }else{
            return super.update(url, values, where, selectionArgs);
        }
    }
}
