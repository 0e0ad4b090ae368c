/*
 * Shows a day-grouped schedule list: items holds date header rows (type 0) and entry rows (type
 * 1), and one footer row (type 2) follows them. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills entries through the
 * bind helpers, which choose text and show or hide columns by scheduleKbn and comType. The
 * footer's size and visibility follow the expanded flag, which clear resets. The
 * StickyHeaderCallbacks methods let StickyHeaderHelper find and draw the header above any row, and
 * entry clicks hand the row's ScheduleListListItemDto to the listener.
 */
package schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.calendar.ExtendedCalendar;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListFormDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.StickyHeaderHelper;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHelper.StickyHeaderCallbacks {

    /**
     * Headers and entries in display order. The footer is not stored here, so an adapter position
     * matches an index only below items.size().
     */
    private ArrayList<ScheduleListFormDto> items = new ArrayList<>();
    public ScheduleListAdapter(Context context, OnScheduleClickListener listener, boolean isCompanyName) {
        this.context = context;
        this.listener = listener;
        this.isCompanyName = isCompanyName;
    }

    /**
     * For kbn "1", only comType 0, 1, 4 or 5 shows formName. Kbn "2" and "4" show the comment. Kbn
     * "3" and "5" join companyName with a status string chosen by msgStatus "0" or "1". Any other
     * kbn, type or msgStatus leaves the title empty. scheduleKbn must be non-null, because a
     * switch on a null String throws NullPointerException; this holds for every bind helper below.
     */
    private String bindPlanTitle(ScheduleListFormDto model) {
        String data = "";
        String scheduleKbn = model.scheduleListListItemDto.scheduleKbn;
        String formName = model.scheduleListListItemDto.formName;
        String type = model.scheduleListListItemDto.comType;
        String companyName = model.scheduleListListItemDto.companyName;
        String comment = model.scheduleListListItemDto.comment;
        String msgStatus = model.scheduleListListItemDto.msgStatus;

        switch (scheduleKbn) {
            case "1":
                if (TextUtils.equals("0", type) ||
                        TextUtils.equals("1", type) ||
                        TextUtils.equals("4", type) ||
                        TextUtils.equals("5", type)) {
                    data = TextUtils.isEmpty(formName) ? "" : formName;
                }
                break;
            case "2":
            case "4":
                data = TextUtils.isEmpty(comment) ? "" : comment;
                break;
            case "3":
                if (!TextUtils.isEmpty(msgStatus)) {
                    if (TextUtils.equals("0", msgStatus)) {
                        data = companyName + " " + context.getResources().getString(R.string.schedule_deadline_not_contest);
                    } else if (TextUtils.equals("1", msgStatus)) {
                        data = companyName + " " + context.getResources().getString(R.string.schedule_deadline_already_contest);
                    }
                }
                break;
            case "5":
                if (!TextUtils.isEmpty(msgStatus)) {
                    if (TextUtils.equals("0", msgStatus)) {
                        data = companyName + " " + context.getResources().getString(R.string.schedule_deadline_not_submit);
                    } else if (TextUtils.equals("1", msgStatus)) {
                        data = companyName + " " + context.getResources().getString(R.string.schedule_deadline_already_submit);
                    }
                }
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Sets the view's visibility in every branch because views are recycled, so a column hidden
     * for an earlier row must be shown again.
     */
    private String bindLocation(ScheduleListFormDto model, View view) {
        String data = "";
        String scheduleKbn = model.scheduleListListItemDto.scheduleKbn;
        String type = model.scheduleListListItemDto.comType;

        switch (scheduleKbn) {
            case "1":
                view.setVisibility(View.VISIBLE);
                boolean hasPlace = !TextUtils.isEmpty(model.scheduleListListItemDto.eventPlace);
                if (hasPlace) {
                    if (TextUtils.equals("4", type) ||
                            TextUtils.equals("5", type) ||
                            TextUtils.equals("0", type) ||
                            TextUtils.equals("1", type)) {
                        data = model.scheduleListListItemDto.eventPlace;
                        // This break leaves the switch, so for these comTypes an event place wins
                        // over the prefecture.
                        break; // event place
                    }
                } // not event place
                // Reached for other comTypes or an empty eventPlace. For example, kbn "1" with
                // comType "2" and both eventPlace and prefecture set shows the prefecture.
                if ((!TextUtils.isEmpty((model.scheduleListListItemDto.prefecture)))) {
                    data = model.scheduleListListItemDto.prefecture; // prefecture
                } else {
                    view.setVisibility(View.GONE); // neither prefecture nor event place
                }
                break;

            case "2":
            case "4":
                if (!TextUtils.isEmpty((model.scheduleListListItemDto.eventPlace))) {
                    view.setVisibility(View.VISIBLE);
                    data = model.scheduleListListItemDto.eventPlace;
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "3":
            case "5":
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
        return data;
    }

    /**
     * Kbn "1" shows a non-empty companyName only for comType 0 or 1. Kbn "3", "4" and "5" show any
     * non-empty name. Every other case hides the view.
     */
    private String bindCompanyName(ScheduleListFormDto model, View view) {
        String data = "";
        String type = model.scheduleListListItemDto.comType;
        String companyName = model.scheduleListListItemDto.companyName;
        String scheduleKbn = model.scheduleListListItemDto.scheduleKbn;

        switch (scheduleKbn) {
            case "1":
                if ((TextUtils.equals("0", type) ||
                        TextUtils.equals("1", type)) &&
                        !TextUtils.isEmpty(companyName)) {
                    view.setVisibility(View.VISIBLE);
                    data = companyName;
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "3":
            case "5":
            case "4":
                if (!TextUtils.isEmpty(companyName)) {
                    view.setVisibility(View.VISIBLE);
                    data = companyName;
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "2":
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
        return data;
    }

    /**
     * Computes both columns and returns the start text when index is 0 and the end text for any
     * other index. Kbn "1" (comType 0, 1, 4, 5), "2" and "4" fill whichever of timeFrom and timeTo
     * is present. With neither, "2" shows the all-day string in the start column and "4" shows
     * nothing.
     */
    private String bindTime(ScheduleListFormDto model, int index) {
        String dateFrom = "", dateEnd = "";
        String scheduleKbn = model.scheduleListListItemDto.scheduleKbn;
        String type = model.scheduleListListItemDto.comType;
        String timeTo = model.scheduleListListItemDto.timeTo;
        String timeFrom = model.scheduleListListItemDto.timeFrom;

        switch (scheduleKbn) {
            case "1":
                if (TextUtils.equals("0", type) ||
                        TextUtils.equals("1", type) ||
                        TextUtils.equals("4", type) ||
                        TextUtils.equals("5", type)) {
                    if (!TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                        dateFrom = formatTime(timeFrom);
                        dateEnd = formatTime(timeTo);
                    } else if (!TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                        dateFrom = formatTime(timeFrom);
                    } else if (TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                        dateEnd = formatTime(timeTo);
                    }
                }
                break;
            case "2":
                if (!TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                    dateFrom = formatTime(timeFrom);
                    dateEnd = formatTime(timeTo);
                } else if (!TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                    dateFrom = formatTime(timeFrom);
                } else if (TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                    dateEnd = formatTime(timeTo);
                } else {
                    dateFrom = context.getResources().getString(R.string.allday);
                }
                break;
            case "3":
                // the start time is shown in the end column
                dateEnd = !TextUtils.isEmpty(timeFrom) ? formatTime(timeFrom) : "";
                break;
            // For kbn "5", the start column always reads all-day and the end column stays empty.
            case "5":
                dateFrom = context.getResources().getString(R.string.allday);
                break;
            case "4":
                if (!TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                    dateFrom = formatTime(timeFrom);
                    dateEnd = formatTime(timeTo);
                } else if (!TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                    dateFrom = formatTime(timeFrom);
                } else if (TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                    dateEnd = formatTime(timeTo);
                } else {
                    dateFrom = "";
                }
                break;
            default:
                break;
        }
        return (index == 0) ? dateFrom : dateEnd;
    }

    /**
     * Builds the badge from task counts. For example, 3 tasks with 1 incomplete give 未完了タスク1件 in
     * the incomplete style, 3 with 0 incomplete give タスク完了 in gray, and 0 tasks hide the badge.
     * Both visible branches set color and background so a recycled view never keeps the other
     * style.
     */
    private String bindTaskStatus(ScheduleListFormDto model, TextView view) {
        String data = "";
        int totalTask = model.scheduleListListItemDto.countTasks;
        int notCompletedTask = model.scheduleListListItemDto.countIncompleteTask;
        if (totalTask > 0 && notCompletedTask == 0) {
            view.setTextColor(ContextCompat.getColor(context,R.color.gray_03));
            view.setBackgroundResource(R.drawable.shape_task_completed_icon_gray);
            data = "タスク完了";
            view.setVisibility(View.VISIBLE);
        } else if (totalTask > 0 && notCompletedTask > 0) {
            data = String.format("未完了タスク%s件", notCompletedTask);
            view.setTextColor(ContextCompat.getColor(context,R.color.necessary_icon));
            view.setBackgroundResource(R.drawable.shape_task_incomplete_icon);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return data;
    }

    /**
     * Accepts only four-character HHmm strings; anything else, including null or empty, yields an
     * empty string. Hour and minute are each zero-padded, so 9 and 5 give 09:05.
     */
    private String formatTime(String value) {
        String text = "";
        if (value != null && value.length() == 4) {
            ExtendedCalendar calendar = ExtendedCalendar.parseDate(value, "HHmm");
            int hour = calendar.getHour();
            int minute = calendar.getMinute();
            text += String.format(Locale.JAPAN, "%02d:%02d", hour, minute);
            text = text.trim();
        }
        return text;
    }

    /**
     * Turns the row's yyyyMMdd ymd into a long Japanese date with weekday and a trailing space. An
     * unparsable ymd returns null instead.
     */
    private String formatPlanDate(int position) {
        String ymd = items.get(position).scheduleListListItemDto.ymd;
        SimpleDateFormat fromFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年M月d日 (E) ", Locale.JAPAN);
        Date date;
        try {
            date = fromFormat.parse(ymd);
        } catch (ParseException e) {
            return null;
        }
        return displayFormat.format(date);
    }

    /**
     * Acts only on a non-empty list, so clearing an empty adapter neither resets expanded nor
     * notifies.
     */
    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            expanded = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Counts entry rows only; headers and the footer are excluded.
     */
    public int countScheduleItems() {
        int count = 0;
        for (ScheduleListFormDto item : items) {
            if (item.type == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends without notifying, so the caller must call a notify method before the rows appear.
     */
    public void addItems(ArrayList<ScheduleListFormDto> data) {
        items.addAll(data);
    }

    @Override
    public boolean isHeaderPosition(int pos) {
        if (items.isEmpty()) {
            return false;
        }
        return items.get(pos).type == 0;
    }

    @Override
    public int findHeaderPosition(int pos) {
        // Walks back to the nearest header: for rows [H, E, E, H, E], pos 2 gives 0 and pos 4
        // gives 3. With no header at or above pos, the result is -1.
        int results = pos;

        while (!isHeaderPosition(results)) {
            results --;
            if (results < 0) {
                results = -1;
                break;
            }
        }

        return results;
    }

    @Override
    public void bindHeader(View view, int pos) {
        // Does nothing for a non-header position, leaving the view's earlier text in place.
        if (items.get(pos).type == 0) {
            TextView headerView = view.findViewById(R.id.schedule_list_form_header_plan_date);
            headerView.setText(formatPlanDate(pos));
        }
    }

    /**
     * Does not notify; the footer picks up the new state the next time it is bound.
     */
    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
    }

    public interface OnScheduleClickListener {
        void onScheduleClick(ScheduleListListItemDto item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            fromDateView = view.findViewById(R.id.schedule_list_form_item_from_date);
            endDateView = view.findViewById(R.id.schedule_list_form_item_end_date);
            planTitleView = view.findViewById(R.id.schedule_list_form_item_plan_title);
            companyNameView = view.findViewById(R.id.schedule_list_form_item_company_name);
            locationView = view.findViewById(R.id.schedule_list_form_item_location);
            taskStatusView = view.findViewById(R.id.schedule_list_form_item_task_status);
            view.setOnClickListener(this::onClick);
        }

        public TextView fromDateView;
        public TextView endDateView;
        public TextView planTitleView;
        public TextView companyNameView;
        public TextView locationView;
        public TextView taskStatusView;

        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition() is taken here as the clicked row's index into items.
                int position = getAdapterPosition();
                // Skips rows no longer bound to a position and any position past the end of items.
                if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                    return;
                }
                listener.onScheduleClick(items.get(position).scheduleListListItemDto);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            planDateView = view.findViewById(R.id.schedule_list_form_header_plan_date);
        }
        public TextView planDateView;
    }

    /**
     * The cast requires the root of the more_read layout to be a RelativeLayout; any other root
     * type fails with ClassCastException.
     */
    private static class MoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        private MoreViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view;
        }
    }

    @Override
    public int getHeaderLayoutRes(int pos) {
        // Uses the same layout for every position, the one header rows use, so bindHeader finds
        // schedule_list_form_header_plan_date in it.
        return R.layout.schedule_list_form_header;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still has a single row: the footer at
        // position 0.
        return items == null ? 0 :  items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is the footer
        if (position == getItemCount() - 1) {
            return 2;
        }
        // Other rows take the stored row type; a null row falls back to entry type 1.
        if (items != null && items.size() > 0) {
            ScheduleListFormDto item = items.get(position);
            if (item != null) {
                return item.type;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types match getItemViewType: 1 is an entry, 0 a header and 2 the footer. Any other type
        // returns null.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_form_item, parent, false);
                return new ItemViewHolder(view);
            case 0:
                View viewSection = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_form_header, parent, false);
                return new HeaderViewHolder(viewSection);
            case 2:
                View viewFooter = LayoutInflater.from(context).inflate(R.layout.more_read, parent, false);
                return new MoreViewHolder(viewFooter);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MoreViewHolder) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            // A collapsed footer gets height 0 as well as GONE so it takes no space; an expanded
            // footer wraps its content.
            ViewGroup.LayoutParams layoutParams = viewHolder.container.getLayoutParams();
            layoutParams.height = expanded ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
            viewHolder.container.setLayoutParams(layoutParams);
            viewHolder.container.setVisibility(expanded ? View.VISIBLE : View.GONE);
        } else {
            ScheduleListFormDto model = items.get(position);
            if (model != null) {
                switch (model.type) {
                    case 0:
                        ((HeaderViewHolder)holder).planDateView.setText(formatPlanDate(position));
                        break;
                    case 1:
                        ItemViewHolder item = (ItemViewHolder) holder;
                        // TYPE_FROM_DATE and TYPE_END_DATE select the start and end strings from
                        // bindTime.
                        item.fromDateView.setText(bindTime(model, TYPE_FROM_DATE));
                        item.endDateView.setText(bindTime(model, TYPE_END_DATE));
                        item.planTitleView.setText(bindPlanTitle(model));
                        if (isCompanyName) {
                            item.companyNameView.setText(bindCompanyName(model, item.companyNameView));
                        } else {
                            // With isCompanyName off, the column is hidden without reading the
                            // row's company data.
                            item.companyNameView.setVisibility(View.GONE);
                        }
                        item.locationView.setText(bindLocation(model, item.locationView));
                        item.taskStatusView.setText(bindTaskStatus(model, item.taskStatusView));
                }
            }
        }
    }

    /**
     * Supplies resources and colors to the bind helpers and the inflater for the footer.
     */
    private Context context;
    private OnScheduleClickListener listener;
    private boolean expanded = false;
    /**
     * Whether entry rows may show the company column at all; it is fixed at construction.
     */
    private boolean isCompanyName;
    private static final int TYPE_FROM_DATE = 0;
    private static final int TYPE_END_DATE = 1;
}
