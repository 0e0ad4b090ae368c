/*
 * Sends an OkHttp request asynchronously, parses the response body into the DTO class given at
 * construction through ResponseParser, and reports success or failure to an ApiCallback on the
 * main thread. A request is built through a constructor or one of the of, ofActivity, ofFragment
 * and ofDialog factories. Each constructor binds it to one activity, search fragment or dialog
 * fragment, or to none. If that owner is finishing or no longer added when the result arrives, the
 * result is dropped. Each delivery attempt, whether the result is used or dropped, clears every
 * reference afterwards, so a later execute on the same instance returns without sending.
 */
package app.network.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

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
public class ApiRequest<T extends BaseResponseDto> {
    /**
     * Passed to ResponseParser.forType to choose the parser; it is null after clearReferences,
     * which execute treats as already used.
     */
    private Class<T> type;
    private ApiCallback<T> listener;
    /**
     * At most one of these owners is set, chosen by the constructor; the delivery code tests each
     * non-null one before calling the listener.
     */
    private RnActivity activity;
    private BaseSearchFragment fragment;
    private BaseDialogFragment dialog;


    /**
     * Both methods are called on the main thread. onFailure gets a null Request when the error
     * came from reading the body rather than from the call itself.
     */
    public interface ApiCallback<T extends BaseResponseDto> {
        /**
         * 正常応答通知
         */
        public void onSuccess2(T result);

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
     * @param listener
     * @param type
     */
    public ApiRequest(ApiCallback<T> listener, Class<T> type) {
        this.listener = listener;
        this.type = type;
    }

    /**
     * コンストラクタ（アクティビティコンテキスト）
     *
     * @param activity　アクティビティコンテキスト
     * @param listener　通知リスナー
     * @param type　レスポンスのtoの型
     */
    public ApiRequest(RnActivity activity, ApiCallback<T> listener, Class<T> type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    /**
     * コンストラクタ（フラグメントコンテキスト）
     *
     * @param fragment
     * @param listener
     * @param type
     */
    public ApiRequest(BaseSearchFragment fragment, ApiCallback<T> listener, Class<T> type) {
        this.fragment = fragment;
        this.listener = listener;
        this.type = type;
    }

    /**
     * コンストラクタ（ダイアログコンテキスト）
     *
     * @param dialog
     * @param listener
     * @param type
     */
    public ApiRequest(BaseDialogFragment dialog, ApiCallback<T> listener, Class<T> type) {
        this.dialog = dialog;
        this.listener = listener;
        this.type = type;
    }

    /**
     * 参照削除
     */
    private void clearReferences() {
        // Runs in a finally block after each delivery attempt, so the owner and the listener are
        // released even when the result is dropped. The nulled listener and type also turn any
        // later execute into a no-op.
        this.activity = null;
        this.fragment = null;
        this.dialog = null;
        this.listener = null;
        this.type = null;
    }

    /**
     * HttpClientを生成
     */
    public static OkHttpClient newClient() {
        // A new client with default settings is created for every execute call.
        return new OkHttpClient();
    }

    /**
     * 初期化処理
     *
     * @param listener
     * @param type
     */
    public static <T extends BaseResponseDto> ApiRequest<T> of(ApiCallback<T> listener, Class<T> type) {
        return new ApiRequest<T>(listener, type);
    }

    /**
     * 初期化処理（アクティビティコンテキスト）
     *
     * @param activity
     * @param listener
     * @param type
     */
    public static <T extends BaseResponseDto> ApiRequest<T> ofActivity(RnActivity activity, ApiCallback<T> listener, Class<T> type) {
        return new ApiRequest<>(activity, listener, type);
    }

    /**
     * 初期化処理（フラグメントコンテキスト）
     *
     * @param fragment
     * @param listener
     * @param type
     * @param <T>
     * @return
     */
    public static <T extends BaseResponseDto> ApiRequest<T> ofFragment(BaseSearchFragment fragment, ApiCallback<T> listener, Class<T> type) {
        return new ApiRequest<T>(fragment, listener, type);
    }

    /**
     * 初期化処理（ダイアログコンテキスト）
     *
     * @param dialog
     * @param listener
     * @param type
     * @param <T>
     * @return
     */
    public static <T extends BaseResponseDto> ApiRequest<T> ofDialog(BaseDialogFragment dialog, ApiCallback<T> listener, Class<T> type) {
        return new ApiRequest<>(dialog, listener, type);
    }

    /**
     * APIリクエスト実行
     *
     * @param request　リクエストオブジェクト
     */
    public void execute(final Request request) {
        // Also stops a second execute once an earlier delivery has cleared listener and type.
        if (this.listener == null || this.type == null) {
            return;
        }

        // リクエストを送信
        ApiRequest.newClient().newCall(request).enqueue(new Callback() {
            // OkHttp calls this Callback on a background thread. The Handler on the main looper
            // moves both outcomes to the UI thread, where the owner's state is checked.
            private final Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read and parsed on the background thread, and only the finished
                // object is posted.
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
                                // Success is dropped when the owning activity is finishing or the
                                // fragment or dialog is detached, as in the failure path.
                                if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) || (dialog != null && !dialog.isAdded()) ) {
                                    return;
                                }

                                listener.onSuccess2(result);
                            } finally {
                                // Runs whether the result was delivered or dropped.
                                ApiRequest.this.clearReferences();
                            }
                        }
                    });
                } catch (IOException e) {
                    // A read failure goes through this callback's own onFailure with a null
                    // Request, so the listener receives it the same way as a network failure.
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
                            // Uses the same owner check as the success path, so a failure is not
                            // reported to a screen that is finishing or detached.
                            if ( (activity != null && activity.isFinishing()) || (fragment != null && !fragment.isAdded()) || (dialog != null && !dialog.isAdded()) ) {
                                return;
                            }

                            listener.onFailure(call, e);
                        } finally {
                            ApiRequest.this.clearReferences();
                        }
                    }
                });
            }
        });
    }
}
