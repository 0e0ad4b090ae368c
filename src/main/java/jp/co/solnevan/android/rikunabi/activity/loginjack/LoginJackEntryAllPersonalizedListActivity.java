/*
 * Shows a personalized list of companies as a three-column checkable grid with a select-all
 * control, and sends the checked customer codes as one bulk-entry registration. On a fresh start
 * every item is unchecked; after recreation the saved selection is restored. Item taps and the
 * select-all toggle change isChecked flags on the shared list, and updateSelectAllState derives
 * the toggle and button state from those flags. Submitting goes through registerEntryAll and
 * RegisterCallback to the confirmation screen or an error dialog, while back and close send the
 * user to the home screen.
 */
package jp.co.solnevan.android.rikunabi.activity.loginjack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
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
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalizeCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JackTrackingPages;
import app.messages.ErrorMessages;
import app.state.ProfileState;

/**
 * Iモーダル（パーソナライズド一覧モーダル）
 */
public class LoginJackEntryAllPersonalizedListActivity extends RnActivity implements View.OnClickListener {

    /**
     * Each item's isChecked flag holds the selection; the list is saved and restored under the
     * same key as the intent extra.
     */
    private ArrayList<PersonalInfoCompanyListItemDto> favoriteItems;
    private CompanyListAdapter itemAdapter;

    private CheckedTextView selectAllCheck;
    private Button entryButton;

    /**
     * Static nested class holding the activity through an explicit field; it hides the overlay
     * that registerEntryAll showed.
     */
    private static class RegisterCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {

        private LoginJackEntryAllPersonalizedListActivity activity;

        RegisterCallback(final LoginJackEntryAllPersonalizedListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(@NonNull EntryAllRegisterResponseDto dto) {
            // returnCode must parse as a decimal integer; 0 opens confirmation with display mode
            // 5, and any other value goes with toiawaseCd to the error dialog.
            int returnCode = Integer.parseInt(dto.returnCode);
            if (returnCode != 0) {
                activity.showErrorDialog(returnCode, dto.toiawaseCd);
            } else {
                activity.startActivity(EntryConfirmActivity.createIntentWithDisplay(activity, dto.body, 5));
            }
            activity.hideMaskView();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideMaskView();
            // A network failure is reported as code -1 with an empty sub-code.
            activity.showErrorDialog(-1, "");
        }
    }

    private void hideMaskView() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Only one error dialog is shown at a time, and a later error is dropped while one is showing.
     * A BadTokenException from a window that is already gone is swallowed.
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
     * When offline, shows error 1002 and sends nothing. Otherwise the codes are joined with
     * underscores ("A1_B2"), doEntryFlg is "0", and the overlay stays up until the callback hides
     * it.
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

    /**
     * With an empty list the header is left as laid out. Otherwise the header string is formatted
     * with the item count, for example 12, rendered as HTML and made visible.
     */
    private void showHeaderCount() {
        if (favoriteItems.isEmpty()) {
            return;
        }
        TextView headerPersonalizedCount = (TextView) findViewById(R.id.login_jack_header_screen);
        if (headerPersonalizedCount != null) {
            headerPersonalizedCount.setText(Html.fromHtml(
                    String.format(getString(R.string.login_jack_i_header_screen), favoriteItems.size())));
            headerPersonalizedCount.setVisibility(View.VISIBLE);
        }
    }

    public static Intent createIntent(Context context,
                                      List<PersonalizeCompanyListItemDto> favoriteItems) {
        Intent intent = new Intent(context, LoginJackEntryAllPersonalizedListActivity.class);
        intent.putParcelableArrayListExtra(
                "login_jack_entry_all_favorite_list", (ArrayList<? extends Parcelable>) favoriteItems);
        return intent;
    }

    /**
     * The buttons, select-all and the timing text are set up before the null check, so they exist
     * even without items; the grid, the state refresh and the header need the list.
     */
    private void initViews() {
        final RecyclerView companyListView = (RecyclerView) findViewById(R.id.login_jack_i_personalized_list);
        selectAllCheck = (CheckedTextView) findViewById(R.id.entry_all_check);
        entryButton = (Button) findViewById(R.id.entry_all_entry_button_layout);
        entryButton.setOnClickListener(new ActivityClickListener(this));

        View headerButton = findViewById(R.id.login_jack_close_button);
        headerButton.setOnClickListener(new ActivityClickListener(this));

        selectAllCheck.setOnClickListener(new ActivityClickListener(this));
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

        TextView timePersonalInfoText = (TextView) findViewById(R.id.i_modal_header_time_send_personal_info_text);
        // The timing text is replaced only when the default display mode equals 4358; otherwise
        // the layout's text stays.
        if (ProfileState.getInstance().getDefaultDisplayMode(this)
                == 4358) {
            timePersonalInfoText.setText(getString(R.string.login_jack_i_header_time_send_personal_info));
        }

        if (favoriteItems == null) {
            return;
        }

        if (companyListView != null) {
            companyListView.setVisibility(View.VISIBLE);

            itemAdapter = new CompanyListAdapter(this, favoriteItems, this, false);
            companyListView.setLayoutManager(new GridLayoutManager(this, 3));
            companyListView.setAdapter(itemAdapter);
            companyListView.setHasFixedSize(true);
            companyListView.addItemDecoration(new ItemSpacingDecoration(DimenUtil.toPx(this, 6)));

            // フッタの高さに合わせてリストに余白を入れる
            final View footer = findViewById(R.id.entry_all_layout);
            // Measuring with UNSPECIFIED gives the footer's natural height before layout. For
            // example, a 120px footer with 8 converted to 16px gives 136px bottom padding and 16px
            // on the other sides.
            footer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int px = DimenUtil.toPx(this, 8);
            companyListView.setPadding(px, px, px, footer.getMeasuredHeight() + px);
        }

        updateSelectAllState();
        showHeaderCount();
    }

