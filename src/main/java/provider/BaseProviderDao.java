/*
 * Base data-access layer over a ContentResolver for one content URI built from the subclass's
 * authority and path. Writes turn records into ContentValues through DbRecord.toContentValues.
 * Asynchronous reads go through queryAsync, which hands an ApiCallbacks both the caller's result
 * callback and this object as the cursor converter, so each row becomes an E through fromCursor.
 * Subclasses supply getAuthority, getPath and fromCursor, and may override getProjection and
 * getDefaultSelection.
 */
package provider;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.List;

import loader.ApiCallbacks;

/**
 * E must be a DbRecord, so every write path can call toContentValues on it.
 */
public abstract class BaseProviderDao<E extends DbRecord> implements ApiCallbacks.CursorConverter<E> {

    protected Context context;
    protected final ContentResolver resolver;

    public abstract String getAuthority();
    public abstract String getPath();

    public BaseProviderDao(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * Returning null asks the provider for all columns, which is the ContentResolver convention
     * for a null projection.
     */
    public String[] getProjection() {
        return null;
    }

    /**
     * Counts matching rows by using "count(*)" as the single projected column and reading column 0
     * of the first row. If the cursor has no rows, the result is 0.
     */
    public int count(Uri uri,
                     String selection, String[] selectionArgs) {
        Cursor cursor = resolver.query(
                uri,
                new String[] { "count(*)" },
                selection, selectionArgs, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        } else {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
    }

    /**
     * The loader id is ignored, so every row is converted the same way regardless of which query
     * produced it.
     */
    @Override
    public E convert(int id, Cursor cursor) {
        return fromCursor(cursor);
    }

    protected abstract E fromCursor(Cursor cursor);

    public int delete(String selection, String[] selectionArgs) {
        return resolver.delete(getContentUri(), selection, selectionArgs);
    }

    /**
     * The value returned here is used by queryAsync as the sort order when the caller passes none.
     */
    public String getDefaultSelection() {
        return null;
    }

    protected AsyncTask<Void, Integer, List<E>> queryAsync(int loaderId,
                                                           Uri uri,
                                                           String[] projection,
                                                           String selection,
                                                           String[] selectionArgs,
                                                           String sortOrder,
                                                           ApiCallbacks.ResultCallback<List<E>> callbacks,
                                                           ProgressDialog dialog) {
        String defaultSelection = getDefaultSelection();
        // A caller's own sortOrder always wins. The default applies only when sortOrder is null
        // and the default is non-null.
        if (sortOrder == null && defaultSelection != null){
            sortOrder = defaultSelection;
        }
        // A fresh ApiCallbacks is built per query, so the callback, converter and dialog of one
        // query never carry over to another.
        ApiCallbacks<E> cb = new ApiCallbacks<>(resolver);
        cb.setCallback(callbacks);
        cb.setConverter(this);
        cb.setProgressDialog(dialog);
        return cb.startQuery(loaderId,
                null,
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder);
    }

    protected Uri getContentUri() {
        return Uri.parse("content://" + getAuthority() + "/" + getPath());
    }

    /**
     * Builds one ContentValues per entry, in list order, and returns the row count reported by
     * bulkInsert. An empty list sends an empty array.
     */
    public int insertAll(List<E> list) {
        ContentValues[] o = new ContentValues[list.size()];
        int ctr = 0;
        for (E entry : list) {
            o[ctr] = entry.toContentValues();
            ctr++;
        }

        return resolver.bulkInsert(getContentUri(), o);
    }

    public long insert(E entry) {
        ContentValues values = entry.toContentValues();
        // Removing "_id" means the insert never sends a row id, even when toContentValues includes
        // one.
        if (values.containsKey("_id")) {
            values.remove("_id");
        }

        Uri uri = resolver.insert(getContentUri(), values);
        String segment = uri.getLastPathSegment();
        return !TextUtils.isEmpty(segment) ? Long.valueOf(segment) : -1;
    }

    public AsyncTask<Void, Integer, List<E>> loadAsync(int loaderId,
                                                       String selection, String[] selectionArgs,
                                                       String sortOrder,
                                                       ApiCallbacks.ResultCallback<List<E>> callbacks,
                                                       ProgressDialog dialog) {
        return queryAsync(loaderId,
                getContentUri(),
                getProjection(),
                selection, selectionArgs, sortOrder, callbacks, dialog);
    }

    /**
     * Always queries with loader id 0, unlike loadAsync, which takes a caller-chosen id.
     */
    public AsyncTask<Void, Integer, List<E>> loadAllAsync(
            String selection, String[] selectionArgs,
            String sort,
            ApiCallbacks.ResultCallback<List<E>> callbacks,
            ProgressDialog dialog) {
        return queryAsync(0,
                getContentUri(),
                getProjection(),
                selection,
                selectionArgs,
                sort,
                callbacks,
                dialog);
    }

    /**
     * Passes no selection and no sort, so every row is loaded and the default selection, if any,
     * becomes the sort order.
     */
    public AsyncTask<Void, Integer, List<E>> loadAll(ApiCallbacks.ResultCallback<List<E>> callbacks,
                                                     ProgressDialog dialog) {
        return loadAllAsync(null, null, null, callbacks, dialog);
    }

    /**
     * Rows are matched only by selection and selectionArgs. "_id" is stripped so the update never
     * rewrites a row's id column.
     */
    public int update(E entry, String selection, String[] selectionArgs) {
        ContentValues values = entry.toContentValues();
        if (values.containsKey("_id")) {
            values.remove("_id");
        }
        return resolver.update(getContentUri(), values, selection, selectionArgs);
    }
}
