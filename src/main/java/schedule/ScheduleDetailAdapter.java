/*
 * Fills list rows for schedule items. Each row gets start and end time columns, a title, an
 * optional company name, a place and a task-status badge, each chosen by the item's scheduleKbn
 * code and, for code "1", partly by comType. getView reuses rows through a ViewHolder kept in the
 * row tag, and puts the item in the card's tag next to the shared click listener. The company,
 * place and task helpers set their view's visibility as well as returning its text, so every bind
 * resets what a recycled row showed before.
 */
package schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import app.calendar.ExtendedCalendar;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class ScheduleDetailAdapter extends ArrayAdapter<ScheduleListListItemDto> {

    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    /**
     * When false, the company name view is hidden in every row, whatever the item type.
     */
    private boolean showCompanyName;

    public ScheduleDetailAdapter(Context context, List<ScheduleListListItemDto> data, View.OnClickListener clickListener, boolean showCompanyName) {
        // getView is overridden and inflates its own layout, so this id is not used to build rows.
        super(context, -1, data);
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.showCompanyName = showCompanyName;
    }

    // position 0 gives the start column text, any other the end column text
    private String timeText(ScheduleListListItemDto dto, int position) {
        String time = "";
        String startTime = "";
        String endTime = "";

        final String scheduleType = dto.scheduleKbn;
        final String comType = dto.comType;
        final String timeTo = dto.timeTo;
        final String timeFrom = dto.timeFrom;

        // Switching on a null scheduleKbn throws NullPointerException. An unrecognized code
        // matches no case and leaves both columns blank.
        switch(scheduleType) {
            case "1":
                // Type "1" fills times only for comType 0, 1, 4 or 5, and any other comType leaves
                // both columns empty.
                if (TextUtils.equals("0", comType)
                        || TextUtils.equals("1", comType)
                        || TextUtils.equals("4", comType)
                        || TextUtils.equals("5", comType)) {

                    // Each present time lands in its own column, so a missing timeFrom leaves the
                    // start column blank rather than moving timeTo into it.
                    if(!TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                        startTime = formatTime(timeFrom);
                        endTime = formatTime(timeTo);
                    } else if (!TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                        startTime = formatTime(timeFrom);
                    } else if (TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                        endTime = formatTime(timeTo);
                    }
                }
                time = position == 0 ? startTime : endTime;
                break;
            case "2":
                if(!TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {

                    startTime = formatTime(timeFrom);
                    endTime = formatTime(timeTo);

                } else if (!TextUtils.isEmpty(timeFrom)
                        &&  TextUtils.isEmpty(timeTo)) {

                    startTime = formatTime(timeFrom);

                } else if (TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {

                    endTime = formatTime(timeTo);

                } else {
                    // With neither time given, type "2" shows the all-day string in the start
                    // column and leaves the end column blank.
                    startTime = context.getResources().getString(R.string.allday);
                }
                time = position == 0 ? startTime : endTime;
                break;
            // Type "3" only ever formats timeTo and shows it in the start column, with the end
            // column always blank: timeTo "1830" gives "18:30" then "". When only timeFrom is set,
            // formatTime receives the empty timeTo and returns "", so both columns are blank.
            case "3":
                if (!TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {
                    endTime = formatTime(timeTo);
                } else if (!TextUtils.isEmpty(timeFrom)
                        &&  TextUtils.isEmpty(timeTo)) {
                    endTime = formatTime(timeTo);
                } else if (TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {
                    endTime = formatTime(timeTo);
                }
                time = position == 0 ? endTime : "";
                break;
            // Type "4" follows type "2" without the all-day fallback, so two empty times give two
            // blank columns.
            case "4":
                if(!TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {

                    startTime = formatTime(timeFrom);
                    endTime = formatTime(timeTo);

                } else if (!TextUtils.isEmpty(timeFrom)
                        &&  TextUtils.isEmpty(timeTo)) {

                    startTime = formatTime(timeFrom);

                } else if (TextUtils.isEmpty(timeFrom)
                        && !TextUtils.isEmpty(timeTo)) {

                    endTime = formatTime(timeTo);

                }
                time = position == 0 ? startTime : endTime;
                break;
            case "5":
                // Type "5" ignores both times and always shows the all-day string in the start
                // column.
                startTime = context.getResources().getString(R.string.allday);
                time = position == 0 ? startTime : endTime;
                break;
        }

        return time;
    }

    /**
     * Chooses the row title. Types 1, 2 and 4 use the form name or the comment, and types 3 and 5
     * use the company name plus a status phrase picked by msgStatus.
     */
    private String deadlineText(ScheduleListListItemDto dto) {
        String deadline = "";
        final String    scheduleType   = dto.scheduleKbn;
        final String    eventName  = dto.formName;
        final String    comType     = dto.comType;
        final String    companyName = dto.companyName;
        final String comment    = dto.comment;
        final String    applyFromTo = dto.msgStatus;

        switch(scheduleType) {
            case "1":
                if (TextUtils.equals("0", comType)
                        || TextUtils.equals("1", comType)
                        || TextUtils.equals("4", comType)
                        || TextUtils.equals("5", comType)) {
                    // TextUtils.isEmpty treats null as empty, so a null form name yields "".
                    deadline = TextUtils.isEmpty(eventName) ? "" : eventName;
                }
                break;
            case "2":
                deadline = TextUtils.isEmpty(comment) ? "" : comment;
                break;
            case "3":
                // msgStatus "0" and "1" select the two phrases, and any other value, including
                // null, leaves the title empty.
                if(!TextUtils.isEmpty(applyFromTo)
                   && TextUtils.equals("0", applyFromTo)) {
                    deadline = companyName + " " + context.getResources().getString(R.string.schedule_deadline_not_contest);
                } else if(!TextUtils.isEmpty(applyFromTo)
                          && TextUtils.equals("1", applyFromTo)) {
                    deadline = companyName + " " + context.getResources().getString(R.string.schedule_deadline_already_contest);
                }
                break;
            case "4":
                deadline = TextUtils.isEmpty(comment) ? "" : comment;
                break;
            case "5":
                // Uses the same msgStatus rule as type "3", with the submission phrases.
                if(!TextUtils.isEmpty(applyFromTo)
                   && TextUtils.equals("0", applyFromTo)) {
                    deadline = companyName + " " + context.getResources().getString(R.string.schedule_deadline_not_submit);
                } else if(!TextUtils.isEmpty(applyFromTo)
                          && TextUtils.equals("1", applyFromTo)) {
                    deadline = companyName + " " + context.getResources().getString(R.string.schedule_deadline_already_submit);
                }
                break;
        }

        return deadline;
    }

    /**
     * Returns the company name and makes the view visible only when there is a name to show. Every
     * other path hides the view and returns "".
     */
    private String companyNameFor(ScheduleListListItemDto dto, View view) {
        final String    scheduleType = dto.scheduleKbn;
        final String    comType     = dto.comType;
        final String    companyName = dto.companyName;

        switch(scheduleType) {
            // Unlike the time and title rules, type "1" shows a company only for comType 0 or 1,
            // not for 4 or 5.
            case "1":
                if (TextUtils.equals("0", comType)
                    || TextUtils.equals("1", comType)) {

                    if (!TextUtils.isEmpty(companyName)) {
                        view.setVisibility(View.VISIBLE);
                        return companyName;
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "4":
            case "3":
            case "5":
                if (!TextUtils.isEmpty(companyName)) {
                    view.setVisibility(View.VISIBLE);
                    return companyName;
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "2":
                view.setVisibility(View.GONE);
                break;

            default:
                view.setVisibility(View.GONE);
        }

        return "";
    }

    /**
     * Picks the place line and sets the view's visibility to match, returning "" whenever the view
     * is hidden.
     */
    private String placeFor(ScheduleListListItemDto dto, View view) {
        final String    scheduleType = dto.scheduleKbn;
        final String    comType     = dto.comType;

        switch(scheduleType) {
            case "1":
                // Made visible up front so a row recycled with a hidden place view shows it again.
                // The final branch hides it when there is nothing to show.
                view.setVisibility(View.VISIBLE);
                // eventPlace wins only for comType 0, 1, 4 or 5, and otherwise prefecture is used
                // for any comType. Example: comType "2", eventPlace "Hall" and prefecture "Osaka"
                // give "Osaka".
                if (!TextUtils.isEmpty(dto.eventPlace)
                && (TextUtils.equals("4", comType)
                   || TextUtils.equals("5", comType)
                   || TextUtils.equals("0", comType)
                   || TextUtils.equals("1", comType))) {
                    return dto.eventPlace;
                } else if (!TextUtils.isEmpty(dto.prefecture)) {
                    return dto.prefecture;
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case "2":
            case "4":
                if (!TextUtils.isEmpty(dto.eventPlace)) {
                    view.setVisibility(View.VISIBLE);
                    return dto.eventPlace;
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
        }

        return "";
    }

    /**
     * Accepts only four-character HHmm strings and renders them as zero-padded HH:mm, so "0905"
     * gives "09:05". Null, empty or other lengths such as "930" give "".
     */
    private String formatTime(String time) {

        if(TextUtils.isEmpty(time) || time.length() != 4)
            return "";

        ExtendedCalendar cal;

        cal = ExtendedCalendar.parseDate(time, "HHmm");

        final int hour = cal.getHour();
        final int min = cal.getMinute();

        String timeString = "";
        // Locale.JAPAN fixes the digit formatting whatever the device locale is.
        timeString += String.format(Locale.JAPAN, "%02d:%02d", hour, min);
        timeString = timeString.trim();

        return timeString;
    }

    /**
     * Returns the badge text and styles the view. It shows a gray completed badge when all tasks
     * are done, a highlighted count when some remain, and hides the view otherwise.
     */
    private String taskStatusText(ScheduleListListItemDto dto, TextView view) {

        int countTasks = dto.countTasks;
        int countIncompleteTasks = dto.countIncompleteTask;
        String countIncompleteTasksStr = "";
        String statusText = "";

        // Needs at least one task, so with zero tasks the badge is hidden even though nothing is
        // incomplete.
        if (countTasks > 0 && countIncompleteTasks == 0) {
            view.setTextColor(ContextCompat.getColor(context, R.color.gray_03));
            view.setBackgroundResource(R.drawable.shape_task_completed_icon_gray);
            view.setVisibility(View.VISIBLE);
            statusText = "タスク完了";
        } else if (countTasks > 0 && countIncompleteTasks > 0) {
            // The int count is formatted through %s, so 3 remaining tasks give 未完了タスク3件.
            countIncompleteTasksStr = String.format("未完了タスク%s件", countIncompleteTasks);
            statusText = countIncompleteTasksStr;
            view.setTextColor(ContextCompat.getColor(context, R.color.necessary_icon));
            view.setBackgroundResource(R.drawable.shape_task_incomplete_icon);
            view.setVisibility(View.VISIBLE);
        } else {
            // Also reached when the incomplete count is negative, and returns "" so the hidden
            // view holds no stale text.
            view.setVisibility(View.GONE);

        }

        return statusText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Inflated without a parent. The holder caches every child lookup so recycled rows
            // skip findViewById.
            row = inflater.inflate(R.layout.schedule_list_detail_of_day_row, null);

            holder = new ViewHolder();
            holder.cardView = (CardView)row.findViewById(R.id.detail_of_day_row_cardview);

            holder.disclosureView = (ImageView)row.findViewById(R.id.detail_of_day_row_disclocure_imageview);
            holder.startTimeView = (TextView)row.findViewById(R.id.detail_of_day_row_starttime_textview);
            holder.endTimeView = (TextView)row.findViewById(R.id.detail_of_day_row_endtime_textview);
            holder.titleView = (TextView)row.findViewById(R.id.detail_of_day_row_title_textview);
            holder.companyNameView = (TextView)row.findViewById(R.id.detail_of_day_row_company_name_textview);
            holder.placeView = (TextView)row.findViewById(R.id.detail_of_day_row_place_textview);
            holder.taskStatusView = (TextView) row.findViewById(R.id.detail_of_day_row_task_status);

            // The tag is how a recycled convertView gets its holder back in the else branch.
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        ScheduleListListItemDto dto = getItem(position);

        holder.cardView.setEnabled(true);
        // All rows share one click listener, and the card's tag carries the row's current item,
        // which is replaced on every bind.
        holder.cardView.setTag(dto);
        holder.cardView.setOnClickListener(clickListener);

        // Both columns are rewritten on every bind, so a recycled row never keeps an old time.
        holder.startTimeView.setText(timeText(dto, 0));
        holder.endTimeView.setText(timeText(dto, 1));
        holder.titleView.setText(deadlineText(dto));
        // When the flag is off, companyNameFor is not called and the view is hidden without its
        // text being set.
        if (showCompanyName) {
            holder.companyNameView.setText(companyNameFor(dto, holder.companyNameView));
        } else {
            holder.companyNameView.setVisibility(View.GONE);
        }
        // Each helper sets visibility before setText runs on its result, because Java evaluates
        // the argument first.
        holder.placeView.setText(placeFor(dto, holder.placeView));
        holder.taskStatusView.setText(taskStatusText(dto, holder.taskStatusView));


        return row;
    }

    /**
     * Holds one row's child views so they are looked up once, when the row is first inflated.
     */
    private static class ViewHolder {
        public CardView cardView;
        public ImageView disclosureView;
        public TextView startTimeView;
        public TextView endTimeView;
        public TextView titleView;
        public TextView placeView;
        public TextView companyNameView;
        public TextView taskStatusView;
    }
}
