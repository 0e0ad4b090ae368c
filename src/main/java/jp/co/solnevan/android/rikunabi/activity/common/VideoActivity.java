/*
 * Plays one video in a WebView that loads a local HTML page and talks to it through a JavaScript
 * bridge registered as "MyIframeYoutubeListener". The page can ask the bridge for the video ID,
 * report the duration when ready, and report end or error states. In turn, the activity calls the
 * page's getCurrentTime, getState and play functions. When the video ends or the user goes back,
 * played seconds and completion rate are sent to analytics, and the transition_display value
 * supplied through createIntent chooses the event. Playing state is recorded in onPause and used
 * to resume playback in onRestart.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

/**
 * 動画閲覧画面。
 */
public class VideoActivity extends RnActivity {
    /**
     * Builds the launch intent; a transitionDisplay of 0 or 2 selects which analytics event is
     * sent on close, and other values send none.
     */
    public static Intent createIntent(Context context, String videoId, String kokyakuCd, int transitionDisplay) {
        Intent intent = new Intent(context, VideoActivity.class);

        // 動画ID
        intent.putExtra("extraVideoId", videoId);

        // 顧客CD
        intent.putExtra("extraKokyakuCd", kokyakuCd);

        // 遷移元画面
        intent.putExtra("transition_display", transitionDisplay);

        return intent;
    }

    /** 動画再生をロードする対象のWebView */
    private WebView webView;

    /** 再生時間 */
    private int playedSeconds = 0;

    /** 動画時間  */
    private int durationSeconds = 0;

    /**  開いている間動画を再生しているか  */
    private boolean isPlaying;

    /** 動画ID */
    private String videoId;

    /**  顧客CD */
    private String customerCode;

    /** 遷移元画面 */
    private int transitionDisplay;

    /** JavascriptClass */
    class VideoJsBridge {

        /** 動画ID */
        private final String videoId;

        /**
         * コンストラクタ。
         *
         * @param videoId 動画ID
         */
        public VideoJsBridge(final String videoId) {
            this.videoId = videoId;
        }

        @JavascriptInterface
        public String getVideoId() {
            return videoId;
        }

        @JavascriptInterface
        public void onVideoReady(String duration) {
            // The page may send the string "null" before a duration is known; any other value is
            // parsed and truncated, so "125.7" becomes 125.
            if (!TextUtils.equals("null",duration)) {
                durationSeconds = (int)Float.parseFloat(duration);
            }
        }

        @JavascriptInterface
        public void onEndState() {
            // Playback reached the end, so played time is set equal to the duration and the
            // completion event is included.
            playedSeconds = durationSeconds;
            sendPlaybackEvents();
            finish();
        }

        @JavascriptInterface
        public void onErrorState() {
            // Bridge methods run off the UI thread, so the dialog is shown from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                    builder.setMessage("エラーが発生しました。\nしばらくしてからもう一度お試しください。")
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });

        }
    }

    /**
     * 再生状況の計測イベントを送信する。
     */
    private void sendPlaybackEvents() {
        StringBuilder sb = new StringBuilder();
        // The events string is "event32=<seconds>,event33", with ",event34" added when played time
        // equals duration, for example "event32=120,event33,event34".
        sb.append("event32").append("=").append(playedSeconds);
        sb.append(",");
        sb.append("event33");

        // Integer percentage, 0 when the duration is unknown: 45 of 120 seconds gives 4500 / 120 =
        // 37.
        int playedRate = durationSeconds > 0 ? (playedSeconds * 100) / durationSeconds : 0;

        // This also holds when both values are still 0.
        if(playedSeconds == durationSeconds) {
            sb.append(",");
            sb.append("event34");
        }

        String playedRateString =  String.valueOf(playedRate);

        // A value of 2 sends the search-screen close event and 0 sends the company-top close
        // event, each with its own parameter keys.
        switch (transitionDisplay) {
            case 2:
                Map<String, String> videoParams = new HashMap<String, String>();
                videoParams.put("actionlabel", customerCode);
                videoParams.put("&&events", sb.toString());
                videoParams.put("company_search_video_id", videoId);
                videoParams.put("company_search_video_play_ratio", playedRateString);
                AnalyticsTracker.trackWithParams(this, SearchTrackingEvents.CompanyCloseMovieEvent, videoParams);
                break;
            case 0:
                Map<String, String> topVideoParams = new HashMap<String, String>();
                topVideoParams.put("actionlabel", customerCode);
                topVideoParams.put("&&events", sb.toString());
                topVideoParams.put("company_top_top_tab_video_id", videoId);
                topVideoParams.put("company_top_top_video_play_ratio", playedRateString);
                AnalyticsTracker.trackWithParams(this, CompanyTrackingItems.closeMovie, topVideoParams);
                break;
            default:
                break;
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // The result arrives later in the callback, so super.onBackPressed runs first and the
            // events are sent afterwards; a "null" result sends nothing.
            webView.evaluateJavascript("javascript:getCurrentTime()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.equals("null",value)) {
                        playedSeconds = (int)Float.parseFloat(value);
                        sendPlaybackEvents();
                    }

                }
            });
        }


        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A getState result of "1" is stored as playing, and any other result as not playing.
        webView.evaluateJavascript("javaScript:getState()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                isPlaying = TextUtils.equals("1", value);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resumes only if the video was playing when the screen was paused.
        if (isPlaying) {
            if (webView != null) {
                webView.evaluateJavascript("javaScript:play()", null);
            }
        }
    }



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_company_video);

        Intent intent = getIntent();
        this.videoId = intent.getStringExtra("extraVideoId");
        this.customerCode = intent.getStringExtra("extraKokyakuCd");
        // Defaults to 0, the company-top case, when the extra is missing.
        this.transitionDisplay = getIntent().getIntExtra("transition_display", 0);

        this.webView = (WebView)findViewById(R.id.web_view);
        this.webView.addJavascriptInterface(
                new VideoJsBridge(this.videoId), "MyIframeYoutubeListener"
        );

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start playback without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Loads the bundled player page; the bridge is added before this load so that the page can
        // see it.
        this.webView.loadUrl("file:///android_asset/html/iframe_youtube.html");
    }
}