    /**
     * Select-all is checked only when no item is unchecked, and the button is enabled when at
     * least one item is checked. With 2 of 3 checked, the toggle is off and the button is on. An
     * empty list leaves select-all checked and the button disabled.
     */
    private void updateSelectAllState() {
        boolean selectAll = true;
        boolean selected = false;
        for (int i = 0; i < favoriteItems.size(); i++) {
            if (favoriteItems.get(i).isChecked) {
                selected = true;
            } else {
                selectAll = false;
            }
        }
        selectAllCheck.setChecked(selectAll);
        entryButton.setEnabled(selected);
    }

    private void submitEntry() {
        // isAll stays true only if every item is checked, and it chooses the all-items tracking
        // page. The codes are tracked comma-joined, even when registerEntryAll stopped for lack of
        // network.
        boolean isAll = true;
        final ArrayList<String> kokyakuCodes = new ArrayList<>();
        for (int i = 0; i < favoriteItems.size(); i++) {
            PersonalInfoCompanyListItemDto item = favoriteItems.get(i);
            if (item.isChecked) {
                kokyakuCodes.add(item.kokyakuCd);
            } else {
                isAll = false;
            }
        }
        registerEntryAll(kokyakuCodes);
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("kokyakucd", TextUtils.join(",", kokyakuCodes));
        AdobeAnalyticsTracker.trackWithParams(this,
                isAll ? JackTrackingPages.collectWesListAllI : JackTrackingPages.collectWesListI,
                extraParams);
    }

    /**
     * Inverts the toggle's current state and copies it to every item and to the entry button; the
     * whole grid is rebound because every row may change.
     */
    private void toggleAllItems() {
        boolean checked = !selectAllCheck.isChecked();
        selectAllCheck.setChecked(checked);
        entryButton.setEnabled(checked);
        for (int i = 0; i < favoriteItems.size(); i++) {
            favoriteItems.get(i).isChecked = checked;
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * The view tag must be an Integer position into favoriteItems; after that row is rebound, the
     * toggle and button are recomputed from all items.
     */
    private void toggleItemChecked(View view) {
        int position = (int) view.getTag();
        PersonalInfoCompanyListItemDto item = favoriteItems.get(position);
        item.isChecked = !item.isChecked;
        itemAdapter.notifyItemChanged(position);
        updateSelectAllState();
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return JackTrackingPages.organizeCompanyPage("I_本_パーソナライズド一覧モーダル");
    }

    @Override
    public void onBackPressed() {
        Intent homeIntent = HomeActivity.createIntent(this);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        AdobeAnalyticsTracker.track(this, JackTrackingPages.deviceBackPage("LoginJack_I"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_jack_item_entry_parent_layout:
            toggleItemChecked(v);
            break;
        case R.id.login_jack_close_button:
            Intent homeIntent = HomeActivity.createIntent(this);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            AdobeAnalyticsTracker.track(this, JackTrackingPages.closePage("LoginJack_I"));
            break;
        case R.id.entry_all_check:
            toggleAllItems();
            break;
        case R.id.entry_all_entry_button_layout:
            submitEntry();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh start clears every isChecked flag, so the screen opens with nothing selected,
        // while a restored start keeps the saved flags. The list is set before super.onCreate so
        // it is in place while the superclass runs.
        if (savedInstanceState != null) {
            favoriteItems = savedInstanceState.getParcelableArrayList("login_jack_entry_all_favorite_list");
        } else {
            favoriteItems = getIntent().getParcelableArrayListExtra("login_jack_entry_all_favorite_list");
            for (PersonalInfoCompanyListItemDto item : favoriteItems) {
                item.isChecked = false;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("login_jack_entry_all_favorite_list", favoriteItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.login_jack_entry_all_personalized_layout);
        initViews();
    }

    /**
     * Puts spacing/2 on each side of every cell, so cells sit a full spacing apart: 6 gives 3 per
     * side and 6 between cells.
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
}
