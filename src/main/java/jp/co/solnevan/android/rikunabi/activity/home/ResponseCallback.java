/*
 * Receives the result of one item's API request on OkHttp's callback thread and moves it to the UI
 * thread: a 200 status becomes an ItemLoadedRunnable carrying the body, any other status a
 * ResponseErrorRunnable, and a transport failure a NetworkErrorRunnable.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * APIリクエストのコールバック
 * <p/>
 */
class ResponseCallback implements Callback {

    final RikunabiDiagnosisDetailActivity activity;

    final int position;

    final String code;

    final String comment;

    ResponseCallback(
            RikunabiDiagnosisDetailActivity activity,
            int position, String code, String comment) {
        this.activity = activity;
        this.position = position;
        this.code = code;
        this.comment = comment;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // This local code is the HTTP status; it shadows the item code field that
        // ItemLoadedRunnable passes on.
        final int code = response.code();
        final String body = response.body().string();
        if (code == HttpURLConnection.HTTP_OK) {
            activity.runOnUiThread(new ItemLoadedRunnable(this, body));
        } else {
            activity.runOnUiThread(new ResponseErrorRunnable(this));
        }
    }

    @Override
    public void onFailure(Request call, IOException e) {
        activity.runOnUiThread(new NetworkErrorRunnable(this));
    }
}
