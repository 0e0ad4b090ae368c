package companysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** Company search result rows: what each row offers, and that tapping a card hands over its company. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultRowsTest {

    /**
     * A plain open listing: every flag is "0" except openKeisaiEntFlg, so rows differ only by what
     * a test changes.
     */
    private static CompanySearchResultListBodyListItemDto company(String code, String name) {
        CompanySearchResultListBodyListItemDto item = new CompanySearchResultListBodyListItemDto();
        item.kokyakuCd = code;
        item.companyName = name;
        item.bcdMain = "メーカー";
        item.openKeisaiEntFlg = "1";
        item.entryNav = "0";
        item.reflectionFlg = "0";
        item.hireDispFlg = "0";
        return item;
    }

    @Test
    public void rowsShowEntryStateAndACardTapNamesItsCompany() {
        Context context = RuntimeEnvironment.getApplication();
        // The row layouts need an AppCompat theme to inflate.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // ImageLoader is a process-wide singleton that outlives a single test, so it is set up
        // only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        CompanySearchResultListBodyListItemDto open = company("C001", "株式会社サンプル");
        CompanySearchResultListBodyListItemDto cleaned = company("C002", "テスト工業");
        cleaned.cleaningFlg = "1";
        List<Object> tapped = new ArrayList<>();
        // The click listener records the tag of the view that was tapped.
        CompanySearchResultAdapter adapter = new CompanySearchResultAdapter(context,
                new ArrayList<>(Arrays.asList(open, cleaned)), v -> tapped.add(v.getTag()), null,
                Collections.<String>emptyList());

        // A null convertView makes each row inflate fresh.
        View openRow = adapter.getView(0, null, new FrameLayout(context));
        View cleanedRow = adapter.getView(1, null, new FrameLayout(context));

        assertEquals("株式会社サンプル",
                ((TextView) openRow.findViewById(R.id.search_result_list_row_company_name_textview)).getText().toString());
        View entry = openRow.findViewById(R.id.search_result_list_row_entry_button);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertTrue(((CheckBox) openRow.findViewById(R.id.search_result_list_row_entry_check)).isEnabled());

        // A cleaned company offers no entry and cannot be picked for the bulk entry.
        assertEquals(View.GONE, cleanedRow.findViewById(R.id.search_result_list_row_entry_button).getVisibility());
        assertEquals(View.VISIBLE, cleanedRow.findViewById(R.id.search_result_list_row_cleaning_layout).getVisibility());
        assertFalse(((CheckBox) cleanedRow.findViewById(R.id.search_result_list_row_entry_check)).isEnabled());

        // The card's tag is the company item itself, hence assertSame.
        openRow.findViewById(R.id.search_result_list_cardview).performClick();
        assertSame(open, tapped.get(0));
        // The entry button's tag is the row position, 0.
        entry.performClick();
        assertEquals(0, tapped.get(1));
    }
}
