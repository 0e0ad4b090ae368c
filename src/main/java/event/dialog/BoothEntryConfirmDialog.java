/*
 * Confirms a booth entry. It shows the company, the booth, a notice and the close, entry and
 * privacy policy buttons. The entry button checks the network, sends the booth and customer codes,
 * and shows the mask while it waits. A static callback hides the mask and shows an error dialog on
 * failure or on a nonzero return code. On code 0 it stores actionUuKbn and calls onEntrySucceeded,
 * which logs analytics, sets entered and dismisses, so the host can read isEntered and
 * getBoothCode afterwards.
 */
package event.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.AppPreferences;

import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.BoothEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.response.event.BoothEntryResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.EventAnalytics;
import jp.co.solnevan.android.rikunabi.util.EventTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import app.util.DimenUtil;
import network.NetworkUtil;

import widget.LoadingDialog;

import com.squareup.okhttp.Request;

/**
 * ブースエントリーの確認ダイアログ画面
 */
public class BoothEntryConfirmDialog extends BaseEventDialog implements View.OnClickListener {

    /**
     * Static class, so it holds only the explicit owner reference rather than an implicit outer
     * instance.
     */
    private static class BoothEntryCallback implements ApiRequest.ApiCallback<BoothEntryResponseDto> {
        private BoothEntryConfirmDialog owner;

        private BoothEntryCallback(BoothEntryConfirmDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // The mask is hidden first, even when detached, so the overlay does not stay up.
            owner.hideMask();

            // フラグメントがアタッチされている場合のみエラーダイアログを表示
            if (owner.isAdded()) {
                owner.showDialog(owner.getRnActivity(), -1, 951);
            }
        }

        @Override
        public void onSuccess2(BoothEntryResponseDto responseDto) {
            // returnCode must be an integer string; a value that is not numeric throws
            // NumberFormatException here.
            final int returnCodeValue = Integer.parseInt(responseDto.returnCode);
            // 0 means success. Any other value becomes the error type, and the inquiry code
            // becomes the dialog message.
            if (returnCodeValue != 0) {
                if (owner.isAdded()) {
                    // エラーの場合は問い合わせコード付きのメッセージを表示
                    owner.showDialogWithMessage(
                            owner.getRnActivity(), returnCodeValue, 951, responseDto.toiawaseCd);
                }
                owner.hideMask();
            } else {
                // With no body, the preference is left unchanged and onEntrySucceeded gets a null
                // first entry flag.
                if (responseDto.body != null) {
                    AppPreferences.setActionUuKbnValue(owner.getActivity(), responseDto.body.actionUuKbn);
                }
                // The mask is not hidden on this path because onEntrySucceeded dismisses the whole
                // dialog.
                owner.onEntrySucceeded(responseDto.body != null ? responseDto.body.firstEntryFlag : null);
            }
        }
    }

    public static BoothEntryConfirmDialog newInstance(String companyName, String code, String name, String kokyakuCd) {
        final BoothEntryConfirmDialog dialog = new BoothEntryConfirmDialog();
        Bundle args = new Bundle();
        args.putString("company_name", companyName);
        args.putString("booth_code", code);
        args.putString("booth_name", name);
        args.putString("kokyaku_cd", kokyakuCd);
        dialog.setArguments(args);
        return dialog;
    }

    private String companyName;
    private String boothName;
    private String kokyakuCd;
    private String boothCode;

