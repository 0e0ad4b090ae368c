/*
 * Shows a list of personalized companies that the server returns for one list code
 * (hadoopFileNumber), and lets the user act on each row or on many rows at once. onCreate reads
 * its settings from the launch intent or from saved state, decides which row buttons to show and
 * either loads the list or shows a login prompt. loadPersonalizedList, registerReflection and
 * submitEntryAll each send a request whose static callback reports back into the activity and
 * hides the mask. If a list request fails or returns no rows for any code other than "01", the
 * activity switches to "01" and loads again. Row check boxes and the header check box share the
 * isEntryChecked flags on the adapter items, and updateEntryAllState keeps the header controls in
 * step with them.
 */
package jp.co.solnevan.android.rikunabi.activity.personalized;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppEndpoints;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.FeatureFlags;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.entryall.EntryConfirmActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.SingleChoiceListItemDto;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryAllCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.PersonalizedCompanyTracking;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;

import network.NetworkUtil;
import com.squareup.okhttp.Request;
import companylist.CompanyListAdapter;
import app.dialog.ChoiceDialogFragment;
import app.search.condition2.BaseDialogFragment;

/**
 * Implements the listener interfaces so that row buttons, the bulk-entry controls, the category
 * dialog, row check boxes, the system-setting loader and the login prompt all report back here.
 * onClick sends each tap to a handler based on the view id.
 */
