/*
 * Shows the result after a booth entry. newInstance packs the company name, booth name, customer
 * code and seminar link flag into the fragment arguments, and onCreate reads them back into
 * fields. onCreateDialog then builds the layout, fills in the texts, shows the seminar schedule
 * button only when the flag is 1, and tints the background from the last digit of the customer
 * code. onClick sends the close button to dismiss and the schedule button to openBriefingSchedule,
 * which logs an analytics event and opens the company's seminar list in the in-app browser.
 */
package event.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.config.AppEndpoints;
import app.search.condition2.BaseDialogFragment;

import widget.LoadingDialog;

import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.EventAnalytics;

public class BoothEntryCompleteDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values go through arguments so that they survive when the fragment is re-created. A null
     * flag is stored as 0, which hides the schedule button.
     */
    public static BoothEntryCompleteDialog newInstance(String companyName, String boothName, String kokyakuCode, Byte seminarsLinkFlag) {
        final BoothEntryCompleteDialog dialog = new BoothEntryCompleteDialog();
        Bundle args = new Bundle();
        args.putString("company_name", companyName);
        args.putString("booth_name", boothName);
        args.putString("kokyaku_code", kokyakuCode);
        args.putByte("seminars_link_flg", seminarsLinkFlag != null ? seminarsLinkFlag : (byte) 0);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Filled from the arguments in onCreate; read by onCreateDialog and openBriefingSchedule.
     */
    private Byte seminarsLinkFlag;
    private String companyName;
    private String boothName;
    private String kokyakuCode;

    private void openBriefingSchedule() {
        final Map<String, String> params = new HashMap<String, String>();
        // The analytics event carries the customer code as its action label.
        params.put("actionlabel", kokyakuCode);
        AnalyticsTracker.trackWithParams(getRnActivity(), EventAnalytics.boothAttendanceOpenBrowser, params);

        // The customer code is substituted into the seminar URL format string.
        final String url = String.format(AppEndpoints.companySeminarsUrl, kokyakuCode);
        final Intent intent = InnerBrowserActivity.createIntent(
                getRnActivity(), getString(R.string.event_booth_entry_complete_briefing_list_title), url, "1");
        getRnActivity().startActivity(intent);
        // Called right after startActivity so the browser slides up while this screen stays in
        // place.
        getRnActivity().overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        return EventAnalytics.eventBoothAttendanceRegisterComplete;
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        // getDialog is set here because onCreateDialog has already run. Outside taps cannot close
        // the dialog, and its width fills the screen.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        // Routes both buttons registered in onCreateDialog; any other id is ignored.
        switch (view.getId()) {
            case R.id.event_booth_entry_complete_button:
                dismiss();
                break;

            case R.id.event_booth_entry_complete_other_briefing_schedule_button:
                openBriefingSchedule();
                break;

            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields keep their defaults; a null kokyakuCode then skips the
        // background tint.
        if (getArguments() != null) {
            companyName = getArguments().getString("company_name");
            boothName = getArguments().getString("booth_name");
            kokyakuCode = getArguments().getString("kokyaku_code");
            seminarsLinkFlag = getArguments().getByte("seminars_link_flg");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The window background is made transparent so that only the layout's own background
        // shows.
        final LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(R.layout.event_booth_entry_complete_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button briefingScheduleButton = (Button) dialog.findViewById(R.id.event_booth_entry_complete_other_briefing_schedule_button);
        briefingScheduleButton.setText(R.string.event_booth_entry_complete_other_briefing_schedule);
        briefingScheduleButton.setOnClickListener(this);
        // Only a flag of exactly 1 shows the button; 0, including the default from newInstance,
        // hides it.
        briefingScheduleButton.setVisibility(seminarsLinkFlag == 1 ? View.VISIBLE : View.GONE);

        // 閉じるボタン
        final View closeButton = dialog.findViewById(R.id.event_booth_entry_complete_button);
        closeButton.setOnClickListener(this);

        // 会社名
        final TextView companyNameText = (TextView) dialog.findViewById(R.id.event_booth_entry_complete_company_name);
        companyNameText.setText(companyName);

        // 指定のブース名
        final TextView boothNameText = (TextView) dialog.findViewById(R.id.event_booth_entry_complete_booth_name);
        boothNameText.setText(boothName);

        // 背景色変更
        if (kokyakuCode != null) {
            try {
                // The last character of the customer code selects the background color. For
                // example, "A0123" gives 3, which picks bgColors[3].
                final String last1Word = kokyakuCode.substring(kokyakuCode.length() - 1);
                final int boothNo = Integer.parseInt(last1Word);
                final String[] bgColors = getResources().getStringArray(R.array.event_booth_background_color_list);
                // An empty code, a non-digit last character, an index past the array end, or a
                // malformed color string is caught below. The default background is then kept.
                final int bgColor = Color.parseColor(bgColors[boothNo]);
                // The root and sub layouts get the same color so the whole card matches.
                dialog.findViewById(R.id.event_booth_entry_complete_root_layout).setBackgroundColor(bgColor);
                dialog.findViewById(R.id.event_booth_entry_complete_sub_layout).setBackgroundColor(bgColor);
            } catch (Exception e) {
                // 上手く処理できない場合は背景色はそのままにする
            }
        }

        return dialog;
    }
}
