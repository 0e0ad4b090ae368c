/*
 * Runs an OkHttp request asynchronously and maps the JSON body straight onto the given class with
 * Gson, reporting the outcome to a ParsedCallback on the main thread. Network errors, body read
 * errors and JSON syntax errors all go through the private fail helper. fail hands the callback
 * the Request that was passed to execute. Delivery is skipped when the bound fragment is no longer
 * added or another set owner is finishing or detached. References are cleared after each attempt,
 * which turns a later execute into a no-op.
 */
package app.network.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;

import app.search.condition2.BaseDialogFragment;
import app.search.condition2.BaseSearchFragment;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * APIリクエスト
 *
 * @param <T> レスポンスのto
 */
public class ParsedRequest<T> {
    private Class<T> type;
    private ParsedCallback<T> callback;
    private RnActivity activity;
    private BaseSearchFragment fragment;
    private BaseDialogFragment dialog;

    /**
     * リクエストコールバック
     *
     * @param <T>
     */
    public interface ParsedCallback<T> {
        /**
         * 正常応答通知
         */
        public void onSuccess(T result);

        /**
         * 失敗通知
         *
         * @param exception
         */
        public void onFailure(Request task, Exception exception);
    }

    /**
     * コンストラクタ
     *
     * @param fragment
     * @param callback
     * @param type
     */
    public ParsedRequest(BaseSearchFragment fragment, ParsedCallback<T> callback,
                         Class<T> type) {

        this.fragment = fragment;
        this.callback = callback;
        this.type = type;
    }

    /**
     * 参照削除
     */
    private void clearReferences() {
        this.activity = null;
        this.fragment = null;
        this.dialog = null;
        this.callback = null;
        this.type = null;
    }

    /**
     * HttpClientを生成
     */
    public static OkHttpClient newClient() {
        return new OkHttpClient();
    }

    /**
     * 初期化処理
     *
     * @param fragment
     * @param callback
     * @param type
     * @param <T>
     * @return
     */
    public static <T> ParsedRequest<T> of(BaseSearchFragment fragment, ParsedCallback<T> callback,
                                         Class<T> type) {

        return new ParsedRequest<T>(fragment, callback, type);
    }

    /**
     * リクエスト実行
     *
     * @param request
     */
    public void execute(final Request request) {
        // Also covers a reused instance, because delivery nulls callback and type.
        if (this.callback == null || this.type == null) {
            return;
        }

        // リクエストを送信
        ParsedRequest.newClient().newCall(request).enqueue(new Callback() {
            // The main-looper Handler moves both the success and the failure results off OkHttp's
            // background thread.
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onResponse(Response response) throws IOException {
                // Gson fills the class given at construction. A malformed body raises
                // JsonSyntaxException, which is caught below rather than escaping the callback.
                try {
                    // stringBodyに変換
                    final String stringBody = response.body().string();
                    // to化
                    final T result = new Gson().fromJson(stringBody, type);
                    // 成功通知
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Drops the result when the fragment has been removed and clears
                                // references in every case.
                                if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) ) {
                                    return;
                                }

                                callback.onSuccess(result);
                            } finally {
                                ParsedRequest.this.clearReferences();
                            }
                        }
                    });
                }
                catch (IOException e) {
                    // This calls onFailure, which itself calls fail, so even a read error ends up
                    // carrying the original request rather than null.
                    this.onFailure(null, e);
                }
                catch (JsonSyntaxException e) {
                    // Parse errors share the failure path with I/O errors, which is why
                    // ParsedCallback.onFailure takes Exception instead of IOException.
                    fail(e);
                }
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The Request passed in by OkHttp is ignored; fail reports the request captured
                // from execute.
                fail(e);
            }

            // Every failure path runs through this method. It posts to the main thread, skips the
            // callback if the owner is finishing or detached, and clears references in the finally
            // block.
            private void fail(final Exception e) {
                // 失敗通知（元のリクエストを渡す）
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) || (dialog != null && !dialog.isAdded()) ) {
                                return;
                            }

                            callback.onFailure(request, e);
                        } finally {
                            ParsedRequest.this.clearReferences();
                        }
                    }
                });
            }
        });
    }
}
