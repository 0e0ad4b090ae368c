package app.seminar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailDateListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyItemKaisaiAreaDateListDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** The rows of the seminar list and of the seminar date list. */
@RunWith(RobolectricTestRunner.class)
public class SeminarRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * All dates share day, times and place; only the id and the two flags differ.
     */
    private static SeminarDetailDateListItemDto date(String id, String receive, String full) {
        SeminarDetailDateListItemDto d = new SeminarDetailDateListItemDto();
        d.kmSeminarId = id;
        d.ymd = "20270115";
        d.timeFrom = "1000";
        d.timeTo = "1200";
        d.prefecture = "東京都";
        d.comment = "本社";
        d.receiveEnableDateFlg = receive;
        d.fullDispFlg = full;
        return d;
    }

    @Test
    public void dateListOffersOnlyOpenDatesAndMarksThePickedOne() {
        List<SeminarDetailDateListItemDto> dates = new ArrayList<>();
        dates.add(date("9001", "1", "0"));
        dates.add(date("9002", "1", "1"));   // full
        dates.add(date("9003", "0", "0"));   // reception closed
        // "9001" is the date picked beforehand, so its row shows checked.
        SeminarDateAdapter adapter = new SeminarDateAdapter(context, dates, "9001", v -> { });

        // the text handed back to the detail screen for the picked date
        assertEquals("2027年1月15日（金） 10:00～12:00 東京都\n本社", adapter.getSummary("9001"));
        // A date that cannot be picked has no summary.
        assertNull(adapter.getSummary("9002"));
        // A date is offered only when receiveEnableDateFlg is "1" and fullDispFlg is not "1".
        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
        assertFalse(adapter.isEnabled(2));

        View open = adapter.getView(0, null, new FrameLayout(context));
        assertTrue(((CheckedTextView) open.findViewById(R.id.seminar_date_list_list_row_radio_btn)).isChecked());
        // Open rows hide the gray mask.
        assertEquals(View.GONE, open.findViewById(R.id.mask_background_gray_framelayout).getVisibility());
        for (int i = 1; i <= 2; i++) {
            View closed = adapter.getView(i, null, new FrameLayout(context));
            // Closed rows hide the radio button, show a status text and take no clicks.
            assertEquals(View.GONE, closed.findViewById(R.id.seminar_date_list_list_row_radio_btn).getVisibility());
            assertEquals(View.VISIBLE, closed.findViewById(R.id.seminar_date_list_list_row_status_textview).getVisibility());
            assertFalse(closed.findViewById(R.id.seminar_date_list_list_row_frame_layout).isClickable());
        }
    }

    private static SeminarListBodyItemKaisaiAreaDateListDto held(String pref, String prefCd, String date, int bookable) {
        SeminarListBodyItemKaisaiAreaDateListDto d = new SeminarListBodyItemKaisaiAreaDateListDto();
        d.prefecture = pref;
        d.prefectureCd = prefCd;
        d.date = date;
        d.seminarYoyakuFlg = bookable;
        return d;
    }

    private static RecyclerView.ViewHolder bind(SeminarListAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void seminarRowShowsItsStateAndStrikesDatesThatCannotBeBooked() {
        SeminarListAdapter adapter = new SeminarListAdapter(context, v -> { });
        // Cleared first so that positions 0 and 1 are exactly the two rows added below.
        adapter.clearItems();
        SeminarListBodyListItemDto open = new SeminarListBodyListItemDto();
        open.formCd = "S01";
        // The trailing space must be trimmed on display.
        open.formName = "会社説明会 ";
        // formYoyakuKbn 1 shows the reserve label; 0 hides it and the tag layout.
        open.formYoyakuKbn = 1;
        open.kaisaiAreaDateList = new ArrayList<>(List.of(
                held("大阪府", "27", "20270220", 1), held("東京都", "13", "20270120", 0), held("東京都", "13", "20270115", 1)));
        SeminarListBodyListItemDto unlabelled = new SeminarListBodyListItemDto();
        // No formCd and no area list; the row must still bind.
        unlabelled.formName = "工場見学会";
        unlabelled.formYoyakuKbn = 0;
        adapter.addItem(open);
        adapter.addItem(unlabelled);

        View row = bind(adapter, 0).itemView;
        assertEquals("会社説明会", ((TextView) row.findViewById(R.id.seminar_list_list_row_form_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.seminar_list_list_row_reserve_text_view).getVisibility());
        // The row carries its item as tag, so a click can report which seminar it was.
        assertEquals(open, row.findViewById(R.id.seminar_list_list_row).getTag());
        LinearLayout areas = row.findViewById(R.id.seminar_list_list_row_area_date_linearlayout);
        assertEquals(2, areas.getChildCount());   // Tokyo (13) before Osaka (27)
        LinearLayout tokyo = (LinearLayout) areas.getChildAt(0);
        assertEquals("東京都：", ((TextView) tokyo.getChildAt(0)).getText().toString());
        Spanned days = (Spanned) ((TextView) tokyo.getChildAt(1)).getText();
        // The month is shown once in brackets, then the days in rising order, joined by "、".
        assertEquals("[1月] 15、20", days.toString());
        StrikethroughSpan[] struck = days.getSpans(0, days.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        // Only the day with seminarYoyakuFlg 0 is struck through.
        assertEquals("20", days.subSequence(days.getSpanStart(struck[0]), days.getSpanEnd(struck[0])).toString());

        View other = bind(adapter, 1).itemView;
        assertEquals(View.GONE, other.findViewById(R.id.seminar_list_list_row_reserve_text_view).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.semianr_list_tag_layout).getVisibility());
    }
}
