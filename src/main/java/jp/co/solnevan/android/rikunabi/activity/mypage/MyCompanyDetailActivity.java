/*
 * Shows the detail page for one company, keyed by kokyakuCd, which is read from saved state or
 * from the launching intent. loadDetail requests the detail API and shows a mask. onSuccess2 keeps
 * the response body in detailBody, and bindDetail passes it to the bind* methods, which set texts,
 * visibility and click listeners. Taps arrive at onClick, which applies a debounce and then starts
 * child screens, the reflection-register API, the RSHIP login API, an SSO URL flow or the in-app
 * browser. Fields filled during binding (companyName, memo, reflectionFlg, preEntryVosCode,
 * ratingVotesUrl) are read later by those click handlers. Child-screen results, the needsReload
 * flag and the system-setting callback all trigger another fetch or a rebind.
 */
package jp.co.solnevan.android.rikunabi.activity.mypage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.config.AppEndpoints;
import app.search.condition2.BaseDialogFragment;
import app.messages.ErrorMessages;
import app.view.NavigationClickListener;
import app.state.FeatureFlags;
import app.state.ProfileState;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.MyCompanyDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RshipLoginCondition;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.detail.MyCompanyDetailBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.detail.MyCompanyDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.rship.RshipLoginResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import network.NetworkUtil;
import com.squareup.okhttp.Request;

/**
 * マイ会社詳細画面
 */
