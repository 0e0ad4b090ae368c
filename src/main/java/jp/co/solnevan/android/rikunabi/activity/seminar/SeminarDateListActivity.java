/*
 * Shows the date list of one seminar under a fixed header, lets the user toggle a single selected
 * date, and returns that choice to the screen that opened it. The list, the current selection and
 * kokyakuCd come from intent extras on a fresh start, or from the saved state after recreation.
 * Row taps go through onClick to selectDate, which keeps selectedKmSeminarId and the adapter's
 * selected id in step. The toolbar back arrow and the hardware back key both call
 * returnSelectedDate, so leaving by either path sets RESULT_OK with the selection.
 */
package jp.co.solnevan.android.rikunabi.activity.seminar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.seminar.ui.SeminarDateAdapter;
import util.StringUtils;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.AppMapActivity;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailDateListDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailDateListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;

public class SeminarDateListActivity extends RnActivity implements View.OnClickListener {

    private SeminarDetailDateListDto dateList;
    private String selectedKmSeminarId;
    private String kokyakuCd;
    private RnListView listView;
    private SeminarDateAdapter adapter;
    /**
     * Adapter position of the last tapped row, which is sent back to the caller. The intent never
     * supplies it, so it stays 0 until a row is tapped, unless it was restored from saved state.
     */
    private int dateListPosition;

    /**
     * Forwards the toolbar navigation tap to returnSelectedDate, so the back arrow returns the
     * same result as the back key.
     */
    private static class SeminarDateListBackListener implements View.OnClickListener {
        SeminarDateListActivity activity;
        public SeminarDateListBackListener(SeminarDateListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            activity.returnSelectedDate();
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return SeminarTrackingItems.seminarScheduleSelect;
    }

    @Override
    public void onClick(View v) {
        // The adapter is given this activity as a click listener, so taps on row frames and map
        // icons arrive here and are told apart by view id. Any other id is ignored.
        switch (v.getId()) {
            case R.id.seminar_date_list_list_row_frame_layout:
                onRowFrameClick(v);
                break;
            case R.id.seminar_date_list_list_row_map_view:
                openMap(v);
                break;
        }
    }

    private void onRowFrameClick(View v) {
        if (v.getTag() != null) {
            // The row's tag holds its Integer position. The assignment records that position for
            // the result and then toggles the selection. Rows without a tag do nothing.
            selectDate(dateListPosition = (Integer) v.getTag());
        }
    }

    private void openMap(View v) {
        Intent intent = new Intent(this, AppMapActivity.class);
        // The map view's tag carries the map code as a String, and kokyakuCd is passed along with
        // it.
        intent.putExtra("map_cd", (String)v.getTag());
        intent.putExtra("kokyaku_cd", this.kokyakuCd);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent, so a selection changed before recreation
        // is not reset to the caller's original value.
        if (savedInstanceState != null) {
            dateList = (SeminarDetailDateListDto) savedInstanceState.getSerializable("date_list");
            selectedKmSeminarId = savedInstanceState.getString("selected_km_seminar_id");
            kokyakuCd = savedInstanceState.getString("kokyaku_cd");
            dateListPosition = savedInstanceState.getInt("date_list_position");
        } else {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                dateList = (SeminarDetailDateListDto) data.getSerializable("date_list");
                selectedKmSeminarId = data.getString("selected_km_seminar_id");
                kokyakuCd = data.getString("kokyaku_cd");
            }
        }

        listView = (RnListView)findViewById(R.id.seminar_date_list_listview);

        addListHeader();

        // dateList must have been supplied by one of the two branches above, because its list is
        // read here.
        adapter = new SeminarDateAdapter(this, dateList.list, selectedKmSeminarId, this);
        listView.setAdapter(adapter);
    }

    private void addListHeader() {
        if (listView != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View header = inflater.inflate(R.layout.listview_header_title, listView, false);
            TextView titleTxt = (TextView) header.findViewById(R.id.listview_header_title_textview);
            titleTxt.setText(getString(R.string.seminar_date_list_pre_title));
            // Passing false makes the header unselectable, so tapping the title does not act like
            // a row tap.
            listView.addHeaderView(header, null, false);
        }
    }

    // Selecting the already selected date clears the selection
    private void selectDate(int position) {
        SeminarDetailDateListItemDto item = (SeminarDetailDateListItemDto) adapter.getItem(position);
        // Example: with "A" selected, tapping A sets both the field and the adapter to the empty
        // string, and tapping B sets them to "B". notifyDataSetChanged then redraws the highlight.
        String next = StringUtils.equals(selectedKmSeminarId, item.kmSeminarId) ? "" : item.kmSeminarId;
        selectedKmSeminarId = next;
        adapter.setSelectedId(next);
        adapter.notifyDataSetChanged();
    }

    private void returnSelectedDate() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_km_seminar_id", selectedKmSeminarId);
        // The display text for the chosen date is looked up in the adapter by id. After a deselect
        // that id is the empty string.
        resultIntent.putExtra("selected_date_string", adapter.getSummary(selectedKmSeminarId));
        resultIntent.putExtra("date_list_position", dateListPosition);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is requested before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            returnSelectedDate();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All four values are saved so the restore branch of onCreate can rebuild the screen,
        // including the row position that the intent never carries.
        outState.putSerializable("date_list", dateList);
        outState.putString("selected_km_seminar_id", selectedKmSeminarId);
        outState.putString("kokyaku_cd", kokyakuCd);
        outState.putInt("date_list_position", dateListPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.seminar_date_list);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.answer_title));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        SeminarDateListBackListener bl = new SeminarDateListBackListener(this);
        toolbar.setNavigationOnClickListener(bl);
    }
}
