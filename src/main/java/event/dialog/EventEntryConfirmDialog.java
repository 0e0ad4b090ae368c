/*
 * Collects a four-character entry code for an event and submits it. Typing shows the clear button
 * once there is any text and enables the entry button only at exactly four characters. Submitting
 * checks the network, sends the event code and the typed code, and shows the mask while it waits.
 * The callback handles errors in the same way as the booth entry dialog. On success it runs
 * onEntrySucceeded on a new thread; that method logs analytics, sets entered and posts dismiss to
 * the main thread.
 */
package event.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

import jp.co.solnevan.android.rikunabi.dto.condition.EventEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.EventAnalytics;

import network.NetworkUtil;

import widget.LoadingDialog;

import com.squareup.okhttp.Request;

/**
 * イベントエントリーダイアログ
 */
public class EventEntryConfirmDialog extends BaseEventDialog implements View.OnClickListener {

    /**
     * Static class holding an explicit owner, the same as the booth entry callback.
     */
    private static class EventEntryCallback implements ApiRequest.ApiCallback<BaseResponseDto> {
        private EventEntryConfirmDialog owner;

        private EventEntryCallback(EventEntryConfirmDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // Hidden before the attachment check so the overlay goes away even when no dialog can
            // be shown.
            owner.hideMask();

            // フラグメントがアタッチされている場合のみエラーダイアログを表示
            if (owner.isAdded()) {
                owner.showDialog(owner.getRnActivity(), -1, 933);
            }

        }

        @Override
        public void onSuccess2(BaseResponseDto responseDto) {

            // 0 means success; any other code is shown as an error with the inquiry code and
            // service 933.
            final int returnCodeValue = Integer.parseInt(responseDto.returnCode);
            if (returnCodeValue != 0) {
                if (owner.isAdded()) {
                    // エラーの場合は問い合わせコード付きのメッセージを表示
                    owner.showDialogWithMessage(
                            owner.getRnActivity(), returnCodeValue, 933, responseDto.toiawaseCd);
                }

                owner.hideMask();
            } else {
                // On success the mask stays up; onEntrySucceeded runs on a new thread and ends in
                // dismissal.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        owner.onEntrySucceeded();
                    }
                }).start();
            }
        }
    }

    /**
     * Arguments keep the event code and date across re-creation of the fragment.
     */
    public static EventEntryConfirmDialog newInstance(String eventCode, String eventDate) {
        final EventEntryConfirmDialog dialog = new EventEntryConfirmDialog();
        Bundle args = new Bundle();
        args.putString("event_cd", eventCode);
        args.putString("event_date", eventDate);
        dialog.setArguments(args);
        return dialog;
    }

    private String eventCode;
    private String eventDate;

    /**
     * Read by submitEntry and cleared by the clear button.
     */
    private EditText codeInput;

    /**
     * Kept as a field so the text watcher can turn it on and off.
     */
    private View entryButton;

    /**
     * Becomes true only after a successful entry; the host reads it through isEntered.
     */
    private boolean entered;


    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        return EventAnalytics.eventEntryPasswordInput;
    }


    public boolean isEntered() {
        return this.entered;
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * クリックイベント
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_entry_confirm_clear_imageview:
                // クリアボタン
                codeInput.setText(null);
                break;

            case R.id.event_entry_dialog_close_img:
                // 閉じるボタン
                dismiss();
                break;

            case R.id.event_entry_confirm_entry_button:
                // エントリーボタン
                onEntryClick();
                break;

            case R.id.event_entry_confirm_policy_textview:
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
            eventCode = getArguments().getString("event_cd");
            eventDate = getArguments().getString("event_date");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(R.layout.event_entry_confirm_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        anchorView = dialog.findViewById(R.id.event_entry_confirm_layout);
        maskView = dialog.findViewById(R.id.maskview_layout);

        codeInput = (EditText) dialog.findViewById(R.id.event_entry_confirm_text);

        final View clearButton = dialog.findViewById(R.id.event_entry_confirm_clear_imageview);
        // Starting hidden and disabled matches the empty field, before any text change fires.
        clearButton.setVisibility(View.GONE);

        entryButton = dialog.findViewById(R.id.event_entry_confirm_entry_button);
        entryButton.setEnabled(false);

        final View closeButton = dialog.findViewById(R.id.event_entry_dialog_close_img);
        final View policyButton = dialog.findViewById(R.id.event_entry_confirm_policy_textview);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable etxt) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int s, int c, int a) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int s, int c, int a) {
                clearButton.setVisibility((cs.length() > 0) ? View.VISIBLE : View.GONE);
                // For example, "12" shows the clear button with entry disabled, "1234" enables
                // entry, and a fifth character disables it again.
                entryButton.setEnabled(cs.length() == 4);
            }
        });
        clearButton.setOnClickListener(this);
        entryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);

        // The window resizes when the keyboard opens, so the buttons stay on screen above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    /**
     * イベントエントリーの送信
     */
    private void submitEntry() {

        // With no network, no request is made; the error dialog for service 933 is shown instead.
        if (NetworkUtil.isNetworkAvailable(getRnActivity().getApplicationContext())) {

            final EventEntryCondition condition = new EventEntryCondition(getRnActivity().getApplicationContext());
            condition.eventCode = eventCode;
            // The typed text is sent as it is, without trimming.
            condition.passCode = codeInput.getText().toString();

            showMask();

            final EventEntryCallback callback = new EventEntryCallback(this);
            final ApiRequest<BaseResponseDto> request =
                    ApiRequest.ofDialog(this, callback, BaseResponseDto.class);
            request.execute(ApiRequestFactory.buildEventEntry(getRnActivity().getApplicationContext(), condition));
        } else {
            showErrorDialog(getRnActivity(), 933);
        }

    }

    /**
     * イベントエントリーボタン押下
     */
    private void onEntryClick() {
        submitEntry();
    }

    private void onEntrySucceeded() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("actionlabel", eventCode);
        AnalyticsTracker.trackWithParams(getRnActivity(), EventAnalytics.eventAdmissionStart, params);

        // Set before dismiss is posted, so it is already true when the dialog closes.
        entered = true;

        // dismiss has to run on the main thread; this method runs on the thread started by the
        // callback, so the call is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

}
