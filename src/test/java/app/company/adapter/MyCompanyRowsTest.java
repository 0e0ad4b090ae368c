package app.company.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * My page "my companies" rows: entry and booking badges, the first entry date, the tapped row; the
 * login-jack company rows: rank badges and the tapped row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCompanyRowsTest {

    /**
     * Every row shares the company code 100001; only the name, states and date differ.
     */
    private static MyCompanyListItemDto item(String name, String preEntryNav, String preExYoyakuNav, String date) {
        MyCompanyListItemDto item = new MyCompanyListItemDto();
        item.kokyakuCd = "100001";
        item.companyName = name;
        item.preEntryNav = preEntryNav;
        item.preExYoyakuNav = preExYoyakuNav;
        item.firstAllEntryDate = date;
        return item;
    }

    @Test
    public void rowsShowEntryAndBookingStateAndTheirDate() {
        Context context = RuntimeEnvironment.getApplication();
        // AppCompat views inflated from the application context need an AppCompat theme.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<Object> tapped = new ArrayList<>();
        // Row states: entry "0" and booked "1" with a date; entry "1" and not booked "0" with no
        // date; null and "x", neither of them known.
        List<MyCompanyListItemDto> items = Arrays.asList(
                item("ソルネ商事株式会社", "0", "1", "20250305"), item("みなと電機株式会社", "1", "0", null),
                item("さくら銀行株式会社", null, "x", null));
        CompanyListAdapter adapter = new CompanyListAdapter(context, items, v -> tapped.add(v.getTag()));
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        assertEquals("ソルネ商事株式会社", text(first, R.id.my_company_list_row_company_name));
        TextView entry = first.findViewById(R.id.my_company_list_row_entry_nav);
        assertEquals(context.getString(R.string.my_company_list_no_entry), entry.getText().toString());
        // An entry state of "0" shows the no-entry text in the new-arrivals colour.
        assertEquals(ContextCompat.getColor(context, R.color.warning_info_new_arrivals_new), entry.getCurrentTextColor());
        TextView booking = first.findViewById(R.id.my_company_list_row_ex_yoyaku_nav);
        assertEquals(context.getString(R.string.my_company_detail_already_booking_pre), booking.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.gray_03), booking.getCurrentTextColor());
        // 20250305 is shown as 2025年3月5日, with no zero padding.
        assertEquals("2025年3月5日", text(first, R.id.my_company_list_row_regist_date));

        // a recycled row takes the next company's state and drops the old date
        View second = adapter.getView(1, first, parent);
        // A passed convertView is reused rather than inflated again.
        assertSame(first, second);
        assertEquals(context.getString(R.string.my_company_list_entry), text(second, R.id.my_company_list_row_entry_nav));
        assertEquals(context.getString(R.string.my_company_detail_not_booking_pre), text(second, R.id.my_company_list_row_ex_yoyaku_nav));
        // With no date, the text is set to "", so the recycled row doesn't keep 2025年3月5日.
        assertEquals("", text(second, R.id.my_company_list_row_regist_date));

        // unknown states keep the badges' space but hide them
        View third = adapter.getView(2, null, parent);
        // INVISIBLE, not GONE, so the row keeps the same layout as the others.
        assertEquals(View.INVISIBLE, third.findViewById(R.id.my_company_list_row_entry_nav).getVisibility());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.my_company_list_row_ex_yoyaku_nav).getVisibility());

        third.findViewById(R.id.my_company_list_row_cardview).performClick();
        // The tag is the row's item itself, not a copy.
        assertSame(items.get(2), tapped.get(0));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void loginJackRowsRankTheTopTenInWhiteAndReportTheTappedRow() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ArrayList<PersonalInfoCompanyListItemDto> companies = new ArrayList<>();
        // Eleven companies, all checked except the last.
        for (int i = 0; i < 11; i++) {
            PersonalInfoCompanyListItemDto company = new PersonalInfoCompanyListItemDto();
            company.companyName = "会社" + i;
            company.isChecked = i != 10;
            companies.add(company);
        }
        List<Object> tapped = new ArrayList<>();
        // Raw type, so createViewHolder and bindViewHolder can be called without naming the holder
        // class.
        RecyclerView.Adapter ranked = new adapter.CompanyListAdapter(context, companies, v -> tapped.add(v.getTag()), false);
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder first = ranked.createViewHolder(parent, 0);
        ranked.bindViewHolder(first, 0);
        RecyclerView.ViewHolder eleventh = ranked.createViewHolder(parent, 0);
        ranked.bindViewHolder(eleventh, 10);

        // The rank is position + 1; the top ten are drawn in white.
        assertEquals("1", text(first.itemView, R.id.login_jack_entry_ranking_number));
        assertEquals(ContextCompat.getColor(context, R.color.white),
                ((TextView) first.itemView.findViewById(R.id.login_jack_entry_ranking_number)).getCurrentTextColor());
        // The eleventh row, outside the top ten, is gray.
        assertEquals("11", text(eleventh.itemView, R.id.login_jack_entry_ranking_number));
        assertEquals(ContextCompat.getColor(context, R.color.gray_03),
                ((TextView) eleventh.itemView.findViewById(R.id.login_jack_entry_ranking_number)).getCurrentTextColor());
        assertEquals("会社10", text(eleventh.itemView, R.id.login_jack_entry_company_name_tv));
        assertEquals(false, ((android.widget.CheckBox) eleventh.itemView.findViewById(R.id.login_jack_entry_company_checkbox)).isChecked());

        eleventh.itemView.findViewById(R.id.login_jack_item_entry_parent_layout).performClick();
        // The tag is the position as an Integer: 10 for the eleventh row.
        assertEquals(10, tapped.get(0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
