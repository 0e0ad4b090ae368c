/*
 * Lets the user pick one plan type for a schedule. The list starts with a "no selection"
 * placeholder row, followed by the rows the shared schedule state yields for kind "2". onCreate
 * builds the list and the adapter, then either applies the rows at once or, when ScheduleState
 * holds no schedule yet, fetches it through ScheduleInfoCallback, which stores the schedule and
 * calls applyPlanList. selectedPosition tracks the row the user marks, survives recreation through
 * the saved bundle, and is compared with initialPosition when leaving. Back and the toolbar arrow
 * both end in finishWithSelection, which asks for confirmation of a change before returning the
 * chosen plan.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.ErrorMessages;
import network.NetworkUtil;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleListListTaskInfo;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;
import schedule.PlanTypeAdapter;
import app.state.ScheduleState;

public class ScheduleTypeOfPlanActivity extends RnActivity implements View.OnClickListener{


    /**
     * The placeholder is added first and applyPlanList only appends, so real plans start at index
     * 1 and a list index equals an adapter row position.
     */
    private List<ScheduleListListTaskInfo> planList = new ArrayList<>();
    /**
     * Index into planList of the row the user has marked; 0 is the placeholder, for which no plan
     * is returned.
     */
    private int selectedPosition;
    private PlanTypeAdapter planAdapter;
    /**
     * Row of the plan passed in through the "type_of_plan" extra, or 0. It is recomputed on every
     * applyPlanList, so after recreation it still reflects the caller's plan rather than the
     * restored choice.
     */
    private int initialPosition;
    /**
     * True when selectedPosition came from a saved bundle, so applyPlanList keeps that choice
     * instead of overwriting it with initialPosition.
     */
    private boolean selectionRestored;
    private RnLinearLayout maskViewLayout;
    /**
     * Error dialog currently held by the activity; onFailure checks it so it does not stack a
     * second reload prompt over one that is still showing.
     */
    private androidx.appcompat.app.AlertDialog errorDialog;

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setToolbarTitle(getString(R.string.edit_schedule_type_of_plan));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSelection();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    @Override
    public void onClick(View view) {
        // -1 means the click came from some other view and leaves the selection untouched.
        int position = -1;
        if (view.getId() == R.id.parent_type_of_plan_layout) {
            View radioButton = view.findViewById(R.id.radio_button);
            // The row layout and its radio button both carry the row index as an Integer tag,
            // which is unboxed here; a click on the row reads the tag from its child button.
            int tag = (int) radioButton.getTag();
            position = tag;
        } else if (view.getId() == R.id.radio_button) {
            int tag = (int) view.getTag();
            position = tag;
        }
        if (position != -1) {
            selectedPosition = position;
            planAdapter.setSelectedPosition(position);
            planAdapter.notifyDataSetChanged();
        }
    }

    private void showProgress() {
        maskViewLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        maskViewLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the chosen row is saved; the list itself is rebuilt from ScheduleState in onCreate.
        outState.putInt("position_plan", selectedPosition);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maskViewLayout = (RnLinearLayout) findViewById(R.id.maskview_layout);

        RnListView planListView = (RnListView) findViewById(R.id.schedule_type_of_plan_lv);
        // The placeholder must be added before the adapter is built and before applyPlanList
        // appends the real rows, so that it stays at index 0.
        planList = new ArrayList<>();
        ScheduleListListTaskInfo empty = new ScheduleListListTaskInfo();
        empty.schKindName = getString(R.string.no_select);
        planList.add(empty);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("position_plan");
            selectionRestored = true;
        }
        // The adapter starts with the restored position, or 0 on a fresh start, even though only
        // the placeholder exists until the rows are applied.
        planAdapter = new PlanTypeAdapter(this, planList, this, selectedPosition);

        planListView.setAdapter(planAdapter);
        // A schedule already held by the singleton avoids the network; otherwise the rows appear
        // only after the asynchronous callback succeeds.
        if (ScheduleState.getInstance().getSchedule() == null) {
            fetchScheduleInfo();
        } else {
            applyPlanList();
        }
    }

    private void fetchScheduleInfo() {
        boolean networkAvailable = NetworkUtil.isConnected(getApplicationContext());
        if (networkAvailable) {
            // The mask layout covers the screen until the callback hides it, on success or
            // failure.
            showProgress();
            ApiRequest.ofActivity(this, new ScheduleInfoCallback(this), ScheduleInfoDto.class)
                    .execute(ApiRequestFactory.buildScheduleInfoRequest(getApplicationContext()));
        } else {
            // Offline, no request is made and the error dialog is shown instead, so the list keeps
            // only the placeholder. The dialog is not shown while the activity is finishing, and a
            // BadTokenException from a window that is gone is swallowed.
            errorDialog = ErrorMessages.createErrorDialog(this, 1002, 16, "");
            if (!isFinishing()) {
                try {
                    errorDialog.show();
                    errorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (WindowManager.BadTokenException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.type_of_plan_schedule);
        init();
    }

    /**
     * Static nested callback holding an explicit activity reference; it writes the fetched
     * schedule into ScheduleState so later openings skip the fetch.
     */
    private static class ScheduleInfoCallback implements ApiRequest.ApiCallback<ScheduleInfoDto> {
        ScheduleTypeOfPlanActivity activity;

        ScheduleInfoCallback(ScheduleTypeOfPlanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(ScheduleInfoDto responseDocument) {
            // Only return code 0 stores and applies the schedule; any other code just removes the
            // mask and leaves the placeholder row alone.
            int statusCode = Integer.parseInt(responseDocument.returnCode);
            if (statusCode == 0) {
                ScheduleState.getInstance().setSchedule(responseDocument);
                activity.applyPlanList();
            }
            activity.hideProgress();
        }

        @Override
        public void onFailure(Request origin, IOException e) {
            activity.hideProgress();

                // If the current error dialog is still on screen, nothing new is created.
                // Otherwise a prompt is built whose listener calls fetchScheduleInfo again,
                // repeating the whole fetch.
                if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
                } else {
                    activity.errorDialog = DialogFactory.createMessageDialog(activity,
                            R.string.schedule_type_of_plan_confirm_reload_schedule_xml_info,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    activity.fetchScheduleInfo();
                                }
                            });
                    if (!activity.isFinishing()) {
                        try {
                            activity.errorDialog.show();
                            activity.errorDialog.getWindow().setLayout(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    }
                }
        }
    }

    private void applyPlanList() {
        // Rows are appended after the placeholder to the same list the adapter was given, then the
        // adapter is notified below.
        planList.addAll(ScheduleState.getInstance().getSchedule().body.schTaskList.getListListTaskMapKbn("2"));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type_of_plan")) {
            ScheduleListListTaskInfo schedule = (ScheduleListListTaskInfo) bundle.getSerializable("type_of_plan");
            // Defaults to the placeholder row when the extra holds null or no row matches.
            int position = 0;
            if (schedule != null) {
                // A row matches the passed-in plan when both schKbn and schType are equal. If no
                // row matches, the placeholder row is used.
                for (int i = 0; i < planList.size(); i++) {
                    if (TextUtils.equals(schedule.schKbn, planList.get(i).schKbn) && TextUtils.equals(schedule.schType, planList.get(i).schType)) {
                        position = i;
                        break;
                    }
                }
            }
            initialPosition = position;
            // Example: a restored selection of 3 and a matching row of 1 give initialPosition 1
            // and selectedPosition 3, so leaving will ask for confirmation.
            if (!selectionRestored) {
                selectedPosition = position;
            }
            planAdapter.setSelectedPosition(selectedPosition);
            planAdapter.notifyDataSetChanged();
        } else {
            initialPosition = 0;
            if (!selectionRestored) {
                selectedPosition = 0;
            }
            planAdapter.setSelectedPosition(selectedPosition);
            planAdapter.notifyDataSetChanged();
        }
    }

    private void finishWithSelection(){
        // A changed row needs confirmation, and finishing happens only inside the listener passed
        // here; until that listener runs, the activity stays open.
        if (initialPosition != selectedPosition) {
            Dialog dialog = DialogFactory.createMessageDialog(this, R.string.schedule_type_of_plan_back_screen_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (selectedPosition >= 0) {
                        Intent data = new Intent();
                        ScheduleListListTaskInfo plan = null;
                        // Choosing the placeholder puts null under "type_of_plan" rather than a
                        // row.
                        if (selectedPosition != 0) {
                            plan = planList.get(selectedPosition);
                        }
                        data.putExtra("type_of_plan", plan);
                        setResult(RESULT_OK, data);

                        // The analytics event carries the plan's schType and is sent only for a
                        // real plan, not for the placeholder.
                        if(selectedPosition > 0) {
                            Map<String, String> map = new HashMap<>();
                            map.put("actionlabel", planList.get(selectedPosition).schType);
                            AdobeAnalyticsTracker.trackWithParams(ScheduleTypeOfPlanActivity.this, ScheduleLinks.scheduleKindsToKinds, map);
                        }
                        finish();
                    }
                }
            });
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // An unchanged selection returns RESULT_CANCELED without a plan, yet still records the
            // analytics event when a real plan is marked.
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            if(selectedPosition > 0) {
                Map<String, String> map = new HashMap<>();
                map.put("actionlabel", planList.get(selectedPosition).schType);
                AdobeAnalyticsTracker.trackWithParams(ScheduleTypeOfPlanActivity.this, ScheduleLinks.scheduleKindsToKinds, map);
            }
            finish();
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return ScheduleLinks.scheduleKindLabel;
    }
}
