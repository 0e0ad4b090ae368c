/*
 * Lets the user toggle which reasons are attached to one customerCode, with one button per reason
 * taken from the server list. onCreate reads customerCode and the current selection from saved
 * state or intent extras. loadReasonList then fetches every reason, and ReasonListCallback builds
 * the buttons, styling those already selected differently. A reason tap passes a 500 ms debounce
 * and the isRequesting guard before registerReason sends the button's current ins_del_flg.
 * RegisterReasonCallback then flips that flag and the button style and updates selectedReasons.
 * Each button's tag is the same object as its reasonBodyList entry, and closing returns a copy of
 * selectedReasons to the caller.
 */
package jp.co.solnevan.android.rikunabi.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DimenUtil;
import network.NetworkUtil;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionReasonListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionReasonRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListReasonListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list.ReflectionReasonListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list.ReflectionReasonListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.register.ReflectionReasonRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

/**
 * 気になる理由を編集するActivity.
 */
public class ReflectionReasonEditActivity extends RnActivity implements View.OnClickListener {

    /**
     * Reasons currently attached. They are seeded from the extras or saved state, edited by
     * updateSelectedReasons, and returned on close.
     */
    private ArrayList<ReflectionListReasonListItemDto> selectedReasons;
    private String customerCode;
    /**
     * The full reason list from the server. Its items are also the button tags, so a flag changed
     * through a tag also changes here.
     */
    private ArrayList<ReflectionReasonListBodyListItemDto> reasonBodyList;
    private LinearLayout buttonLayout;
    private ScrollView buttonScrollView;
    private LinearLayout noItemLayout;
    private RnLinearLayout maskLayout;
    /**
     * Time of the last click onClick saw, whether or not it was accepted, compared by
     * isClickAllowed.
     */
    private long lastClickTime = 0L;
    /**
     * True while a list load or a register request is running, and reason taps are ignored while
     * it is set. hideMask clears it, and both register callbacks clear it too.
     */
    private boolean isRequesting = false;
    private AlertDialog errorDialog;
    private Toast toast;

    /**
     * Send list when back pressed row data to target activity.
     */
    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with a fresh copy of the selection, whether the screen was
        // closed by back or by the toolbar icon.
        Intent intent = new Intent();
        intent.putExtra("intent_extra_reflection_Reason_list", new ArrayList<>(selectedReasons));
        setResult(RESULT_OK, intent);
        finish();
        closeWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // ２重クリックチェック
        long curClickTime = System.currentTimeMillis();
        // The gap must be more than 500 ms; a gap of exactly 500 ms is rejected.
        if (isClickAllowed(curClickTime)) {
            int id = v.getId();

            if (id == R.id.reason_edit_button) {
                onReasonButtonClick(v);
            } else if (id == R.id.reason_edit_list_reload_button) {
                loadReasonList();
            }
        }

        // Updated even for rejected clicks. With lastClickTime 0, a tap at 1000 passes. A tap at
        // 1400 fails with a 400 ms gap, and one at 1800 also fails because it is measured from
        // 1400, not 1000.
        lastClickTime = curClickTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the extras. If neither source exists, customerCode and
        // selectedReasons stay null.
        if (savedInstanceState != null) {
            customerCode = savedInstanceState.getString("kokyaku_cd");
            selectedReasons = (ArrayList<ReflectionListReasonListItemDto>) savedInstanceState
                    .getSerializable("intent_extra_reflection_Reason_list");
        } else {
            Bundle intentBundle = getIntent().getExtras();
            if (intentBundle != null) {
                customerCode = intentBundle.getString("kokyaku_cd");
                selectedReasons = (ArrayList<ReflectionListReasonListItemDto>) intentBundle
                        .getSerializable("intent_extra_reflection_Reason_list");
            }
        }

        // リスト再読み込みボタン
        Button buttonReload = (Button) findViewById(R.id.reason_edit_list_reload_button);
        buttonReload.setOnClickListener(this);
        // ボタン　スクロールビュー
        buttonScrollView = (ScrollView) findViewById(R.id.reflection_reason_edit_button_scrollview);
        // ボタン　レイアウト
        buttonLayout = (LinearLayout) findViewById(R.id.reason_edit_button_layout);
        // アイテム無しレイアウト
        noItemLayout = (LinearLayout) findViewById(R.id.reason_edit_list_noitem_layout);
        // マスク　レイアウト
        maskLayout = (RnLinearLayout) findViewById(R.id.maskview_layout);

