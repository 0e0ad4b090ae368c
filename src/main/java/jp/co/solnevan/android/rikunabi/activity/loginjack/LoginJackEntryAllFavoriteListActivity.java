/*
 * Shows the user's favorite companies as a three-column checkable grid, lets them pick some, and
 * sends the picked customer codes as one bulk-entry registration request. The item list comes from
 * the intent or from saved state and backs the adapter. Each tap flips an item's isChecked flag,
 * after which the selected count and the entry button are refreshed. Submitting joins the checked
 * codes, shows the loading overlay and hands the reply to RegisterCallback, which opens the entry
 * confirmation screen or an error dialog. Closing or going back opens ExitConfirmDialog, and its
 * dismissal is handled in onDismissed, where the stateSaved and returnedToHome flags decide what
 * is reset and tracked.
 */
package jp.co.solnevan.android.rikunabi.activity.loginjack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.CompanyListAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.util.DimenUtil;
import network.NetworkUtil;
import widget.LoadingDialog;
import app.search.condition2.BaseDialogFragment;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JackTrackingPages;
import app.messages.ErrorMessages;
import app.state.ProfileState;

/**
 * J1 一括エントリー訴求モーダル（お気に入り一覧）
 */
public class LoginJackEntryAllFavoriteListActivity extends RnActivity implements View.OnClickListener, BaseDialogFragment.DismissCallback {

    /**
     * Shared list backing the adapter; each item's isChecked flag is the selection state, and the
     * list is saved and restored under the same key as the intent extra.
     */
    private ArrayList<PersonalInfoCompanyListItemDto> favoriteItems;
    private CompanyListAdapter itemAdapter;
    /**
     * True from onSaveInstanceState until the next onRestart; while true, onDismissed leaves
     * application state and screen tracking alone.
     */
    private boolean stateSaved = false;
    /**
     * Set by ExitConfirmDialog just before it finishes this activity for the home screen, so
     * onDismissed does not track this screen again.
     */
    private boolean returnedToHome = false;

    private TextView selectedCountView;
    private Button entryButton;

    /**
     * Static nested class, so it reaches the activity only through the explicit field below; it is
     * responsible for hiding the overlay that registerEntryAll showed.
     */
    private static class RegisterCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {

        private LoginJackEntryAllFavoriteListActivity activity;

        RegisterCallback(final LoginJackEntryAllFavoriteListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(@NonNull EntryAllRegisterResponseDto dto) {
            // returnCode must parse as a decimal integer; 0 means success, and any other value is
            // passed with toiawaseCd to the error dialog.
            int returnCode = Integer.parseInt(dto.returnCode);
            if (returnCode != 0) {
                activity.showErrorDialog(returnCode, dto.toiawaseCd);
            } else {
                // Opens confirmation with the response body and display mode 6; the personalized
                // screen passes 5 for the same request.
                activity.startActivity(EntryConfirmActivity.createIntentWithDisplay(activity, dto.body, 6));
            }
            // The overlay is hidden on both branches, after the next screen or the error dialog
            // has been started.
            activity.hideMaskView();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A network failure is reported with code -1 and an empty sub-code.
            activity.hideMaskView();
            activity.showErrorDialog(-1, "");
        }
    }

