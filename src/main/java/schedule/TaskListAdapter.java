/*
 * Binds a list of ScheduleTaskEntity rows in one row style fixed at construction by viewType: 0
 * gives check rows (TaskViewHolder) and 1 gives add/edit rows (AddEditTaskViewHolder). Each
 * constructor wires only one listener: the TaskCheckListener constructor sets mode, which check
 * rows use, and the TaskActionListener constructor sets rowMode, which add/edit rows use. Row
 * clicks report the adapter position to whichever listener is set, and the adapter itself never
 * changes tasks. setTasks replaces the list without notifying, so the caller must refresh the
 * view.
 */
package schedule;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ScheduleTaskEntity> tasks;
    private Context context;

    /**
     * Selects the TaskCheckListener method a check-row click calls: 1 calls onTaskChecked, 0 calls
     * onTaskCheckedAlt, and any other value calls neither.
     */
    private int mode;

    /**
     * True only while a check row applies an entity's state in bindTask. It is shared by all
     * holders, and its value at click time is passed to every check callback.
     */
    private boolean isBinding;

    private TaskCheckListener scheduleAdapter;
    private TaskActionListener taskListener;

    private int viewType;

    /**
     * 0 shows a row's add button and 1 its delete button. The first constructor leaves it at 0.
     */
    private int rowMode;

    /**
     * Leaves taskListener null, so add/edit row clicks do nothing with this constructor.
     */
    public TaskListAdapter(Context context, TaskCheckListener listener, int mode, int viewType) {
        this.context = context;
        this.mode = mode;
        this.viewType = viewType;
        this.scheduleAdapter = listener;
    }

    /**
     * Leaves scheduleAdapter null and mode at 0, so check-row clicks do nothing with this
     * constructor.
     */
    public TaskListAdapter(Context context, TaskActionListener listener, int mode, int viewType) {
        this.context = context;
        this.taskListener = listener;
        this.rowMode = mode;
        this.viewType = viewType;
    }

    public void setTasks(List<ScheduleTaskEntity> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder h = (TaskViewHolder) holder;
            ScheduleTaskEntity task = tasks.get(position);
            // A null entry is skipped, leaving the holder's earlier contents in place.
            if (task != null) {
                h.bindTask(task);
            }
        } else if (holder instanceof AddEditTaskViewHolder) {
            AddEditTaskViewHolder h = (AddEditTaskViewHolder) holder;
            ScheduleTaskEntity task = tasks.get(position);
            if (task != null) {
                h.bindTask(task);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the field set at construction, not on the viewType argument, so every row
        // uses the same holder kind. Any other value returns null.
        switch (this.viewType) {
            case 0:
                View taskViewItem = LayoutInflater.from(context).inflate(R.layout.schedule_task_item, parent, false);
                return new TaskViewHolder(taskViewItem);
            case 1:
                View addEditTaskViewItem = LayoutInflater.from(context)
                        .inflate(R.layout.schedule_add_edit_task_task_item, parent, false);
                return new AddEditTaskViewHolder(addEditTaskViewItem);
            default:
                return null;
        }
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox checkBox;
        TextView nameView;

        View rowView;

        private TaskViewHolder(View view) {
            super(view);
            rowView = view.findViewById(R.id.schedule_task_item_view);
            checkBox = view.findViewById(R.id.schedule_task_item_checkbox);
            nameView = view.findViewById(R.id.schedule_task_item_name);

            // Clicks anywhere on the row reach onClick through the ActivityClickListener wrapper.
            rowView.setOnClickListener(new ActivityClickListener(this));
        }

        @Override
        public void onClick(View view) {
            if (scheduleAdapter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (mode) {
                    case 1:
                        // The listener receives the opposite of the current checkbox state as the
                        // requested new state. The checkbox itself is not changed here.
                        scheduleAdapter.onTaskChecked(!checkBox.isChecked(), getAdapterPosition(), nameView,
                                isBinding);
                        break;
                    case 0:
                        scheduleAdapter.onTaskCheckedAlt(!checkBox.isChecked(), getAdapterPosition(), nameView,
                                isBinding);
                        break;
                }
            }
        }

        private void bindTask(ScheduleTaskEntity entity) {
            nameView.setText(entity.taskName);
            isBinding = true;
            // Any flag other than "0", null included, is shown as done: checked, struck through
            // and in gray_04. Both branches set paint flags and color because holders are reused.
            if (TextUtils.equals("0", entity.taskStatusFlg)) {
                checkBox.setChecked(false);
                nameView.setPaintFlags(nameView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                nameView.setTextColor(ContextCompat.getColor(context,R.color.gray_02));
            } else {
                checkBox.setChecked(true);
                nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                nameView.setTextColor(ContextCompat.getColor(context,R.color.gray_04));
            }
            isBinding = false;
        }
    }

    private class AddEditTaskViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView nameView;
        ImageView addButton;
        ImageView deleteButton;

        private AddEditTaskViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.schedule_add_edit_task_name);
            addButton = view.findViewById(R.id.schedule_add_edit_task_add);
            deleteButton = view.findViewById(R.id.schedule_add_edit_task_delete);

            addButton.setOnClickListener(new ActivityClickListener(this));
            deleteButton.setOnClickListener(new ActivityClickListener(this));
        }

        @Override
        public void onClick(View view) {
            if (taskListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The tapped button is identified by its view id, since both buttons share this
                // holder as their click target.
                switch (view.getId()) {
                    case R.id.schedule_add_edit_task_add:
                        taskListener.onAddTask(getAdapterPosition());
                        break;
                    case R.id.schedule_add_edit_task_delete:
                        taskListener.onDeleteTask(getAdapterPosition());
                        break;
                }
            }
        }

        private void bindTask(ScheduleTaskEntity entity) {
            nameView.setText(entity.taskName);
            // Only the button for the current rowMode is made visible; the other keeps the
            // visibility set by the layout. Any other rowMode changes neither button.
            switch (rowMode) {
                case 0:
                    addButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Each index is the adapter position of the tapped row.
     */
    public interface TaskActionListener {
        void onAddTask(int index);

        void onDeleteTask(int index);
    }

    /**
     * isChecked is the requested new state, and isBinding is the adapter's flag at click time.
     */
    public interface TaskCheckListener {
        void onTaskChecked(boolean isChecked, int index, TextView label, boolean isBinding);

        void onTaskCheckedAlt(boolean isChecked, int index, TextView label, boolean isBinding);
    }
}
