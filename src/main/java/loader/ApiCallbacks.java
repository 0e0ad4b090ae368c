package loader;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * コンテンツプロバイダーへの非同期クエリ。結果の各行をCursorConverterでレコードにし、
 * メインスレッドでResultCallbackに渡す。
 *
 * @param <E> レコードの型
 */
public class ApiCallbacks<E> {

    /** クエリ結果の通知 */
    public interface ResultCallback<T> {
        void onResult(int what, T result);
    }

    /** カーソルの現在行をレコードにする */
    public interface CursorConverter<E> {
        E convert(int id, Cursor cursor);
    }

    private final ContentResolver resolver;
    private ResultCallback<List<E>> callback;
    private CursorConverter<E> converter;
    private ProgressDialog progressDialog;

    public ApiCallbacks(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void setCallback(ResultCallback<List<E>> callback) {
        this.callback = callback;
    }

    public void setConverter(CursorConverter<E> converter) {
        this.converter = converter;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public AsyncTask<Void, Integer, List<E>> startQuery(final int token, Object cookie, final Uri uri,
            final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        AsyncTask<Void, Integer, List<E>> task = new AsyncTask<Void, Integer, List<E>>() {
            @Override
            protected List<E> doInBackground(Void... params) {
                List<E> list = new ArrayList<E>();
                // This runs on a background thread. The converter must be set before startQuery
                // whenever the query returns rows.
                Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
                // A null cursor still delivers an empty list to the callback.
                if (cursor == null) {
                    return list;
                }
                try {
                    while (cursor.moveToNext()) {
                        list.add(converter.convert(token, cursor));
                    }
                } finally {
                    // The cursor is closed even when convert throws.
                    cursor.close();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<E> result) {
                // onPostExecute runs on the main thread. The dialog is dismissed only if it is
                // still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The callback is read when the result arrives, so one cleared before then drops
                // the result.
                if (callback != null) {
                    callback.onResult(token, result);
                }
            }
        };
        // execute() queues the task on AsyncTask's shared serial executor, so queries run one
        // after another.
        return task.execute();
    }
}
