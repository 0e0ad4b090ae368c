package company.howtowork.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyEmployDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.*;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** The company page's how-to-work figures: value, "no actual" and "no data" per item. */
@RunWith(RobolectricTestRunner.class)
public class HowToWorkTest {

    @Test
    public void figuresShowValuesOrTheNoDataTexts() {
        // Numbers are formatted with the default locale, so it is fixed here to keep "12.0" and
        // "92.5%" stable.
        Locale.setDefault(Locale.JAPAN);
        Context context = RuntimeEnvironment.getApplication();
        CompanyEmployWorkEnvironmentDto env = new CompanyEmployWorkEnvironmentDto();
        env.pastEmployment = new CompanyEmployWorkEnvironmentPastEmploymentDto();
        env.pastEmployment.inputFlg = 1;
        env.pastEmployment.item = new ArrayList<>();
        // Three years of retention rates are built here; only the last of the three is shown.
        for (String rate : new String[] {"90", "85", "92.5"}) {
            CompanyEmployWorkEnvironmentPastEmploymentItemDto item = new CompanyEmployWorkEnvironmentPastEmploymentItemDto();
            item.employmentDataFlg = 1;
            item.retentionRate = rate;
            env.pastEmployment.item.add(item);
        }
        env.averageWorkingYears = new CompanyEmployWorkEnvironmentAverageWorkingYearsDto();
        env.averageWorkingYears.inputFlg = 1;
        env.averageWorkingYears.dataFlg = "1";
        env.averageWorkingYears.workingYears = "12";
        env.averageOvertimePermonth = new CompanyEmployWorkEnvironmentAverageOvertimePermonthDto();
        // inputFlg 0 means nothing was entered, which shows "no data".
        env.averageOvertimePermonth.inputFlg = 0;
        env.averagePaidRest = new CompanyEmployWorkEnvironmentAveragePaidRestDto();
        env.averagePaidRest.inputFlg = 1;
        // Entered but dataFlg "0" shows "no actual".
        env.averagePaidRest.dataFlg = "0";
        env.childcareLeaveEmployee = new CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto();
        env.childcareLeaveEmployee.inputFlg = 1;
        env.childcareLeaveEmployee.applicableMenNumber = "0";
        env.childcareLeaveEmployee.acquiredMenNumber = "0";
        env.childcareLeaveEmployee.womenDataFlg = "1";
        env.childcareLeaveEmployee.acquiredWomenRate = "80";
        CompanyBodyDto body = new CompanyBodyDto();
        body.employ = new CompanyEmployDto();
        body.employ.workEnvironment = env;

        // The items follow a fixed order: retention, working years, overtime, paid leave, men's
        // childcare leave, women's childcare leave.
        HowToWorkAdapter adapter = new HowToWorkAdapter(context, body);
        List<String> numbers = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The position is also passed as the view type.
            HowToWorkAdapter.HowToWorkViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), i);
            adapter.onBindViewHolder(holder, i);
            numbers.add(holder.number.getText().toString());
            titles.add(holder.title.getText().toString());
        }
        String noData = context.getString(R.string.company_top_employ_no_data);
        String noActual = context.getString(R.string.company_top_employ_average_no_actual);
        // the last of the three years' retention rates, to one decimal
        assertEquals("92.5%", numbers.get(0));
        // Working years "12" is shown with one decimal, as "12.0", inside the year format string.
        assertEquals(String.format(context.getString(R.string.company_top_employ_average_year), "12.0"), numbers.get(1));
        assertEquals(noData, numbers.get(2));
        assertEquals(noActual, numbers.get(3));
        // no men eligible and none took leave: no data; women: the rate
        assertEquals(noData, numbers.get(4));
        assertEquals("80.0%", numbers.get(5));
        assertEquals(context.getString(R.string.company_top_how_to_work_item_child_care_mother_title), titles.get(5));

        // the third year without data gives "no actual" for the retention rate
        env.pastEmployment.item.get(2).employmentDataFlg = 0;
        // The adapter reads body when it binds, so a change made after construction shows on the
        // next bind.
        HowToWorkAdapter.HowToWorkViewHolder first = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals(context.getString(R.string.company_top_employ_item_no_actual), first.number.getText().toString());
    }
}
