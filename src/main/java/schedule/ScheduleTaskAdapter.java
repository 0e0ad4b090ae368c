/*
 * Feeds a RecyclerView with schedule tasks from a list it shares with the caller, and shows at
 * most the first three. Each row shows the task name on a checkbox in the default grey with no
 * strike-through. The row also carries the task entity in its tag, so the click listener, wrapped
 * in ActivityClickListener, can find the task. removeTask deletes from that shared list and
 * animates the removal.
 */
package schedule;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class ScheduleTaskAdapter extends RecyclerView.Adapter<ScheduleTaskAdapter.ScheduleTaskViewHolder> {
    private Context context;
    /**
     * Stored as the same list object the constructor receives, so a removal made here or by the
     * caller is seen by both.
     */
    private List<ScheduleTaskEntity> tasks;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public ScheduleTaskAdapter(Context context, List<ScheduleTaskEntity> items,
                               View.OnClickListener clickListener) {
        this.context = context;
        this.tasks = items;
        this.clickListener = clickListener;
        this.inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ScheduleTaskViewHolder punchRecycleViewHolder,
                                 int position) {
        punchRecycleViewHolder.bind(tasks.get(position));
    }

    @Override
    public ScheduleTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View punchItemView = inflater.inflate(R.layout.schedule_item_task, parent, false);
        ScheduleTaskViewHolder responseCorporationRecycleViewHolder =
                new ScheduleTaskViewHolder(punchItemView);
        return responseCorporationRecycleViewHolder;
    }

    public void removeTask(int position) {
        // position must be a valid index into tasks. The entry is removed before
        // notifyItemRemoved, so the item count already reflects the removal when the RecyclerView
        // asks for it.
        tasks.remove(position);
        notifyItemRemoved(position);
    }

    // Shows at most three tasks
    @Override
    public int getItemCount() {
        if (tasks == null) {
            return 0;
        }
        // With five tasks this returns 3; with two tasks it returns 2.
        if (tasks.size() < 3) {
            return tasks.size();
        } else {
            return 3;
        }
    }

    class ScheduleTaskViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        CheckBox checkBox;

        ScheduleTaskViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.schedule_top_row_task_item);
            checkBox = itemView.findViewById(R.id.schedule_top_row_task_item_checkbox);
        }

        void bind(ScheduleTaskEntity task) {
            // The entity in the row's tag is what ScheduleTopAdapter's task handler reads back on
            // a click.
            rowView.setTag(task);
            rowView.setOnClickListener(new ActivityClickListener(clickListener));
            checkBox.setText(task.taskName);
            checkBox.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_02));
            // The strike-through is cleared and the grey colour restored on every bind, because a
            // recycled row may have been marked done by ScheduleTopAdapter's onTaskChecked.
            int flags = checkBox.getPaintFlags();
            flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            checkBox.setPaintFlags(flags);
        }
    }
}
