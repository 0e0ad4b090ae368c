/*
 * Shows the result of a bulk entry request: which companies accepted the entry, which failed, and
 * the buttons that follow from each case. onCreate reads the register body and the origin-screen
 * code from the intent, builds the lists, and calls fetchSystemSettings, whose result in
 * onSettingResult fills in the pre-entry note. The entry button calls submitEntry, and
 * EntryResponseHandler handles the reply. It merges earlier failures into the new body, sets
 * isSettingsPending and fetches settings again, so the next onSettingResult opens the completion
 * screen instead of refreshing the note. mRegisterBody, isSettingsPending, entryCancelStart and
 * the mask overlay are the state these steps share.
 */
package jp.co.solnevan.android.rikunabi.activity.entryall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.SsoLoginHelper;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.config.AppEndpoints;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseWriteCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllFaultCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseWriteResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.EntryPageTracking;
import jp.co.solnevan.android.rikunabi.util.EventTracker;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.TextHighlighter;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import app.view.ConfirmDialogClickListener;
import app.view.NavigationClickListener;
import network.NetworkUtil;
import app.state.FeatureFlags;
import app.state.ProfileState;

/**
 * The buttons get mClickListener, an ActivityClickListener built with this activity, rather than
 * the activity itself, and the ids they carry are what onClick switches on.
 */