        // The list is fetched on every creation, including after recreation, because
        // reasonBodyList is not saved.
        loadReasonList();
    }

    @Override
    protected void onPause() {
        // Cancels any pending toast so it does not stay on screen after this activity pauses.
        if (null != toast) {
            toast.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("kokyaku_cd", this.customerCode);
        // The selection is saved under the same key as the extra, so onCreate reads either source
        // the same way.
        outState.putSerializable("intent_extra_reflection_Reason_list", selectedReasons);
        super.onSaveInstanceState(outState);
    }

    @Override
    public jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.reason_edit);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.reason_edit_title));
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getMeasurementTracker() {
        return CompanyPageTracking.favoriteReasonEdit;
    }

    /**
     * マスクを消す.
     */
    private void hideMask() {
        isRequesting = false;
        maskLayout.setVisibility(View.GONE);
    }

    /**
     * マスクを表示する.
     */
    private void showMask(boolean clickable) {
        // With clickable false, only the flag is set and the mask is left as it is.
        isRequesting = true;
        if (clickable) {
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 理由一覧読み込み.
     */
    private void loadReasonList() {
        // With no connection it goes straight to the no-item view, with no mask and no request.
        // The reload button can retry.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            showMask(true);
            ApiRequest.ofActivity(this, new ReasonListCallback(this),
                    ReflectionReasonListResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionReasonList(
                            getApplicationContext(),
                            new ReflectionReasonListCondition(
                                    getApplicationContext())));
        } else {
            showNoItemView();
        }

    }

    /**
     * Static callback that holds an explicit activity reference and writes its fields directly.
     */
    private static class ReasonListCallback implements ApiRequest.ApiCallback<ReflectionReasonListResponseDto> {

        ReflectionReasonEditActivity activity;

        public ReasonListCallback(ReflectionReasonEditActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onSuccess2(ReflectionReasonListResponseDto reflectionReasonListResponseDto) {
            // A non-zero return code and a transport failure both lead to the no-item view, with
            // no error dialog.
            final int errorCode = Integer.parseInt(reflectionReasonListResponseDto.returnCode);
            if (errorCode != 0) {
                activity.showNoItemView();
            } else {
                // Copies the server list first, because buildReasonButtons reads reasonBodyList
                // and matches it against the selection.
                activity.reasonBodyList = new ArrayList<>(reflectionReasonListResponseDto.body.list.list);
                activity.buildReasonButtons(activity.selectedReasons);
            }

            // hideMask also clears isRequesting, which lets reason taps through again.
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException ex) {
            activity.hideMask();
            activity.showNoItemView();
        }
    }

    /**
     * 気になる登録
     */
    private void registerReason(String reflectReason, Button button) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            // The tag is the item set by buildReasonButtons. Its current flag goes into the
            // request: "1" for an unselected reason and "0" for a selected one.
            ReflectionReasonListBodyListItemDto dto = (ReflectionReasonListBodyListItemDto) button
                    .getTag();
            ReflectionReasonRegisterCondition reflectionReasonRegisterCondition = new ReflectionReasonRegisterCondition(
                    getApplicationContext());
            reflectionReasonRegisterCondition.kokyakuCd = this.customerCode;
            reflectionReasonRegisterCondition.reasonId = reflectReason;
            reflectionReasonRegisterCondition.insDelFlg = dto.ins_del_flg;

            // Only the flag is set here, with no mask, so the buttons stay visible while further
            // reason taps are ignored until a callback clears it.
            isRequesting = true;
            ApiRequest.ofActivity(this, new RegisterReasonCallback(this, button),
                    ReflectionReasonRegisterResponseDto.class).execute(
                    ApiRequestFactory.buildReflectionReasonRegister(getApplicationContext(),
                            reflectionReasonRegisterCondition));
        } else {
            // With no connection, a network dialog appears and the button and its flag stay
            // unchanged.
            showNetworkError(946);
        }
    }

    private static class RegisterReasonCallback implements
            ApiRequest.ApiCallback<ReflectionReasonRegisterResponseDto> {

        ReflectionReasonEditActivity activity;
        Button button;

        public RegisterReasonCallback(ReflectionReasonEditActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void onSuccess2(ReflectionReasonRegisterResponseDto reflectionReasonRegisterResponseDto) {
            Context context = activity.getApplicationContext();
            // The flag is cleared before the return code is checked, so the error path also lets
            // taps through again.
            activity.isRequesting = false;
            final int errorCode = Integer.parseInt(reflectionReasonRegisterResponseDto.returnCode);
            if (errorCode != 0) {
                // A server error leaves the button and its flag untouched, so the next tap sends
                // the same request again.
                activity.showErrorDialog(errorCode, 946,
                        reflectionReasonRegisterResponseDto.toiawaseCd);
            } else {
                ReflectionReasonListBodyListItemDto dto = (ReflectionReasonListBodyListItemDto) button
                        .getTag();
                // 追加
                if (TextUtils.equals("1", dto.ins_del_flg)) {
                    activity.styleReasonButton(button, R.drawable.ripple_gray02,
                            ContextCompat.getColorStateList(context, R.color.white));
                    activity.showToast(activity.getString(R.string.reason_edit_add_finish_message));
                    dto.ins_del_flg = "0";
                    button.setTag(dto);
                    activity.sendReasonTrack(dto.reasonId, true);
                } else {
                    // 削除
                    activity.styleReasonButton(button, R.drawable.ripple_white_stroke,
                            ContextCompat.getColorStateList(context, R.color.selector_reason_add_text));
                    activity
                            .showToast(activity.getString(R.string.reason_edit_cancel_finish_message));
                    dto.ins_del_flg = "1";
                    button.setTag(dto);
                    activity.sendReasonTrack(dto.reasonId, false);
                }

                // Runs after the flag flip, so it reads the new flag: "0" adds an entry and "1"
                // removes one.
                activity.updateSelectedReasons(dto);
            }
        }

        @Override
        public void onFailure(Request call, IOException ex) {
            activity.isRequesting = false;
            // A transport failure uses error code -1 and an empty inquiry code.
            activity.showErrorDialog(-1, 946,
                    "");
        }
    }

    /**
     * リアルタイム更新、選択されたリスト
     */
    public void updateSelectedReasons(ReflectionReasonListBodyListItemDto dto) {
        // Adding builds a new entry with the reasonId and uses the short icon text as spIconName.
        if (TextUtils.equals("0", dto.ins_del_flg)) {
            ReflectionListReasonListItemDto item = new ReflectionListReasonListItemDto();
            item.reasonId = dto.reasonId;
            item.spIconName = dto.reasonValueShortIcon;
            selectedReasons.add(item);
        } else if (TextUtils.equals("1", dto.ins_del_flg)) {
            // Only the first matching entry is removed. The break ends the for-each loop right
            // after the removal, because the iterator would throw ConcurrentModificationException
            // on its next step.
            for (ReflectionListReasonListItemDto el : selectedReasons) {
                if (TextUtils.equals(el.reasonId, dto.reasonId)) {
                    selectedReasons.remove(el);
                    break;
                }
            }
        }
    }

    /**
     * リストアイテム生成
     */
    private void buildReasonButtons(List<ReflectionListReasonListItemDto> reasonList) {
        List<String> reasonListString = new ArrayList<>();
        Context context = getApplicationContext();

        // アイテムリスト存在チェック
        if (reasonBodyList == null || reasonBodyList.isEmpty()) {
            showNoItemView();
            return;
        }

        // リストレイアウト
        buttonScrollView.setVisibility(View.VISIBLE);
        // アイテム無しレイアウト
        noItemLayout.setVisibility(View.GONE);

        // Collects the selected ids. A null reasonList means nothing is selected.
        if (null != reasonList) {
            for (ReflectionListReasonListItemDto item : reasonList) {
                reasonListString.add(item.reasonId);
            }
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int reasonListSize = reasonBodyList.size();
        int i = 0;
        // Each item's flag is rewritten on every build from the selection passed in, so flags from
        // an earlier build do not carry over.
        for (ReflectionReasonListBodyListItemDto dto : reasonBodyList) {
            // Inflated with no parent, so the button has no layout params until it is added.
            Button btnReason = (Button) inflater.inflate(R.layout.reason_edit_button, null);
            btnReason.setText(dto.reasonValueShortIcon);
            if (!reasonListString.isEmpty() && reasonListString.contains(dto.reasonId)) {
                styleReasonButton(btnReason, R.drawable.ripple_gray02, ContextCompat.getColorStateList(context, R.color.white));
                dto.ins_del_flg = "0";
            } else {
                styleReasonButton(btnReason, R.drawable.ripple_white_stroke, ContextCompat.getColorStateList(context, R.color.selector_reason_add_text));
                dto.ins_del_flg = "1";
            }

            btnReason.setTag(dto);
            btnReason.setOnClickListener(this);
            buttonLayout.addView(btnReason);
            // Layout params are read only after addView, because addView gives the button default
            // LinearLayout params and before that getLayoutParams returns null.
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btnReason
                    .getLayoutParams();
            // Every button but the last gets an 8 dp bottom margin. For three reasons: i=0 gives 3
            // and i=1 gives 2, both over 1, so 8 dp; i=2 gives 1, so 0.
            int margin = reasonListSize - i > 1 ? DimenUtil.dpToPx(getApplicationContext(), 8) : 0;
            buttonParams.setMargins(DimenUtil.dpToPx(getApplicationContext(), 40), 0,
                    DimenUtil.dpToPx(getApplicationContext(), 40), margin);
            btnReason.setLayoutParams(buttonParams);
            i++;
        }
    }

    /**
     * ボタンスタイル変更
     */
    @SuppressWarnings("deprecation")
    private void styleReasonButton(Button button, int resId, ColorStateList color) {
        button.setBackgroundResource(resId);
        button.setTextColor(color);
    }

    private void showNetworkError(int errorType) {
        errorDialog = ErrorMessages.createErrorDialog(this, 1002, errorType,
                "");
        errorDialog.show();
    }

    private boolean isClickAllowed(long curClickTime) {
        // A strict comparison, so a gap of exactly 500 ms counts as a double click.
        return (curClickTime - lastClickTime) > 500L;
    }

    private void closeWithAnimation() {
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }

    private void showErrorDialog(int errorCode, int titleReasonEditTitle, String toiawaseCd) {
        errorDialog = ErrorMessages
                .createErrorDialog(this, errorCode, titleReasonEditTitle, toiawaseCd);

        errorDialog.show();
    }

    private void onReasonButtonClick(View view) {
        // Ignores the tap while a list load or a register request is running.
        if (!isRequesting) {
            ReflectionReasonListBodyListItemDto dto = (ReflectionReasonListBodyListItemDto) view
                    .getTag();
            Button button = (Button) view;
            registerReason(dto.reasonId, button);
        }
    }

    private void sendReasonTrack(String reasonId, boolean isReg) {
        Map<String, String> parameters = new HashMap<>();
        // The reasonId is sent as the action label, and the tracker is chosen by whether the
        // reason was added or removed.
        parameters.put("actionlabel", reasonId);
        AdobeAnalyticsTracker.trackWithParams(this,
                isReg ? CompanyPageTracking.registerKininaruReason : CompanyPageTracking.deleteKininaruReason,
                parameters);
    }

    private void showToast(String message) {
        RnApplication application = (RnApplication)getApplicationContext();
        Class<?> launchActivityClass =	application.getLaunchActivityClass();
        // The toast appears only when this activity's class equals the application's launch
        // activity class. Otherwise the change happens with no message.
        if (getClass().equals(launchActivityClass)) {

            // 画面生成
            View view = View.inflate(this, R.layout.event_toast, null);
            ((TextView)view.findViewById(R.id.event_toast_message)).setText(message);

            // トースト実行
            if(null != toast) {
                // Cancels the previous toast so quick toggles replace the message instead of
                // queueing it.
                toast.cancel();
            }
            toast = new Toast(this);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Placed at the top, across the full width.
            toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    private void showNoItemView() {
        // The no-item view replaces the whole button list.
        buttonScrollView.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * These extra keys are shared with onCreate, onSaveInstanceState and the result from
     * onBackPressed, so callers read the result under the same list key.
     */
    public static Intent createIntent(Context context, String kokyakuCd,
                                      ArrayList<ReflectionListReasonListItemDto> reflectReasonlist) {
        Intent intent = new Intent(context, ReflectionReasonEditActivity.class);
        intent.putExtra("kokyaku_cd", kokyakuCd);
        intent.putExtra("intent_extra_reflection_Reason_list", reflectReasonlist);
        return intent;
    }
}
