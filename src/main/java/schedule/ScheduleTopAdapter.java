/*
 * Builds the schedule cards of a top screen, showing at most three schedules. Each card has a
 * date, time, title, company, place, map link and an embedded list of its uncompleted tasks. bind
 * fills a card in a fixed order and creates a fresh ScheduleTaskAdapter over the holder's tasks
 * list, with the holder itself as the click listener for task rows. Tapping a task row leads to
 * onTaskChecked, which saves the task as done through ScheduleTaskDao and removes it from the
 * card. It then marks the same task done on matching repeated schedules in items, recounts
 * uncompleted tasks over all items and reports through ScheduleTopListener.
 */
package schedule;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.schedule.ScheduleListItemWithTasks;
import app.appdata.dao.ScheduleTaskDao;
import app.calendar.ExtendedCalendar;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class ScheduleTopAdapter extends RecyclerView.Adapter<ScheduleTopAdapter.ScheduleTopViewHolder> {
    private Context context;
    /**
     * Stored as the list passed in; onTaskChecked reads and updates entries beyond the three
     * displayed ones.
     */
    private List<ScheduleListItemWithTasks> items;
    private View.OnClickListener clickListener;
    /**
     * May be null; each callback in onTaskChecked checks for null before it is called.
     */
    private ScheduleTopListener listener;
    private LayoutInflater inflater;
    /**
     * When false, bindCompany hides the company name on every card, whatever the schedule's data.
     */
    private boolean showCompanyName;

    /**
     * Callbacks fired from onTaskChecked after a task is saved as done; when fired, they come in
     * the order onRelatedTasksChanged, onUncompletedCountChanged, onTaskUpdated.
     */
    public interface ScheduleTopListener {
        void onTaskUpdated(ScheduleListListItemDto schedule, ScheduleTaskEntity taskEntity,
                           boolean isCompleteAll);

        void onUncompletedCountChanged(int newCount);

        void onRelatedTasksChanged(List<ScheduleTaskEntity> tasks, List<Integer> positions,
                                   int positionCurrent);
    }

    public ScheduleTopAdapter(Context context, List<ScheduleListItemWithTasks> items,
                              View.OnClickListener clickListener, ScheduleTopListener listener,
                              boolean showCompanyName) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.listener = listener;
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCompanyName = showCompanyName;
    }

    @Override
    public void onBindViewHolder(ScheduleTopViewHolder punchRecycleViewHolder,
                                 int position) {
        punchRecycleViewHolder.bind(items.get(position));
    }

    @Override
    public ScheduleTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View punchItemView = inflater.inflate(R.layout.schedule_top_item, parent, false);
        ScheduleTopViewHolder responseCorporationRecycleViewHolder =
                new ScheduleTopViewHolder(punchItemView);
        return responseCorporationRecycleViewHolder;
    }

    // Shows at most three schedules
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // With five schedules only the first three cards are bound, though onTaskChecked still
        // scans all five.
        if (items.size() < 3) {
            return items.size();
        } else {
            return 3;
        }
    }

    class ScheduleTopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView monthText;
        TextView dayText;
        TextView dayOfWeekText;
        TextView timeText;
        TextView titleText;
        TextView companyText;
        TextView placeText;
        TextView taskTitleText;
        TextView taskMessageText;
        TextView editTaskText;
        View mapLayout;
        View detailArea;
        View noTaskLayout;
        View editTaskButton;

        RecyclerView taskList;
        /**
         * Rebuilt on every bind by setupTaskList, together with tasks.
         */
        ScheduleTaskAdapter taskAdapter;
        /**
         * Uncompleted tasks of the bound schedule. The same list object backs taskAdapter, so any
         * change to it must be followed by a notify call on taskAdapter.
         */
        private List<ScheduleTaskEntity> tasks;

        /**
         * The schedule currently bound; onTaskChecked uses it to find related schedules and to
         * report the update.
         */
        private ScheduleListListItemDto scheduleDto;

        ScheduleTopViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.schedule_top_row_month);
            dayText = itemView.findViewById(R.id.schedule_top_row_day);
            dayOfWeekText = itemView.findViewById(R.id.schedule_top_row_day_in_week);
            timeText = itemView.findViewById(R.id.schedule_top_row_time);
            titleText = itemView.findViewById(R.id.schedule_top_row_schedule_title);
            companyText = itemView.findViewById(R.id.schedule_top_row_company_name);
            placeText = itemView.findViewById(R.id.schedule_top_row_place);
            taskTitleText = itemView.findViewById(R.id.schedule_top_row_title_task_uncomplete);
            taskMessageText = itemView.findViewById(R.id.schedule_top_row_message_list_task);
            editTaskText = itemView.findViewById(R.id.schedule_top_row_edit_task_textview);
            mapLayout = itemView.findViewById(R.id.schedule_top_row_layout_map);
            detailArea = itemView.findViewById(R.id.schedule_top_row_area_click_to_detail);
            noTaskLayout = itemView.findViewById(R.id.schedule_top_row_layout_list_tasks_no_item);
            editTaskButton = itemView.findViewById(R.id.schedule_top_row_layout_edit_task_button);
            taskList = itemView.findViewById(R.id.schedule_top_row_recyclerview_list_tasks);
        }

        void bind(ScheduleListItemWithTasks schedule) {
            scheduleDto = schedule.getSchedule();
            bindDate(schedule);
            // buildTimeText returns null when no time line applies, and TextUtils.isEmpty treats
            // null as empty, so the time row is then hidden.
            if (!TextUtils.isEmpty(buildTimeText(schedule))) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(buildTimeText(schedule));
            } else {
                timeText.setVisibility(View.GONE);
            }
            titleText.setText(buildTitle(schedule));
            bindCompany(schedule);
            bindPlace(schedule);
            bindMap(schedule);
            // setupTaskList must run before addUncompletedTasks because it creates the empty tasks
            // list that addUncompletedTasks fills; on a recycled holder this also drops the
            // previous schedule's tasks.
            setupTaskList();
            // The returned count covers all of the schedule's tasks, so bindEditButton picks the
            // edit label whenever any task exists, even if all are done.
            int uncompleteTaskSize = addUncompletedTasks(schedule);
            bindEditButton(schedule, uncompleteTaskSize);
            // The detail area carries the whole ScheduleListItemWithTasks for the click listener.
            detailArea.setTag(schedule);
            detailArea.setOnClickListener(new ActivityClickListener(clickListener));
        }

        /**
         * Appends the tasks whose taskStatusFlg is "0" to tasks. For example, three tasks flagged
         * "0", "1", "0" add two entries, give a list titled with 2, and return 3.
         */
        int addUncompletedTasks(ScheduleListItemWithTasks schedule) {
            List<ScheduleTaskEntity> allTasks = new ArrayList<>();
            allTasks.addAll(schedule.getTasks());

            for (ScheduleTaskEntity task : allTasks) {
                if (TextUtils.equals("0", task.taskStatusFlg)) {
                    tasks.add(task);
                }
            }
            updateTaskSection(allTasks.size(), tasks.size());
            return allTasks.size();
        }

        /**
         * The first tag is "1" when the schedule has at least one task and "2" when it has none.
         * The second tag holds the schedule DTO, so the click listener can tell editing from
         * adding and knows which schedule the tap is for.
         */
        void bindEditButton(ScheduleListItemWithTasks schedule, int totalTaskLength) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();

            if (totalTaskLength > 0) {
                editTaskButton.setTag(R.id.schedule_top_item_btn_edit_tag1, "1");
                editTaskText.setText(
                        context.getString(R.string.schedule_top_item_button_edit_task));
            } else {
                editTaskButton.setTag(R.id.schedule_top_item_btn_edit_tag1, "2");
                editTaskText.setText(context.getString(R.string.schedule_top_item_button_add_task));
            }
            editTaskButton.setTag(R.id.schedule_top_item_btn_edit_tag2, scheduleDto);
            editTaskButton.setOnClickListener(new ActivityClickListener(clickListener));
        }

        /**
         * Picks one of three states. Uncompleted tasks show the list with their count in the
         * title. Tasks that are all done show the completed-all message. No tasks at all shows the
         * no-task message.
         */
        void updateTaskSection(int totalTaskLength, int uncompletedTaskLength) {
            if (uncompletedTaskLength > 0) {
                taskList.setVisibility(View.VISIBLE);
                noTaskLayout.setVisibility(View.GONE);
                taskTitleText.setText(context.getString(R.string.schedule_top_item_title_list_task,
                        String.valueOf(uncompletedTaskLength)));
                notifyTasksChanged();
            } else if (totalTaskLength > 0 && uncompletedTaskLength == 0) {
                noTaskLayout.setVisibility(View.VISIBLE);
                taskList.setVisibility(View.GONE);
                taskTitleText.setText(context.getString(
                        R.string.schedule_top_item_title_list_task_no_item_or_complete_all));
                taskMessageText
                        .setText(context.getString(R.string.schedule_top_row_has_completed_all_task));
            } else if (totalTaskLength == 0) {
                noTaskLayout.setVisibility(View.VISIBLE);
                taskList.setVisibility(View.GONE);
                taskTitleText.setText(context.getString(
                        R.string.schedule_top_item_title_list_task_no_item_or_complete_all));
                taskMessageText
                        .setText(context.getString(R.string.schedule_top_row_no_task_for_schedule));
            }
        }

        /**
         * Skips the notify for an empty list; updateTaskSection only calls this with a positive
         * count.
         */
        void notifyTasksChanged() {
            if (tasks.size() == 0) {
                return;
            }
            taskAdapter.notifyDataSetChanged();
        }

        /**
         * Runs on every bind, so each card gets a new list and a new adapter. Passing the holder
         * as listener is how task row clicks reach onClick.
         */
        void setupTaskList() {
            tasks = new ArrayList<>();
            taskAdapter = new ScheduleTaskAdapter(context, tasks, this);
            taskList.setLayoutManager(new LinearLayoutManager(context));
            taskList.setAdapter(taskAdapter);
            // Nested scrolling is turned off so the inner task list does not take part in nested
            // scrolling with the outer list.
            taskList.setNestedScrollingEnabled(false);
        }

        /**
         * Parses ymd as yyyyMMdd. When ymd is empty or does not parse, the month, day and weekday
         * views are left as they were.
         */
        void bindDate(ScheduleListItemWithTasks schedule) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            String monthDate = scheduleDto.ymd;

            if (!TextUtils.isEmpty(monthDate)) {
                ExtendedCalendar calendar =
                        ExtendedCalendar.parseDate(monthDate, "yyyyMMdd");
                if (calendar == null) {
                    return;
                }
                // %1$ta formats the abbreviated day-of-week name in the Japanese locale, and the
                // bracket string resource then wraps it.
                String dayOfWeek = String.format(Locale.JAPAN, "%1$ta", calendar);
                String month = String.valueOf(calendar.getMonth());
                String date = String.valueOf(calendar.get(Calendar.DATE));
                monthText.setText(month);
                dayText.setText(date);
                dayOfWeekText.setText(context.getString(R.string.schedule_top_item_day_in_week_blacket,
                        dayOfWeek));
            }
        }

        /**
         * Returns the text for the time line, or null to hide it. Each time is parsed as HHmm, and
         * an empty or unparseable value leaves its hour and minute as empty strings.
         */
        String buildTimeText(ScheduleListItemWithTasks schedule) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            String timeFrom = scheduleDto.timeFrom;
            String timeTo = scheduleDto.timeTo;
            String startH = "";
            String startM = "";
            String endH = "";
            String endM = "";

            if (!TextUtils.isEmpty(timeFrom)) {
                ExtendedCalendar calendar =
                        ExtendedCalendar.parseDate(timeFrom, "HHmm");
                if (calendar != null) {
                    startH = String.valueOf(calendar.getHourPadded());
                    startM = String.valueOf(calendar.getMinutePadded());
                }
            }

            if (!TextUtils.isEmpty(timeTo)) {
                ExtendedCalendar calendar =
                        ExtendedCalendar.parseDate(timeTo, "HHmm");
                if (calendar != null) {
                    endH = String.valueOf(calendar.getHourPadded());
                    endM = String.valueOf(calendar.getMinutePadded());
                }
            }

            // Code "5" is always shown as all day, whatever times are set.
            if (TextUtils.equals(scheduleDto.scheduleKbn, "5")) {
                return context.getString(R.string.allday);
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "1")
                    || TextUtils.equals(scheduleDto.scheduleKbn, "4")
                    || TextUtils.equals(scheduleDto.scheduleKbn, "2")) {

                // For codes "1", "4" and "2" with neither time, "2" shows all day while "1" and
                // "4" hide the line. With timeFrom "0930" and timeTo "1100", the start hour, start
                // minute, end hour and end minute are passed in that order to the full format.
                if (TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                    if (TextUtils.equals(scheduleDto.scheduleKbn, "2")) {
                        return context.getString(R.string.allday);
                    } else {
                        return null;
                    }
                } else if (TextUtils.isEmpty(timeFrom) && !TextUtils.isEmpty(timeTo)) {
                    // With only an end time, the end hour and minute fill the from-missing string.
                    return context.getString(R.string.schedule_top_item_time_from_miss, endH, endM);
                } else if (!TextUtils.isEmpty(timeFrom) && TextUtils.isEmpty(timeTo)) {
                    // With only a start time, the start hour and minute fill the to-missing
                    // string.
                    return context.getString(R.string.schedule_top_item_time_to_miss, startH, startM);
                } else {
                    return context.getString(R.string.schedule_top_item_time_full, startH, startM,
                            endH, endM);
                }
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "3")) {
                // Code "3" uses only the start time, passed to the from-missing string; timeTo is
                // ignored.
                if (TextUtils.isEmpty(timeFrom)) {
                    return null;
                } else {
                    return context
                            .getString(R.string.schedule_top_item_time_from_miss, startH, startM);
                }
            } else {
                // Any other code, including null, gives no time line.
                return null;
            }
        }

        /**
         * The company name is hidden when showCompanyName is off, for code "2", for code "1" with
         * comType "4" or "5", and when the name is empty. Otherwise it is shown.
         */
        void bindCompany(ScheduleListItemWithTasks schedule) {
            if (!showCompanyName) {
                companyText.setVisibility(View.GONE);
                return;
            }

            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            if (TextUtils.equals(scheduleDto.scheduleKbn, "2")) {
                companyText.setVisibility(View.GONE);
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "1")
                    && (TextUtils.equals(scheduleDto.comType, "4")
                    || TextUtils.equals(scheduleDto.comType, "5"))) {
                companyText.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(scheduleDto.companyName)) {
                companyText.setVisibility(View.GONE);
            } else {
                companyText.setVisibility(View.VISIBLE);
                companyText.setText(scheduleDto.companyName);
            }
        }

        /**
         * The map row is shown and made clickable only when mapCd is non-empty; its tag then
         * carries the schedule DTO for the click listener.
         */
        void bindMap(ScheduleListItemWithTasks schedule) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            if (TextUtils.isEmpty(scheduleDto.mapCd)) {
                mapLayout.setVisibility(View.GONE);
            } else {
                // When mapCd is set but scheduleKbn is not "1", the map is hidden.
                if (TextUtils.equals(scheduleDto.scheduleKbn, "1")) {
                    mapLayout.setVisibility(View.VISIBLE);
                    mapLayout.setTag(scheduleDto);
                    mapLayout.setOnClickListener(new ActivityClickListener(clickListener));
                } else {
                    mapLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A switch on a String throws NullPointerException for a null value, so scheduleKbn must
         * be non-null here, unlike in the TextUtils.equals checks elsewhere.
         */
        void bindPlace(ScheduleListItemWithTasks schedule) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            switch (scheduleDto.scheduleKbn) {
                // Code "1" prefers eventPlace and falls back to prefecture. Codes "2" and "4" show
                // only eventPlace, and "3", "5" and any other code hide the place.
                case "1":
                    if (!TextUtils.isEmpty(scheduleDto.eventPlace)) {
                        placeText.setText(scheduleDto.eventPlace);
                        placeText.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(scheduleDto.prefecture)) {
                        placeText.setText(scheduleDto.prefecture);
                        placeText.setVisibility(View.VISIBLE);
                    } else {
                        placeText.setVisibility(View.GONE);
                    }
                    break;

                case "3":
                case "5":
                    placeText.setVisibility(View.GONE);
                    break;

                case "2":
                case "4":
                    if (!TextUtils.isEmpty(scheduleDto.eventPlace)) {
                        placeText.setText(scheduleDto.eventPlace);
                        placeText.setVisibility(View.VISIBLE);
                    } else {
                        placeText.setVisibility(View.GONE);
                    }
                    break;

                default:
                    placeText.setVisibility(View.GONE);
            }
        }

        /**
         * Code "1" uses formName and codes "2" and "4" use comment. Codes "5" and "3" pick a
         * submitted or not-submitted string, filled with companyName, according to msgStatus "1"
         * or "0". Other combinations, such as "3" with msgStatus "2", return null, which the title
         * view shows as empty text.
         */
        String buildTitle(ScheduleListItemWithTasks schedule) {
            ScheduleListListItemDto scheduleDto = schedule.getSchedule();
            if (TextUtils.equals(scheduleDto.scheduleKbn, "1")) {
                return scheduleDto.formName;
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "2")
                    || TextUtils.equals(scheduleDto.scheduleKbn, "4")) {
                return scheduleDto.comment;
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "5")
                    && TextUtils.equals(scheduleDto.msgStatus, "0")) {
                return context.getString(
                        R.string.schedule_top_item_schedule_info_title_openes_not_submitted,
                        scheduleDto.companyName);
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "5")
                    && TextUtils.equals(scheduleDto.msgStatus, "1")) {
                return context.getString(
                        R.string.schedule_top_item_schedule_info_title_openes_submitted,
                        scheduleDto.companyName);
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "3")
                    && TextUtils.equals(scheduleDto.msgStatus, "0")) {
                return context.getString(
                        R.string.schedule_top_item_schedule_info_title_spi_not_submitted,
                        scheduleDto.companyName);
            } else if (TextUtils.equals(scheduleDto.scheduleKbn, "3")
                    && TextUtils.equals(scheduleDto.msgStatus, "1")) {
                return context.getString(R.string.schedule_top_item_schedule_info_title_spi_submitted,
                        scheduleDto.companyName);
            } else {
                return null;
            }
        }

        @Override
        public void onClick(View v) {
            // Only clicks on task rows are handled; any other view id is ignored.
            if (v.getId() == R.id.schedule_top_row_task_item) {
                onTaskChecked(v);
            }
        }

        private void onTaskChecked(View v) {
            CheckBox checkBox = v.findViewById(R.id.schedule_top_row_task_item_checkbox);
            // The strike-through and lighter grey are applied before the save is tried;
            // ScheduleTaskAdapter.bind clears them when the row is bound again.
            checkBox.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_04));
            int flags = checkBox.getPaintFlags();
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
            checkBox.setPaintFlags(flags);

            // The tag holds the entity set in ScheduleTaskAdapter.bind, taken from this holder's
            // tasks list.
            ScheduleTaskEntity scheduleTaskEntity = (ScheduleTaskEntity) v.getTag();
            ScheduleTaskDao scheduleTaskDao = new ScheduleTaskDao(context);
            // The flag is set before updateTask so that the saved entity is marked done; if the
            // save fails, it is set back to "0" at the end.
            scheduleTaskEntity.taskStatusFlg = "1";

            if (scheduleTaskDao.updateTask(scheduleTaskEntity)) {
                // indexOf matches with equals. Removing at that index and then calling
                // notifyItemRemoved with it keeps taskAdapter in step with the shared list.
                int itemPositionCurrent = tasks.indexOf(scheduleTaskEntity);
                tasks.remove(itemPositionCurrent);
                taskAdapter.notifyItemRemoved(itemPositionCurrent);

                if (scheduleDto == null) {
                    return;
                }

                // Mark the same task as done on the other dates of this repeated schedule
                List<Integer> itemPositions = new ArrayList<>();
                boolean isTasksChanged = false;
                // A related item must have a hash code different from the current DTO's, the same
                // actionCd and schRepeatKbn, scheduleKbn "2" on both sides, and a different ymd.
                // For example, ticking a task on one date of a repeated "2" schedule sets the task
                // with the same taskId to "1" on the other dates.
                for (int i = 0; i < items.size(); i++) {
                    ScheduleListItemWithTasks parent = items.get(i);
                    if (scheduleDto.hashCode() != parent.hashCode() && TextUtils
                            .equals(parent.getSchedule().actionCd, scheduleDto.actionCd) && TextUtils
                            .equals(parent.getSchedule().schRepeatKbn, scheduleDto.schRepeatKbn) && TextUtils
                            .equals("2", parent.getSchedule().scheduleKbn)
                            && TextUtils.equals("2", scheduleDto.scheduleKbn)
                            && !TextUtils.equals(parent.getSchedule().ymd, scheduleDto.ymd)) {
                        // Each matching position is recorded, even when none of its tasks shares
                        // the taskId.
                        itemPositions.add(i);
                        for (ScheduleTaskEntity taskEntity : parent.getTasks()) {
                            if (TextUtils.equals(taskEntity.taskId, scheduleTaskEntity.taskId)) {
                                // Only the in-memory entity is changed; no DAO call is made for
                                // related schedules.
                                taskEntity.taskStatusFlg = "1";
                                isTasksChanged = true;
                            }
                        }
                    }
                }

                // Fired only when at least one related task changed. It passes this card's
                // remaining tasks, the matched positions and the index the ticked task had.
                if (isTasksChanged && listener != null) {
                    listener.onRelatedTasksChanged(tasks, itemPositions, itemPositionCurrent);
                }

                // Counts flags equal to "0" across every item in items, not only the three
                // displayed cards.
                int uncompletedCount = 0;
                for (ScheduleListItemWithTasks item : items) {
                    // This local list hides the tasks field inside the loop only; it is a new list
                    // built from each item's tasks.
                    List<ScheduleTaskEntity> tasks = new ArrayList<>(item.getTasks());
                    for (ScheduleTaskEntity task : tasks) {
                        if (TextUtils.equals("0", task.taskStatusFlg)) {
                            uncompletedCount++;
                        }
                    }
                }

                if (listener != null) {
                    listener.onUncompletedCountChanged(uncompletedCount);
                }

                // isCompleteAll is true only when this card has no uncompleted tasks left. In that
                // case the card shows the completed-all message, the same state updateTaskSection
                // picks.
                boolean isCompleteAll = false;
                if (!tasks.isEmpty()) {
                    taskList.setVisibility(View.VISIBLE);
                    noTaskLayout.setVisibility(View.GONE);
                    taskTitleText.setText(context.getString(R.string.schedule_top_item_title_list_task,
                            String.valueOf(tasks.size())));
                } else {
                    noTaskLayout.setVisibility(View.VISIBLE);
                    taskList.setVisibility(View.GONE);
                    taskTitleText.setText(context.getString(
                            R.string.schedule_top_item_title_list_task_no_item_or_complete_all));
                    taskMessageText.setText(
                            context.getString(R.string.schedule_top_row_has_completed_all_task));
                    isCompleteAll = true;
                }
                if (listener != null) {
                    listener.onTaskUpdated(scheduleDto, scheduleTaskEntity, isCompleteAll);
                }
            } else {
                // The save failed, so the in-memory flag goes back to uncompleted and the lists
                // and listeners are left untouched.
                scheduleTaskEntity.taskStatusFlg = "0";
            }
        }
    }
}
