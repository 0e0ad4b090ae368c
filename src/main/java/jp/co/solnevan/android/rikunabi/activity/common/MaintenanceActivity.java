/*
 * Shows a maintenance screen whose countdown, top image, message, refresh buttons and two kinds of
 * content lists are filled from a maintenance-info API response. onCreate looks up the views and
 * requests maintenance info directly, while restart, pull-to-refresh and the two refresh buttons
 * first request system settings. If the maintenance flag there is "0", the screen opens
 * HomeActivity and finishes; otherwise it reloads maintenance info. A request failure, a non-zero
 * return code or a body that fails the format check falls back to the default message and refresh
 * button. The counter behind showProgress/hideProgress keeps the mask up until the calls that
 * opened it have each been closed.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.messages.ErrorMessages;
import app.state.DurationParts;

import app.util.DimenUtil;
import network.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import app.update2.ActivityUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitInformationAreaDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitMpContentsListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitOpenCountdownDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitSisakuContentsListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.RestrictedScreenHolder;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import com.squareup.okhttp.Request;

/**
 * Acts as the listener for its own refresh buttons, the swipe gesture and the ActionCallback
 * actions, so click routing is decided by view id in onClick. Every view field is looked up once
 * in onCreate and then reused on each reload.
 */
public class MaintenanceActivity extends RnActivity implements View.OnClickListener,
SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    //スワイプリフレッシュ
    private SwipeRefreshLayout swipeRefreshLayout;
    //プログレス表示用のカウンタ
    private int loadingCount = 0;

    //スクロールビュー
    private ScrollView scrollView;

    //カウントダウンエリア
    private LinearLayout countdownArea;
    //カウントダウン数値エリア
    private LinearLayout countdownDigitsArea;
    //カウントダウン見出しテキスト
    private TextView countdownHeaderText;
    //カウントダウン10時間の位
    private TextView hourDozensText;
    //カウントダウン1時間の位
    private TextView hourUnitsText;
    //カウントダウン10分の位
    private TextView minutesDozensText;
    //カウントダウン1分の位
    private TextView minutesUnitsText;
    //カウントダウン10秒の位
    private TextView secondsDozensText;
    //カウントダウン1秒の位
    private TextView secondsUnitsText;
    //カウントダウンタイマー
    private CountdownTicker countdownTicker;

    //メインテ画像
    private ImageView topImageView;
    //メインテ画像 プログレス表示
    private ProgressBar topImageProgress;
    //メンテナンス文言
    private TextView alertText;
    //画面更新ボタン
    private Button updateScreenButton;
    //コンテンツエリア(画像あり)
    private LinearLayout updateWithContentsArea;
    //画像あり更新ボタンエリア:タイトル
    private TextView updateContentsTitleText;
    //画像あり更新ボタンエリア:本文
    private TextView updateContentsText;
    //画像あり更新ボタンエリア:ボタン
    private Button updateContentsButton;
    //コンテンツエリア(試作)
    private LinearLayout sisakuContentsArea;
    /**
     * Container for MP content rows. showMpContents clears and refills it, and
     * applyMaintenanceInfo decides whether it is visible.
     */
    private LinearLayout mpContentsArea;
    //マスク
    private RnLinearLayout maskView;

    /**
     * The first load goes straight to maintenance info, skipping the system-setting check that
     * every later refresh path makes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //スワイプリフレッシュ
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.maintenance_swiperefreshlayout);
        // Colors for the pull-to-refresh spinner, which cycles through these four resources.
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_1,
                                                   R.color.refresh_color_2,
                                                   R.color.refresh_color_3,
                                                   R.color.refresh_color_4);
        // A pull gesture ends in onRefresh, which reloads system settings rather than maintenance
        // info directly.
        swipeRefreshLayout.setOnRefreshListener(this);

        //マスクビュー
        maskView = (RnLinearLayout) findViewById(R.id.maskview_layout);

        //スクロールビュー
        scrollView = (ScrollView) findViewById(R.id.maintenance_scrollview);

        //カウントダウンエリア
        countdownArea = (LinearLayout) findViewById(R.id.maintenance_countdown_area);
        //カウントダウン数値エリア
        countdownDigitsArea = (LinearLayout) findViewById(R.id.maintenance_countdown_hours_minutes_seconds);
        //カウントダウン見出しテキスト
        countdownHeaderText = (TextView) findViewById(R.id.maintenance_countdown_header_text);
        //カウントダウン10時間の位
        hourDozensText = (TextView) findViewById(R.id.maintenance_countdown_hour_dozens);
        //カウントダウン1時間の位
        hourUnitsText = (TextView) findViewById(R.id.maintenance_countdown_hour_units);
        //カウントダウン10分の位
        minutesDozensText = (TextView) findViewById(R.id.maintenance_countdown_minutes_dozens);
        //カウントダウン1分の位
        minutesUnitsText = (TextView) findViewById(R.id.maintenance_countdown_minutes_units);
        //カウントダウン10秒の位
        secondsDozensText = (TextView) findViewById(R.id.maintenance_countdown_seconds_dozens);
        //カウントダウン1秒の位
        secondsUnitsText = (TextView) findViewById(R.id.maintenance_countdown_seconds_units);

        //メインテ画像
        topImageView = (ImageView) findViewById(R.id.maintenance_top_image);
        //メインテ画像 プログレス表示
        topImageProgress = (ProgressBar) findViewById(R.id.maintenance_top_image_progress);
        //メンテナンス文言
        alertText = (TextView) findViewById(R.id.maintenance_alert_text);
        //画面更新ボタン
        updateScreenButton = (Button) findViewById(R.id.maintenance_update_screen_button);
        //コンテンツエリア(画像あり)
        updateWithContentsArea = (LinearLayout) findViewById(R.id.maintenance_update_button_with_contents_area);
        //画像あり更新ボタンエリア:タイトル
        updateContentsTitleText = (TextView) findViewById(R.id.maintenance_update_button_with_contents_title);
        //画像あり更新ボタンエリア:本文
        updateContentsText = (TextView) findViewById(R.id.maintenance_update_button_with_contents_text);
        //画像あり更新ボタンエリア:ボタン
        updateContentsButton = (Button) findViewById(R.id.maintenance_update_button_with_contents_button);
        //コンテンツエリア(試作)
        sisakuContentsArea = (LinearLayout) findViewById(R.id.maintenance_sisaku_contents_area);
        mpContentsArea = (LinearLayout) findViewById(R.id.maintenance_mp_contents_area);

        //初期表示
        showProgress();
        // The showProgress just above is balanced by a hideProgress, either in
        // MaintenanceInfoCallback or in the offline branch of loadMaintenanceInfo.
        loadMaintenanceInfo();
    }

    /**
     * Re-checks system settings whenever the user comes back to this screen, so a maintenance
     * window that ended while the app was in the background leads straight to HomeActivity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // プログレス表示
        showProgress();
        loadSystemSetting();
    }

    @Override
    protected void onStop() {
        // The ticker is cancelled here so it does not keep rewriting digits while the screen is
        // stopped. A new one is started only when maintenance info is applied again, for example
        // through onRestart, loadSystemSetting, handleSystemSetting and loadMaintenanceInfo.
        super.onStop();

        // タイマーをキャンセル
        cancelCountdown();
    }

    @Override
    public void setContentLayout() {
        // Supplies the maintenance layout that every findViewById in onCreate reads from.
        setContentView(R.layout.maintenance);
    }

    /**
     * プログレス表示
     */
    private void showProgress() {
        // The mask is shown only on the 0-to-1 transition, so overlapping requests do not toggle
        // it again. With two requests pending, the count is 2; the first hideProgress lowers it to
        // 1 and the mask stays.
        if (++loadingCount == 1) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * プログレス非表示
     */
    private void hideProgress() {
        // Only the decrement that reaches zero hides the mask. Resetting to 0 keeps extra hide
        // calls, such as those after a pull-to-refresh that never called showProgress, from
        // driving the count negative. The swipe spinner is stopped on every call, whatever the
        // count.
        if (--loadingCount <= 0) {
            maskView.setVisibility(View.GONE);
            loadingCount = 0;
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * メインテ情報をAPIサーバから取得する
     */
    private void loadMaintenanceInfo() {
        // When offline, no request is sent. hideProgress balances the caller's showProgress before
        // the error dialog appears.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ApiRequest
            .ofActivity(this, new MaintenanceInfoCallback(this), MainteLimitResponseDto.class)
            .execute(ApiRequestFactory.buildMainteLimitRequest(this));
        }
        else{
            hideProgress();
            showErrorDialog();
        }
    }

    /**
     * システム設定をAPIサーバから取得する
     */
    private void loadSystemSetting() {
        // The silent update check runs on every system-setting load, even when the network check
        // below then fails.
        ActivityUtil.checkUpdateSilently(this);
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The response is handled by SystemSettingCallback, which either leaves for
            // HomeActivity or chains into loadMaintenanceInfo.
            ApiRequest
            .ofActivity(this, new SystemSettingCallback(this), SystemSettingResponseDto.class)
            .execute(ApiRequestFactory.buildSystemSetting(this));
        }
        else{
            hideProgress();
            showErrorDialog();
        }
    }

    /**
     * カウントダウンタイマーをキャンセルする
     */
    private void cancelCountdown() {
        // Clearing the field after cancelling turns any later call into a no-op until
        // startCountdown creates a new ticker.
        if (countdownTicker != null) {
            countdownTicker.cancel();
            countdownTicker = null;
        }
    }

    /**
     * MPコンテンツを表示する
     * @param mpContentsList MPコンテンツList
     */
    private void showMpContents(List<MainteLimitMpContentsListItemDto> mpContentsList) {
        // MPコンテンツ表示エリアの子ビューをすべて削除
        mpContentsArea.removeAllViews();

        // One row is inflated per item, and each row is added at once. The image listener later
        // decides whether the divider and image frame show, and only then attaches the tap
        // handler. An empty list never reaches here, because isMaintenanceDisplayable rejects
        // empty lists.
        for (MainteLimitMpContentsListItemDto contentItem : mpContentsList) {

            //レイアウトロード
            View mpContentView = View.inflate(this, R.layout.maintenance_mp_contents, null);
            //区切り線
            RelativeLayout upperDividerLayout = (RelativeLayout) mpContentView.findViewById(R.id.maintenance_mp_contents_upper_divider_layout);
            //タイトル
            TextView mpContentTitleText =  (TextView) mpContentView.findViewById(R.id.maintenance_mp_contents_title_text);
            //コンテンツ画像フレーム
            FrameLayout mpContentImageFrameLayout = (FrameLayout) mpContentView.findViewById(R.id.maintenance_mp_contents_image_framelayout);
            //コンテンツ画像
            ImageView mpContentImageView =  (ImageView) mpContentView.findViewById(R.id.maintenance_mp_contents_imageview);
            //コンテンツ画像（タップ判定用）
            View mpContentImageSelectableLayout =  mpContentView.findViewById(R.id.maintenance_mp_contents_image_selectable_layout);
            //コンテンツ画像(プログレス)
            ProgressBar mpContentImageProgress = (ProgressBar) mpContentView.findViewById(R.id.maintenance_mp_contents_progress);

            //MPコンテンツのタイトルをセット
            mpContentTitleText.setText(contentItem.title);

            // Loading is asynchronous. The listener gets this row's own views and URL, so each row
            // updates independently when its image arrives, fails or is cancelled.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(contentItem.img,
                                        mpContentImageView,
                                        new ImageLoadListener(this,
                                                mpContentImageProgress,
                                                mpContentImageView,
                                                mpContentTitleText,
                                                upperDividerLayout,
                                                contentItem.url,
                                                mpContentImageSelectableLayout, mpContentImageFrameLayout
                                        )
                                    );
            // MPコンテンツ表示エリアに追加
            mpContentsArea.addView(mpContentView);
        }
    }

    /**
     * 試作コンテンツを表示する
     * @param sisakuContentsList 試作コンテンツList
     */
    private void showSisakuContents(List<MainteLimitSisakuContentsListItemDto> sisakuContentsList) {
        // 試作コンテンツ表示エリアの子ビューをすべて削除
        sisakuContentsArea.removeAllViews();

        // コンテンツを順番にセット
        for (MainteLimitSisakuContentsListItemDto contentItem : sisakuContentsList) {
            // コンテンツをセットするView
            View sisakuContentsItemLayout = View.inflate(this, R.layout.maintenance_sisaku_contents, null);
            // テキスト
            TextView sisakuContentsTextView = (TextView) sisakuContentsItemLayout.findViewById(R.id.maintenance_sisaku_contents_text);
            // ボタン
            Button sisakuContentsButton = (Button) sisakuContentsItemLayout.findViewById(R.id.maintenance_sisaku_contents_button);
            // テキストセット
            sisakuContentsTextView.setText(contentItem.text);
            // ボタンテキストセット
            sisakuContentsButton.setText(contentItem.buttonLabel);
            // ボタンへのイベントセット
            sisakuContentsButton.setOnClickListener(new ContentClickListener(this, contentItem.url, this.getString(R.string.app_name)));
            // 試作コンテンツ表示エリアに追加
            sisakuContentsArea.addView(sisakuContentsItemLayout);
        }
    }

    /**
     * デフォルトメッセージを表示する
     */
    private void showDefaultAlert() {

        //メンテナンス文言をデフォルトに戻す
        alertText.setText(R.string.maintenance_alert_text);

        //========================================
        //画面更新ボタンに表示
        //========================================
        updateScreenButton.setVisibility(View.VISIBLE);
        // The fallback layout relies on this button as the only way to retry, so it is always
        // shown and wired here, while every optional area below is hidden.
        updateScreenButton.setOnClickListener(this);

        //========================================
        //以下の項目を非表示にする
        //========================================
        //カウントダウンを非表示
        countdownArea.setVisibility(View.GONE);
        //定型のアップデート解消の場合、画像も消す
        topImageView.setVisibility(View.GONE);
        //コンテンツあり画面更新ボタンも消す
        updateWithContentsArea.setVisibility(View.GONE);
        //試作コンテンツも消す
        sisakuContentsArea.setVisibility(View.GONE);
        //MPコンテンツも消す
        mpContentsArea.setVisibility(View.GONE);
    }

    /**
     * 通信エラーによるダイアログを表示する
     */
    private void showErrorDialog() {

        // A new dialog is built only if none is showing, so repeated failures do not stack
        // dialogs. The dialog field is not declared in this class. If the window is already gone,
        // show throws BadTokenException, which is deliberately ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = ErrorMessages.createErrorDialog(this, 1002, 81, "");
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
        }
    }

    /**
     * カウントダウンタイマーを開始する
     *
     * @param dateStr カウントダウン終了日
     */
    private void startCountdown(String dateStr) {
        // Converts the end time, given in the yyyyMMddHHmm pattern, into milliseconds from now. An
        // end time 90 minutes ahead gives 5,400,000, so the timer ticks once per second for that
        // long.
        Long millis = DateFormatUtils.getMillisFromNow(dateStr, "yyyyMMddHHmm");

        // The ticker is stored even when it is not started, so cancelCountdown always has it to
        // clear. A non-positive remainder skips start and calls onFinish directly, which shows all
        // zeros.
        countdownTicker = new CountdownTicker(millis, 1000);
        if (millis > 0) {
            countdownTicker.start();
        } else {
            countdownTicker.onFinish();
        }
    }

    /**
     * システム設定が成功したときに呼ばれる
     *
     * @param systemSettingBodyDto システム設定
     */
    private void handleSystemSetting(SystemSettingBodyDto systemSettingBodyDto) {

        // Only a body whose mainteLimitFlg equals "0" ends maintenance. A null body, or any other
        // flag, reloads maintenance info. Counter example: onRestart makes it 1, showProgress here
        // makes it 2, SystemSettingCallback's hideProgress brings it to 1, and the maintenance
        // response brings it to 0.
        if(systemSettingBodyDto != null && systemSettingBodyDto.modeControl.mainteLimitFlg.equals("0")){
            startActivity(new Intent(MaintenanceActivity.this, HomeActivity.class));
            finish();
        }else{
            showProgress();
            loadMaintenanceInfo();
        }
    }

    /**
     * メンテ情報を画面に反映する
     *
     * @param body メンテ情報
     */
    private void applyMaintenanceInfo(MainteLimitBodyDto body) {

        // レイアウトセット
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) countdownDigitsArea.getLayoutParams();

        //========================================
        //以下の項目を表示・非表示にする
        //========================================
        //カウントダウン表示(フォーマットに従ってビューを表示・非表示にする)

        MainteLimitOpenCountdownDto countdownData = body.openCountdown;
        // There are three cases. With no countdown data the area is hidden. With empty header text
        // the header is hidden and the digits get a 16dp top margin. With header text the header
        // is shown and the margin is 4dp.
        if (countdownData == null) {
            //dtoにデータがないので非表示
            countdownArea.setVisibility(View.GONE);
        }
        else if(TextUtils.isEmpty(countdownData.text)){
            //見出しなし
            countdownHeaderText.setVisibility(View.GONE);
            // The area must be made visible again here, because showDefaultAlert or an earlier
            // apply may have hidden it.
            countdownArea.setVisibility(View.VISIBLE);
            // レイアウト更新
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtil.dpToPx(this, 16),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            // カウントダウン開始
            cancelCountdown();
            // The old ticker is cancelled before the new one starts, so re-applying info never
            // leaves two timers writing the same digit views. isMaintenanceDisplayable has already
            // checked the date format.
            startCountdown(String.valueOf(body.openCountdown.date));
        }
        else {
            //見出しありのレイアウトへ変更
            countdownArea.setVisibility(View.VISIBLE);
            countdownHeaderText.setVisibility(View.VISIBLE);
            // 見出し名表示
            countdownHeaderText.setText(body.openCountdown.text);
            // レイアウト更新
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtil.dpToPx(this, 4),
                                layoutParams.rightMargin, layoutParams.bottomMargin);
            // カウントダウン開始
            cancelCountdown();
            // Same restart sequence as the header-less branch; only the header and margin differ.
            startCountdown(String.valueOf(body.openCountdown.date));
        }

        // No image data hides the view. The fully qualified app.view.ImageLoadListener is a
        // different class from this file's nested ImageLoadListener, which handles MP rows.
        if (body.topImage == null) {
            topImageView.setVisibility(View.GONE);
        }
        else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(body.topImage.img,
                    topImageView,
                    new app.view.ImageLoadListener(this, topImageProgress, View.GONE,
                            1.0, DimenUtil.dpToPx(this, 24)));
        }

        //メンテナンス文言(データがあればその文言、なければデフォルトをセット)
        MainteLimitInformationAreaDto alertTextData = body.informationArea;
        // Falls back to the bundled default text when the information area is missing or its text
        // is null or empty.
        if((alertTextData == null || TextUtils.isEmpty(alertTextData.text))){
            //メンテナンステキストなし
            alertText.setText(R.string.maintenance_alert_text);
        }
        else {
            //メンテナンステキストあり
            alertText.setText(body.informationArea.text);
        }
        // マージン設定
        layoutParams = (ViewGroup.MarginLayoutParams) alertText.getLayoutParams();
        // The message gets a 16dp top margin only when both the countdown and the top image are
        // visible at this point, and 12dp otherwise. The visibility values are read as the
        // branches above left them.
        if ((countdownArea.getVisibility() == View.VISIBLE)
                && (topImageView.getVisibility() == View.VISIBLE)) {
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtil.dpToPx(this, 16),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(layoutParams.leftMargin, DimenUtil.dpToPx(this, 12),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
        }

    //========================================
    //画面更新ボタンに表示(0以外なら表示、0なら非表示)
    //========================================
    if (body.updateButtonDisplayFlg != 0) {
        // A non-zero updateButtonDisplayFlg shows the refresh button and routes its taps to
        // onClick.
        updateScreenButton.setVisibility(View.VISIBLE);
        updateScreenButton.setOnClickListener(this);
    } else {
        // A flag of 0 hides the button and also removes its click listener.
        updateScreenButton.setVisibility(View.GONE);
        updateScreenButton.setOnClickListener(null);
    }

    //コンテンツあり画面更新ボタン
    if(body.updateContents == null){
        updateWithContentsArea.setVisibility(View.GONE);
    }
    else{
        // The content-style refresh button has its own id, so onClick records a different tracking
        // event but does the same system-setting reload.
        updateWithContentsArea.setVisibility(View.VISIBLE);
        updateContentsTitleText.setText(body.updateContents.title);
        updateContentsText.setText(body.updateContents.text);
        updateContentsButton.setOnClickListener(this);
    }

    //試作用コンテンツ
    if(body.sisakuContentsList == null){
        // A null list hides the area. An empty list never reaches here, because it was already
        // rejected by the format check.
        sisakuContentsArea.setVisibility(View.GONE);
    }
    else{
        sisakuContentsArea.setVisibility(View.VISIBLE);
        //試作コンテンツをセット
        showSisakuContents(body.sisakuContentsList);
    }

    //MPコンテンツ
    if(body.mpContentsList == null){
        // When there are no MP rows, the last visible block needs a 24dp bottom margin. That block
        // is the prototype area if it is visible, and otherwise the content-refresh area.
        mpContentsArea.setVisibility(View.GONE);
        // 試作コンテンツが表示されているときは、試作コンテンツエリアに下マージンをつける
        if(sisakuContentsArea.getVisibility()==View.VISIBLE){
            ViewGroup.MarginLayoutParams mp = ((ViewGroup.MarginLayoutParams)sisakuContentsArea.getLayoutParams());
            // Only the bottom margin changes; the existing left, top and right margins are kept.
            mp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, DimenUtil.dpToPx(this, 24));
        }
        // 試作コンテンツが表示されていないときは、コンテンツあり画面更新ボタンエリアに下マージンをつける
        else{
            ViewGroup.MarginLayoutParams mp = ((ViewGroup.MarginLayoutParams)updateWithContentsArea.getLayoutParams());
            // This margin is applied whether or not updateWithContentsArea is currently visible.
            mp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, DimenUtil.dpToPx(this, 24));
        }
    }
    else{
        // The area is made visible before its rows are rebuilt. Each row's inner parts still stay
        // hidden until its image listener reacts.
        mpContentsArea.setVisibility(View.VISIBLE);
        //MPコンテンツをセット
        showMpContents(body.mpContentsList);
    }
    }


    /**
     * メンテ情報の表示が可能かどうかの判定を行う
     *
     * @param body メンテ情報
     * @return 表示が可能
     */
    private boolean isMaintenanceDisplayable(MainteLimitBodyDto body) {

        // カウントダウン
        MainteLimitOpenCountdownDto countdownData = body.openCountdown;
        // A countdown that is present must carry a date valid in the yyyyMMddHHmm pattern;
        // otherwise the whole response is shown as the default screen. A missing countdown is
        // acceptable.
        if (countdownData != null) {
            if (!JobTextUtils.isValidDate(countdownData.date.toString(), "yyyyMMddHHmm")) {
                // カウントダウン日時が不正な場合は表示しない
                return false;
            }
        }

        //試作コンテンツフォーマットの判定
        List<MainteLimitSisakuContentsListItemDto> sisakuContentsList = body.sisakuContentsList;
        // Each content list has the same rule: null is allowed and just hides its area, while a
        // non-null empty list rejects the whole response.
        if(sisakuContentsList != null && sisakuContentsList.isEmpty()){
            //sisakuContentsListがnullでなく、かつ空の場合は定型表示
            return false;
        }
        //MPコンテンツフォーマットの判定
        List<MainteLimitMpContentsListItemDto> mpContentsList = body.mpContentsList;
        // Same null-versus-empty rule as the prototype list. The top image and the update-button
        // flag are never checked, so any value for them passes.
        if(mpContentsList != null && mpContentsList.isEmpty()){
            //mpContentsListがnullでなく、かつ空の場合は定型表示
            return false;
        }

        // 更新ボタンと画像は判定しない

        return true;
    }
    /**
     * カウントダウンタイマー
     */
    private class CountdownTicker extends CountDownTimer {
        /**
         * カウントダウンタイマーのコンストラクタ
         *
         * @param millisInFuture 制限時間
         * @param countDownInterval 間隔
         */
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            // Counts down from millisInFuture, calling onTick at each interval; startCountdown
            // passes 1000 ms.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows 00:00:00. This is reached at the natural end, or directly from startCountdown
            // when the end time has already passed.
            hourDozensText.setText("0");
            hourUnitsText.setText("0");
            minutesDozensText.setText("0");
            minutesUnitsText.setText("0");
            secondsDozensText.setText("0");
            secondsUnitsText.setText("0");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each part is split into tens and units by its first two characters. Example:
            // 3,723,000 ms is 1h 2m 3s, which fills the six views as 0,1,0,2,0,3.
            DurationParts parts = DateFormatUtils.formatDuration(millisUntilFinished, "%02d");
            // Only two hour digits fit, so 100 hours or more falls through to the capped 99:59:59
            // display.
            if (Integer.valueOf(parts.hours) <= 99) {
                hourDozensText.setText(String.valueOf(parts.hours.charAt(0)));
                hourUnitsText.setText(String.valueOf(parts.hours.charAt(1)));
                minutesDozensText.setText(String.valueOf(parts.minutes.charAt(0)));
                minutesUnitsText.setText(String.valueOf(parts.minutes.charAt(1)));
                secondsDozensText.setText(String.valueOf(parts.seconds.charAt(0)));
                secondsUnitsText.setText(String.valueOf(parts.seconds.charAt(1)));
            }
            else {
                // 100時間以上の場合は時間表示を99時間59分59秒で固定
                hourDozensText.setText("9");
                // The remaining digits complete the fixed 99:59:59 display used for very long
                // waits.
                hourUnitsText.setText("9");
                minutesDozensText.setText("5");
                minutesUnitsText.setText("9");
                secondsDozensText.setText("5");
                secondsUnitsText.setText("9");
            }
        }
    }


    /**
     * システム設定発行後のレスポンスを処理する
     */
    private static class SystemSettingCallback implements ApiRequest.ApiCallback<SystemSettingResponseDto> {

        /**
         * A static nested class with an explicit activity reference, so it can reach the
         * activity's private methods and views.
         */
        private final MaintenanceActivity activity;

        /**
         * Constructed in loadSystemSetting with this activity, once per request.
         */
        private SystemSettingCallback(MaintenanceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(SystemSettingResponseDto response) {
            // A non-zero returnCode does not leave maintenance; it reloads maintenance info
            // instead. A zero code hands the body to handleSystemSetting.
            if (Integer.parseInt(response.returnCode) != 0) {
                activity.showProgress();
                activity.loadMaintenanceInfo();
            } else {
                activity.handleSystemSetting(response.body);
            }
            // Closes the progress opened by whoever started this system-setting request. Any
            // follow-up load has already added its own count.
            activity.hideProgress();
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            // A network failure is treated like "still in maintenance". The new request adds one
            // to the counter, and the hide below removes the one for this finished request.
            activity.showProgress();
            activity.loadMaintenanceInfo();
            activity.hideProgress();
        }

    }


    /**
     * メンテ情報取得発行後のレスポンスを処理する
     */
    private static class MaintenanceInfoCallback implements ApiRequest.ApiCallback<MainteLimitResponseDto> {

        private final MaintenanceActivity activity;

        private MaintenanceInfoCallback(MaintenanceActivity activity) {
            // Stored once per maintenance-info request and used for every view update in the
            // callbacks.
            this.activity = activity;
        }

        @Override
        public void onSuccess2(MainteLimitResponseDto response) {
            // A non-zero code gives the default screen. With a zero code, the body is applied only
            // if it passes isMaintenanceDisplayable, and otherwise the default screen is used.
            if (Integer.parseInt(response.returnCode) != 0) {
                // デフォルトの表示とする
            	activity.showDefaultAlert();
            }else{
                // 表示可能なフォーマットの場合のみメンテ情報反映
                if(activity.isMaintenanceDisplayable(response.body)){
                    activity.applyMaintenanceInfo(response.body);
                }
                else{
                    // おかしなフォーマットで来た場合もデフォルトの表示とする
                	activity.showDefaultAlert();
                }
            }
            // Progress is hidden only after the views are rebuilt, and the scroll then returns to
            // the top of the new content.
            activity.hideProgress();
            activity.scrollView.fullScroll(View.FOCUS_UP);
        }

        @Override
        public void onFailure(Request httpCall, IOException e) {
            // A failed request shows the default screen, so the refresh button is still available
            // for another try.
            activity.showDefaultAlert();
            activity.hideProgress();
            activity.scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * コンテンツのタップを処理する
     */
    private static class ContentClickListener implements View.OnClickListener, SsoLoginHelper.SsoListener{

        /**
         * Each listener keeps its own last tap time, so throttling applies per button or image,
         * not across the screen.
         */
        private long lastClickTime = 0;
        MaintenanceActivity activity;
        String url;
        String title;

        public ContentClickListener(MaintenanceActivity activity, String url, String title) {
            this.activity = activity;
            this.url = url;
            this.title = title;
        }

        /**
         * クリックが許可されるかどうかを返す
         * @param time クリック時刻
         * @return クリックが許可される場合 true、許可されない場合 false
         */
        private boolean isClickAllowed(long time) {
            // A tap counts only if more than 500 ms passed since the previous one. The initial
            // value of 0 lets the first tap through.
            return (time - lastClickTime) > 500;
        }

        /**
         * This is the SSO success path. It closes the progress opened in onClick before the SSO
         * flow started.
         */
        @Override
        public void openUrl(String url) {
            // プログレス非表示
            activity.hideProgress();
            // The URL comes from the SSO helper, not this listener's own url field.
            UrlLauncher.openUrl(activity, url);
        }

        @Override
        public void reportError(int errorCode, String... params) {
            // プログレス非表示
            activity.hideProgress();
            if (activity.dialog == null || !activity.dialog.isShowing()) {
                // Uses the error code from SSO and the first extra param, or an empty string if
                // there are none. The dialog is not shown while the activity is finishing.
                activity.dialog = ErrorMessages.createErrorDialog(activity, errorCode, 940, (params.length != 0) ? params[0] : "");
                if(!activity.isFinishing()) {
                    try {
                        activity.dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        //NOP
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Tracking depends on which view was tapped, with the content URL as the action label.
            // It fires on every tap, including taps the throttle ignores.
            int id = v.getId();
            if (id == R.id.maintenance_mp_contents_image_selectable_layout) {
                HashMap<String, String> paramsMp = new HashMap<String, String>();
                paramsMp.put("actionlabel", url);
                AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.maintenanceMpContents, paramsMp);
            } else if (id == R.id.maintenance_sisaku_contents_button) {
                HashMap<String, String> paramsSisaku = new HashMap<String, String>();
                paramsSisaku.put("actionlabel", url);
                AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.maintenanceShisakuContents, paramsSisaku);
            }
            long currentClickTime = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1300 ms are 300 ms apart, so the second is ignored.
            if(isClickAllowed(currentClickTime)){
                // URLs that fail isAllowedUrl go through the SSO helper with progress shown, and
                // the result returns through openUrl or reportError. Allowed URLs open in
                // InnerBrowserActivity with a slide-up animation.
                if(!RnWebViewUtil.isAllowedUrl(url)){
                    activity.showProgress();
                    new SsoLoginHelper(this, url, "0").start(activity);
                }
                else {
                    activity.startActivity(InnerBrowserActivity.createIntent(activity, title, url, "0"));
                    activity.overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                }
            }
            // Updated after every tap, even an ignored one, so a steady run of taps under 500 ms
            // apart keeps being ignored.
            lastClickTime = currentClickTime;

        }
    }

    /**
     * Drives one MP row's visibility from its image load: the divider, image frame and spinner
     * follow the load state. It also attaches the tap handler once the image is shown.
     */
    private static class ImageLoadListener implements ImageLoadingListener{
        MaintenanceActivity activity;
        ProgressBar progressBar;
        ImageView imageView;
        TextView titleText;
        View contentView;
        View linkView;
        FrameLayout imageFrame;
        String url;

        /**
         * The divider layout is stored as contentView, and linkView is the tappable overlay that
         * receives the click listener.
         */
        public ImageLoadListener(MaintenanceActivity activity, ProgressBar mpContentImageProgress,
                ImageView mpContentImageView, TextView mpContentTitleText, View upperDividerLayout, String url, View linkView, FrameLayout imageFrame) {
            this.activity = activity;
            progressBar = mpContentImageProgress;
            imageView = mpContentImageView;
            titleText = mpContentTitleText;
            contentView = upperDividerLayout;
            this.linkView = linkView;
            this.imageFrame = imageFrame;
            this.url = url;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // While loading, the image frame stays hidden and only the spinner and divider are
            // visible.
            progressBar.setVisibility(View.VISIBLE);
            imageFrame.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed load hides the row's divider and image frame. The title text's visibility
            // is not changed here.
            progressBar.setVisibility(View.GONE);
            imageFrame.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completion with an empty URI is handled exactly like a cancellation.
            if(TextUtils.isEmpty(imageUri)){
                onLoadingCancelled(imageUri, view);
            }
            else{
                progressBar.setVisibility(View.GONE);
                imageFrame.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(loadedImage);

                // The tap handler is attached only after a successful load and only for a
                // non-empty URL. The title for the in-app browser is taken from the row's title
                // text.
                if(!TextUtils.isEmpty(url)){
                    linkView.setOnClickListener(new ContentClickListener(activity, url, titleText.getText().toString()));
                }

                // The 32dp is passed as the margin width when ImageLayoutUtil computes the image's
                // layout.
                int marginWidth = DimenUtil.dpToPx(activity, 32);
                ImageLayoutUtil.computeImageLayoutParams(activity, imageView, 1.0, marginWidth);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load hides the divider, image frame and spinner, the same as a failure.
            progressBar.setVisibility(View.GONE);
            imageFrame.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSecondary() {
        // The ActionCallback secondary action opens HomeActivity in a cleared task, so no earlier
        // screens stay behind it.
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The primary action is intentionally a no-op here.
     */
    @Override
    public void onPrimary() {
        // NOP
    }



    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Reports this screen through RestrictedScreenHolder's screen type.
        return RestrictedScreenHolder.RESTRICTED_SCREEN;
    }

    /**
     * Pull-to-refresh does not call showProgress, because the swipe spinner is the visible
     * feedback. The later hideProgress stops the spinner and the counter reset keeps it at zero.
     */
    @Override
    public void onRefresh() {
        //プルダウンによるロード
        loadSystemSetting();
    }

    /**
     * The back key sends the whole task to the background instead of finishing, so the user cannot
     * back out of the maintenance screen into the app.
     */
    @Override
    public void onBackPressed() {
        //バックキーではタスクをバックグラウンドへ移動する
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        // Both refresh buttons re-check system settings, so they can leave maintenance. They
        // differ only in the tracking event sent.
        int id = v.getId();
        if (id == R.id.maintenance_update_screen_button) {
            AdobeAnalyticsTracker.track(this, TrackingEvents.maintenanceUpdate);
            showProgress();
            loadSystemSetting();
        } else if (id == R.id.maintenance_update_button_with_contents_button) {
            AdobeAnalyticsTracker.track(this, TrackingEvents.maintenanceContentsUpdate);
            showProgress();
            loadSystemSetting();
        }
    }
}
