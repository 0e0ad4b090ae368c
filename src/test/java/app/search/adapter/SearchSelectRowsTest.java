package app.search.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import model.ConditionItem;

/** Rows of the condition select screens: what is chosen shows checked, and a tap names its row. */
@RunWith(RobolectricTestRunner.class)
public class SearchSelectRowsTest {

    @Test
    public void selectRowsShowChosenConditionsAndReportTheTappedRow() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapters inflate AppCompat widgets, which need an AppCompat theme on the context.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<ConditionItem> items = Arrays.asList(
                new ConditionItem(0, "メーカー", true, "01"), new ConditionItem(0, "商社", false, "02"));
        final List<Object> tapped = new ArrayList<>();
        // The listener receives the tapped row view; its tag is recorded.
        SelectItemAdapter adapter = new SelectItemAdapter(context, items, 2, v -> tapped.add(v.getTag()));

        FrameLayout parent = new FrameLayout(context);
        // Both rows use view type 0.
        RecyclerView.ViewHolder chosen = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((SelectItemAdapter.ViewHolder) chosen, 0);
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((SelectItemAdapter.ViewHolder) other, 1);

        CheckedTextView chosenText = chosen.itemView.findViewById(R.id.search_condition_child_list_row_title);
        CheckedTextView otherText = other.itemView.findViewById(R.id.search_condition_child_list_row_title);
        assertEquals("メーカー", chosenText.getText().toString());
        assertTrue(chosenText.isChecked());
        // A chosen row is shown checked and in bold.
        assertEquals(Typeface.BOLD, chosenText.getTypeface().getStyle());
        assertFalse(otherText.isChecked());

        other.itemView.findViewById(R.id.search_condition_child_list_row_layout).performClick();
        // The tag of the tapped row is its position, 1 for the second row.
        assertEquals(Arrays.<Object>asList(1), tapped);
    }

    @Test
    public void headerListShowsTheCheckedHeaderOnly() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<ConditionItem> items = new ArrayList<>(Arrays.asList(
                new ConditionItem(0, "勤務地", true, "1"), new ConditionItem(0, "本社", false, "2")));
        HeaderListAdapter adapter = new HeaderListAdapter(context, items, R.layout.search_condition_second_list_row_single);

        // A null convertView makes each row inflate a fresh view.
        View first = adapter.getView(0, null, new FrameLayout(context));
        View second = adapter.getView(1, null, new FrameLayout(context));
        CheckedTextView firstText = first.findViewById(R.id.company_search_condition_second_list_title);
        CheckedTextView secondText = second.findViewById(R.id.company_search_condition_second_list_title);
        assertTrue(firstText.isChecked());
        assertFalse(secondText.isChecked());
        assertEquals("本社", secondText.getText().toString());
    }
}
