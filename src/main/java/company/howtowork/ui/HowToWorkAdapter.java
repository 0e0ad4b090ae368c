/*
 * Fills a fixed list of six work-environment cards for one company: three-year retention, average
 * years of service, average overtime, average paid leave, and childcare leave use for men and for
 * women. onBindViewHolder uses the position both to index the icon and title arrays and to pick a
 * setter. That setter reads one part of companyBody.employ.workEnvironment and writes the number
 * view. The overtime, paid-leave and working-years setters share one rule. inputFlg 1 with dataFlg
 * "1" and a non-empty value shows the value to one decimal. inputFlg 1 otherwise shows
 * company_top_employ_average_no_actual, and any other inputFlg shows company_top_employ_no_data.
 * When companyBody is null the setters write nothing, so a reused number view keeps its previous
 * text.
 */
package company.howtowork.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageOvertimePermonthDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAveragePaidRestDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentAverageWorkingYearsDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentPastEmploymentDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class HowToWorkAdapter extends RecyclerView.Adapter<HowToWorkAdapter.HowToWorkViewHolder> {

    /**
     * Used only by onCreateViewHolder to inflate item views.
     */
    private LayoutInflater inflater;
    /**
     * Source of the format strings and dimensions; every setter reads its resources through it.
     */
    private Context context;
    /**
     * May be null, and every setter then returns without touching its view. The nested employ and
     * workEnvironment objects are dereferenced without checks, so they must be present whenever
     * this is non-null.
     */
    private CompanyBodyDto companyBody;

    /**
     * Indexed by adapter position, so its order must match the cases in onBindViewHolder. Its
     * length of six is also the item count.
     */
    private Integer workIconIds[] = {
            R.drawable.icon_data_3year_working,
            R.drawable.icon_data_average_years,
            R.drawable.icon_data_overtime,
            R.drawable.icon_data_paidholidays,
            R.drawable.icon_data_child_care_father,
            R.drawable.icon_data_child_care_mather
    };

    /**
     * Only positions 0 to 3 read this array. Positions 4 and 5 load their title resources directly
     * so that buildSmallUnitText can shrink the unit part.
     */
    private Integer workTitleIds[] = {
            R.string.company_top_how_to_work_item_3years_title,
            R.string.company_top_how_to_work_item_average_years_title,
            R.string.company_top_how_to_work_item_overtime_title,
            R.string.company_top_how_to_work_item_paid_holidays_title,
            R.string.company_top_how_to_work_item_child_care_father_title,
            R.string.company_top_how_to_work_item_child_care_mother_title
    };

    public HowToWorkAdapter(Context context, CompanyBodyDto companyBodyDto) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.companyBody = companyBodyDto;
    }

    public class HowToWorkViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView number;

        HowToWorkViewHolder(final View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.company_top_how_to_work_item_img);
            this.title = (TextView) view.findViewById(R.id.company_top_how_to_work_item_title);
            this.number = (TextView) view.findViewById(R.id.company_top_how_to_work_item_number);
        }
    }

    /**
     * Example: inputFlg 1, dataFlg "1" and overtime "20.46" give "20.5" inserted into the
     * company_top_employ_average_time format. dataFlg "0" or an empty overtime gives the no-actual
     * string instead.
     */
    private void setOvertimeText(TextView overtimeNumber) {
        if (companyBody != null) {
            final CompanyEmployWorkEnvironmentAverageOvertimePermonthDto averageOvertime = companyBody.employ.workEnvironment.averageOvertimePermonth;
            String overtimeTimePermonth = averageOvertime.overtime;
            if (1 == averageOvertime.inputFlg) {
                // TextUtils.equals treats a null dataFlg as unequal to "1", so a missing flag
                // falls to the no-actual branch.
                if (TextUtils.equals("1", averageOvertime.dataFlg) && !TextUtils.isEmpty(overtimeTimePermonth)) {
                    String averageTime = String.format(context.getString(R.string.company_top_employ_average_time), formatOneDecimal(overtimeTimePermonth));
                    overtimeNumber.setText(averageTime);
                } else {
                    overtimeNumber.setText(context.getString(R.string.company_top_employ_average_no_actual));
                }
            } else {
                overtimeNumber.setText(context.getString(R.string.company_top_employ_no_data));
            }
        }
    }

    /**
     * Same rule as setOvertimeText, reading averageDaysNumber and formatting it with
     * company_top_employ_average_day.
     */
    private void setPaidRestText(TextView paidRestNumber) {
        if (companyBody != null) {
            final CompanyEmployWorkEnvironmentAveragePaidRestDto averagePaidRest = companyBody.employ.workEnvironment.averagePaidRest;
            String paidRest = averagePaidRest.averageDaysNumber;
            if (1 == averagePaidRest.inputFlg) {
                if (TextUtils.equals("1", averagePaidRest.dataFlg) && !TextUtils.isEmpty(paidRest)) {
                    String averageTime = String.format(context.getString(R.string.company_top_employ_average_day), formatOneDecimal(paidRest));
                    paidRestNumber.setText(averageTime);
                } else {
                    paidRestNumber.setText(context.getString(R.string.company_top_employ_average_no_actual));
                }
            } else {
                paidRestNumber.setText(context.getString(R.string.company_top_employ_no_data));
            }
        }
    }

    /**
     * Same rule again for workingYears, formatted with company_top_employ_average_year.
     */
    private void setWorkingYearsText(TextView workingYearsNumber) {
        if (companyBody != null) {
            final CompanyEmployWorkEnvironmentAverageWorkingYearsDto averageWorkingYears = companyBody.employ.workEnvironment.averageWorkingYears;
            String workingYears = averageWorkingYears.workingYears;
            if (1 == averageWorkingYears.inputFlg) {
                if (TextUtils.equals("1", averageWorkingYears.dataFlg) && !TextUtils.isEmpty(workingYears)) {
                    String averageTime = String.format(context.getString(R.string.company_top_employ_average_year), formatOneDecimal(workingYears));

                    workingYearsNumber.setText(averageTime);
                } else {
                    workingYearsNumber.setText(context.getString(R.string.company_top_employ_average_no_actual));
                }
            } else {
                workingYearsNumber.setText(context.getString(R.string.company_top_employ_no_data));
            }
        }
    }

    /**
     * viewType is the adapter position: 4 reads the men fields and 5 the women fields, and any
     * other value leaves the view unchanged. Unlike the other setters, inputFlg 1 still shows
     * no-data here when both the applicable and acquired counts equal the string "0".
     */
    private void setChildcareLeaveText(TextView childcareLeaveNumber, Integer viewType) {
        if (companyBody != null) {
            final CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto childcareLeaveEmployee = companyBody.employ.workEnvironment.childcareLeaveEmployee;
            switch (viewType) {
                // male
                case 4:
                    if (1 == childcareLeaveEmployee.inputFlg) {
                        if (TextUtils.equals("0", childcareLeaveEmployee.applicableMenNumber) && TextUtils.equals("0", childcareLeaveEmployee.acquiredMenNumber)) {
                            childcareLeaveNumber.setText(context.getString(R.string.company_top_employ_no_data));
                        } else {
                            String childcareLeaveText;
                            // Example: applicable "4", acquired "1", menDataFlg "1" and
                            // acquiredMenRate "25" show "25.0%".
                            if (TextUtils.equals("1", childcareLeaveEmployee.menDataFlg) && !TextUtils.isEmpty(childcareLeaveEmployee.acquiredMenRate)) {
                                childcareLeaveText = new StringBuilder(formatOneDecimal(childcareLeaveEmployee.acquiredMenRate)).append("%").toString();
                            } else {
                                childcareLeaveText = context.getString(R.string.company_top_employ_average_no_actual);
                            }

                            childcareLeaveNumber.setText(childcareLeaveText);
                        }
                    } else {
                        childcareLeaveNumber.setText(context.getString(R.string.company_top_employ_no_data));
                    }
                    break;
                // female
                case 5:
                    // Mirrors the men case using the women counts, womenDataFlg and
                    // acquiredWomenRate.
                    if (1 == childcareLeaveEmployee.inputFlg) {
                        if (TextUtils.equals("0", childcareLeaveEmployee.applicableWomenNumber) && TextUtils.equals("0", childcareLeaveEmployee.acquiredWomenNumber)) {
                            childcareLeaveNumber.setText(context.getString(R.string.company_top_employ_no_data));
                        } else {
                            String childcareLeaveText;
                            if (TextUtils.equals("1", childcareLeaveEmployee.womenDataFlg) && !TextUtils.isEmpty(childcareLeaveEmployee.acquiredWomenRate)) {
                                childcareLeaveText = new StringBuilder(formatOneDecimal(childcareLeaveEmployee.acquiredWomenRate)).append("%").toString();
                            } else {
                                childcareLeaveText = context.getString(R.string.company_top_employ_average_no_actual);
                            }

                            childcareLeaveNumber.setText(childcareLeaveText);
                        }
                    } else {
                        childcareLeaveNumber.setText(context.getString(R.string.company_top_employ_no_data));
                    }
                    break;
            }
        }
    }

    /**
     * The retention figure needs at least three items, and the third one (index 2) must have
     * employmentDataFlg other than 0. Otherwise the first pass of the loop picks
     * company_top_employ_item_no_actual and breaks.
     */
    private void setPastEmploymentText(TextView pastEmploymentText) {
        if (companyBody != null) {
            final CompanyEmployWorkEnvironmentPastEmploymentDto pastEmployment = companyBody.employ.workEnvironment.pastEmployment;
            String pastEmploymentTextSource = null;
            if (1 == pastEmployment.inputFlg) {
                for (int i = 0; i < pastEmployment.item.size(); i++) {
                    if (pastEmployment.item.size() < 3 || pastEmployment.item.get(2).employmentDataFlg == 0) {
                        pastEmploymentTextSource = context.getString(R.string.company_top_employ_item_no_actual);
                        break;
                    } else {
                        // When the check passes, every iteration overwrites the text, so the card
                        // ends up showing the last item's rate, or no-data if that rate is empty.
                        // Example: three items with rates "90", "85", "80" show "80.0%".
                        if (!TextUtils.isEmpty(pastEmployment.item.get(i).retentionRate)) {
                            pastEmploymentTextSource = new StringBuilder(formatOneDecimal(pastEmployment.item.get(i).retentionRate)).append("%").toString();
                        } else {
                            pastEmploymentTextSource = context.getString(R.string.company_top_employ_no_data);
                        }
                    }
                }
            } else {
                pastEmploymentTextSource = context.getString(R.string.company_top_employ_no_data);
            }
            // An empty item list skips the loop and leaves the text null, which TextView shows as
            // empty.
            pastEmploymentText.setText(pastEmploymentTextSource);
        }
    }

    /**
     * Parses the string as a double and formats it with one digit after the point in the default
     * locale, so "7" becomes "7.0" and "12.34" becomes "12.3". A non-numeric value throws
     * NumberFormatException out of binding, and a null value throws NullPointerException.
     */
    private String formatOneDecimal(final String formatedString) {
        return String.format("%.1f", Double.parseDouble(formatedString));
    }

    /**
     * Shrinks the title from its first "(" to the end by the ratio of the sp_8 dimension to the
     * sp_11 dimension. The title must contain "(", because otherwise indexOf returns -1 and
     * setSpan throws.
     */
    private Spannable buildSmallUnitText(final String rawTitle) {
        Spannable spannable = new SpannableString(rawTitle);
        final float actualUnitPixelSize = context.getResources().getDimension(R.dimen.sp_11);
        final float smallUnitPixelSize = context.getResources().getDimension(R.dimen.sp_8);
        final float scaleVal = smallUnitPixelSize / actualUnitPixelSize;
        spannable.setSpan(new RelativeSizeSpan(scaleVal), rawTitle.indexOf("("), rawTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Rebinds the icon, title and number for each position, so a recycled holder shows the content
     * for its new position whenever companyBody is set.
     */
    @Override
    public void onBindViewHolder(HowToWorkViewHolder viewHolder, int position) {
        viewHolder.icon.setImageResource(workIconIds[position]);
        switch (position) {
            // 3年定着率
            case 0:
                viewHolder.title.setText(context.getString(workTitleIds[position]));
                setPastEmploymentText(viewHolder.number);
                break;
            // 平均勤続年数
            case 1:
                viewHolder.title.setText(context.getString(workTitleIds[position]));
                setWorkingYearsText(viewHolder.number);
                break;
            // 平均残業時間
            case 2:
                viewHolder.title.setText(context.getString(workTitleIds[position]));
                setOvertimeText(viewHolder.number);
                break;
            // 平均有給消化日数
            case 3:
                viewHolder.title.setText(context.getString(workTitleIds[position]));
                setPaidRestText(viewHolder.number);
                break;
            // 男性育休利用率
            case 4:
                viewHolder.title.setText(buildSmallUnitText(context.getString(R.string.company_top_how_to_work_item_child_care_father_title)));
                // The position doubles as the viewType that setChildcareLeaveText switches on.
                setChildcareLeaveText(viewHolder.number, position);
                break;
            // 女性育休利用率
            case 5:
                viewHolder.title.setText(buildSmallUnitText(context.getString(R.string.company_top_how_to_work_item_child_care_mother_title)));
                setChildcareLeaveText(viewHolder.number, position);
                break;
        }
    }

    /**
     * All positions share one layout; getItemViewType is not overridden, so the view type argument
     * is always 0 and unused.
     */
    @Override
    public HowToWorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        final View itemView = inflater.inflate(R.layout.company_top_how_to_work_item, viewGroup, false);
        final HowToWorkViewHolder viewHolder = new HowToWorkViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Fixed at six cards from the icon array, whether or not companyBody is set.
     */
    @Override
    public int getItemCount() {
        return workIconIds.length;
    }
}
