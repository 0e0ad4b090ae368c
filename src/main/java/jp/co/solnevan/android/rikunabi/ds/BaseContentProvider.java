/*
 * A generic SQLite-backed content provider that subclasses configure by supplying a URI matcher
 * and an open helper, both created once in onCreate. Each query, insert, update and delete takes
 * its table name from the first path segment of the incoming URI. All of them run on one cached
 * database handle that is opened lazily. Delete, update and insert run inside their own
 * transactions, and applyBatch adds an outer transaction so that those per-call transactions nest
 * inside it.
 */
package jp.co.solnevan.android.rikunabi.ds;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

public abstract class BaseContentProvider extends ContentProvider {

    private UriMatcher uriMatcher;
    private SQLiteOpenHelper dbHelper;

    /**
     * The handle is shared by all calls and is opened on first use by getDatabase, not in
     * onCreate.
     */
    private SQLiteDatabase database;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException
    {
        // The outer transaction is opened before super.applyBatch dispatches each operation back
        // to this provider's insert, update or delete. Their own begin/end pairs therefore nest
        // inside it, and the whole batch commits or rolls back as one unit.
        final SQLiteDatabase db = getDatabase(/* needsWrite */ true);
        db.beginTransaction();
        try {
            ContentProviderResult[] results;
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } catch (Exception e) {
            // Any failure, including one thrown by a single operation, is wrapped here. Because
            // setTransactionSuccessful was never reached, endTransaction in the finally block
            // rolls back every operation in the batch.
            throw new OperationApplicationException(
                    "Unexpected error occured while processing applyBatch.", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    protected String getTableName(Uri uri) {
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return null;
        }

        if (uri.getPathSegments().isEmpty()) {
            return null;
        }

        return uri.getPathSegments().get(0);
    }

    protected SQLiteDatabase getDatabase(boolean needsWrite) {
        // Because && binds tighter than ||, a new handle is opened only when none is cached yet,
        // or when a write is needed and the cached handle is read-only. A writable handle also
        // serves later reads.
        if (database == null || database.isReadOnly() && needsWrite) {
            if (needsWrite) {
                database = dbHelper.getWritableDatabase();
            } else {
                database = dbHelper.getReadableDatabase();
            }
        }
        return database;
    }

    /**
     * Called once from onCreate; every CRUD method dereferences the result, so it must not be
     * null.
     */
    protected abstract SQLiteOpenHelper createDbHelper();

    protected abstract UriMatcher createUriMatcher();

    @Override
    public int delete(Uri uri, String where, String[] args) {
        SQLiteDatabase db = getDatabase(true);
        db.beginTransaction();
        try {
            int affectedCount = db.delete(getTableName(uri), where, args);
            db.setTransactionSuccessful();
            return affectedCount;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getDatabase(true);
        db.beginTransaction();
        long ret = db.insert(getTableName(uri), null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        Uri returnUri = Uri.parse(uri + "/" + ret);
        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // Only the helpers are built here; the database itself is opened on the first call to
        // getDatabase.
        uriMatcher = createUriMatcher();
        dbHelper = createDbHelper();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] args, String orderBy) {
        SQLiteDatabase db = getDatabase(false);
        Cursor c = db.query(getTableName(uri), columns, where, args, null, null, orderBy);
        // Registers the cursor to be notified of changes at the queried URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = getDatabase(true);
        db.beginTransaction();
        try {
            int affectedCount = db.update(getTableName(uri), values, where, args);
            db.setTransactionSuccessful();
            return affectedCount;
        } finally {
            db.endTransaction();
        }
    }

}
