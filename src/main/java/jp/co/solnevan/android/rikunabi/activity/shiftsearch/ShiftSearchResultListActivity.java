/*
 * Shows a company list handed over in the intent rather than fetched, and turns row taps into
 * screen changes or a reflection registration request. onCreate reads the extras, builds an empty
 * CompanyListAdapter and posts showCompanyList 300 ms later to fill it. The entry, seminar and
 * reflection buttons read the row's HbaseRecommendCompanyListItemDto from the view tag. The
 * reflection path goes through requestReflection and ReflectionRegisterCallback, which updates the
 * item and sends analytics. The sync flag, which onSettingResult sets on the shared FeatureFlags
 * instance, decides whether a successful registration is also written through HbaseWriter.
 */
package jp.co.solnevan.android.rikunabi.activity.shiftsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequest.ApiCallback;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.CompanyListAdapter;
import app.state.FeatureFlags;
import app.view.NavigationClickListener;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.RnBaseSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.ShiftSearchTrackingItems;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader.SettingListener;

import com.squareup.okhttp.Request;

public class ShiftSearchResultListActivity extends RnBaseSearchResultListActivity implements OnClickListener,
        SettingListener {

    /**
     * These three fields come from the extras and are only forwarded to the screens this one
     * opens.
     */
    private int transitionDisplay;
    private String hadoopFileNo;
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>();
    /**
     * Created in onCreate and refilled by showCompanyList; the reflection callback redraws it
     * after changing an item.
     */
    private CompanyListAdapter companyAdapter;

    /**
     * The keys must match the ones onCreate reads. The company list body and the seminar mode DTO
     * are put as serializable extras.
     */
    public static Intent createIntent(Context context, HbaseRecommendCompanyListDto body, String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList, SeminarModeItemDto seminarModeItemDto, int transitionDisplay) {
        Intent intent = new Intent(context, ShiftSearchResultListActivity.class);
        intent.putExtra("shift_search_company_list", body);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        intent.putExtra("seminar_mode_item_dto", seminarModeItemDto);
        intent.putExtra("transition_display", transitionDisplay);
        return intent;
    }

    @Override
    public void onRefresh() {
        resetList();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return ShiftSearchTrackingItems.shiftSearchListScreen;
    }

    private void resetList() {
    }

    // エントリー
    private void openEntry(View view) {
        // The tag is the row's company. The same company code is sent as both the action label and
        // the kokyakucd parameter.
        final HbaseRecommendCompanyListItemDto companyDto = (HbaseRecommendCompanyListItemDto) view.getTag();

        // プレエントリー一覧画面へ
        startActivity(PreEntryListActivity.createIntent(getApplicationContext(), companyDto.kokyakuCd, companyDto.companyName, transitionDisplay, hadoopFileNo, personalizedCompanyList));

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", companyDto.kokyakuCd);
        params.put("kokyakucd", companyDto.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, ShiftSearchTrackingItems.openWESList, params);
    }

    // リフレクション
    private void onReflectionClick(View v) {
        // A tap goes straight to the registration request for the tagged company.
        final HbaseRecommendCompanyListItemDto companyDto = (HbaseRecommendCompanyListItemDto) v.getTag();
        requestReflection(companyDto);
    }

    /**
     * Keeps the item so a success can set its reflectionFlg in place. Every outcome sends the
     * tracking event with its result and hides the mask.
     */
    private static class ReflectionRegisterCallback implements ApiCallback<ReflectionListRegisterResponseDto> {

        private final ShiftSearchResultListActivity activity;

        private final HbaseRecommendCompanyListItemDto item;

        ReflectionRegisterCallback(ShiftSearchResultListActivity activity, HbaseRecommendCompanyListItemDto item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onSuccess2(ReflectionListRegisterResponseDto data) {
            int returnCode = Integer.parseInt(data.returnCode);
            if (returnCode == 0) {
                AdjustTracker.TrackingEvent.ADD_REFLECTION.track();
                activity.sendTrackingEvent(item.kokyakuCd, true);
                // The adapter reads the changed flag when it redraws, so the row shows the
                // registered state without a reload.
                item.reflectionFlg = "1";
                activity.companyAdapter.notifyDataSetChanged();
                // The favorite is written only while the sync flag is off.
                if (!FeatureFlags.getInstance().isSyncFlag()) {
                    HbaseWriter.writeFavorite(activity, item.kokyakuCd);
                }
            } else {
                activity.sendTrackingEvent(item.kokyakuCd, false);
                // No dialog is shown once the user has left the screen.
                if (!activity.isBackPressed) {
                    activity.showDialog(activity, returnCode, 953, data.toiawaseCd);
                }
            }
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException ex) {
            activity.sendTrackingEvent(item.kokyakuCd, false);
            activity.hideMask();
            if (!activity.isBackPressed) {
                activity.showDialog(activity, -1, 953);
            }
        }
    }

    /**
     * When offline, no mask is shown and only the error dialog appears. When online, the mask
     * covers the screen until the callback hides it.
     */
    private void requestReflection(final HbaseRecommendCompanyListItemDto item) {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            ReflectionListRegisterCondition condition = new ReflectionListRegisterCondition(getApplicationContext());
            condition.kokyakuCd = item.kokyakuCd;
            condition.insDelFlg = "1";
            showMask(true);
            ApiRequest.ofActivity(this, new ReflectionRegisterCallback(this, item), ReflectionListRegisterResponseDto.class)
                    .execute(ApiRequestFactory.buildReflectionListRegister(
                            getApplicationContext(), condition));
        } else {
            // Uses the same category, 953, as the callback's dialogs.
            showErrorDialog(this, 953);
        }
    }



    private void openSeminar(View v) {
        final HbaseRecommendCompanyListItemDto companyDto = (HbaseRecommendCompanyListItemDto) v.getTag();
        // Passes the same company context as openEntry, this time to the seminar list intent
        // builder.
        startActivity(PreSeminarIntents.createIntentWithCompanies(this, companyDto.kokyakuCd, companyDto.companyName, transitionDisplay, hadoopFileNo, personalizedCompanyList));

        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", companyDto.kokyakuCd);
        params.put("kokyakucd", companyDto.kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, ShiftSearchTrackingItems.openSeminarList, params);
    }

    @Override
    public void onClick(View v) {
        // A tap inside the click interval is ignored, but it still updates lastClickTime.
        final long currentTime = System.currentTimeMillis();
        if (!isClickIntervalPassed(currentTime)) {
            lastClickTime = currentTime;
            return;
        }
        switch (v.getId()) {
        // エントリー
        case R.id.search_result_list_row_other_entry_button:
            openEntry(v);
            break;
        case R.id.search_result_list_row_other_reflection_button:
            onReflectionClick(v);
            break;
        // セミナー
        case R.id.search_result_list_row_other_seminar_button:
            openSeminar(v);
            break;
        case R.id.search_result_list_row_other_cardview:

            // The company top page opens only while isRefreshEnabled is true.
            if (isRefreshEnabled) {
                HbaseRecommendCompanyListItemDto companyListItemDto = (HbaseRecommendCompanyListItemDto) v.getTag();
                Intent intent = CompanyTopActivity.buildIntent(this, companyListItemDto.kokyakuCd, true, companyListItemDto.appealImgL, transitionDisplay, hadoopFileNo, personalizedCompanyList);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
        // An accepted click records its time after the action has run.
        lastClickTime = currentTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetList();

        // エントリー箱非表示
        entryAllLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setEnabled(false);
        refreshEnabledDefault = false;

        // getExtras is used without a null check, so this screen expects to be started with the
        // extras that createIntent puts.
        Bundle extrasBundle = getIntent().getExtras();
        final HbaseRecommendCompanyListDto body = (HbaseRecommendCompanyListDto) extrasBundle.getSerializable("shift_search_company_list");
        transitionDisplay = extrasBundle.getInt("transition_display");
        hadoopFileNo = extrasBundle.getString("intent_extra_hadoop_file_no");
        personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extrasBundle.getSerializable("intent_extra_personalized_company_list");

        SeminarModeItemDto seminarModeItemDto = (SeminarModeItemDto) extrasBundle.getSerializable("seminar_mode_item_dto");
        // A missing DTO is replaced by a built one, so the adapter never receives null.
        if (seminarModeItemDto == null) {
            seminarModeItemDto = new SeminarModeItemDto();
            seminarModeItemDto.buttonKininaru = "0";
            seminarModeItemDto.buttonSeminar = "1";
            seminarModeItemDto.buttonEntry = "1";
        }

        // The adapter starts empty and the list stays hidden until showCompanyList runs.
        this.companyAdapter = new CompanyListAdapter(this, new ArrayList<HbaseRecommendCompanyListItemDto>(), seminarModeItemDto, new ActivityClickListener(this));
        listView.setAdapter(companyAdapter);
        listView.setVisibility(View.GONE);

        // A null body leaves the list hidden. Otherwise filling it waits 300 ms on the looper of
        // the thread that ran onCreate.
        if (body != null) {
            // 表示ディレイを調整
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCompanyList(body);
                }
            }, 300);
        }
    }

    /**
     * companyList must be non-null. An empty list hides both the list and the count. Otherwise the
     * count shows pageSize, the adapter contents are replaced and the list scrolls to the first
     * row.
     */
    private void showCompanyList(final HbaseRecommendCompanyListDto body) {
        int pageSize = body.companyList.size();
        if (pageSize == 0) {
            listView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            countView.clearAnimation();
        } else {
            listView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            showInitialCount(pageSize);
            companyAdapter.clear();
            companyAdapter.addAll(body.companyList);
            companyAdapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    /**
     * Both outcomes report to the same tracking item, and only a success adds the events
     * parameter.
     */
    private void sendTrackingEvent(String kokyakuCd, boolean isSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("actionlabel", kokyakuCd);
        params.put("kokyakucd", kokyakuCd);
        if (isSuccess) {
            params.put("&&events", "event20");
        }
        AdobeAnalyticsTracker.trackWithParams(this, ShiftSearchTrackingItems.shiftSearchReflectionAdd, params);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.feature_company));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    public void onSettingResult(SystemSettingResponseDto data, boolean maskSucceed) {
        // Each step on the way to highloadHbaseFlg is null-checked, so a null response leaves the
        // flag unchanged. The mask is hidden in every case.
        if (data != null && data.body != null && data.body.highLoadControl != null && data.body.highLoadControl.highloadHbaseFlg != null) {
            FeatureFlags.getInstance().setSyncFlag(data.body.highLoadControl.highloadHbaseFlg);
        }
        maskView.setVisibility(View.GONE);
    }
}