public class EntryConfirmActivity extends RnActivity implements View.OnClickListener,
        SsoLoginHelper.SsoListener, SystemSettingLoader.SystemSettingListener, ActionCallback {

    /**
     * Starts as the "data" extra and is replaced by the server's body after a successful submit.
     * onCreate reads its counts without a null check, so every launching intent must carry a
     * non-null "data" extra, as all the createIntent builders do.
     */
    private EntryAllRegisterBodyDto mRegisterBody;
    private ActivityClickListener mClickListener;

    /**
     * Origin-screen code, 0 when launched through createIntent. The same value selects the
     * back-button label, the back target in navigateBack, the analytics call in submitEntry and
     * the completion intent builder in navigateToComplete.
     */
    private int mTransitionDisplay;
    /**
     * Sent as the "actionlabel" tracking parameter and forwarded to the recommended-list and
     * completion screens when mTransitionDisplay is 2.
     */
    private String mHadoopFileNo;
    /**
     * Forwarded to the ranking list and completion screens only when mTransitionDisplay is 3.
     */
    private String mHadoopRankingKey;
    /**
     * The empty list is replaced in onCreate by whatever the extras hold, which is null when the
     * intent came from a builder other than createIntentWithPersonalizedList.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> mPersonalizedCompanyList = new ArrayList<>();
    /**
     * Assigned in onCreate only when successResultsReturned > 0, the same condition under which
     * setupPreEntryNote moves it.
     */
    private View headerEntryButton;
    private View footerEntryButton;
    /**
     * Header and footer containers are always assigned in onCreate before the first
     * fetchSystemSettings, because setupPreEntryNote looks up its child views through them.
     */
    private View headerEntryLayout;
    private View footerEntryLayout;
    /**
     * 事前エントリー取消開始日時保持フィールド
     */
    private String entryCancelStart;
    /**
     * システム設定が完了するまで処理を待つ
     */
    private boolean isSettingsPending;

    /**
     * Static nested handler that holds the activity explicitly and reaches its private state
     * through that reference. On success it either shows an error or hands off to the settings
     * fetch. On failure it clears the mask.
     */
    private static class EntryResponseHandler implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {
        private EntryConfirmActivity activity;

        public EntryResponseHandler(EntryConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(EntryAllRegisterResponseDto response) {
            // A return code of 0 is success. Codes 22, 23 and 24 are shown as -1, and any other
            // value is passed through. For example "23" becomes -1 and "5" stays 5, and either
            // goes to the dialog as the status code with error number 952.
            int resultInt = Integer.parseInt(response.returnCode);
            if (resultInt != 0) {
                // 22〜24 はエラーコード -1 として扱う
                int errorCode;

                switch (resultInt) {
                    case 22:
                    case 23:
                    case 24:
                        errorCode = -1;
                        break;

                    default:
                        errorCode = resultInt;
                }
                // The mapped code goes in the httpStatusCode parameter, and the server's inquiry
                // code is shown with it.
                this.activity.showErrorDialogWithToiawase(this.activity, errorCode,
                        952, response.toiawaseCd);

                // エラーメッセージを表示後、画面操作（マスクビュー）を再び可能とする
                this.activity.hideMaskView();
            } else {

                // Failures from the earlier pass are kept by adding them to the new body. For
                // example, 2 earlier fault companies plus 1 new one give a list of 3 and
                // faultResultsReturned 1 + 2 = 3. If the response has no list, the earlier list
                // and count are reused as they are. The i-web lists follow the same rule.
                if (response.body != null) {
                    // 失敗企業リストを引き継ぐ
                    if (activity.mRegisterBody != null) {
                        if (activity.mRegisterBody.faultCompanyList != null) {
                            if (response.body.faultCompanyList == null) {
                                response.body.faultCompanyList = activity.mRegisterBody.faultCompanyList;
                                response.body.faultResultsReturned = activity.mRegisterBody.faultResultsReturned;
                            } else {
                                // addAll changes the response's own list, which then becomes
                                // mRegisterBody.
                                response.body.faultCompanyList.addAll(activity.mRegisterBody.faultCompanyList);
                                response.body.faultResultsReturned += activity.mRegisterBody.faultResultsReturned;
                            }
                        }

                        if (activity.mRegisterBody.iwebFaultCompanyList != null) {
                            if (response.body.iwebFaultCompanyList == null) {
                                response.body.iwebFaultCompanyList = activity.mRegisterBody.iwebFaultCompanyList;
                                response.body.iwebFaultResultsReturned = activity.mRegisterBody.iwebFaultResultsReturned;
                            } else {
                                response.body.iwebFaultCompanyList.addAll(activity.mRegisterBody.iwebFaultCompanyList);
                                response.body.iwebFaultResultsReturned += activity.mRegisterBody.iwebFaultResultsReturned;
                            }
                        }

                    }

                    // The merged body replaces the old one, so navigateToComplete and
                    // sendCollectivePreEntry later work from the server's success list and not
                    // from the one shown on this screen.
                    activity.mRegisterBody = response.body;
                    AppPreferences.setActionUuKbnValue(this.activity, response.body.actionUuKbn);
                    // One tracking event per company that accepted the entry. A null or empty list
                    // sends none.
                    if (response.body.successCompanyList != null && !response.body.successCompanyList.isEmpty()) {
                        for (EntryAllRegisterCompanyListItemDto successCompanyListDto : response.body.successCompanyList) {
                            EventTracker.trackEntryCompany(activity.getApplicationContext(), successCompanyListDto.kokyakuCd);
                        }
                    }
                }

                // エントリー後にシステム設定を取得し、完了するまで画面操作をブロックする
                activity.isSettingsPending = true;
                // Navigation waits for onSettingResult. If the network is down here,
                // fetchSystemSettings only redraws the note and hides the mask, and
                // isSettingsPending stays true until a settings result arrives.
                activity.fetchSystemSettings();
            }
        }

        /**
         * A transport failure is shown as code -1 with error number 952 after the mask is removed,
         * so the user can press entry again.
         */
        @Override
        public void onFailure(Request call, IOException e) {
            this.activity.hideMaskView();
            this.activity.showErrorDialog(this.activity, -1, 952);
        }
    }

    /**
     * loadingOverlay is assigned near the end of onCreate. Calling this or showMaskView before that
     * point would dereference null.
     */
    private void hideMaskView() {
        loadingOverlay.setVisibility(View.GONE);
    }

    private void showMaskView() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the success company codes with underscores. For example, codes A1, B2 and C3 become
     * "A1_B2_C3". The entry buttons get a listener only when successResultsReturned > 0, so this
     * runs only for a body that reported successes.
     */
    private void submitEntry() {

        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            RegisterEntryAllCondition condition = new RegisterEntryAllCondition(getApplicationContext());

            StringBuilder kokyakuCodes = new StringBuilder();
            boolean isFirst = true;
            for (EntryAllRegisterCompanyListItemDto successCompanyListItem : mRegisterBody.successCompanyList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    kokyakuCodes.append("_");
                }
                kokyakuCodes.append(successCompanyListItem.kokyakuCd);
            }

            condition.kokyakuCd = kokyakuCodes.toString();
            condition.doEntryFlg = "1";

            // リクエスト実行中のマスクビュー表示
            this.showMaskView();

            // A fresh handler per request, bound to this activity.
            EntryResponseHandler responseHandler = new EntryResponseHandler(this);

            ApiRequest.ofActivity(this, responseHandler, EntryAllRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildRegisterEntryAll(getApplicationContext(), condition));

        } else {
            // インターネットに接続されていない場合、ネットワークエラーダイアログを表示
            errorDialog = ErrorMessages.createErrorDialog(this, 1002, 952, "");
            // The dialog is shown only while the activity is alive. If the window token has become
            // invalid, the exception is swallowed and no dialog appears.
            if (!isFinishing())
            {
                try
                {
                    errorDialog.show();
                }
                catch (WindowManager.BadTokenException e)
                {
                    // 表示できない場合は無視する
                }
            }
        }

        // Tracking runs after both branches, so the entry action is recorded whether the request
        // was sent or the offline dialog was shown. Code 2 adds mHadoopFileNo as "actionlabel".
        // Codes 0, 1 and 3 to 7 track without parameters, and any other value tracks nothing.
        switch (mTransitionDisplay) {
            case 1:// 検索結果
                AdobeAnalyticsTracker.track(this, EntryPageTracking.entryAllAction);
                break;

            case 2: // おすすめ企業一覧
                Map<String, String> trackingParams = new HashMap<>();
                trackingParams.put("actionlabel", mHadoopFileNo);
                AdobeAnalyticsTracker.trackWithParams(this, EntryPageTracking.entryAllAction, trackingParams);
                break;

            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                AdobeAnalyticsTracker.track(this, EntryPageTracking.entryAllAction);
                break;

            default:

                break;
        }
    }

    /**
     * Sends the success codes as one record, for example "kokyaku_cd_list=A1_B2", under write id
     * "collective_preentry". Both callbacks do nothing, so neither success nor failure changes the
     * screen. It is called from onSettingResult only when the sync flag is off.
     */
    private void sendCollectivePreEntry(List<EntryAllRegisterCompanyListItemDto> successlist) {
        HbaseWriteCondition condition = new HbaseWriteCondition(getApplicationContext());
        condition.writeId = "collective_preentry";
        StringBuilder data = new StringBuilder("kokyaku_cd_list=");
        boolean isFirst = true;
        for (EntryAllRegisterCompanyListItemDto company : successlist) {
            if (isFirst) {
                isFirst = false;
            } else {
                data.append("_");
            }
            data.append(company.kokyakuCd);
        }
        condition.writeData = data.toString();
        ApiRequest.ofActivity(this, new ApiRequest.ApiCallback<HbaseWriteResponseDto>() {
            @Override
            public void onSuccess2(HbaseWriteResponseDto response) {
                // ここでは何も後続処理を行わない
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // ここでは何も後続処理を行わない
            }
        }, HbaseWriteResponseDto.class).execute(ApiRequestFactory.buildHbaseWrite(getApplicationContext(), condition));
    }

    /**
     * Clearing entryCancelStart first means a value from an earlier response is never reused when
     * the next one lacks it. Offline, the note is drawn at once with entryCancelStart null, so the
     * default cancellation text is used. Online, the mask stays up until onSettingResult hides it.
     */
    private void fetchSystemSettings() {
        // 取得前に事前エントリー取消開始日時をクリアする
        entryCancelStart = null;
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // リクエスト実行中のマスクビュー表示
            this.showMaskView();
            SystemSettingLoader.fetchSystemSetting(this, this, true);
        } else {
            // 事前エントリーの注意文を設定し、マスクビューを隠す
            setupPreEntryNote();
            this.hideMaskView();
        }
    }

    /**
     * 各社へのエントリー結果からエントリー失敗企業リストを作成する
     */
    private void populateFaultCompanyList(boolean isRetry) {

        LinearLayout failListLayout = (LinearLayout)
                findViewById(R.id.entry_all_confirm_fault_company_list_layout);

        // エントリー失敗企業リスト
        List<EntryAllFaultCompanyListItemDto> faultCompanyList = mRegisterBody.faultCompanyList;
        // A null list adds no rows. An empty list also adds none.
        if (faultCompanyList != null) {
            if (isRetry) {
                for (EntryAllFaultCompanyListItemDto faultCompanyListItem : faultCompanyList) {

                    View failCompanyRow =
                            View.inflate(EntryConfirmActivity.this, R.layout.entry_all_confirm_fault_company_list_row, null);

                    ((TextView) failCompanyRow
                            .findViewById(R.id.entry_all_confirm_fault_company_list_row_company_name))
                            .setText(faultCompanyListItem.companyName);
                    Button entryButton = (Button) failCompanyRow
                            .findViewById(R.id.entry_all_confirm_fault_company_list_row_entry_button);
                    entryButton.setTag(faultCompanyListItem.kokyakuCd);
                    entryButton.setOnClickListener(mClickListener);
                    failListLayout.addView(failCompanyRow);
                }
            } else {
                for (EntryAllFaultCompanyListItemDto faultCompanyListItem : faultCompanyList) {

                    View failCompanyRow = View.inflate(EntryConfirmActivity.this,
                            R.layout.entry_all_company_list_row, null);

                    ((TextView) failCompanyRow
                            .findViewById(R.id.entry_all_company_list_row_company_name))
                            .setText(faultCompanyListItem.companyName);
                    failListLayout.addView(failCompanyRow);
                }
            }
        }

        // i-webエントリー失敗企業リスト
        List<EntryAllFaultCompanyListItemDto> IwebFaultCompanyList = mRegisterBody.iwebFaultCompanyList;
        if (IwebFaultCompanyList != null) {

            if (isRetry) {
                for (EntryAllFaultCompanyListItemDto IwebFaultCompanyListItem : IwebFaultCompanyList) {

                    View IwebFailCompanyRow =
                            View.inflate(EntryConfirmActivity.this, R.layout.entry_all_confirm_fault_company_list_row, null);

                    TextView IwebFailCompanyText = ((TextView) IwebFailCompanyRow
                            .findViewById(R.id.entry_all_confirm_fault_company_list_row_company_name));
                    // i-web rows put the company name into a format string. The marker text is
                    // then drawn in red at the small font size.
                    IwebFailCompanyText.setText(String.format(getString(R.string.entry_all_confirm_company_i_web), IwebFaultCompanyListItem.companyName));
                    TextHighlighter.highlightTextWithSize(IwebFailCompanyText, getString(R.string.entry_all_confirm_company_i_web_character),
                            getResources().getColor(R.color.red_e84d4d), getResources().getDimensionPixelSize(R.dimen.font_size_small));

                    Button entryButton = (Button) IwebFailCompanyRow
                            .findViewById(R.id.entry_all_confirm_fault_company_list_row_entry_button);
                    entryButton.setTag(IwebFaultCompanyListItem.kokyakuCd);
                    entryButton.setOnClickListener(mClickListener);
                    failListLayout.addView(IwebFailCompanyRow);
                }
            } else {
                for (EntryAllFaultCompanyListItemDto IwebFailCompanyListItem : IwebFaultCompanyList) {

                    View IwebFailCompanyRow = View.inflate(EntryConfirmActivity.this,
                            R.layout.entry_all_company_list_row, null);

                    TextView IwebFailCompanyText = ((TextView) IwebFailCompanyRow
                            .findViewById(R.id.entry_all_company_list_row_company_name));
                    IwebFailCompanyText.setText(String.format(getString(R.string.entry_all_confirm_company_i_web), IwebFailCompanyListItem.companyName));
                    TextHighlighter.highlightTextWithSize(IwebFailCompanyText, getString(R.string.entry_all_confirm_company_i_web_character),
                            getResources().getColor(R.color.red_e84d4d), getResources().getDimensionPixelSize(R.dimen.font_size_small));
                    failListLayout.addView(IwebFailCompanyRow);
                }
            }

            // i-webの失敗企業がある場合の文言表示
            TextView iWebCanNotSendMailDescription =
                    (TextView) findViewById(R.id.entry_all_confirm_fault_company_iweb_can_not_send_mail_description);
            // Checked only when the i-web list is non-null. The notice shows when the i-web fault
            // count is positive and is hidden otherwise.
            if (mRegisterBody.iwebFaultResultsReturned > 0) {
                TextHighlighter.highlightTextColor(iWebCanNotSendMailDescription, getString(R.string.entry_all_confirm_company_i_web_character),
                        getResources().getColor(R.color.red_e84d4d));
                iWebCanNotSendMailDescription.setVisibility(View.VISIBLE);
            } else {
                iWebCanNotSendMailDescription.setVisibility(View.GONE);
            }
        }
        // i-webの失敗企業がない場合のみ文言を表示する
        TextView canNotPreEntryDescription =
                (TextView) findViewById(R.id.entry_all_confirm_fault_company_can_not_pre_entry_description);
        // Evaluated for every body, even without an i-web list. This notice is the complement of
        // the i-web notice above: visible when iwebFaultResultsReturned is 0 or less.
        if (mRegisterBody.iwebFaultResultsReturned > 0) {
            canNotPreEntryDescription.setVisibility(View.GONE);
        } else {
            canNotPreEntryDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 各社へのエントリー結果からエントリー成功企業リストを作成する
     */
    private void populateSuccessCompanyList() {

        LinearLayout successListLayout = (LinearLayout)
                findViewById(R.id.entry_all_confirm_success_company_list_layout);

        //i-webが含まれる場合は表示する
        LinearLayout successCompanyDescriptionLayout =
                (LinearLayout) findViewById(R.id.entry_all_confirm_success_company_description_layout);
        successCompanyDescriptionLayout.setVisibility(mRegisterBody.iwebIncludeFlg == 1 ? View.VISIBLE : View.GONE);
        updateSuccessDescription();

        // エントリー成功企業リスト
        List<EntryAllRegisterCompanyListItemDto> successCompanyList = mRegisterBody.successCompanyList;
        if (successCompanyList != null) {
            for (EntryAllRegisterCompanyListItemDto successCompanyListItem : successCompanyList) {
                View successCompanyRow = View.inflate(EntryConfirmActivity.this,
                        R.layout.entry_all_company_list_row, null);
                TextView successCompanyText = ((TextView) successCompanyRow
                        .findViewById(R.id.entry_all_company_list_row_company_name));
                //iwebの場合、テキストに差し込みと着色を行う
                if (successCompanyListItem.iwebFlg == 1) {
                    successCompanyText.setText(String.format(getString(R.string.entry_all_confirm_company_i_web), successCompanyListItem.companyName));
                    TextHighlighter.highlightTextWithSize(successCompanyText, getString(R.string.entry_all_confirm_company_i_web_character),
                            getResources().getColor(R.color.red_e84d4d), getResources().getDimensionPixelSize(R.dimen.font_size_small));
                } else {
                    successCompanyText.setText(successCompanyListItem.companyName);
                }
                successListLayout.addView(successCompanyRow);
            }
        }
    }

    /**
     * i-webの説明部分の更新処理
     */
    private void updateSuccessDescription() {
        TextView iWebDescription = (TextView) findViewById(R.id.entry_all_confirm_success_company_iweb_description);
        if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4358) {
            //テキストを付ける
            iWebDescription.setText(R.string.entry_all_confirm_company_success_iweb_description_job_hunting_before);
        } else if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4359) {
            //テキストを付ける
            iWebDescription.setText(R.string.entry_all_confirm_company_success_iweb_description_job_hunting);
        }
        TextHighlighter.highlightTextColor(iWebDescription, getString(R.string.entry_all_confirm_company_i_web_character),
                getResources().getColor(R.color.red_e84d4d));
    }

    /**
     * 事前エントリーの注意文を設定する
     */
    private void setupPreEntryNote() {
        // 事前エントリー注意文エリアの更新
        LinearLayout confirmPreNoteLayout = (LinearLayout) findViewById(R.id.entry_all_confirm_pre_entry_note_area_layout);
        TextView firstView = (TextView) findViewById(R.id.content_attention_text_first);
        TextView secondView = (TextView) findViewById(R.id.content_attention_text_second);
        TextView thirdTitleView = (TextView) findViewById(R.id.title_attention_text_third);
        TextView thirdContentView = (TextView) findViewById(R.id.content_attention_text_third);
        TextView headerCancelTextView = (TextView) headerEntryLayout.findViewById(R.id.entry_all_confirm_the_word_cancel_pre_entry_text_view);
        LinearLayout headerPrivacyLayout = (LinearLayout) headerEntryLayout.findViewById(R.id.entry_all_privacy_layout);
        TextView headerCommitmentTextView = (TextView) headerEntryLayout.findViewById(R.id.entry_all_policy_commitment);
        TextView footerCancelTextView = (TextView) footerEntryLayout.findViewById(R.id.entry_all_confirm_the_word_cancel_pre_entry_text_view);
        LinearLayout footerPrivacyLayout = (LinearLayout) footerEntryLayout.findViewById(R.id.entry_all_privacy_layout);
        TextView footerCommitmentTextView = (TextView) footerEntryLayout.findViewById(R.id.entry_all_policy_commitment);
        // マージンとパディングをセットする
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerPrivacyLayout.getLayoutParams();
        headerLayoutParams.setMargins(
                headerLayoutParams.leftMargin,
                headerLayoutParams.topMargin,
                headerLayoutParams.rightMargin,
                getResources().getDimensionPixelSize(R.dimen.dp_0));
        headerPrivacyLayout.setLayoutParams(headerLayoutParams);
        headerPrivacyLayout.setPadding(
                headerPrivacyLayout.getPaddingLeft(),
                headerPrivacyLayout.getPaddingTop(),
                headerPrivacyLayout.getPaddingRight(),
                headerPrivacyLayout.getResources().getDimensionPixelOffset(R.dimen.dp_0)
        );
        headerCommitmentTextView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams footerLayoutParams = (LinearLayout.LayoutParams) footerPrivacyLayout.getLayoutParams();
        footerLayoutParams.setMargins(
                footerLayoutParams.leftMargin,
                footerLayoutParams.topMargin,
                footerLayoutParams.rightMargin,
                getResources().getDimensionPixelSize(R.dimen.dp_0));
        footerPrivacyLayout.setLayoutParams(footerLayoutParams);
        footerPrivacyLayout.setPadding(
                footerPrivacyLayout.getPaddingLeft(),
                footerPrivacyLayout.getPaddingTop(),
                footerPrivacyLayout.getPaddingRight(),
                footerPrivacyLayout.getResources().getDimensionPixelOffset(R.dimen.dp_0)
        );
        footerCommitmentTextView.setVisibility(View.VISIBLE);
        // i-webの説明文の更新
        updateSuccessDescription();

        /*
         * エントリー成功が1件以上あるのならば事前エントリーの注意文を表示する
         */
        if (mRegisterBody.successResultsReturned > 0) {
            // For a mode other than 4358 or 4359 the note area becomes visible with its
            // layout-defined texts.
            confirmPreNoteLayout.setVisibility(View.VISIBLE);

            // 表示モードによって文言を変える
            if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4358) {

                // The year comes from a string literal. It fills the second attention text, and
                // year - 1 goes to DateFormatUtils.getDaysInMonth with 1 for the cancellation
                // text.
                final int year = Integer.parseInt("2026");
                //各テキストの設定
                firstView.setText(R.string.pre_entry_is_a_manifestation_job_hunting_before);
                secondView.setText(String.format(getString(R.string.about_providing_data_to_companies_content_job_hunting_before), year));
                thirdTitleView.setText(R.string.change_of_recruitment_form_title);
                thirdContentView.setText(R.string.change_of_recruitment_form_content);
                String cancelText;
                //事前エントリー取消開始日時保持フィールドが空白の場合
                if (TextUtils.isEmpty(entryCancelStart)) {
                    cancelText = String.format(getResources().
                            getString(R.string.cancellation_of_pre_entry),
                            DateFormatUtils.getDaysInMonth(year - 1, 1));

                } else { //事前エントリー取消開始日時保持フィールドに値がある場合はそのまま追加する
                    cancelText = String.format(getResources().
                            getString(R.string.cancellation_of_pre_entry_schedule),
                            entryCancelStart, DateFormatUtils.getDaysInMonth(year - 1, 1));
                }
                // 項目２の文言を変更
                headerCancelTextView.setVisibility(View.VISIBLE);
                headerCancelTextView.setText(cancelText);
                // ボタンの位置を下げる
                LinearLayout.LayoutParams headerParams3 = (LinearLayout.LayoutParams) headerEntryButton.getLayoutParams();
                headerParams3.setMargins(
                        headerParams3.leftMargin,
                        headerParams3.topMargin,
                        headerParams3.rightMargin,
                        getResources().getDimensionPixelSize(R.dimen.minimum_margin));
                headerEntryButton.setLayoutParams(headerParams3);
                // フッターも同様に設定する
                footerCancelTextView.setVisibility(View.VISIBLE);
                footerCancelTextView.setText(cancelText);
                LinearLayout.LayoutParams footerParams4 = (LinearLayout.LayoutParams) footerEntryButton.getLayoutParams();
                footerParams4.setMargins(
                        footerParams4.leftMargin,
                        footerParams4.topMargin,
                        footerParams4.rightMargin,
                        getResources().getDimensionPixelSize(R.dimen.minimum_margin));
                footerEntryButton.setLayoutParams(footerParams4);
            } else if (ProfileState.getInstance().getDefaultDisplayMode(this) == 4359) {
                //各テキストの設定
                firstView.setText(R.string.pre_entry_is_a_manifestation_job_hunting);
                secondView.setText(R.string.about_providing_data_to_companies_content_job_hunting);
                thirdTitleView.setText(R.string.about_cancellation_title);
                thirdContentView.setText(R.string.about_cancellation_content);
            }
        }
    }

    /**
     * The origin code is 0. navigateBack sends code 0 to MyPageActivity, and onCreate labels its
     * back button with the reflection-list text.
     */
    public static Intent createIntent(Context context, EntryAllRegisterBodyDto data) {
        return createIntentWithDisplay(context, data, 0);
    }

    /**
     * Extra keys here must match the ones onCreate reads. An absent "transition_display" reads
     * back as 0.
     */
    public static Intent createIntentWithDisplay(Context context, EntryAllRegisterBodyDto data, int display) {
        Intent intent = new Intent(context, EntryConfirmActivity.class);

        intent.putExtra("data", data);
        intent.putExtra("transition_display", display);

        return intent;
    }

    /**
     * Adds the ranking key, which navigateBack and navigateToComplete forward only for code 3.
     */
    public static Intent createIntentWithHadoopKey(Context context, EntryAllRegisterBodyDto data,
                                                   int display, String hadoopKey) {
        Intent intent = new Intent(context, EntryConfirmActivity.class);

        intent.putExtra("data", data);
        intent.putExtra("transition_display", display);
        intent.putExtra("hadoop_ranking_key", hadoopKey);

        return intent;
    }

    /**
     * Adds the file number and company list, which are forwarded only for code 2. The list goes in
     * as a Serializable extra and is read back with getSerializable.
     */
    public static Intent createIntentWithPersonalizedList(Context context, EntryAllRegisterBodyDto data, int display,
                                                          String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList) {
        Intent intent = new Intent(context, EntryConfirmActivity.class);

        intent.putExtra("data", data);
        intent.putExtra("transition_display", display);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);

        return intent;
    }

    /**
     * Reached only from the fault back button, which onCreate wires only when there are no
     * successes. Code 1 returns to search results, code 2 to the recommended list with its file
     * number and list, code 3 to the ranking list, and any other code to MyPageActivity with
     * "reflection" and "after_action" set to true.
     */
    private void navigateBack() {
        Intent intent;

        switch (mTransitionDisplay) {
            case 1: // 検索結果
                intent = SearchParams.buildCompanySearchIntent(getApplicationContext());
                AdobeAnalyticsTracker.track(this, EntryPageTracking.returnSearchResultFromConfirm);
                break;

            case 2:
                intent = new Intent(this, PersonalizedCompanyListActivity.class);
                intent.putExtra("intent_extra_hadoop_file_no", mHadoopFileNo);
                intent.putExtra("intent_extra_personalized_company_list", mPersonalizedCompanyList);
                // adobeタグ
                Map<String, String> trackingParams = new HashMap<>();
                trackingParams.put("actionlabel", mHadoopFileNo);
                AdobeAnalyticsTracker.trackWithParams(this, EntryPageTracking.returnPersonalizedCompanyListFromConfirm, trackingParams);
                break;

            case 3: // ハドープ
                intent = new Intent(this, HadoopRankingListActivity.class);
                intent.putExtra("hadoop_ranking_key", mHadoopRankingKey);
                AdobeAnalyticsTracker.track(this, EntryPageTracking.returnHadoopRankingCompanyListFromConfirm);
                break;

            default:
                intent = new Intent(getApplicationContext(), MyPageActivity.class);
                intent.putExtra("reflection", true);
                intent.putExtra("after_action", true);
                AdobeAnalyticsTracker.track(this, EntryPageTracking.returnReflectionListFromConfirm);
                break;
        }
        // CLEAR_TOP clears the activities above the target when it is already in the task, and
        // finish removes this screen either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The tag is the company code set on retry rows, which are the only rows whose buttons have
     * this click path. It is formatted into companyEntriesUrl and opened in the in-app browser
     * with uuFlag "1".
     */
    private void openCompanyPage(View v) {
        // 選択された企業のURLを開く
        String kokyakuCd = v.getTag().toString();
        String uuFlag = "1";
        Intent intent = InnerBrowserActivity.createIntent(this,
                getString(R.string.entry_all_web_title),
                String.format(AppEndpoints.companyEntriesUrl, kokyakuCd),
                uuFlag);
        startActivity(intent);
        overridePendingTransition(R.anim.inner_browser_slide_up, //遷移時のアニメーションタイプ
        R.anim.inner_browser_stay); //遷移時のアニメーションタイプ
    }

    /**
     * The dialog ignores outside touches and the back key, so it closes only through its own
     * buttons.
     */
    private void showPrivacyPolicy() {
        // プライバシーポリシーを開く
        Dialog privacyPolicyDialog = ConfirmDialogFactory.create(this,
                new ConfirmDialogClickListener(this,
                        getString(R.string.url_privacy_policy)));

        privacyPolicyDialog.setCanceledOnTouchOutside(false);
        privacyPolicyDialog.setCancelable(false);
        privacyPolicyDialog.show();
    }

    /**
     * ボタンのマージンを調整する
     */
    private void adjustButtonMargins(View successView, View failView) {

        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_4);
        int bottomBottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
        int bottomButtonBottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_28);
        int bottomFaultButtonBottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_32);

        // エントリー完了リストボタンのマージンを設定する
        LinearLayout.LayoutParams successParams = (LinearLayout.LayoutParams) successView.getLayoutParams();
        LinearLayout.LayoutParams failParams = (LinearLayout.LayoutParams) failView.getLayoutParams();

        int successResultsReturned = mRegisterBody.successResultsReturned;
        // 有効な(エントリー成功)企業が1件でもある場合
        if (successResultsReturned > 0) {
            // 無効な(エントリー失敗)企業がある
            if ((mRegisterBody.faultResultsReturned > 0) || (mRegisterBody.iwebFaultResultsReturned > 0)) {
                successParams.bottomMargin = bottomButtonBottomMargin;
                failParams.bottomMargin = bottomBottomMargin;
            } else {
                successParams.bottomMargin = bottomMargin;
            }
        } else {
            // エントリー失敗リストボタンのマージンを設定する
            failParams.bottomMargin = bottomFaultButtonBottomMargin;
        }
        successView.setLayoutParams(successParams);
        failView.setLayoutParams(failParams);
    }

    /**
     * entryCancelStart is forwarded, so it must already hold the settings value when this runs, as
     * it does in onSettingResult. Codes 0, 1 and any other code outside 2 and 3 use the plain
     * builder. This screen finishes after starting the completion screen.
     */
    private void navigateToComplete(EntryAllRegisterBodyDto data) {
        Intent intent;
        switch (mTransitionDisplay) {
            case 0:
            case 1: // 検索結果
                intent = EntryCompleteActivity.createIntent(getApplicationContext(), data, mTransitionDisplay, entryCancelStart);
                break;

            case 2: // おすすめ企業一覧
                intent = EntryCompleteActivity.createIntentWithPersonalizedList(getApplicationContext(), data, mTransitionDisplay, mHadoopFileNo, mPersonalizedCompanyList, entryCancelStart);
                break;

            case 3: // ハドープ
                intent = EntryCompleteActivity.createIntentWithRankingKey(getApplicationContext(), data, mTransitionDisplay, mHadoopRankingKey, entryCancelStart);
                break;

            default:
                intent = EntryCompleteActivity.createIntent(getApplicationContext(), data, mTransitionDisplay, entryCancelStart);
                break;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Code of dialog to be shown when an error occurs respectively.<br>
     * <br>
     * 個別のエラー発生時に表示するダイアログのコードです。<br>
     * <br>
     *
     * @param activity                Current activity<br> 現在のアクティビティ
     * @param httpStatusCode          HTTP status code of dialog to be shown<br> 表示するダイアログのHTTPステータスコード
     * @param errorCode               Error number of dialog to show<br> 表示するダイアログのエラー番号
     */
    public void showErrorDialog(RnActivity activity, int httpStatusCode, int errorCode) {
        // No inquiry code is shown with this dialog.
        showErrorDialogWithToiawase(activity, httpStatusCode, errorCode, null);
    }

    /**
     * Code of dialog to be shown when an error occurs respectively.<br>
     * <br>
     * 個別のエラー発生時に表示するダイアログのコードです。<br>
     * <br>
     * エラーダイアログを表示します
     *
     * @param activity                Current activity<br> 現在のアクティビティ
     * @param httpStatusCode          http status code of dialog to be shown<br> 表示するダイアログのhttpステータスコード
     * @param errorCode               Error number of dialog to show<br> 表示するダイアログのエラー番号
     * @param toiawaseCd              Inquiry code<br> 問い合わせ番号
     */
    public void showErrorDialogWithToiawase(RnActivity activity, int httpStatusCode,
                                            int errorCode, String toiawaseCd) {
        // The dialog is kept in the inherited errorDialog field. It is shown only while the
        // activity is not finishing, and an invalid window token is ignored.
        errorDialog = ErrorMessages.createErrorDialog(activity, httpStatusCode, errorCode, toiawaseCd);
        if (!isFinishing()) {
            try {
                errorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 表示できない場合は無視する
            }
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Reports this screen as the entry-confirm summary screen for analytics.
        return EntryPageTracking.summaryEntryConfirm;
    }

    /**
     * The mask comes down before the URL opens, so the screen is usable on return.
     */
    @Override
    public void openUrl(String url) {
        // リクエスト完了後のマスクビュー非表示
        this.hideMaskView();
        // URLを開く
        UrlLauncher.openUrl(this, url);
    }

    /**
     * Uses error number 940 with the first inquiry code, or "" when none is given.
     */
    @Override
    public void reportError(int httpStatusCode, String... toiawaseCodes) {
        // リクエスト完了後のマスクビュー非表示
        this.hideMaskView();
        Dialog networkErrorDialog = ErrorMessages.createErrorDialog(this,
                httpStatusCode,
                940,
                toiawaseCodes.length != 0 ? toiawaseCodes[0] : "");
        if (!isFinishing()) {
            try {
                networkErrorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 表示できない場合は無視する
            }
        }
    }

    @Override
    public void onPrimary() {
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts home in a fresh task and removes the existing back
     * stack, this screen included.
     */
    @Override
    public void onSecondary() {
        // ホーム画面へ遷移する
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The header and footer entry buttons share one id, as do all retry-row buttons, so any of
     * them reaches the same handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_all_entry_button:
                submitEntry();
                break;

            case R.id.entry_all_privacy_policy:
                showPrivacyPolicy();
                break;

            case R.id.entry_all_fault_back_button:
                navigateBack();
                break;

            case R.id.entry_all_confirm_fault_company_list_row_entry_button:
                openCompanyPage(v);
                break;

            default:
                break;
        }
    }

    /**
     * The views looked up below must be present when onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mClickListener = new ActivityClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mRegisterBody = extras.getParcelable("data");
            mTransitionDisplay = extras.getInt("transition_display");
            mHadoopFileNo = extras.getString("intent_extra_hadoop_file_no");
            mPersonalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extras.getSerializable("intent_extra_personalized_company_list");
            mHadoopRankingKey = extras.getString("hadoop_ranking_key");
        }

        // 各社へのエントリー結果からエントリー失敗企業リストを作成する
        View companyFaultLayout = findViewById(R.id.entry_all_company_fault_layout);

        // The fault block appears when either fault count is positive. With at least one success,
        // the failed rows are read-only. With none, the back button and the retry rows with entry
        // buttons are shown.
        if ((mRegisterBody.faultResultsReturned > 0) || (mRegisterBody.iwebFaultResultsReturned > 0)) {
            companyFaultLayout.setVisibility(View.VISIBLE);

            if (mRegisterBody.successResultsReturned != 0) {
                populateFaultCompanyList(false);
            } else {
                Button entryAllConfirmFaultBackButton
                        = (Button) findViewById(R.id.entry_all_fault_back_button);
                entryAllConfirmFaultBackButton.setOnClickListener(mClickListener);

                // The default label sits before case 0, but Java still matches case 0 first
                // whatever the label order. Default covers codes 4, 7 and any other value, and
                // hides the button like 5 and 6.
                switch (mTransitionDisplay) {
                    case 1: // 検索結果
                        entryAllConfirmFaultBackButton.setVisibility(View.VISIBLE);
                        entryAllConfirmFaultBackButton.setText(R.string.back_to_search_result);
                        break;

                    case 2: // おすすめ企業一覧
                        entryAllConfirmFaultBackButton.setVisibility(View.VISIBLE);
                        entryAllConfirmFaultBackButton.setText(R.string.back_to_companies_feature);
                        break;

                    case 3: // ハドープ
                        entryAllConfirmFaultBackButton.setVisibility(View.VISIBLE);
                        entryAllConfirmFaultBackButton.setText(R.string.back_to_hadoop_ranking);
                        break;
                    case 5:
                    case 6:
                        entryAllConfirmFaultBackButton.setVisibility(View.GONE);
                        break;

                    default:
                        // それ以外は戻るボタンを表示しない
                        entryAllConfirmFaultBackButton.setVisibility(View.GONE);
                        break;

                    case 0:
                        entryAllConfirmFaultBackButton.setVisibility(View.VISIBLE);
                        entryAllConfirmFaultBackButton.setText(
                                JobTextUtils.passThrough(
                                        getResources().getString(R.string.back_to_reflection_list),
                                        getResources().getString(R.string.back_to_reflection_list_hon_go))
                        );
                        break;
                }

                populateFaultCompanyList(true);
            }
        }

        View companySuccessLayout = findViewById(R.id.entry_all_company_success_layout);

        // 各社へのエントリー結果からエントリー成功企業リストを作成する
        headerEntryLayout = findViewById(R.id.entry_all_entry_button_layout_header);
        footerEntryLayout = findViewById(R.id.entry_all_entry_button_layout_footer);

        // Entry buttons and privacy links are wired, and the header, footer and success block
        // shown, only when there is at least one success, so submitEntry cannot run otherwise.
        if (mRegisterBody.successResultsReturned > 0) {
            headerEntryButton = headerEntryLayout.findViewById(R.id.entry_all_entry_button);
            headerEntryButton.setOnClickListener(mClickListener);

            View headerPrivacyPolicyLink = headerEntryLayout.findViewById(R.id.entry_all_privacy_policy);
            headerPrivacyPolicyLink.setOnClickListener(mClickListener);

            footerEntryButton = footerEntryLayout.findViewById(R.id.entry_all_entry_button);
            footerEntryButton.setOnClickListener(mClickListener);

            View footerPrivacyPolicyLink = footerEntryLayout.findViewById(R.id.entry_all_privacy_policy);
            footerPrivacyPolicyLink.setOnClickListener(mClickListener);

            populateSuccessCompanyList();

            companySuccessLayout.setVisibility(View.VISIBLE);
            headerEntryLayout.setVisibility(View.VISIBLE);
            footerEntryLayout.setVisibility(View.VISIBLE);
        }

        // ボタンのマージンを調整する
        adjustButtonMargins(companySuccessLayout, companyFaultLayout);

        // マスクビュータッチエリアを取得する
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);
        // システム設定を呼び出す
        fetchSystemSettings();
    }

    @Override
    public void setContentLayout() {
        // Sets the screen layout and then calls init.
        setContentView(R.layout.entry_all_confirm);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.entry_all_entry_button));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow uses NavigationClickListener with this activity and
        // Gravity.START.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    /**
     * Runs for both the initial fetch and the post-submit fetch, with the same shared state
     * deciding the outcome. honBridgeModeFlg, when present, is stored as the profile token. The
     * HBase sync flag is updated only after a submit. A non-empty entryCancelStart is kept for the
     * note or the completion screen.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean isSuccess) {
        final FeatureFlags flags = FeatureFlags.getInstance();
        ProfileState profileState = ProfileState.getInstance();

        if (response != null
                && response.body != null
                && response.body.modeControl != null
                && response.body.modeControl.honBridgeModeFlg != null) {
            profileState.setToken(response.body.modeControl.honBridgeModeFlg);
        }
        if (response != null
                && response.body != null
                && isSettingsPending) {
            SystemSettingHighLoadControlDto highLoadControl =
                    response.body.highLoadControl;
            if (highLoadControl != null && highLoadControl.highloadHbaseFlg != null) {
                flags.setSyncFlag(highLoadControl.highloadHbaseFlg);
            }

        }
        // システム設定から取得できるentryCancelStartに値が入っている場合はその値を変数に入れる
        if (response != null
                && response.body != null
                && !TextUtils.isEmpty(response.body.entryCancelStart)) {
            entryCancelStart = response.body.entryCancelStart;
        }

        // After a submit, the completion screen opens first and the collective pre-entry write is
        // sent only when the sync flag is off. finish does not stop this method, so both steps
        // still run. Otherwise only the note is redrawn.
        if (isSettingsPending) {
            // 完了画面へ遷移する
            navigateToComplete(mRegisterBody);
            if (!flags.isSyncFlag()) {
                sendCollectivePreEntry(mRegisterBody.successCompanyList);
            }
        } else {
            setupPreEntryNote();
        }

        // Both paths reset the pending state and remove the mask, including when the response is
        // null or failed.
        isSettingsPending = false;
        this.hideMaskView();
    }
}