    /**
     * Set only in onEntrySucceeded, so it stays false when the user closes the dialog or the
     * request fails.
     */
    private boolean entered;


    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        return EventAnalytics.eventBoothAttendanceRegister;
    }

    /**
     * Lets the host tell which booth this dialog was for after it closes.
     */
    public String getBoothCode() {
        return this.boothCode;
    }

    public boolean isEntered() {
        return this.entered;
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);

        getDialog().setCanceledOnTouchOutside(false);
        // onStart runs after this and resets the height to MATCH_PARENT, so only the width set
        // here lasts.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * クリックイベント
     */
    @Override
    public void onClick(View view) {
        // Each id matches a listener set in onCreateDialog.
        switch (view.getId()) {
            case R.id.event_booth_entry_dialog_close_img:
                // 閉じるボタン
                dismiss();
                break;

            case R.id.event_booth_entry_confirm_entry_button:
                // エントリーボタン
                submitEntry();
                break;

            case R.id.event_booth_entry_confirm_policy_textview:
                // プライバシーポリシーボタン
                openPrivacyPolicy();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            companyName = getArguments().getString("company_name");
            boothCode = getArguments().getString("booth_code");
            boothName = getArguments().getString("booth_name");
            kokyakuCd = getArguments().getString("kokyaku_cd");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(R.layout.event_booth_entry_confirm_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Assigned here so the showMask and hideMask calls made during submitEntry have views to
        // work on.
        anchorView = dialog.findViewById(R.id.event_booth_entry_confirm_layout);
        maskView = dialog.findViewById(R.id.maskview_layout);

        // 各種ボタン
        final View entryButton = dialog.findViewById(R.id.event_booth_entry_confirm_entry_button);
        final View closeButton = dialog.findViewById(R.id.event_booth_entry_dialog_close_img);
        final View policyButton = dialog.findViewById(R.id.event_booth_entry_confirm_policy_textview);
        entryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);

        // 会社名
        final TextView companyName = (TextView) dialog.findViewById(R.id.event_booth_entry_confirm_company_name);
        companyName.setText(this.companyName);

        // ブース名
        final TextView boothName = (TextView) dialog.findViewById(R.id.event_booth_entry_confirm_booth_name);
        boothName.setText(this.boothName);

        // 注意事項
        final TextView titleText = (TextView) dialog.findViewById(R.id.event_booth_entry_confirm_notice_area_content_first);
        final TextView bodyText = (TextView) dialog.findViewById(R.id.event_booth_entry_confirm_notice_area_content_second);
        final ImageView noticeImage = (ImageView) dialog.findViewById(R.id.img_event_modal);
        // Assumes the body text sits in a parent whose layout params support margins.
        ViewGroup.MarginLayoutParams bodyLayoutParams = (ViewGroup.MarginLayoutParams) bodyText.getLayoutParams();

        // fromHtml(String, int) exists from API 24. The flags are combined for newer systems, and
        // older ones use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            titleText.setText(Html.fromHtml(getString(R.string.event_booth_entry_confirm_notice_area_main), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleText.setText(Html.fromHtml(getString(R.string.event_booth_entry_confirm_notice_area_main)));
        }

        bodyText.setText(getString(R.string.event_booth_entry_confirm_notice_area_sub));

        noticeImage.setImageResource(R.drawable.img_event_modal_is);
        // トップのマージン調整
        int bodyTextMarginAddPixel = DimenUtil.dpToPx(getRnActivity(), 6);
        bodyLayoutParams.setMargins(
                bodyLayoutParams.leftMargin, bodyTextMarginAddPixel,
                bodyLayoutParams.rightMargin, bodyLayoutParams.bottomMargin);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog. This runs on every
        // start, so the full-screen size is applied again after the user returns from the browser.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void openPrivacyPolicy() {
        final String url = getString(R.string.url_privacy_policy);
        // 許可されたURLは内部ブラウザで開く
        if (RnWebViewUtil.isAllowedUrl(url)) {
            final String name = getString(R.string.privacy_policy);
            Intent intent =InnerBrowserActivity.createIntent(getRnActivity(),
                    name,
                    url,
                    "1");
            getRnActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
            startActivity(intent);
        } else {
            UrlLauncher.openUrl(getRnActivity(), url);
        }
    }

    /**
     * ブースエントリーの送信
     */
    private void submitEntry() {

        // With no network, no request is made and the mask stays hidden; only the error dialog for
        // service 951 appears.
        if (NetworkUtil.isNetworkAvailable(getRnActivity().getApplicationContext())) {

            final BoothEntryCondition condition = new BoothEntryCondition(getRnActivity().getApplicationContext());
            condition.boothCode = this.boothCode;
            condition.customerCode = kokyakuCd;

            // The mask must be up before the request starts so the buttons are covered until the
            // callback runs.
            showMask();

            final BoothEntryCallback callback = new BoothEntryCallback(this);
            final ApiRequest<BoothEntryResponseDto> request =
                    ApiRequest.ofDialog(this, callback, BoothEntryResponseDto.class);
            request.execute(ApiRequestFactory.buildBoothEntry(getRnActivity().getApplicationContext(), condition));
        } else {
            showErrorDialog(getRnActivity(), 951);
        }

    }

    private void onEntrySucceeded(String firstEntryFlg) {
        EventTracker.trackBoothAttendanceComplete(getRnActivity(), kokyakuCd);

        final Map<String, String> params = new HashMap<String, String>();
        // The action label joins the two codes with a comma, for example "K1" and "B2" give
        // "K1,B2".
        params.put("actionlabel", kokyakuCd + "," + boothCode);
        params.put("first_entry_flg", firstEntryFlg);
        AnalyticsTracker.trackWithParams(getRnActivity(), EventAnalytics.boothAttendanceRegister, params);

        // Set before dismiss so that code reading isEntered once the dialog has closed sees true.
        entered = true;
        dismiss();
    }

}