public class PersonalizedCompanyListActivity extends RnBaseSearchResultListActivity implements
                                                                                   View.OnClickListener,
                                                                                   BaseDialogFragment.DismissCallback,
                                                                                   ChoiceDialogFragment.MailListListener,
                                                                                   CompanyListAdapter.CheckChangeListener,
                                                                                   SystemSettingLoader.SystemSettingListener,
                                                                                   ActionCallback {

    /**
     * Handles the bulk-entry registration result. Integer.parseInt throws if returnCode is not
     * numeric text.
     */
    private static class EntryAllRegisterCallback implements ApiRequest.ApiCallback<EntryAllRegisterResponseDto> {
        private PersonalizedCompanyListActivity activity;

        @Override
        public void onSuccess2(EntryAllRegisterResponseDto response) {
            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                // Code 0 opens the confirmation screen and stores actionUuKbn in preferences. Any
                // other code shows the error dialog with that code, 952 and the server's
                // toiawaseCd.
                case 0:
                    activity.openEntryConfirm(response.body);
                    if (null != response.body) {
                        AppPreferences.setActionUuKbnValue(activity, response.body.actionUuKbn);
                    }
                    break;
                default:
                    activity.showDialog(activity, returnCode, 952, response.toiawaseCd);
                    break;
            }
            // The mask is hidden on both branches, after any dialog has been requested.
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A transport failure has no server code, so -1 is passed with 952.
            activity.hideMask();
            activity.showDialog(activity, -1, 952);
        }

        private EntryAllRegisterCallback(PersonalizedCompanyListActivity activity) {
            super();
            this.activity = activity;
        }
    }

    /**
     * Handles taps on the toolbar navigation button. It either toggles the side drawer at the
     * given gravity or closes the activity.
     */
    private static class NavigationClickListener implements View.OnClickListener {
        private PersonalizedCompanyListActivity activity;
        private int gravity;

        public NavigationClickListener(PersonalizedCompanyListActivity activity, int gravity) {
            this.activity = activity;
            this.gravity = gravity;
        }

        @Override
        public void onClick(View v) {
            // Uses the same test that onCreate uses to pick the menu icon. The drawer opens for a
            // push-triggered launch, for transitionDisplay 9 or 7, or for 10 without a session.
            // Any other case finishes. Once refreshAfterLogin has run for 10, the session exists,
            // so a tap finishes the activity.
            if (this.activity.pushTriggered
                || this.activity.transitionDisplay == 9
                || this.activity.transitionDisplay == 7
                || (this.activity.transitionDisplay == 10
                    && !LoginSessionManager.hasSession(activity))) {
                if (this.activity.drawerLayout.isDrawerOpen(gravity)) {
                    this.activity.drawerLayout.closeDrawers();
                } else {
                    this.activity.drawerLayout.openDrawer(gravity);
                }
            } else {
                this.activity.finish();
            }
        }
    }

    /**
     * Receives the result of loadPersonalizedList and applies the fallback to the "01" list code.
     */
    private static class PersonalizedListCallback implements ApiRequest.ApiCallback<PersonalizedResponseDto> {
        PersonalizedCompanyListActivity activity;

        public PersonalizedListCallback(PersonalizedCompanyListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(PersonalizedResponseDto response) {

            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                case 0:
                    this.activity.handleCompanyListResponse(response.body);
                    break;
                default:
                    // Example: on list "03" a non-zero code sets hadoopFileNumber to "01" and
                    // reloads. A failure while already on "01" shows the 921 dialog and the empty
                    // message. Nothing is shown or reloaded once isBackPressed is set.
                    if (!this.activity.isBackPressed) {
                        if (TextUtils.equals(activity.hadoopFileNumber, activity.defaultHadoopFileNumber)) {
                            activity.showDialog(this.activity, returnCode, 921,
                                                response.toiawaseCd);
                            this.activity.showEmptyMessage();
                        } else {
                            this.activity.hadoopFileNumber = activity.defaultHadoopFileNumber;
                            this.activity.loadPersonalizedList();
                        }
                    }
                    break;
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            activity.hideMask();
            // Applies the same fallback as a non-zero returnCode, with -1 as the code in the
            // dialog.
            if (!this.activity.isBackPressed) {
                if (TextUtils.equals(activity.hadoopFileNumber, activity.defaultHadoopFileNumber)) {
                    activity.showDialog(this.activity, -1, 921);
                    this.activity.showEmptyMessage();
                } else {
                    this.activity.hadoopFileNumber = activity.defaultHadoopFileNumber;
                    this.activity.loadPersonalizedList();
                }
            }
        }
    }

    /**
     * Keeps the row item it was created for, so that on success it can mark that row as added and
     * redraw it.
     */
    private static class ReflectionRegisterCallback implements ApiRequest.ApiCallback<ReflectionListRegisterResponseDto> {
        PersonalizedCompanyListActivity activity;
        PersonalizedCompanyListItemDto company;

        public ReflectionRegisterCallback(PersonalizedCompanyListActivity activity,
                                          PersonalizedCompanyListItemDto company) {
            this.activity = activity;
            this.company = company;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto response) {
            int returnCode = Integer.parseInt(response.returnCode);
            switch (returnCode) {
                case 0:
                    // On success it records the events, sets reflectionFlg to "1" on the shared
                    // item and notifies the adapter so the row repaints. HbaseWriter.writeFavorite
                    // runs only while the FeatureFlags sync flag is off. That flag is set in
                    // onSettingResult.
                    AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                    this.activity.trackCompanyAction(company.kokyakuCd, true);
                    company.reflectionFlg = "1";
                    this.activity.adapter.notifyDataSetChanged();

                    if (!FeatureFlags.getInstance().isSyncFlag()) {
                        HbaseWriter.writeFavorite(activity, company.kokyakuCd);
                    }

                    break;
                default:
                    // A rejected request is tracked with isReflection false, so the extra event
                    // entry is not added.
                    this.activity.trackCompanyAction(company.kokyakuCd, false);
                    if (!this.activity.isBackPressed) {
                        this.activity.showDialog(this.activity, returnCode, 944,
                                                 response.toiawaseCd);
                    }
                    break;
            }
            this.activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            this.activity.trackCompanyAction(company.kokyakuCd, false);
            this.activity.hideMask();
            if (!this.activity.isBackPressed) {
                this.activity.showDialog(this.activity, -1, 944);
            }
        }
    }

    /**
     * Fallback list code used whenever the current list errors or comes back empty.
     */
    private final String defaultHadoopFileNumber = "01";

    /**
     * Rebuilt on each bulk-entry tap from the checked, entryable rows. It is read by
     * submitEntryAll.
     */
    private ArrayList<String> selectedCompanyCodes;

    private Button entryAllButton;

    private CheckedTextView entryAllCheck;

    private View headerView;

    private TextView titleText;

    /**
     * Current list code. It is sent as hadoopListCd, changed by the category dialog and by the
     * fallback, saved in onSaveInstanceState and passed to every screen opened from a row.
     */
    private String hadoopFileNumber;

    private HomeInfoPersonalizedCompanyListItemDto companyItem;

    private SeminarModeItemDto seminarItem;

    /**
     * Stays -1 when the extra is absent. The values 7, 8, 9 and 10 select the navigation icon, the
     * row button set, the header title source and the login gate.
     */
    private int transitionDisplay;

    /**
     * These four strings are read only from extras or saved state. The button values build
     * companyItem for 7 and 8, and contentsTitle is the header text for 7 to 9.
     */
    private String kininaruButtonValue;
    private String seminarButtonValue;
    private String entryButtonValue;
    private String contentsTitle;

    private RelativeLayout loginParentLayout;
    private RelativeLayout loginLayout;

    private CompanyListAdapter adapter;

    /**
     * Read from the "push_trigger" extra. When true, navigation opens the drawer instead of
     * finishing.
     */
    private boolean pushTriggered;

    /**
     * Caps the category dialog at three entries, whatever the size of companyList.
     */
    private final int maxDisplayedCompanies = 3;
    /**
     * restoreState replaces this initial empty list with whatever the bundle holds under the list
     * key.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyList = new ArrayList<HomeInfoPersonalizedCompanyListItemDto>();
    /**
     * Set in onSaveInstanceState and cleared in onRestart unless skipResume is set. onDismissed
     * skips its reset while it is true.
     */
    private boolean stateSaved = false;

    /**
     * Shows or hides the login prompt and its container together, so the two never disagree.
     */
    private void setLoginLayoutVisible(boolean show) {
        if (show) {
            loginLayout.setVisibility(View.VISIBLE);
            loginParentLayout.setVisibility(View.VISIBLE);
        } else {
            loginParentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the login prompt's primary action completes. skipResume makes the next onResume
     * skip its screen-view tracking, because refreshAfterLogin tracks for itself.
     */
    @Override
    public void onPrimary() {
        skipResume = true;
        refreshAfterLogin();
    }

    /**
     * Keeps the login prompt visible and likewise consumes the next onResume.
     */
    @Override
    public void onSecondary() {
        skipResume = true;
        setLoginLayoutVisible(true);
    }

    /**
     * Pull-to-refresh hook. It does nothing while a refresh is running or when there is no
     * session, and otherwise reloads the current list code after the superclass adjustment.
     */
    @Override
    protected void adjustRefreshBelowToolbar() {
        if (swipeRefreshLayout.isRefreshing() || !LoginSessionManager.hasSession(this)) {
            return;
        }
        super.adjustRefreshBelowToolbar();
        loadPersonalizedList();
    }

    /**
     * Opens the confirmation screen with the response body, the fixed value 2, the current list
     * code and companyList.
     */
    private void openEntryConfirm(EntryAllRegisterBodyDto body) {
        startActivity(EntryConfirmActivity.createIntentWithPersonalizedList(getApplicationContext(), body,
                                                                            2,
                                                                            hadoopFileNumber, companyList));
    }

    /**
     * Applies a successful list response. It either falls back to "01", shows the empty state, or
     * fills the adapter and the header.
     */
    private void handleCompanyListResponse(PersonalizedBodyDto body) {
        int resultCount = body.personalizedResultsReturned;

        // An empty result follows the same fallback as an error: the empty message appears only
        // for "01", and any other code switches to "01" and reloads.
        if (resultCount == 0) {
            if (TextUtils.equals(hadoopFileNumber, defaultHadoopFileNumber)) {
                showEmptyMessage();
            } else {
                hadoopFileNumber = defaultHadoopFileNumber;
                loadPersonalizedList();
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.GONE);

            // For 7, 8 and 9 the header shows contentsTitle. Otherwise the title comes from the
            // companyList entry whose code matches. The header is added only when the list has
            // none, so repeated loads never stack it, and it is removed when there is no title.
            if (transitionDisplay == 7
                || transitionDisplay == 8
                || transitionDisplay == 9) {
                if (!TextUtils.isEmpty(contentsTitle)) {
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }
                    titleText.setText(contentsTitle);
                } else {
                    if (listView.getHeaderViewsCount() > 0) {
                        listView.removeHeaderView(headerView);
                    }
                }
            } else if (companyList != null && companyList.size() > 0) {
                // Takes the first match. Example: with companyList [{"01","A"},{"02","B"}] and
                // code "02", the header reads "B". A code with no match, or a match with an empty
                // title, removes the header.
                String hadoopFileTitle = null;
                for (int idx = 0; companyList.size() > idx; idx++) {
                    if (TextUtils.equals(hadoopFileNumber, companyList.get(idx).hadoopFileNumber)) {
                        hadoopFileTitle = companyList.get(idx).title;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(hadoopFileTitle)) {
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }
                    titleText.setText(hadoopFileTitle);
                } else {
                    if (listView.getHeaderViewsCount() > 0) {
                        listView.removeHeaderView(headerView);
                    }
                }
            }

            // The count shown comes from personalizedResultsReturned, not from the size of the
            // list that follows.
            showInitialCount(resultCount);

            // Clears the adapter before refilling, so switching category replaces the rows instead
            // of appending to them.
            adapter.clear();

            List<PersonalizedCompanyListItemDto> items = body.personalizedCompanyList.personalizedCompanyList;

            for (int i = 0; i < items.size(); i++) {
                PersonalizedCompanyListItemDto item = items.get(i);
                adapter.add(item);
            }
            adapter.notifyDataSetChanged();
            // Scrolls back to the top and recomputes the header check box and the button from the
            // new rows.
            listView.setSelection(0);
            updateEntryAllState();
        }
    }

    /**
     * Example: selected codes ["A1","B2"] are sent as "A1_B2" with doEntryFlg "0". When offline,
     * dialog 1002/952 is shown. BadTokenException is swallowed if the window has already gone.
     */
    private void submitEntryAll() {
        if (NetworkUtil.isOnline(this)) {
            RegisterEntryAllCondition condition = new RegisterEntryAllCondition(this);
            condition.kokyakuCd = TextUtils.join("_", selectedCompanyCodes);
            condition.doEntryFlg = "0";
            showMask(true);

            final EntryAllRegisterCallback callback = new EntryAllRegisterCallback(this);
            final ApiRequest<EntryAllRegisterResponseDto> request = ApiRequest.ofActivity(this, callback, EntryAllRegisterResponseDto.class);
            request.execute(ApiRequestFactory.buildRegisterEntryAll(this, condition));

        } else {
            errorDialog = ErrorMessages
                    .createErrorDialog(this, 1002, 952, "");
            if (!isFinishing()) {
                try {
                    errorDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    /**
     * Sends the current list code. PersonalizedListCallback then fills the list or falls back.
     */
    private void loadPersonalizedList() {
        if (NetworkUtil.isOnline(getApplicationContext())) {
            PersonalizedCondition condition = new PersonalizedCondition(getApplicationContext());
            condition.hadoopListCd = hadoopFileNumber;
            showMask(true);

            final PersonalizedListCallback callback = new PersonalizedListCallback(this);
            final ApiRequest<PersonalizedResponseDto> request = ApiRequest.ofActivity(this, callback, PersonalizedResponseDto.class);
            request.execute(ApiRequestFactory.buildPersonalized(getApplicationContext(), condition));

        } else {
            // Offline: shows the 921 error, resets the bulk controls and shows the empty state.
            // The null check covers calls made before onCreate has bound the views.
            this.showErrorDialog(this, 921);
            if (entryAllCheck != null) {
                entryAllCheck.setChecked(false);
                entryAllButton.setEnabled(false);
            }
            showEmptyMessage();
            hideMask();
        }
    }

    /**
     * Sends insDelFlg "1" for one company. The callback marks the row on success.
     */
    private void registerReflection(PersonalizedCompanyListItemDto company) {
        if (NetworkUtil.isOnline(getApplicationContext())) {
            ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(getApplicationContext());
            condition.kokyakuCd = company.kokyakuCd;
            condition.insDelFlg = "1";
            showMask(true);

            final ReflectionRegisterCallback callback = new ReflectionRegisterCallback(this, company);
            final ApiRequest<ReflectionListRegisterResponseDto> request = ApiRequest.ofActivity(this, callback, ReflectionListRegisterResponseDto.class);
            request.execute(ApiRequestFactory.buildReflectionListRegister(getApplicationContext(), condition));

        } else {
            // Offline counts as a failed add for tracking and shows the 944 error without a
            // request.
            this.trackCompanyAction(company.kokyakuCd, false);
            this.showErrorDialog(this, 944);
        }
    }

    /**
     * Hides the list and the count, stopping any count animation, and shows the no-item text.
     */
    private void showEmptyMessage() {
        listView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        // Clearing the animation stops a running count animation from making the hidden view
        // visible again.
        countView.clearAnimation();
        noItemLayout.setVisibility(View.VISIBLE);
        noItemTextView.setText(getString(R.string.personalized_list_no_item_message));
        maskView.setVisibility(View.GONE);
    }

    /**
     * The extra keys here must match those read by restoreState and written by
     * onSaveInstanceState. The caller's item is stored as companyItem.
     */
    public static Intent createIntent(Context context, String hadoopFileNo,
                                      ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyList,
                                      HomeInfoPersonalizedCompanyListItemDto company, int transitionDisplay) {
        Intent intent = new Intent(context, PersonalizedCompanyListActivity.class);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", companyList);
        intent.putExtra("intent_extra_personalized_company", company);
        intent.putExtra("transition_display", transitionDisplay);
        return intent;
    }

    /**
     * Variant for seminar mode. The item goes under the seminar key, and onCreate builds
     * companyItem from it.
     */
    public static Intent createSeminarIntent(Context context, String hadoopFileNo,
                                             ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyList,
                                             SeminarModeItemDto seminar, int transitionDisplay) {
        Intent intent = new Intent(context, PersonalizedCompanyListActivity.class);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", companyList);
        intent.putExtra("seminar_mode_item_dto", seminar);
        intent.putExtra("transition_display", transitionDisplay);
        return intent;
    }

    /**
     * Reads the same keys from either saved state or intent extras. A missing boolean gives false,
     * transitionDisplay gives -1 and the other values give null.
     */
    private void restoreState(Bundle extras) {
        pushTriggered = extras.getBoolean("push_trigger", false);
        transitionDisplay = extras.getInt("transition_display", -1);
        kininaruButtonValue = extras.getString("kininaru_button_value");
        entryButtonValue = extras.getString("entry_button_value");
        seminarButtonValue = extras.getString("seminar_button_value");
        contentsTitle = extras.getString("contents_Title");
        hadoopFileNumber = extras.getString("intent_extra_hadoop_file_no");
        companyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extras
                .getSerializable("intent_extra_personalized_company_list");
        companyItem = (HomeInfoPersonalizedCompanyListItemDto) extras
                .getSerializable("intent_extra_personalized_company");
        seminarItem = (SeminarModeItemDto) extras.getSerializable("seminar_mode_item_dto");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so a recreated activity keeps a category the
        // user changed.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                restoreState(extras);
            }
        }

        loginParentLayout = (RelativeLayout) findViewById(R.id.necessary_login_parent_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.necessary_login_layout);
        ((Button) findViewById(R.id.necessary_login_login_button)).setOnClickListener(this);

        headerView = LayoutInflater.from(this)
                                   .inflate(R.layout.search_result_list_title_header, null, false);
        titleText = (TextView) headerView.findViewById(R.id.search_result_list_title_header_count_text);

        entryAllButton = (Button) findViewById(R.id.entry_all_entry_button_layout);
        entryAllButton.setOnClickListener(new ActivityClickListener(this));
        entryAllButton.setEnabled(true);

        entryAllCheck = (CheckedTextView) findViewById(R.id.entry_all_check);
        entryAllCheck.setOnClickListener(new ActivityClickListener(this));
        entryAllCheck.setChecked(false);

        swipeRefreshLayout.setEnabled(false);
        refreshEnabledDefault = false;

        // Chooses the menu icon under the same condition that NavigationClickListener uses to open
        // the drawer, so the icon matches what a tap does.
        toolbar.setNavigationIcon(pushTriggered || (transitionDisplay == 9)
                                  || transitionDisplay == 7
                                  || (transitionDisplay == 10
                                      && !LoginSessionManager.hasSession(this))
                                  ? R.drawable.ic_menu : R.drawable.ic_arrow_back);

        // companyItem tells the adapter which row buttons to show. For 7 and 8, seminar and entry
        // become "0" only when the extra is exactly "0". Any other value, including null, gives
        // "1", and kininaru is copied unchanged.
        if (transitionDisplay == 7
            || transitionDisplay == 8) {
            companyItem = new HomeInfoPersonalizedCompanyListItemDto();
            companyItem.buttonKininaru = kininaruButtonValue;
            companyItem.buttonSeminar = TextUtils.equals("0", seminarButtonValue) ?
                                        "0" : "1";
            companyItem.buttonEntry = TextUtils.equals("0", entryButtonValue) ?
                                      "0" : "1";
        } else if (transitionDisplay == 10) {
            // For 10 the button flags come from the first companyList element, so that list must
            // be non-empty.
            companyItem = new HomeInfoPersonalizedCompanyListItemDto();
            companyItem.buttonEntry = companyList.get(0).buttonEntry;
            companyItem.buttonSeminar = companyList.get(0).buttonSeminar;
            companyItem.buttonKininaru = companyList.get(0).buttonKininaru;
        } else if (pushTriggered == false && (companyItem != null || seminarItem != null)) {
            if (seminarItem != null) {
                companyItem = new HomeInfoPersonalizedCompanyListItemDto();
                companyItem.title = seminarItem.personalizedCompanyDto.title == null ?
                                    "" : seminarItem.personalizedCompanyDto.title;
                companyItem.hadoopFileNumber = seminarItem.personalizedCompanyDto.hadoopFileNumber;
                companyItem.buttonEntry = seminarItem.buttonEntry;
                companyItem.buttonSeminar = seminarItem.buttonSeminar;
                companyItem.buttonKininaru = seminarItem.buttonKininaru;
            }
        } else {
            // Default for push launches or launches with no item: kininaru "0", seminar "1", entry
            // "1".
            companyItem = new HomeInfoPersonalizedCompanyListItemDto();
            companyItem.buttonKininaru = "0";
            companyItem.buttonSeminar = "1";
            companyItem.buttonEntry = "1";
        }

        maskView.setVisibility(View.GONE);
        // The adapter starts empty and is filled only by handleCompanyListResponse. The activity
        // is also its check-change listener.
        adapter = new CompanyListAdapter(this, new ArrayList<PersonalizedCompanyListItemDto>(),
                                         new ActivityClickListener(this),
                                         companyItem, this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        // Screens 9 and 10 require a login before the list can be loaded
        if (!((transitionDisplay == 9
               || transitionDisplay == 10)
              && !LoginSessionManager.hasSession(this))) {
            setLoginLayoutVisible(false);
            loadPersonalizedList();
        } else {
            setLoginLayoutVisible(true);
        }
    }

    /**
     * Taps are dispatched only when isClickIntervalPassed allows. lastClickTime is updated after
     * every tap, whether or not it was dispatched.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (isClickIntervalPassed(currentTime)) {
            switch (v.getId()) {
                case R.id.search_result_list_row_entry_button:
                    onEntryClick(v);
                    break;
                case R.id.search_result_list_row_seminar_button:
                    onSeminarClick(v);
                    break;
                case R.id.search_result_list_row_reflection_button:
                    onReflectionClick(v);
                    break;
                case R.id.search_result_list_cardview:
                    onCardClick(v);
                    break;
                case R.id.entry_all_entry_button_layout:
                    onEntryAllClick();
                    break;
                case R.id.entry_all_check:
                    toggleAllChecked();
                    break;
                case R.id.toolbar_caetgory_button:
                    showCategoryDialog();
                    break;
                case R.id.necessary_login_login_button:
                    showLoginScreen();
                    break;
            }
        }
        lastClickTime = currentTime;
    }

    /**
     * Only rows with entryNav "0" and openKeisaiEntFlg "1" take part in bulk entry.
     */
    private boolean isEntryable(PersonalizedCompanyListItemDto item) {
        return TextUtils.equals("0", item.entryNav)
               && TextUtils.equals("1", item.openKeisaiEntFlg);
    }

    /**
     * Sets every row's flag, including rows that cannot be entered. The header state is then
     * recomputed from the entryable rows only.
     */
    private void toggleAllChecked() {
        boolean newChecked = !entryAllCheck.isChecked();
        entryAllCheck.setChecked(newChecked);
        for (int i = 0; i < adapter.getCount(); i++) {
            PersonalizedCompanyListItemDto item = adapter.getItem(i);
            item.isEntryChecked = newChecked;
        }
        adapter.notifyDataSetChanged();
        updateEntryAllState();
    }

    /**
     * isStarted means at least one entryable row is checked, and isEnabled means all of them are.
     * Example: three entryable rows with two checked gives an enabled button and an unchecked box.
     * With no entryable rows, the box is unchecked and the button is disabled.
     */
    private void updateEntryAllState() {
        boolean isStarted = false;
        boolean isEnabled = true;
        for (int i = 0; i < adapter.getCount(); i++) {
            PersonalizedCompanyListItemDto item = adapter.getItem(i);
            if (!isEntryable(item)) {
                continue;
            }
            if (item.isEntryChecked) {
                isStarted = true;
            } else {
                isEnabled = false;
            }
        }
        entryAllCheck.setChecked(isStarted && isEnabled);
        entryAllButton.setEnabled(isStarted);
    }

    /**
     * Collects the codes of the checked, entryable rows. Above 100 it shows a limit dialog with
     * the excess and sends nothing. Example: 103 selected shows 3.
     */
    private void onEntryAllClick() {
        selectedCompanyCodes = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            PersonalizedCompanyListItemDto item = adapter.getItem(i);
            if (isEntryable(item) && item.isEntryChecked) {
                selectedCompanyCodes.add(item.kokyakuCd);
            }
        }

        if (selectedCompanyCodes.size() > 100) {
            int errorCount = selectedCompanyCodes.size() - 100;
            String message = getString(R.string.entry_all_entry_limit_message, errorCount);
            DialogFactory.createMessageDialog(this, message, R.string.ok, null).show();
            return;
        }

        // The tracking label joins codes with ",". The "all" variant is used when the header box
        // is checked.
        submitEntryAll();
        Map<String, String> tracker = new HashMap<String, String>();
        tracker.put("actionlabel", TextUtils.join(",", selectedCompanyCodes));
        AdobeAnalyticsTracker.trackWithParams(this, entryAllCheck.isChecked()
                                                    ? PersonalizedCompanyTracking.personalizedCollectOpenWesListAll
                                                    : PersonalizedCompanyTracking.personalizedCollectOpenWesList, tracker);
    }

    /**
     * Buttons carry their row position as an Integer tag. The entry screen receives the company,
     * 5, the list code and companyList. The handler returns early while isRefreshEnabled is false.
     */
    private void onEntryClick(View v) {
        if (!isRefreshEnabled) {
            return;
        }
        int position = (Integer) v.getTag();
        PersonalizedCompanyListItemDto item = adapter.getItem(position);

        Map<String, String> tracker = new HashMap<String, String>();
        tracker.put("actionlabel", item.kokyakuCd);
        tracker.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, PersonalizedCompanyTracking.personalizedOpenWesList, tracker);

        Intent intent = PreEntryListActivity.createIntent(getApplicationContext(), item.kokyakuCd, item.companyName,
                                                          5, hadoopFileNumber,
                                                          companyList);
        startActivity(intent);
    }

    /**
     * Same guard and arguments as onEntryClick. Tracking here runs after the screen is started.
     */
    private void onSeminarClick(View v) {
        if (!isRefreshEnabled) {
            return;
        }

        int position = (Integer) v.getTag();
        PersonalizedCompanyListItemDto item = adapter.getItem(position);
        Intent intent = PreSeminarIntents.createIntentWithCompanies(this, item.kokyakuCd, item
                                                                            .companyName, 5, hadoopFileNumber, companyList);
        startActivity(intent);

        Map<String, String> tracker = new HashMap<String, String>();
        tracker.put("actionlabel", item.kokyakuCd);
        tracker.put("kokyakucd", item.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, PersonalizedCompanyTracking.personalizedOpenSeminarList, tracker);
    }

    /**
     * Unlike the other row handlers, this one has no isRefreshEnabled guard.
     */
    private void onReflectionClick(View v) {
        int position = (Integer) v.getTag();
        PersonalizedCompanyListItemDto item = adapter.getItem(position);
        registerReflection(item);
    }

    /**
     * The card's tag is the row item itself, not a position. The image is the internship large
     * image when the adapter reports an internship, and appealImgB otherwise.
     */
    private void onCardClick(View v) {
        if (!isRefreshEnabled) {
            return;
        }

        PersonalizedCompanyListItemDto item = (PersonalizedCompanyListItemDto) v.getTag();
        long currentTime = System.currentTimeMillis();
        if (isClickIntervalPassed(currentTime)) {
            //CompanyTopActivityへ画面遷移する。
            String imgUrl = adapter.isInternship(item) ?
                    item.internshipProfile.internshipImgL : item.appealImgB;
            startActivity(CompanyTopActivity.buildIntent(this, item.kokyakuCd, true,
                                                         imgUrl, 5, hadoopFileNumber, companyList));
        }
        lastClickTime = currentTime;
    }

    /**
     * Lists at most three companyList entries and preselects the one whose code matches. Example:
     * five entries with current code at index 3 shows entries 0 to 2 with index 0 preselected. The
     * choice comes back through onItemSelected.
     */
    private void showCategoryDialog() {
        ArrayList<SingleChoiceListItemDto> items = new ArrayList<SingleChoiceListItemDto>();
        int categIdx = 0;

        int counter = maxDisplayedCompanies;
        if (companyList.size() < maxDisplayedCompanies) {
            counter = companyList.size();
        }

        for (int idx = 0; idx < counter; idx++) {
            SingleChoiceListItemDto item = new SingleChoiceListItemDto(companyList.get(idx).title, companyList.get(idx).hadoopFileNumber);
            items.add(item);

            if (TextUtils.equals(hadoopFileNumber, companyList.get(idx).hadoopFileNumber)) {
                categIdx = idx;
            }
        }

        String title = getString(R.string.personalized_list_dialog_title);
        String button = getString(R.string.personalized_list_dialog_button);
        ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance(title, button, items, categIdx);
        dialog.show(getSupportFragmentManager(), null);

        //OMNITURE解析
        AdobeAnalyticsTracker.track(this, PersonalizedCompanyTracking.personalizedChangeCategory);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While skipResume is set, stateSaved is left unchanged. The matching onResume consumes
        // the flag.
        if (skipResume) {
            return;
        } else {
            stateSaved = false;
        }
    }

    /**
     * skipResume is consumed once here. Otherwise the screen view is tracked, except for a
     * logged-out 9, where the login prompt is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (skipResume) {
            skipResume = false;
            return;
        } else if (!(!LoginSessionManager.hasSession(this)
                     && transitionDisplay == 9)) {
            trackScreenView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before saving, so that dialog dismissals after this point skip onDismissed's reset.
        stateSaved = true;
        super.onSaveInstanceState(outState);
        // The keys mirror createIntent, so restoreState can read either bundle.
        outState.putBoolean("push_trigger", pushTriggered);
        outState.putInt("transition_display", transitionDisplay);
        outState.putString("kininaru_button_value", kininaruButtonValue);
        outState.putString("entry_button_value", entryButtonValue);
        outState.putString("seminar_button_value", seminarButtonValue);
        outState.putString("contents_Title", contentsTitle);
        outState.putString("intent_extra_hadoop_file_no", hadoopFileNumber);
        outState.putSerializable("intent_extra_personalized_company_list", companyList);
        outState.putSerializable("intent_extra_personalized_company", companyItem);
        outState.putSerializable("seminar_mode_item_dto", seminarItem);
    }

    /**
     * Resets the application's activity state and re-sends the page view, but only while state has
     * not been saved.
     */
    @Override
    public void onDismissed(DialogInterface dialog) {
        if (!stateSaved) {
            RnApplication application = (RnApplication) this.getApplication();
            application.resetActivityState();
            AdobeAnalyticsTracker.trPageView(this, getTrackingPage());
        }
    }

    /**
     * Stores and reloads only when the chosen code differs. The selection is tracked on every
     * call.
     */
    @Override
    public void onItemSelected(String title, String hadoopFileNumber) {
        if (!TextUtils.equals(this.hadoopFileNumber, hadoopFileNumber)) {
            AppPreferences.setSelectedHadoopFileNumber(getApplicationContext(), hadoopFileNumber);
            this.hadoopFileNumber = hadoopFileNumber;
            loadPersonalizedList();
        }
        //Track Categoryを取得する。
        AdobeAnalyticsTracker.track(this, PersonalizedCompanyTracking.personalizedSelectCategory);
    }

    /**
     * The check box's tag is the row item, so the flag is set on the same object the adapter
     * shows.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalizedCompanyListItemDto item = (PersonalizedCompanyListItemDto) buttonView.getTag();
        item.isEntryChecked = isChecked;

        updateEntryAllState();
    }

    /**
     * getScreenInfo returns the same screen type.
     */
    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return PersonalizedCompanyTracking.personalizedCategoryChange;
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenInfo() {
        return getScreenType();
    }

    /**
     * The navigation listener uses GravityCompat.START, so it is the start-side drawer that
     * toggles.
     */
    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.feature_company));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(
                new NavigationClickListener(this, GravityCompat.START));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4369: login in the inner browser
        switch (requestCode) {
            case 4369:
                // RESULT_OK means the login finished. 8738 keeps the login prompt visible.
                if (resultCode == RESULT_OK) {
                    // onActivityResult runs before the following onResume, so skipResume stops
                    // that onResume from tracking again after refreshAfterLogin.
                    skipResume = true;
                    refreshAfterLogin();
                } else if (resultCode == 8738) {
                    skipResume = true;
                    setLoginLayoutVisible(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the high-load flag into FeatureFlags before reloading. ReflectionRegisterCallback
     * reads it to decide on HbaseWriter. The list reloads even when the dto is null.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto dto, boolean isBgLoading) {
        if (dto != null && dto.body != null && dto.body.highLoadControl != null && dto.body.highLoadControl.highloadHbaseFlg != null) {
            FeatureFlags.getInstance().setSyncFlag(dto.body.highLoadControl.highloadHbaseFlg);
        }
        loadPersonalizedList();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Opens the login form in the inner browser with request code 4369, which onActivityResult
     * handles.
     */
    private void showLoginScreen() {
        String url = AppEndpoints.loginFormUrl;
        url = RnWebViewUtil.addVosParamFromResource(this, url, R.string.personalized_company_list_screen_popup_confirm_login_tap_button_ok_vos_code);
        Intent innerBrowserforLogin = InnerBrowserActivity.createIntent(this,
                                                                        getString(R.string.login), url, "0", 2);
        startActivityForResult(innerBrowserforLogin, 4369);
        this.overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        AdobeAnalyticsTracker.track(this, LoginTracking.loginToWebview);
    }

    /**
     * Hides the prompt and loads the list. For 9 it tracks the screen view that the skipped
     * onResume did not send. For 10 it switches to the back arrow, since the drawer condition no
     * longer holds with a session.
     */
    private void refreshAfterLogin() {
        setLoginLayoutVisible(false);

        if (transitionDisplay == 9) {
            trackScreenView();
        }

        if (transitionDisplay == 10) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }

        loadPersonalizedList();
    }

    /**
     * Records an add-to-list action. Only a success (isReflection true) adds "&&events" with
     * "event20".
     */
    private void trackCompanyAction(String kokyakuCd, boolean isReflection) {
        Map<String, String> tracker = new HashMap<String, String>();
        tracker.put("actionlabel", kokyakuCd);
        tracker.put("kokyakucd", kokyakuCd);
        if (isReflection) {
            tracker.put("&&events", "event20");
        }
        AdobeAnalyticsTracker.trackWithParams(this, PersonalizedCompanyTracking.personalizedReflectionAdd, tracker);
    }

    /**
     * Adds the list code only when it is non-empty, and sends through the opt-out-aware tracking
     * call.
     */
    private void trackScreenView() {
        Map<String, String> tracker = new HashMap<String, String>();
        if (!TextUtils.isEmpty(hadoopFileNumber)) {
            tracker.put("HadoopFileNumber", hadoopFileNumber);
        }
        AdobeAnalyticsTracker.trackWithParamsUnlessOptedOut(this, PersonalizedCompanyTracking.personalizedCompanyList,
                                                            tracker);
    }
}