    private void hideMaskView() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Shows at most one error dialog at a time: if the shared dialog is already showing, the new
     * error is dropped. Nothing is shown while finishing, and a BadTokenException from a window
     * that is already gone is swallowed.
     */
    private void showErrorDialog(int errorCode, String errorSubCode) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = ErrorMessages.createErrorDialog(this, errorCode, 957, errorSubCode);
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) { /*ignore*/ }
        }
    }

    private void showMaskView() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * When offline, shows error 1002, sends nothing and leaves the overlay hidden. When online,
     * the codes are joined with underscores, so ["A1","B2"] becomes "A1_B2" and an empty list
     * gives "". doEntryFlg is set to "0", and the overlay is shown until the callback hides it.
     */
    private void registerEntryAll(ArrayList<String> kokyakuCodes) {
        // ネットワークチェック
        if (!NetworkUtil.isConnected(this)) {
            showErrorDialog(1002, "");
            return;
        }

        RegisterEntryAllCondition condition = new RegisterEntryAllCondition(this);
        condition.kokyakuCd = TextUtils.join("_", kokyakuCodes);
        condition.doEntryFlg = "0";

        showMaskView();
        ApiRequest.ofActivity(this, new RegisterCallback(this), EntryAllRegisterResponseDto.class)
                .execute(ApiRequestFactory.buildRegisterEntryAll(this, condition));
    }

    public static Intent createIntent(Context context,
                                      List<PersonalInfoCompanyListItemDto> favoriteItems) {
        Intent intent = new Intent(context, LoginJackEntryAllFavoriteListActivity.class);
        // The list must be an ArrayList of Parcelable items for this cast; onCreate reads it back
        // under the same key.
        intent.putParcelableArrayListExtra("login_jack_entry_all_favorite_list", (ArrayList<? extends Parcelable>) favoriteItems);
        return intent;
    }

    /**
     * The count view, list and overlay are looked up first, so they are set even when no items
     * were passed. With a null list the method stops before the entry layout is shown and the
     * buttons are wired.
     */
    private void initViews() {
        selectedCountView = (TextView) findViewById(R.id.login_jack_j_selected_items_count);
        final RecyclerView companyListView = (RecyclerView) findViewById(R.id.login_jack_favorite_list);
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

        if (favoriteItems == null) {
            return;
        }

        findViewById(R.id.login_jack_j_entry_all_layout).setVisibility(View.VISIBLE);
        entryButton = (Button) findViewById(R.id.entry_all_entry_button_layout);
        entryButton.setOnClickListener(new ActivityClickListener(this));

        View personalizedCloseButton = findViewById(R.id.login_jack_entry_all_personalized_close_button);
        personalizedCloseButton.setOnClickListener(new ActivityClickListener(this));

        if (companyListView != null) {
            companyListView.setVisibility(View.VISIBLE);

            // The activity is passed as click listener, so item taps come back to onClick, where
            // toggleItemChecked reads the view tag as the position.
            itemAdapter = new CompanyListAdapter(this, favoriteItems, this, true);
            companyListView.setLayoutManager(new GridLayoutManager(this, 3));
            companyListView.setAdapter(itemAdapter);
            companyListView.setHasFixedSize(true);
            // The 8 is converted with DimenUtil.toPx and split evenly around each cell by
            // ItemSpacingDecoration.
            companyListView.addItemDecoration(new ItemSpacingDecoration(DimenUtil.toPx(this, 8)));

            // Sets the initial count and button state from any isChecked flags the incoming items
            // already carry.
            updateCheckedCount();
        }

        TextView appealText = (TextView) findViewById(R.id.login_jack_j_appeal_text);
        if (appealText != null) {
            appealText.setText(Html.fromHtml(getString(R.string.login_jack_j_appeal_text)));
        }

        // メッセージ表示切替
        TextView timePersonalInfoText = (TextView) findViewById(R.id.login_jack_j_time_send_personal_info_text);
        // The personal-info timing note is visible only when the profile's default display mode
        // equals 4358.
        timePersonalInfoText.setVisibility(ProfileState.getInstance().getDefaultDisplayMode(this)
                == 4358 ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects the codes of checked items in list order and sends them. It then tracks the same
     * codes joined by commas, for example "A1,B2". Tracking runs even when registerEntryAll
     * returned early for lack of network.
     */
    private void submitEntry() {
        final ArrayList<String> kokyakuCodes = new ArrayList<>();
        for (int i = 0; i < itemAdapter.getItemCount(); i++) {
            PersonalInfoCompanyListItemDto item = favoriteItems.get(i);
            if (item.isChecked) {
                kokyakuCodes.add(item.kokyakuCd);
            }
        }
        registerEntryAll(kokyakuCodes);
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("kokyakucd", TextUtils.join(",", kokyakuCodes));
        AdobeAnalyticsTracker.trackWithParams(this, JackTrackingPages.collectWesListJ1, extraParams);
    }

    /**
     * The tapped view's tag must be an Integer position into favoriteItems; only that row is
     * rebound before the count is recomputed.
     */
    private void toggleItemChecked(View view) {
        int position = (int) view.getTag();
        PersonalInfoCompanyListItemDto item = favoriteItems.get(position);
        item.isChecked = !item.isChecked;
        itemAdapter.notifyItemChanged(position);
        updateCheckedCount();
    }

    private void showExitConfirmDialog() {
        ExitConfirmDialog.newInstance().show(getSupportFragmentManager(), null);
    }

    /**
     * Counts the checked items, so 2 of 5 shows "2". With none checked the entry button is
     * disabled, so a submission with no codes cannot start from the button.
     */
    private void updateCheckedCount() {
        int checked = 0;
        for (PersonalInfoCompanyListItemDto item : favoriteItems) {
            if (item.isChecked) {
                checked += 1;
            }
        }
        selectedCountView.setText(String.valueOf(checked));
        entryButton.setEnabled(checked != 0);
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        if (!stateSaved) {
            ((RnApplication) getApplication()).resetActivityState();
            if (!returnedToHome) {
                AdobeAnalyticsTracker.trackScreen(this, getScreenType());
            }
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return JackTrackingPages.organizeCompanyPage("J1_本_一括エントリー訴求モーダル");
    }

    @Override
    public void onBackPressed() {
        AdobeAnalyticsTracker.track(this, JackTrackingPages.deviceBackPage("LoginJack_J1"));
        showExitConfirmDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.login_jack_item_entry_parent_layout:
            toggleItemChecked(v);
            break;
        case R.id.login_jack_entry_all_personalized_close_button:
            showExitConfirmDialog();
            AdobeAnalyticsTracker.track(this, JackTrackingPages.closePage("LoginJack_J1"));
            break;
        case R.id.entry_all_entry_button_layout:
            submitEntry();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            favoriteItems = savedInstanceState.getParcelableArrayList("login_jack_entry_all_favorite_list");
        } else {
            favoriteItems = getIntent().getParcelableArrayListExtra("login_jack_entry_all_favorite_list");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        stateSaved = false;
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("login_jack_entry_all_favorite_list", favoriteItems);
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.login_jack_entry_all_favorite_layout);
        initViews();
    }

    /**
     * Adds spacing/2 on every side of each cell, so neighbours end up a full spacing apart: 8
     * gives 4 per side. With integer division, 7 gives 3 per side and 6 between cells.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
        }
    }

    /**
     * Full-screen confirmation shown on close or back; it offers a return to the list or a jump to
     * the home screen.
     */
    public static class ExitConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

        public static ExitConfirmDialog newInstance() {
            ExitConfirmDialog dialog = new ExitConfirmDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        @Override
        public AdobeAnalyticsTracker.MeasurementTracker getScreenInfo() {
            return JackTrackingPages.organizeCompanyPage("J2_本_一括プレエントリー訴求モーダルアラート");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Touching outside does not close it, so only its buttons or back do; the window is
            // stretched to fill the screen.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.login_jack_j_dialog_back_original_screen_button:
                dismiss();
                AdobeAnalyticsTracker.track(getRnActivity(), JackTrackingPages.backToListJ2);
                break;
            case R.id.login_jack_j_dialog_back_to_home_screen_button:
                Intent intent = HomeActivity.createIntent(getRnActivity());
                // CLEAR_TOP removes activities above an existing home instance in the task instead
                // of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AdobeAnalyticsTracker.track(getRnActivity(), JackTrackingPages.goToHomeJ2);
                ((LoginJackEntryAllFavoriteListActivity)getRnActivity()).returnedToHome = true;
                getRnActivity().finish();
                break;
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog) {
                // Back still closes the dialog through the superclass, and the J2 back press is
                // tracked afterwards.
                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                    AdobeAnalyticsTracker.track(
                            ExitConfirmDialog.this.getRnActivity(),
                            JackTrackingPages.deviceBackPage("LoginJack_J2"));
                }
            };
            dialog.setContentView(R.layout.login_jack_entry_all_favorite_exit_confirm_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_default_text_06)));

            dialog.findViewById(R.id.login_jack_j_dialog_back_original_screen_button)
                    .setOnClickListener(new ActivityClickListener(this));
            dialog.findViewById(R.id.login_jack_j_dialog_back_to_home_screen_button)
                    .setOnClickListener(new ActivityClickListener(this));

            return dialog;
        }
    }
}