public class MyCompanyDetailActivity extends RnActivity implements View.OnClickListener , SsoLoginHelper.SsoListener, ApiRequest.ApiCallback<MyCompanyDetailResponseDto>
        , BaseDialogFragment.DismissCallback, SystemSettingLoader.SystemSettingListener, ActionCallback {
    /**
     * Identifies the company on every request and hand-off: it is set on each API condition,
     * passed to child screens as the "kokyaku_cd" extra, formatted into endpoint URLs and written
     * to the saved state.
     */
    private String kokyakuCd;
    /**
     * Full memo text from the last bind, with newlines kept, or "" when the response had none. It
     * is handed to MemoActivity. bindMemo does not touch it when the data feature flag hides the
     * memo row, so an earlier value can remain.
     */
    private String memo;
    /**
     * "0" shows the active reflection button, "1" shows it as already pressed, and any other value
     * hides it. bindDetail sets it from the response, and a successful register sets it to "1"
     * locally.
     */
    private String reflectionFlg;
    private String companyName;
    /**
     * Holds the entryCancelUrl value from the response and serves as the base URL in
     * openCancelPreEntry. It must be non-empty for the cancel button to appear.
     */
    private String preEntryVosCode;
    /**
     * Replaced only when a response carries a non-empty ratingVotesUrl, so an earlier value
     * survives later responses that lack one. It is null until the first such response.
     */
    private String ratingVotesUrl;
    /**
     * Last successfully received body. onSettingResult rebinds from it without sending a new
     * request.
     */
    private MyCompanyDetailBodyDto detailBody;

    private TextView notBlockMessageView;
    private LinearLayout blockMessageLayout;

    /**
     * True from showLoading until hideLoading. reload does nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Set by openBlockMessage so that the next onRestart fetches the detail again once.
     */
    private boolean needsReload;
    private Button cancelPreEntryButton;

    /** 前回クリック日時 */
    private long lastClickTime = 0;
    /**
     * Replaced only by a non-empty value from the system-setting response.
     */
    private String messageBlockCtrlFlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after super.onCreate, so the content layout must already be in
        // place by then.
        super.onCreate(savedInstanceState);

        // maskView is the overlay that showLoading and hideLoading toggle.
        maskView = (RnLinearLayout) findViewById(R.id.maskview_layout);

        // The cancel button is looked up before loadDetail runs, because loadDetail hides it at
        // once.
        cancelPreEntryButton = findViewById(R.id.my_page_detail_cancel_pre_entry_button);

        // On recreation the saved key wins over the intent extra. Both use "kokyaku_cd", the same
        // key onSaveInstanceState writes.
        if (savedInstanceState != null) {
            kokyakuCd = savedInstanceState.getString("kokyaku_cd");
        } else {
            kokyakuCd = getIntent().getStringExtra("kokyaku_cd");
        }

        // マイ会社詳細情報取得
        loadDetail();

        // These two views are needed by bindDetail, which shows one or neither of them depending
        // on messageBlockFlg.
        notBlockMessageView = findViewById(R.id.my_company_detail_not_block_company_message);
        blockMessageLayout = findViewById(R.id.my_company_detail_block_company_message_layout);

        // The block-message button is wired with ActivityClickListener like the other tappable
        // views here, and onClick handles its id.
        findViewById(R.id.my_company_detail_block_company_message_button).setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    protected void setupToolbar() {
        // アクションバー設定
        setToolbarTitle(getString(R.string.my_company_detail_title));

        // Toolbar text is white and the back arrow's taps go to a NavigationClickListener with
        // Gravity.START.
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    public jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ScreenType getScreenType() {
        // No screen type is supplied here. Page tracking comes from getTrackingPage instead.
        return null;
    }


    @Override
    public void setContentLayout() {
        // Inflates the detail layout before the inherited init runs.
        setContentView(R.layout.my_company_detail);
        init();
    }

    @Override
    protected void onDestroy() {
        // The dialog field holds only the most recent error dialog, because each helper overwrites
        // it. Dismissing it here stops it from outliving the window.
        super.onDestroy();
        // ダイアログリソース解放
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared after fetching so that later restarts do not refetch.
        if (needsReload) {
            loadDetail();
            needsReload = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps kokyakuCd across recreation, so onCreate can restore it without the intent.
        outState.putString("kokyaku_cd", kokyakuCd);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // navigateTo uses request code 1 for MemoActivity, 2 for ScheduleTopActivity and 3 for
        // MessageListByCompanyActivity.
        switch (requestCode) {
        case 1:
        case 2:
            // Memo and schedule edits refetch only when the child reports RESULT_OK. A cancel
            // leaves the page as it is.
            if (RESULT_OK == resultCode) {
                // 画面再取得
                loadDetail();
                // the My page list that opened this screen reloads too
                setResult(RESULT_OK);
            }
            break;
        case 3:
            // Returning from the message list refetches system settings whatever the result code
            // was. onSettingResult then rebinds the cached body.
            SystemSettingLoader.fetchSystemSetting(this, this, false);
            break;
        default:
        }
    }

    @Override
    public void onClick(View v) {
        // 連続クリック防止
        long eventTime = System.currentTimeMillis();
        // Suppressed taps also move lastClickTime, so a burst keeps the window open. With taps at
        // 0, 600, 1500 and 2600 ms after an allowed one, 600 is blocked (600 ms), 1500 is blocked
        // (900 ms after 600) and 2600 passes (1100 ms after 1500).
        if (!isClickAllowed(eventTime)) {
            // 一定時間以内ならクリックイベントは発生させない
            lastClickTime = eventTime;
            return;
        }

        // Dispatch is by view id. Ids that are not listed fall through to default but still update
        // lastClickTime.
        switch (v.getId()) {
        case R.id.my_company_detail_block_company_message_button:
            openBlockMessage();
            break;
        case R.id.my_page_detail_cancel_pre_entry_button:
            openCancelPreEntry();
            break;
        case R.id.my_company_detail_preentry_button_layout:
            navigateTo(PreEntryListActivity.class);
            break;
        case R.id.my_company_detail_seminar_layout:
            navigateTo(PreSeminarListActivity.class);
            break;
        case R.id.my_company_detail_company_name_layout:
            navigateTo(CompanyTopActivity.class);
            break;
        case R.id.my_company_detail_companymail_layout:
            navigateTo(MessageListByCompanyActivity.class);
            break;
        case R.id.my_company_detail_schedule_layout:
            navigateTo(ScheduleTopActivity.class);
            break;
        case R.id.my_company_detail_memo_layout:
            navigateTo(MemoActivity.class);
            break;
        case R.id.my_company_detail_reflection_button_layout:
            onReflectionButtonClick();
            break;
        case R.id.my_company_detail_activity_history_layout:
            openActivityHistory();
            break;
        case R.id.my_company_detail_member_layout:
            // The view is passed on because bindMember stored the response body in its tag.
            handleMemberClick(v);
            break;
        case R.id.my_company_detail_path_post_edit_evaluated_internship_button:
            openInternshipEvaluation();
            break;
        default:
        }

        lastClickTime = eventTime;
    }

    /**
     * 二重遷移カバー用クリック間隔取得
     * @param eventTime 判定時間（ms）
     * @return 判定終了結果
     */
    private boolean isClickAllowed(long eventTime) {
        // 前回のクリックイベントからの時間判定
        return (eventTime - lastClickTime) > 1000L;
    }

    /**
     * Skips the fetch while a request started by this screen is still masked.
     */
    protected void reload() {

        // ローディング起動中は画面を再描画しない
        if (loading) {
            return;
        }
        loadDetail();
    }

    /**
     * マイ会社詳細情報取得APIの呼び出し
     */
    private void loadDetail() {
        // The cancel button is hidden before every fetch, and updateCancelButton decides again
        // only after a successful response. After a failure or while offline it stays hidden.
        cancelPreEntryButton.setVisibility(View.GONE);
        // ネットワークの状態をチェック
        if (NetworkUtil.isConnected(this)) {
            // パラメータを設定
            MyCompanyDetailCondition condition = new MyCompanyDetailCondition(this);
            condition.kokyakuCd = kokyakuCd;
            // The mask is shown before the request, and onSuccess2 or onFailure hides it on both
            // paths.
            showLoading();
            ApiRequest.ofActivity(this, this, MyCompanyDetailResponseDto.class)
                    .execute(ApiRequestFactory.buildMyCompanyDetail(this, condition));
        } else {
            showMessageDialog(33);
        }
    }

    /** 気になるAPIの呼び出し */
    private void registerReflection() {
        // ネットワークの状態をチェック
        if (NetworkUtil.isConnected(this)) {
            ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(this);
            condition.kokyakuCd = kokyakuCd;
            // insDelFlg is always sent as "1" from this screen.
            condition.insDelFlg = "1";

            showLoading();
            // Results go to ReflectionRegisterCallback rather than to this activity, whose own
            // ApiCallback is typed for the detail response.
            ApiRequest.ofActivity(this, new ReflectionRegisterCallback(this), ReflectionListRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionListRegister(this, condition));
        } else {
            // Offline attempts are still tracked, as not successful, before the dialog with code
            // 944 is shown.
            trackAction(kokyakuCd, false);
            showMessageDialog(944);
        }
    }

    /** RSHIP同時ログインAPI呼び出し */
    private void loginRship() {
        // ネットワークの状態をチェック
        if (NetworkUtil.isConnected(this)) {
            RshipLoginCondition condition = new RshipLoginCondition(this);
            // The RSHIP condition takes kokyakuCd in its customerCode field.
            condition.customerCode = kokyakuCd;

            showLoading();
            // RshipLoginCallback opens the returned locationUrl on success and hides the mask on
            // every outcome.
            ApiRequest.ofActivity(this, new RshipLoginCallback(this), RshipLoginResponseDto.class)
                    .execute(ApiRequestFactory.buildRshipLogin(this, condition));
        } else {
            showMessageDialog(37);
        }
    }

    @Override
    public void openUrl(String url) {
        // Listener callback for the SsoLoginHelper started in openEntryUrl, which had shown the
        // mask.
        hideLoading();
        // 遷移先URLをそのままブラウザで開く
        UrlLauncher.openUrl(this, url);
    }

    @Override
    public void reportError(int errorCode, String... args) {
        hideLoading();
        String code = (args.length != 0) ? args[0] : "";
        dialog = ErrorMessages.createErrorDialog(this, errorCode, 940, code);
        // Showing is skipped while the activity is finishing. BadTokenException, which Android
        // throws when the window token is no longer valid, is swallowed so a late error cannot
        // crash the screen.
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 何もしない
            }
        }
    }

    /**
     * 計測用の画面情報を返す
     * @return MeasurementTracker
     */
    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getTrackingPage() {
        return CompanyPageTracking.maiCompanyDetail;
    }

    /**
     * プレエントリー取消ボタンの表示を更新する
     *
     * <pre>
     * preEntryVosCodeが設定されていて、かつ、特定のステータスの場合のみ表示。その他は非表示。
     * </pre>
     */
    private void updateCancelButton() {
        // Runs after each successful detail response and after every settings result. Both inputs
        // can change between those calls, so visibility is recomputed each time.
        final boolean visible = !TextUtils.isEmpty(preEntryVosCode)
                && ProfileState.getInstance().getDefaultDisplayMode(this) == 4358;
        if (visible) {
            // The listener is attached only when the button is shown, so a hidden button never
            // reaches openCancelPreEntry.
            cancelPreEntryButton.setOnClickListener(new ActivityClickListener(this));
            cancelPreEntryButton.setVisibility(View.VISIBLE);
        } else {
            cancelPreEntryButton.setVisibility(View.GONE);
        }
    }

    /**
     * エントリー状態に応じたステータスを取得する
     */
    private int getEntryState(final MyCompanyDetailBodyDto body) {
        // Returns only 1, 4, 5 or 6. rshipEntryFlg "1" with preEntryNav "1" gives 1; "9" with "1"
        // gives 4; "9" with "0" gives 5. Any other pair, including nulls, since TextUtils.equals
        // accepts null, gives 6; for example "1" with "0" gives 6.
        if (TextUtils.equals("1", body.rshipEntryFlg) && TextUtils.equals("1", body.preEntryNav)) {
            return 1;
        }
        if (TextUtils.equals("9", body.rshipEntryFlg)) {
            if (TextUtils.equals("1", body.preEntryNav)) {
                return 4;
            } else if (TextUtils.equals("0", body.preEntryNav)) {
                return 5;
            }
        }
        // 上記以外の場合
        return 6;
    }

    /**
     * エントリーボタンのラベルとステータス表示の文字サイズ・余白を調整する
     * @param labelTextView ラベル表示TextView
     * @param statusTextView ステータス表示TextView
     */
    private void adjustTextSizes(final TextView labelTextView, final TextView statusTextView) {

        // Only when the display mode is not 4097 are sizes set in code: status 10sp with minimum
        // side margins and a small top margin, keeping its bottom margin, and label 14sp with a
        // small bottom margin, keeping its other margins. In mode 4097 the layout values stay.
        if (ProfileState.getInstance().getDisplayMode(this) != 4097) {
            int MINIMUM_MARGIN = this.getResources().getDimensionPixelSize(R.dimen.minimum_margin);
            int SMALL_MARGIN = this.getResources().getDimensionPixelSize(R.dimen.small_margin);

            // ステータス表示を戻す
            statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            LinearLayout.LayoutParams statusLayoutParam = (LinearLayout.LayoutParams) statusTextView.getLayoutParams();
            statusLayoutParam.setMargins(MINIMUM_MARGIN, SMALL_MARGIN, MINIMUM_MARGIN, statusLayoutParam.bottomMargin);
            statusTextView.setLayoutParams(statusLayoutParam);
            // 「エントリー」の位置を戻す
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            LinearLayout.LayoutParams labelLayoutParam = (LinearLayout.LayoutParams) labelTextView.getLayoutParams();
            labelLayoutParam.setMargins(labelLayoutParam.leftMargin, labelLayoutParam.topMargin
                    , labelLayoutParam.rightMargin, SMALL_MARGIN);
            labelTextView.setLayoutParams(labelLayoutParam);
        }
    }

    /**
     * エントリーボタンの表示を設定する
     */
    private void bindPreEntry(final MyCompanyDetailBodyDto body) {
        // The label is first given the default entry text, and each case below overwrites it.
        View preEntryButtonLayout = findViewById(R.id.my_company_detail_preentry_button_layout);
        TextView preEntryButtonTextView = (TextView) findViewById(R.id.my_company_detail_preentry_button_textview);
        TextView preEntryButtonStatusTextView = (TextView) findViewById(R.id.my_company_detail_preentry_button_status_textview);
        preEntryButtonTextView.setText(R.string.my_company_detail_entry_label);

        // State 5 takes the not-entered branch and states 1 and 4 the entered branch. Both pick
        // their status text by whether the display mode is 4097. State 6 turns the button gray.
        switch (getEntryState(body)) {
        case 0:
        case 2:
        case 5:
            // 未エントリーの場合
            adjustTextSizes(preEntryButtonTextView, preEntryButtonStatusTextView);
            preEntryButtonStatusTextView.setVisibility(View.VISIBLE);
            preEntryButtonStatusTextView.setText(
                    (ProfileState.getInstance().getDisplayMode(this) == 4097)
                        ? R.string.my_company_is_list_no_entry
                        : R.string.internship_career_not_entry_text);
            preEntryButtonTextView.setText(R.string.my_company_detail_is_entry_button_label);
            preEntryButtonLayout.setBackgroundResource(R.drawable.ripple_blue_button);
            preEntryButtonLayout.setOnClickListener(new ActivityClickListener(this));
            break;
        case 1:
        case 3:
        case 4:
            // エントリー済みの場合
            adjustTextSizes(preEntryButtonTextView, preEntryButtonStatusTextView);
            preEntryButtonStatusTextView.setVisibility(View.VISIBLE);
            preEntryButtonStatusTextView.setText(
                    (ProfileState.getInstance().getDisplayMode(this) == 4097)
                        ? R.string.my_company_is_list_entry
                        : R.string.internship_career_entry_completed_text);
            preEntryButtonTextView.setText(R.string.my_company_detail_is_entry_button_label);
            preEntryButtonLayout.setBackgroundResource(R.drawable.ripple_blue_button);
            preEntryButtonLayout.setOnClickListener(new ActivityClickListener(this));
            break;
        case 6:
            // Gray state: the status text is gone, and the layout is both disabled and has its
            // listener removed, so taps cannot reach onClick.
            preEntryButtonStatusTextView.setVisibility(View.GONE);
            preEntryButtonTextView.setText(R.string.my_company_detail_is_entry_button_label_none);
            // グレー表示にして遷移しない
            preEntryButtonLayout.setBackgroundResource(R.drawable.shape_gray_06_button);
            preEntryButtonLayout.setEnabled(false);
            preEntryButtonLayout.setOnClickListener(null);
            break;
        default:
        }
        // Setting a background drawable can replace a view's padding with the drawable's own, so
        // padding is reset to zero after every branch.
        preEntryButtonLayout.setPadding(0, 0, 0, 0);
    }

    // 気になる
    /** 気になるボタンの制御を行う */
    private void bindReflection() {
        // Reads the reflectionFlg field rather than the body. bindDetail therefore assigns that
        // field before calling this method.
        LinearLayout reflectionButtonLayout = (LinearLayout) findViewById(R.id.my_company_detail_reflection_button_layout);
        TextView reflectionButtonTextView = (TextView) findViewById(R.id.my_company_detail_reflection_button_textview);
        if (TextUtils.equals("0", reflectionFlg)) {
            // 「気になる」ボタン表示
            reflectionButtonLayout.setVisibility(View.VISIBLE);
            // Rippleエフェクト化
            // ※android:clickableがtrueで、かつandroid:visibilityの値がVisibleの場合、リップルエフェクトが発生
            reflectionButtonLayout.setBackgroundResource(R.drawable.ripple_favorite_button);
            reflectionButtonTextView.setText(JobTextUtils.passThrough(
                    getResources().getString(R.string.favorite_button_label),
                    getResources().getString(R.string.favorite_add_to_button_label_hon_go_candidate_break)));
            reflectionButtonTextView.setTextColor(ContextCompat.getColor(this, R.color.light_blue_100));

            reflectionButtonLayout.setOnClickListener(new ActivityClickListener(this));
        } else if (TextUtils.equals("1", reflectionFlg)) {
            // 気になるボタン押下済み表示
            reflectionButtonLayout.setVisibility(View.VISIBLE);
            reflectionButtonLayout.setBackgroundResource(R.drawable.shape_favorite_button_disabled);
            reflectionButtonTextView.setText(JobTextUtils.passThrough(
                    getResources().getString(R.string.favorite_added_button_short_label),
                    getResources().getString(R.string.favorite_added_button_label_hon_go_candidate_break)));
            reflectionButtonTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_04));
            // The pressed state disables the layout and drops its listener, matching what
            // ReflectionRegisterCallback does after a successful register.
            reflectionButtonLayout.setEnabled(false);

            reflectionButtonLayout.setOnClickListener(null);
        } else {
            // 非表示
            reflectionButtonLayout.setVisibility(View.GONE);
        }
    }

    // 説明会予約
    /** 説明会予約の設定 */
    private void bindSeminar(final MyCompanyDetailBodyDto body) {
        // preExYoyakuNav must hold a decimal integer, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        int nseminar = Integer.parseInt(body.preExYoyakuNav);
        View nearestSeminarLayout = findViewById(R.id.my_company_detail_seminar_layout);
        TextView statusTextView = (TextView) findViewById(R.id.my_company_detail_seminar_icon);
        TextView seminarNoformTextView = (TextView) findViewById(R.id.my_company_detail_seminar_noform_textview);
        TextView otherSeminarTextView = (TextView) findViewById(R.id.my_company_detail_seminar_other_label_textview);

        ImageView arrowImageView = findViewById(R.id.my_company_detail_seminar_next_imageview);
        // 直近、他の予約テキストの設定
        ((TextView) findViewById(R.id.my_company_detail_seminar_event_title)).setText(R.string.my_company_detail_seminar_label);
        otherSeminarTextView.setText(R.string.my_company_detail_seminar_booked_label);

        // 0 shows the red not-booked icon and 1 the gray booked icon; both make the row clickable
        // and show the arrow. 9 hides the icon, sets a transparent foreground and makes the arrow
        // INVISIBLE so it still takes space. Other values leave the views unchanged.
        switch (nseminar) {
        case 0:
            // 未予約
            statusTextView.setVisibility(View.VISIBLE);
            seminarNoformTextView.setVisibility(View.GONE);
            applyIconStyle(statusTextView, R.string.my_company_detail_not_booking_pre);
            nearestSeminarLayout.setOnClickListener(new ActivityClickListener(this));
            arrowImageView.setVisibility(View.VISIBLE);
            break;
        case 1:
            // 予約済み
            statusTextView.setVisibility(View.VISIBLE);
            seminarNoformTextView.setVisibility(View.GONE);
            applyIconStyle(statusTextView, R.string.my_company_detail_already_booking_pre);
            nearestSeminarLayout.setOnClickListener(new ActivityClickListener(this));
            arrowImageView.setVisibility(View.VISIBLE);
            break;
        case 9:
            statusTextView.setVisibility(View.GONE);
            seminarNoformTextView.setVisibility(View.GONE);
            nearestSeminarLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
            arrowImageView.setVisibility(View.INVISIBLE);
            break;
        default:
        }

        // "0" hides the other-bookings label and "1" shows it. Any other value leaves whatever
        // visibility the label already had.
        if (TextUtils.equals("0", body.otherSeminar)) {
            // 表示しない
            otherSeminarTextView.setVisibility(View.GONE);
        } else if (TextUtils.equals("1", body.otherSeminar)) {
            // 表示する
            otherSeminarTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 文字列によってアイコンの色を設定
     * @param statusTextView ステータス表示TextView
     * @param iconId アイコンフォント
     */
    private void applyIconStyle(final TextView statusTextView, int iconId) {
        // The same resource id sets the text and picks the color. The four red ids get the red
        // drawable, the two booked ids get the gray one, and any other id changes only the text.
        statusTextView.setText(iconId);
        switch (iconId) {
            case R.string.my_company_detail_not_booking_hon:
            case R.string.my_company_detail_not_booking_pre:
            case R.string.icon_unread:
            case R.string.icon_schedule:
                // 赤色表示
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.warning_info_new_arrivals_new));
                statusTextView.setBackgroundResource(R.drawable.shape_icon_red);
                break;
            case R.string.my_company_detail_already_booking_pre:
            case R.string.my_company_detail_already_booking_hon:
                // 予約済みの場合
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_03));
                statusTextView.setBackgroundResource(R.drawable.shape_icon_gray);
                break;
            default:
        }
    }

    /**
     * スケジュール設定
     */
    private void bindSchedule(final MyCompanyDetailBodyDto body) {
        // nearestSeminar must have at least twelve characters, digits at positions 4 to 11.
        // Characters 0 to 3 are skipped, and each pair is parsed so leading zeros drop, for
        // example "0907" at positions 4 to 7 gives 9 and 7. Shorter or non-digit values throw.
        View nearestSeminarLayout = findViewById(R.id.my_company_detail_schedule_nearest_seminar_layout);
        TextView nearestSeminarTextView = (TextView) findViewById(R.id.my_company_detail_schedule_time_textview);
        TextView incrementIcon = (TextView) findViewById(R.id.my_company_detail_schedule_icon);
        if (!TextUtils.isEmpty(body.nearestSeminar)) {
            // 直近の説明会が存在
            String nearestSeminer = body.nearestSeminar;
            nearestSeminarLayout.setVisibility(View.VISIBLE);
            // 予約日時の設定
            nearestSeminarTextView.setText(String.format(
                    getResources().getString(R.string.my_company_detail_schedule_nearest_seminar_time_format)
                    , Integer.parseInt(nearestSeminer.substring(4, 6))
                    , Integer.parseInt(nearestSeminer.substring(6, 8))
                    , Integer.parseInt(nearestSeminer.substring(8, 10))
                    , Integer.parseInt(nearestSeminer.substring(10, 12))
            ));
            // The schedule icon uses the red style through applyIconStyle, because icon_schedule
            // is one of its red ids.
            incrementIcon.setVisibility(View.VISIBLE);
            applyIconStyle(incrementIcon, R.string.icon_schedule);
        } else {
            // 直近の説明会が存在しない
            nearestSeminarLayout.setVisibility(View.GONE);
            incrementIcon.setVisibility(View.GONE);
        }
        // The schedule row is clickable whether or not a nearest seminar exists.
        findViewById(R.id.my_company_detail_schedule_layout).setOnClickListener(new ActivityClickListener(this));
    }

    /** 会社表示設定を行う */
    private void bindCompanyHeader(final MyCompanyDetailBodyDto body) {
        /* 会社名 */
        ((TextView) findViewById(R.id.my_company_detail_company_name_textview)).setText(body.companyName);
        /* 初回ブックマーク登録日の設定 */
        String firstAllEntryDate = body.firstAllEntryDate;
        ((TextView) findViewById(R.id.my_company_detail_first_bookmark_date_textview)).setText(String.format(
                getResources().getString(R.string.my_company_detail_send_date_format),
                Integer.parseInt(firstAllEntryDate.substring(0, 4)),
                Integer.parseInt(firstAllEntryDate.substring(4, 6)),
                Integer.parseInt(firstAllEntryDate.substring(6, 8))
        ));
        // Tapping the name row opens CompanyTopActivity through onClick. The first-date text above
        // needs firstAllEntryDate to start with eight digits, parsed as 4, 2 and 2 characters, or
        // substring and parseInt throw.
        findViewById(R.id.my_company_detail_company_name_layout)
                .setOnClickListener(new ActivityClickListener(this));
    }

    /** メール情報の表示を行う */
    private void bindMailSection(final MyCompanyDetailBodyDto body) {
        TextView mailTextView = (TextView) findViewById(R.id.my_company_detail_companymail_textview);
        // Only the exact string "0" hides the unread badge. Any other value, null included, shows
        // the red unread icon.
        if (TextUtils.equals("0", body.midokuNumber)) {
            // 未読数0の場合
            mailTextView.setVisibility(View.GONE);
        } else {
            mailTextView.setVisibility(View.VISIBLE);
            applyIconStyle(mailTextView, R.string.icon_unread);
        }
        // SPIは常に非表示
        findViewById(R.id.my_company_detail_companymail_spi_layout).setVisibility(View.GONE);
        RelativeLayout oesLayout = findViewById(R.id.my_company_detail_companymail_oes_layout);
        TextView oesTextView = (TextView) findViewById(R.id.my_company_detail_companymail_oes_label_textview);
        TextView limitTextView = (TextView) findViewById(R.id.my_company_detail_companymail_oes_date_textview);
        // When oesFlg is "0", the month and day come from characters 4 to 7 of oesLimit. If
        // oesLimit is empty, the label and date are hidden, but oesLayout itself stays VISIBLE.
        String oesFlag = body.oesFlg;
        String oesTime = body.oesLimit;
        if (TextUtils.equals("0", oesFlag)) {
            // 未提出
            oesLayout.setVisibility(View.VISIBLE);
            oesTextView.setText(R.string.my_company_detail_companymail_oes_label);
            oesTextView.setTextColor(ContextCompat.getColor(this, R.color.default_text));
            // 期限日時が存在するかチェック
            if (!TextUtils.isEmpty(body.oesLimit)) {
                // 月日を表示
                limitTextView.setText(String.format(
                        getResources().getString(R.string.my_company_detail_companymail_limit_format_date),
                        Integer.parseInt(oesTime.substring(4, 6)),
                        Integer.parseInt(oesTime.substring(6, 8))));
            } else {
                // 期限日時が存在しない場合は隠す
                oesTextView.setVisibility(View.GONE);
                limitTextView.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("1", oesFlag)) {
            // 提出済み
            oesLayout.setVisibility(View.VISIBLE);
            // 期限はいらないので隠す
            limitTextView.setVisibility(View.GONE);
            oesTextView.setText(R.string.my_company_detail_companymail_oes_done);
            oesTextView.setTextColor(ContextCompat.getColor(this, R.color.default_text));
        } else {
            oesLayout.setVisibility(View.GONE);
        }
        // SPI・OESの表示状態に応じて書類提出欄の表示制御
        updateMailVisibility();
        // The whole mail row stays clickable and opens the per-company message list with request
        // code 3.
        findViewById(R.id.my_company_detail_companymail_layout).setOnClickListener(new ActivityClickListener(this));
    }

    /** 書類提出欄の表示制御を行う */
    private void updateMailVisibility() {
        // Reads the visibility that bindMailSection has just set, so it has to run after the SPI
        // and OES branches.
        View mailSectionLayout = findViewById(R.id.my_company_detail_companymail_info_layout);
        View oesSectionLayout = findViewById(R.id.my_company_detail_companymail_oes_layout);
        View spiSectionLayout = findViewById(R.id.my_company_detail_companymail_spi_layout);
        View mailSectionSeparator = findViewById(R.id.my_company_detail_companymail_spi_oes_separator);
        // The info block shows when either sub-row is visible, and the separator only when both
        // are. From bindMailSection, SPI has just been set to GONE, so the separator ends up
        // hidden there.
        if (View.VISIBLE == spiSectionLayout.getVisibility() || View.VISIBLE == oesSectionLayout.getVisibility()) {
            // SPI・OESのいずれかが表示されている場合は表示
            mailSectionLayout.setVisibility(View.VISIBLE);
        } else {
            // 隠す
            mailSectionLayout.setVisibility(View.GONE);
        }
        if (View.VISIBLE == spiSectionLayout.getVisibility() && View.VISIBLE == oesSectionLayout.getVisibility()) {
            mailSectionSeparator.setVisibility(View.VISIBLE);
        } else {
            mailSectionSeparator.setVisibility(View.GONE);
        }
    }

    /** メモの設定を行う */
    private void bindMemo(final MyCompanyDetailBodyDto body) {
        View memoLayout = findViewById(R.id.my_company_detail_memo_layout);
        // With the data flag set, the row is hidden and the method returns before memo is updated
        // or a listener is attached.
        if (FeatureFlags.getInstance().isDataFlag()) {
            memoLayout.setVisibility(View.GONE);
            return;
        }
        memoLayout.setVisibility(View.VISIBLE);
        TextView memoTextView = (TextView) findViewById(R.id.my_company_detail_detail_memo_value_textview);
        if (!TextUtils.isEmpty(body.memo)) {
            // Newlines become spaces only for the one-line preview. The memo field keeps the
            // original text for MemoActivity.
            memoTextView.setText(body.memo.replace("\n", " "));
            memo = body.memo;
        } else {
            memoTextView.setText(R.string.my_company_detail_memo_null_text);
            memo = "";
        }
        memoLayout.setOnClickListener(new ActivityClickListener(this));
    }

    /** 対象者の設定 */
    private void bindMember(final MyCompanyDetailBodyDto body) {
        // メンバー関連情報
        View memberLayout = findViewById(R.id.my_company_detail_member_layout);
        View memberUnderView = findViewById(R.id.my_company_detail_member_under_view);
        // The row and its underline appear only when rshipEntryFlg is "1". Otherwise no listener
        // or tag is set.
        if (!TextUtils.equals("1", body.rshipEntryFlg)) {
            memberLayout.setVisibility(View.GONE);
            memberUnderView.setVisibility(View.GONE);
        } else {
            memberLayout.setVisibility(View.VISIBLE);
            memberUnderView.setVisibility(View.VISIBLE);
            memberLayout.setOnClickListener(new ActivityClickListener(this));
            // The body is stored as the tag so handleMemberClick can read the flags that were in
            // force when the row was bound.
            memberLayout.setTag(body);
        }
    }

    /** 対象者の遷移制御 */
    private void handleMemberClick(final View v) {
        // Because the row is clickable only when rshipEntryFlg was "1", the tagged body normally
        // takes the loginRship branch. "0" opens rshipWesUrl through SSO, and the iwebEntryFlg
        // branches format an endpoint with kokyakuCd.
        MyCompanyDetailBodyDto dto = (MyCompanyDetailBodyDto) v.getTag();
        if (TextUtils.equals("0", dto.rshipEntryFlg)) {
            openEntryUrl(dto.rshipWesUrl);
        } else if (TextUtils.equals("1", dto.rshipEntryFlg)) {
            loginRship();
        } else if (TextUtils.equals("0", dto.iwebEntryFlg)) {
            openEntryUrl(String.format(AppEndpoints.companyEntryB600Url, kokyakuCd));
        } else if (TextUtils.equals("1", dto.iwebEntryFlg)) {
            // iWeb
            openEntryUrl(String.format(AppEndpoints.externalIwebUrl, kokyakuCd));
        }

        // Tracking is sent after every tap, including when no branch matched.
        Map<String, String> trackingParam = new HashMap<String, String>();
        trackingParam.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, CompanyPageTracking.MEASUREMENT_TRACKER, trackingParam);
    }

    /**
     * エントリーURLへ遷移する
     */
    private void openEntryUrl(final String entryUrl) {
        // The mask stays up until SsoLoginHelper reports back through openUrl or reportError.
        showLoading();
        new SsoLoginHelper(this, entryUrl, "1").start(this);
    }

    /** エラーダイアログを表示する */
    private void showErrorDialog(int errorCode, int parentCode, final String toiawaseNo) {
        // Replaces the shared dialog field. The parent code shows which operation failed: 33 for
        // the detail fetch, 944 for reflection and 37 for RSHIP login.
        dialog = ErrorMessages.createErrorDialog(MyCompanyDetailActivity.this, errorCode, parentCode, toiawaseNo);
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 何もしない
            }
        }
    }

    /** 気になるボタン押下時の処理 */
    private void onReflectionButtonClick() {
        registerReflection();
    }

    /**
     * Static nested class that holds the activity explicitly. Being nested, it can read and write
     * the activity's private fields and methods.
     */
    private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {

        private final MyCompanyDetailActivity activity;

        ReflectionRegisterCallback(MyCompanyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto result) {
            // A non-zero returnCode is tracked as not successful and shows an error dialog
            // carrying the response's toiawaseCd.
            int returnCode = Integer.parseInt(result.returnCode);
            if (returnCode != 0) {
                activity.trackAction(activity.kokyakuCd, false);
                activity.showErrorDialog(returnCode, 944, result.toiawaseCd);
            } else {
                // トラッキングイベント送信
                AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                activity.trackAction(activity.kokyakuCd, true);

                View reflectionButtonLayout = activity.findViewById(R.id.my_company_detail_reflection_button_layout);
                TextView reflectionButtonTextView = (TextView) activity.findViewById(R.id.my_company_detail_reflection_button_textview);

                // 「気になる」ボタンを非活性化にする
                reflectionButtonLayout.setBackgroundResource(R.drawable.shape_favorite_button_disabled);
                reflectionButtonTextView.setText(JobTextUtils.passThrough(
                        activity.getResources().getString(R.string.favorite_added_button_short_label),
                        activity.getResources().getString(R.string.favorite_added_button_label_hon_go_candidate_break)));
                reflectionButtonTextView.setTextColor(ContextCompat.getColor(activity, R.color.gray_04));
                reflectionButtonLayout.setEnabled(false);
                reflectionButtonLayout.setOnClickListener(null);
                // Setting the flag to "1" keeps a later bindReflection consistent with the pressed
                // look before any new data arrives.
                activity.reflectionFlg = "1";
                activity.reload();
                // HbaseWriter.writeFavorite is called only while the sync flag from system
                // settings is false.
                if (!FeatureFlags.getInstance().isSyncFlag()) {
                    HbaseWriter.writeFavorite(activity, activity.kokyakuCd);
                }
            }
            // Runs after both branches, so the mask never stays up after a response.
            activity.hideLoading();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A transport failure is tracked as not successful and reported with code -1 and no
            // inquiry code.
            activity.trackAction(activity.kokyakuCd, false);
            activity.hideLoading();
            activity.showErrorDialog(-1, 944, null);
        }
    }

    private static class RshipLoginCallback implements ApiRequest.ApiCallback<RshipLoginResponseDto> {

        private final MyCompanyDetailActivity activity;

        RshipLoginCallback(MyCompanyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(RshipLoginResponseDto result) {
            // Return code 0 opens body.locationUrl through UrlLauncher. Any other code shows an
            // error dialog with parent code 37.
            int returnCode = Integer.parseInt(result.returnCode);
            if (returnCode != 0) {
                activity.showErrorDialog(returnCode, 37, result.toiawaseCd);
            } else {
                UrlLauncher.openUrl(activity, result.body.locationUrl);
            }
            // ローディング終了
            activity.hideLoading();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideLoading();
            activity.showErrorDialog(-1, 37, null);
        }
    }

    @Override
    public void onSuccess2(final MyCompanyDetailResponseDto result) {
        // A non-zero code leaves detailBody and the bound views untouched and only shows an error.
        int returnCode = Integer.parseInt(result.returnCode);
        if (returnCode != 0) {
            hideLoading();
            showErrorDialog(returnCode, 33, result.toiawaseCd);
        } else {
            detailBody = result.body;
            // A null body binds nothing. updateCancelButton still runs, using whatever
            // preEntryVosCode was left from an earlier response.
            if (detailBody != null) {
                preEntryVosCode = detailBody.entryCancelUrl;
                bindDetail(detailBody);
            }
            updateCancelButton();
            // ローディング終了
            hideLoading();
        }
    }

    @Override
    public void onFailure(Request call, IOException e) {
        // A transport failure on the detail fetch shows code -1 with parent 33.
        hideLoading();
        showErrorDialog(-1, 33, null);
    }

    /**
     * ボタン押下時のイベントです。
     */
    @Override
    public void onPrimary() {
    }

    /**
     * ボタン押下時のイベントです。
     */
    @Override
    public void onSecondary() {
        // ホームへ戻る
        Intent intent = HomeActivity.createIntent(this);
        // Together these flags start HomeActivity in a fresh task and clear the existing one, so
        // back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * ダイアログが閉じた際に呼び出されます。
     */
    @Override
    public void onDismissed(DialogInterface dialog) {
    }

    /** エラーダイアログ表示メソッド */
    private void showMessageDialog(int code) {
        // Error code 1002 is fixed. The caller's code is passed as the parent and the inquiry code
        // is empty. The offline branches use this helper.
        dialog = ErrorMessages.createErrorDialog(MyCompanyDetailActivity.this,
                1002, code, "");
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 何もしない
            }
        }
    }

    /**
     * トラッキング送信を行う。<br>
     * 気になる登録成功時はイベント20を送信する
     * @param company 企業コード
     * @param eventFlag 気になるに成功 またはしなかった
     */
    private void trackAction(final String company, boolean eventFlag) {
        // The company code is sent under both "actionlabel" and "kokyakucd". Callers pass true
        // only after a successful register, and false for offline, non-zero return and transport
        // failures.
        Map<String, String> trackingParam = new HashMap<>();
        trackingParam.put("actionlabel", company);
        trackingParam.put("kokyakucd", company);
        // 気になる登録成功時のみイベント20
        if (eventFlag) {
            trackingParam.put("&&events", "event20");
        }
        AdobeAnalyticsTracker.trackWithParams(this, CompanyPageTracking.myCompanyOpenWesList, trackingParam);
    }

    private void navigateTo(final Class<?> clazz) {
        // PreEntryListActivity gets its intent from its own factory, with the company code and
        // name.
        if (clazz.equals(PreEntryListActivity.class)) {
            Intent intent = PreEntryListActivity.createIntent(this, kokyakuCd, companyName);
            startActivity(intent);
        } else {
            // 次画面へ遷移
            Intent intent = new Intent(this, clazz);
            intent.putExtra("kokyaku_cd", kokyakuCd);
            // MemoActivity receives the memo text and request code 1, and ScheduleTopActivity
            // receives the company name and code 2. onActivityResult refetches for both on
            // RESULT_OK.
            if (clazz.equals(MemoActivity.class)) {
                intent.putExtra("memo", memo);
                startActivityForResult(intent, 1);
            } else if (clazz.equals(ScheduleTopActivity.class)) {
                intent.putExtra("company_name", companyName);
                startActivityForResult(intent, 2);
            } else if (clazz.equals(MessageListByCompanyActivity.class)) {
                // The message list uses its own factory intent with request code 3, which makes
                // onActivityResult refetch settings.
                Intent i = MessageListByCompanyActivity.createIntent(this, kokyakuCd, companyName);
                startActivityForResult(i, 3);
            } else {
                // The remaining targets, the seminar list and company top, get kokyaku_cd and
                // company_name and return no result. companyName is null until the first
                // successful bind.
                intent.putExtra("company_name", companyName);
                startActivity(intent);
            }
        }
    }

    /**
     * 活動履歴画面を表示する
     */
    private void openActivityHistory() {
        // The URL is the activity-history endpoint formatted with kokyakuCd, plus a parameter
        // added from a string resource.
        String url = RnWebViewUtil.addVosParamFromResource(this,
                String.format(AppEndpoints.informationActionUrl, kokyakuCd), R.string.vos_activity_history);
        // URLs the inner browser does not accept are decoded as UTF-8 and opened externally. Java
        // guarantees UTF-8 support, so the empty catch is not expected to run.
        if (!RnWebViewUtil.isAllowedUrl(url)) {
            // インターナルブラウザでサポート外のURLは外部ブラウザで表示
            try {
                UrlLauncher.openUrl(this, URLDecoder.decode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        } else {
            startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.my_company_detail_title), url, "1"));
            overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_slide_down);
        }

        // Tracking is sent for both the external and the in-app path.
        Map<String, String> trackingParam = new HashMap<String, String>();
        trackingParam.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, CompanyPageTracking.activityHistory, trackingParam);
    }

    /**
     * Runs after every successful fetch and every settings result. Each call resets visibility and
     * listeners from the given body.
     */
    private void bindDetail(final MyCompanyDetailBodyDto body) {
        // 会社名、初回ブックマーク日時
        bindCompanyHeader(body);
        // 対象者
        bindMember(body);
        // メール
        bindMailSection(body);
        // エントリーボタンの設定
        bindPreEntry(body);
        // 説明会の設定
        bindSeminar(body);
        // スケジュール
        bindSchedule(body);
        // メモ
        bindMemo(body);

        // reflectionFlg must be assigned before bindReflection, which reads the field rather than
        // the body.
        reflectionFlg = body.reflectionFlg;
        companyName = body.companyName;

        bindReflection();

        // The scroll view is made visible here, once data has been bound.
        findViewById(R.id.my_company_detail_scrollview).setVisibility(View.VISIBLE);

        findViewById(R.id.my_company_detail_activity_history_layout).setOnClickListener(new ActivityClickListener(this));
        // インターンシップ評価済みボタン設定
        bindInternship(body);

        // メッセージブロックボタン設定
        blockMessageLayout.setVisibility(View.GONE);
        notBlockMessageView.setVisibility(View.GONE);
        // Both message views were hidden just above. "1" shows the block layout, "0" shows the
        // not-blocked message, and any other value leaves both hidden.
        if (TextUtils.equals(body.messageBlockFlg, "1")) {
            blockMessageLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(body.messageBlockFlg, "0")) {
            notBlockMessageView.setVisibility(View.VISIBLE);
        }
    }

    private void bindInternship(final MyCompanyDetailBodyDto body) {
        // The evaluation button is always shown and wired. Its target URL comes from the last
        // non-empty ratingVotesUrl.
        Button evaluatedButton = findViewById(R.id.my_company_detail_path_post_edit_evaluated_internship_button);
        evaluatedButton.setVisibility(View.VISIBLE);
        evaluatedButton.setOnClickListener(new ActivityClickListener(this));
        if (!TextUtils.isEmpty(body.ratingVotesUrl)) {
            ratingVotesUrl = body.ratingVotesUrl;
        }
    }

    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean fromApi) {
        // フラグを設定
        FeatureFlags featureFlags = FeatureFlags.getInstance();
        ProfileState profileState = ProfileState.getInstance();
        // A null response or body changes no flags, but the cancel button and the cached body are
        // still refreshed below.
        if (response != null && null != response.body) {
            if (null != response.body.highLoadControl) {
                if (null != response.body.highLoadControl.highloadFlg) {
                    // The data flag is what bindMemo checks, so the rebind below applies it to the
                    // memo row.
                    featureFlags.setDataFlag(response.body.highLoadControl.highloadFlg);
                }
                if (null != response.body.highLoadControl.highloadHbaseFlg) {
                    // The sync flag decides whether a successful reflection register calls
                    // HbaseWriter.writeFavorite.
                    featureFlags.setSyncFlag(response.body.highLoadControl.highloadHbaseFlg);
                }
            }
            if (null != response.body.modeControl) {
                if (null != response.body.modeControl.honBridgeModeFlg) {
                    profileState.setFallbackMode(response.body.modeControl.honBridgeModeFlg);
                }
            }
            // Only a non-null, non-empty value replaces the stored messageBlockCtrlFlg.
            if (null != response.body.messageBlockCtrlFlg && !TextUtils.isEmpty(response.body.messageBlockCtrlFlg)) {
                messageBlockCtrlFlg = response.body.messageBlockCtrlFlg;
            }
        }
        // Display modes that updateCancelButton reads may have changed, so visibility is
        // recomputed.
        updateCancelButton();
        // 再表示する
        if (null != detailBody) {
            bindDetail(detailBody);
        }
        // The mask is hidden even though this path did not show it.
        hideLoading();
    }

    private void showLoading() {
        // Sets loading before showing the mask so reload can see that a request is in flight.
        loading = true;
        maskView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Cleared in every response path, so reload can fetch again afterwards.
        loading = false;
        maskView.setVisibility(View.GONE);
    }

    /**
     * メッセージブロックボタン押下時の遷移。
     */
    private void openBlockMessage() {
        // The block-confirm endpoint is formatted with kokyakuCd, then a parameter from a string
        // resource is added.
        String url = String.format(AppEndpoints.msgBlockRegisterConfirmUrl, kokyakuCd);
        url = RnWebViewUtil.addVosParamFromResource(this, url, R.string.vos_mypage_detail_block_company_message);

        startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.message_block), url, "1", true));
        overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        // The flag makes onRestart fetch the detail once when the user comes back from the
        // browser.
        needsReload = true;
    }

    private void openCancelPreEntry() {
        // preEntryVosCode is the base URL; updateCancelButton shows the button only when it is
        // non-empty. No reload flag is set, so returning does not refetch by itself.
        String url = RnWebViewUtil.addVosParamFromResource(this, preEntryVosCode, R.string.my_company_detail_cancel_pre_entry_vos_code);
        startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.my_company_detail_pre_entry_cancellation_confirmation), url, "1"));
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    private void openInternshipEvaluation() {
        // Same in-app browser pattern as openCancelPreEntry, with ratingVotesUrl as the base URL.
        String url = RnWebViewUtil.addVosParamFromResource(this, ratingVotesUrl, R.string.vos_mypage_detail_path_evaluated_internship);
        startActivity(InnerBrowserActivity.createIntent(this, getString(R.string.internship_career_evaluation_title), url, "1"));
        overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }
}
