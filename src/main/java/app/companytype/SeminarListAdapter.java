/*
 * Feeds seminar rows to a RecyclerView, each with a title, a per-prefecture schedule and a reserve
 * button whose click goes to the listener given at construction. setData must run before rows can
 * bind, because items starts empty and the row binder reads the body's rShipUrl. Rows with
 * seminarKbn 0 use the form name, strike through dates that are not reservable and tag the button
 * with the item. Other rows show the page layout, use the event name, strike nothing and tag the
 * button with the body's URL or hide it. Schedule text is built per prefecture by deduplicating
 * and sorting dates, grouping them by month and joining the days into one spannable line.
 */
package app.companytype;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import util.StringUtils;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyItemKaisaiAreaDateListDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

/**
 * セミナー一覧用のアダプター。
 */
public class SeminarListAdapter extends RecyclerView.Adapter<SeminarListAdapter.SeminarRowHolder> {
    private Context context;
    /**
     * Shared by every row's button and wrapped in ActivityClickListener at bind time.
     */
    private View.OnClickListener clickListener;
    private List<SeminarListBodyListItemDto> items;
    /**
     * Holds the page-level rShipUrl that is read when binding non-seminar rows; it is null until
     * setData.
     */
    private SeminarListBodyDto seminarListBody;

    public SeminarListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        items = new ArrayList<>();
    }

    /**
     * Every schedule label uses this style: gray text, the smallest font size from resources
     * applied in raw pixels, 5sp of extra line spacing and a small top padding.
     */
    private TextView createDetailTextView() {
        TextView detailTextView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailTextView.setLayoutParams(params);
        detailTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_02));
        detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_minimum));
        detailTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, context.getResources().getDisplayMetrics()), 1);
        detailTextView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dp_2), 0, 0);
        return detailTextView;
    }

    /**
     * Removes one leading zero only: "05" gives "5", "10" stays "10" and "00" gives "0"; str must
     * be non-empty because charAt(0) is read.
     */
    private String stripLeadingZero(String str) {
        int leadingZeroIndex = 0;
        if (str.charAt(leadingZeroIndex) == '0') {
            // replaceFirst removes the first '0', which the check above guarantees sits at index
            // 0.
            str = str.replaceFirst("0", "");
        }
        return str;
    }

    /**
     * Compared only by date text, so two slots with the same date count as equal in a TreeSet even
     * when their flags differ; fixed-width digit strings sort in time order.
     */
    private class SeminarDateSlot implements Comparable {
        public String date;
        public int reserveFlag;

        public SeminarDateSlot(String date, int reserveFlag) {
            this.date = date;
            this.reserveFlag = reserveFlag;
        }

        @Override
        public int compareTo(Object item) {
            return date.compareTo(((SeminarDateSlot) item).date);
        }
    }

    /**
     * セミナー日程レイアウトを組み立てる
     */
    private void populateScheduleLayout(LinearLayout layout, SeminarListBodyListItemDto item, boolean isModeSeminar) {
        // The TreeMap keeps prefectures ordered by code string, so the rows appear in that order.
        Map<String, List<SeminarListBodyItemKaisaiAreaDateListDto>> targetPrefectures = new TreeMap<>();
        List<SeminarListBodyItemKaisaiAreaDateListDto> kaisaiAreaDateList = item.kaisaiAreaDateList;

        if (kaisaiAreaDateList != null) {
            // すべての日程を都道府県毎に分ける
            for (SeminarListBodyItemKaisaiAreaDateListDto subItem : kaisaiAreaDateList) {
                String prefectureCd = subItem.prefectureCd;
                List<SeminarListBodyItemKaisaiAreaDateListDto> dateList = targetPrefectures.get(prefectureCd);
                if (dateList == null) {
                    dateList = new ArrayList<>();
                }
                dateList.add(subItem);
                // Storing the same list again is harmless when it already existed.
                targetPrefectures.put(prefectureCd, dateList);
            }

            // 都道府県ごとに
            for (Map.Entry<String, List<SeminarListBodyItemKaisaiAreaDateListDto>> entry : targetPrefectures.entrySet()) {
                // イテレーターを取得
                Iterator<SeminarListBodyItemKaisaiAreaDateListDto> iterator = entry.getValue().iterator();

                // The first non-empty prefecture name in the group becomes the row label.
                String prefecture = null;

                // Date is YYYYMMDD format, so TreeSet will take care of sorting
                TreeSet<SeminarDateSlot> yearMonthDays = new TreeSet<>();
                TreeSet<String> months = new TreeSet<>();

                while (iterator.hasNext()) {
                    SeminarListBodyItemKaisaiAreaDateListDto dto = iterator.next();
                    if (StringUtils.isEmpty(prefecture)) {
                        prefecture = dto.prefecture;
                    }
                    SeminarDateSlot slot = new SeminarDateSlot(dto.date, dto.seminarYoyakuFlg);
                    // A duplicate date is not added; if its flag is nonzero, floor finds the
                    // stored slot with that date and copies the flag onto it. A zero never
                    // overwrites, so a date keeps flag 0 only if every entry for it had 0.
                    if (!yearMonthDays.add(slot) && slot.reserveFlag != 0) {
                        yearMonthDays.floor(slot).reserveFlag = slot.reserveFlag;
                    }
                    months.add(dto.date.substring(4, 6));
                }

                SpannableStringBuilder span = new SpannableStringBuilder();

                // Set year and month into a map
                Iterator<SeminarDateSlot> iter = yearMonthDays.iterator();
                // Keyed by the six-digit year-month; each day list comes out ascending because the
                // TreeSet is walked in order.
                Map<String, List<SeminarDateSlot>> yearMonthDays2 = new HashMap<>();

                while (iter.hasNext()) {
                    SeminarDateSlot item2 = iter.next();
                    String yearMonth = item2.date.substring(0, 6);
                    String day = item2.date.substring(6, 8);
                    List<SeminarDateSlot> days = yearMonthDays2.get(yearMonth);

                    if (days == null) {
                        days = new ArrayList<>();
                    }
                    // These slots hold only the two-digit day as their date, and that is what the
                    // formatting below strips and prints.
                    days.add(new SeminarDateSlot(String.valueOf(day), item2.reserveFlag));
                    yearMonthDays2.put(String.valueOf(yearMonth), days);
                }

                // A HashMap has no order, so copying it into a TreeMap puts the months in time
                // order.
                Map<String, List<SeminarDateSlot>> yearMonthDays3 = new TreeMap<>(yearMonthDays2);

                int yearMonthIndex = 0;
                Iterator<?> it = yearMonthDays3.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry1 = (Map.Entry) it.next();
                    // Month groups are separated by a single space.
                    if (yearMonthIndex != 0) {
                        span.append(" ");
                    }

                    List<SeminarDateSlot> dayList = (List<SeminarDateSlot>) entry1.getValue();
                    // Several days in a month, e.g. month 05 with days 03 and 10, give "[5月]
                    // 3、10", and each day gets its own span range.
                    if (dayList.size() > 1) {
                        span.append("[");
                        span.append(stripLeadingZero(((String) entry1.getKey()).substring(4, 6)));
                        span.append("月] ");
                        for (int i = 0; i < dayList.size(); i++) {
                            if (i > 0) {
                                span.append("、");
                            }
                            String day = dayList.get(i).date;

                            int spanIndexStart = span.length();
                            span.append(stripLeadingZero(day));
                            int spanIndexEnd = span.length();

                            // Do we have to strike through this date?
                            if (isModeSeminar && dayList.get(i).reserveFlag == 0) {
                                // Only seminar-mode rows mark unreserved days, and the span covers
                                // exactly the stripped day digits.
                                span.setSpan(new StrikethroughSpan(), spanIndexStart, spanIndexEnd, 0);
                            }
                        }
                    } else {
                        // A single day, e.g. month 06 with day 01, gives "[6月] 1"; the day is the
                        // tail of the appended text, so its span starts date.length() characters
                        // before the end.
                        String date = stripLeadingZero(dayList.get(0).date);
                        span.append(String.format("[%s月] %s", stripLeadingZero(((String) entry1.getKey()).substring(4, 6)), date));

                        int spanEnd = span.length();
                        int spanStart = spanEnd - date.length();

                        // Do we have to strike through this date?
                        if (isModeSeminar && dayList.get(0).reserveFlag == 0) {
                            span.setSpan(new StrikethroughSpan(), spanStart, spanEnd, 0);
                        }
                    }

                    ++yearMonthIndex;
                }

                // One horizontal row per prefecture: the label, then the schedule text.
                LinearLayout rowLayout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(params);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView prefectureText = createDetailTextView();
                // The label is the prefecture name followed by a full-width colon.
                prefectureText.setText(new StringBuilder(prefecture).append("："));
                rowLayout.addView(prefectureText);

                TextView seminarText = createDetailTextView();
                // SPANNABLE keeps the strikethrough spans when the text is set.
                seminarText.setText(span, TextView.BufferType.SPANNABLE);
                rowLayout.addView(seminarText);

                layout.addView(rowLayout);
            }

            // A non-null list shows the layout even when it is empty and no rows were added; a
            // null list hides it.
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(SeminarRowHolder holder, int position) {
        SeminarListBodyListItemDto item = items.get(position);
        holder.bind(item);
    }

    @Override
    public SeminarRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself, while
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_briefing_promotion_seminar_row, parent, false);
        return new SeminarRowHolder(view);
    }

    /**
     * セミナーとページ情報を設定する。
     */
    public void setData(SeminarListBodyDto seminarListBody) {
        // Replaces the items and the body together and redraws every row; if the new list is null,
        // getItemCount returns 0.
        this.seminarListBody = seminarListBody;
        this.items = seminarListBody.list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Caches the four views of one row, and bind resets them because holders are recycled across
     * items.
     */
    public class SeminarRowHolder extends RecyclerView.ViewHolder {
        private RelativeLayout pageLayout;
        private TextView formNameTextView;
        private LinearLayout scheduleLayout;
        private Button seminarButton;

        public SeminarRowHolder(View view) {
            super(view);
            pageLayout = (RelativeLayout)view.findViewById(R.id.item_briefing_promotion_seminar_row_page_layout);
            formNameTextView = (TextView)view.findViewById(R.id.item_briefing_promotion_seminar_row_form_name_textview);
            scheduleLayout = (LinearLayout)view.findViewById(R.id.item_briefing_promotion_seminar_row_schedule_layout);
            seminarButton = (Button)view.findViewById(R.id.item_briefing_promotion_seminar_row_seminar_button);
        }

        public void bind(SeminarListBodyListItemDto item) {
            // A recycled holder still contains the previous item's schedule rows, so they are
            // cleared before new ones are appended.
            scheduleLayout.removeAllViews();
            // The text is reset on every bind so that both branches start from the same label.
            seminarButton.setText(R.string.message_detail_seminar_reserve_button);

            // seminarKbn 0 takes the seminar path; any other value takes the event path.
            if (item.seminarKbn == 0) {
                pageLayout.setVisibility(View.GONE);
                formNameTextView.setText(item.formName);
                populateScheduleLayout(scheduleLayout, item, true);
                // The tag is the item here, while the other branch tags a URL string, so the
                // shared listener receives a different type on each path.
                seminarButton.setTag(item);
                seminarButton.setVisibility(View.VISIBLE);
                seminarButton.setOnClickListener(new ActivityClickListener(clickListener));
            } else {
                pageLayout.setVisibility(View.VISIBLE);
                formNameTextView.setText(item.rShipEventName);
                populateScheduleLayout(scheduleLayout, item, false);
                // Without a URL an event row gets no button; each branch sets visibility
                // explicitly so a recycled holder never keeps a stale state.
                if (TextUtils.isEmpty(seminarListBody.rShipUrl)) {
                    seminarButton.setVisibility(View.GONE);
                } else {
                    seminarButton.setTag(seminarListBody.rShipUrl);
                    seminarButton.setVisibility(View.VISIBLE);
                    seminarButton.setOnClickListener(new ActivityClickListener(clickListener));
                }
            }
        }
    }
}
