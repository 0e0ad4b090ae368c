/*
 * Runs an OkHttp request asynchronously for any result type, turns the body into that type with
 * ResponseParser, and posts the outcome to a ModelCallback on the main thread. The constructor and
 * the of factory bind the request to a BaseSearchFragment. Delivery is skipped when the relevant
 * owner is finishing or no longer added. Each delivery attempt clears all fields in a finally
 * block, after which execute returns without sending.
 */
package app.network.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;

import app.parser.ResponseParser;
import app.search.condition2.BaseDialogFragment;
import app.search.condition2.BaseSearchFragment;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * APIリクエスト
 *
 * @param <T> レスポンスのto
 */
public class ModelRequest<T> {
    private ModelCallback<T> callback;
    private Class<T> type;
    private RnActivity activity;
    private BaseSearchFragment fragment;
    private BaseDialogFragment dialog;

    /**
     * コールバック
     *
     * @param <T>
     */
    public interface ModelCallback<T> {
        /**
         * 正常応答通知
         */
        public void onSuccess(T result);

        /**
         * 失敗通知
         *
         * @param exception
         */
        public void onFailure(Request task, IOException exception);
    }

    /**
     * コンストラクタ
     *
     * @param fragment
     * @param callback
     * @param type
     */
    public ModelRequest(BaseSearchFragment fragment, ModelCallback<T> callback, Class<T> type) {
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
    public static <T> ModelRequest<T> of(BaseSearchFragment fragment, ModelCallback<T> callback,
                                         Class<T> type) {

        return new ModelRequest<T>(fragment, callback, type);
    }

    /**
     * リクエスト実行
     *
     * @param request
     */
    public void execute(final Request request) {
        // Returns before sending when callback or type is null, which includes an instance already
        // cleared by an earlier delivery.
        if (this.callback == null || this.type == null) {
            return;
        }

        // リクエストを送信
        ModelRequest.newClient().newCall(request).enqueue(new Callback() {
            // Bound to the main looper so that results from OkHttp's background thread reach the
            // callback on the UI thread.
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onResponse(Response response) throws IOException {
                // Reading the body and parsing it happen on the background thread, and only the
                // parsed result is posted.
                try {
                    // stringBodyに変換
                    final String stringBody = response.body().string();
                    // to化
                    final T result = ResponseParser.forType(type).parse(stringBody);
                    // 成功通知
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Drops the result when the bound fragment is no longer added, so
                                // the callback is not run for it.
                                if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) ) {
                                    return;
                                }

                                callback.onSuccess(result);
                            } finally {
                                // Clears the fields after every attempt, whether or not the
                                // callback ran.
                                ModelRequest.this.clearReferences();
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failure while reading the body reuses the failure path and reaches the
                    // callback with a null Request.
                    this.onFailure(null, e);
                }
            }

            @Override
            public void onFailure(final Request call, final IOException e) {
                // 失敗通知
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) || (dialog != null && !dialog.isAdded()) ) {
                                return;
                            }
                            callback.onFailure(call, e);
                        } finally {
                            // Clearing happens here as well, so a failed request also releases the
                            // fragment and the callback.
                            ModelRequest.this.clearReferences();
                        }
                    }
                });
            }
        });
    }
}
