/*
 * Backs a RecyclerView of the condition items of one group, in one of two modes. Mode 1 shows one
 * row per item. Mode 0 adds a leading "all" row when there are two or more items. Binding sets
 * each row's text, checked state and typeface from the shared items, records in checkedStates
 * whether the whole group is checked, and tags the row layout with an ItemViewHolder for the
 * supplied click listener. Row backgrounds use a bottom-border or a bottom-and-right-border
 * drawable by position parity, each with a checked and an unchecked variant. The long-press and
 * touch listeners change these backgrounds while a row is held.
 */
package app.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import model.ConditionItem;
import model.ItemViewHolder;

public class SearchConditionChildAdapter extends RecyclerView.Adapter<SearchConditionChildAdapter.ChildViewHolder> {

    /**
     * The index into checkedStates that this adapter's "all" row writes.
     */
    int groupIndex;
    /**
     * Sized by trueBoolCount, so groupIndex must be below that size whenever mode 0 binds its
     * "all" row.
     */
    private final boolean[] checkedStates;
    private int mode;
    /**
     * The title view of the most recently bound row; setSelectedViewChecked acts on it.
     */
    private CheckedTextView selectedView;
    private ArrayList<ConditionItem> items;
    private Context context;
    String allLabelPrefix;
    private View.OnClickListener clickListener;

    public SearchConditionChildAdapter(Context context, ArrayList<ConditionItem> items, int mode, int groupIndex, int trueBoolCount, String allLabelPrefix, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.groupIndex = groupIndex;
        this.allLabelPrefix = allLabelPrefix;
        this.clickListener = clickListener;

        checkedStates = new boolean[trueBoolCount];

    }

    /**
     * Chooses the drawable from the view's current checked state, so setChecked must run first, as
     * onBindViewHolder does.
     */
    private void setBottomBorderBackground(CheckedTextView view) {
        if (view.isChecked()) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_e5e5e5_bg_e5f3fc));
        } else {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_e5e5e5_bg_ffffff));
        }
    }

    /**
     * With forceInactiveState false, the unchecked drawable is always set. With true, only a
     * checked view gets its checked drawable back, and an unchecked view keeps what it has. Long
     * press passes false and release passes true.
     */
    private void updateBottomBorderBackground(CheckedTextView view, boolean forceInactiveState) {
        if (!forceInactiveState) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_e5e5e5_bg_ffffff));
            return;
        }

        if (view.isChecked()) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_e5e5e5_bg_e5f3fc));
        }
    }

    private void setBottomRightBorderBackground(CheckedTextView view) {
        if (view.isChecked()) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_right_e5e5e5_bg_e5f3fc));
        } else {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_right_e5e5e5_bg_ffffff));
        }
    }

    /**
     * Applies the same rule as updateBottomBorderBackground to the bottom-and-right border
     * drawables.
     */
    private void updateBottomRightBorderBackground(CheckedTextView view, boolean forceInactiveState) {
        if (!forceInactiveState) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_right_e5e5e5_bg_ffffff));
            return;
        }

        if (view.isChecked()) {
            view.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border_bottom_right_e5e5e5_bg_e5f3fc));
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        CheckedTextView titleView;
        LinearLayout rowLayout;

        @SuppressLint("ClickableViewAccessibility")
        public ChildViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.search_condition_child_list_row_title);
            rowLayout = itemView.findViewById(R.id.search_condition_child_list_row_layout);

            rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the same parity rule as onBindViewHolder, so the held row changes
                    // within the drawable family it was bound with. While the row is held, the
                    // title shows its unchecked drawable and the row layout shows a gray overlay.
                    // Returning false leaves the long click unconsumed.
                    if (mode == 0 && getAdapterPosition() % 2 == 0 ||
                            mode == 1 && getAdapterPosition() % 2 != 0) {
                        updateBottomBorderBackground(titleView, false);
                    } else {
                        updateBottomRightBorderBackground(titleView, false);
                    }
                    rowLayout.setBackgroundResource(R.color.gray_19000000);
                    return false;
                }
            });

            rowLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Up and cancel undo the long-press look: checked rows get their checked
                    // drawable back, and the row overlay is cleared. Other actions change nothing
                    // here.
                    int eventAction = event.getAction();
                    switch (eventAction) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (mode == 0 && getAdapterPosition() % 2 == 0 ||
                                    mode == 1 && getAdapterPosition() % 2 != 0) {
                                updateBottomBorderBackground(titleView, true);
                            } else {
                                updateBottomRightBorderBackground(titleView, true);
                            }
                            rowLayout.setBackgroundResource(R.color.transparent);
                            break;
                    }

                    // Passes every event on to the view's own handling so normal clicks and long
                    // clicks still fire.
                    return v.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {

        // Overwritten on every bind, so it ends up pointing at whichever row was bound last.
        selectedView = holder.titleView;

        if (mode == 1) {
            ConditionItem item = items.get(position);

            holder.titleView.setText(item.name);
            holder.titleView.setChecked(item.checked);
            if (item.checked) {
                // Checked rows are bold and unchecked rows use the default typeface.
                holder.titleView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            } else {
                holder.titleView.setTypeface(null, Typeface.NORMAL);
            }

            holder.rowLayout.setOnClickListener(new ActivityClickListener(clickListener));

            // The row layout's tag carries the group index, row position, item list and shared
            // checkedStates for the click listener.
            ItemViewHolder itemViewHolder = new ItemViewHolder(groupIndex, position, items, checkedStates);

            holder.rowLayout.setTag(itemViewHolder);

        } else {
            ConditionItem description = null;

            // Mode 0 with two or more items: row 0 is the "all" row and row n shows item n-1. With
            // three items, the rows are "all", item 0, item 1 and item 2.
            if(items.size() > 1) {

                if (position == 0) { // headerView

                    int size = items.size();
                    boolean allChecked = true;
                    for (int i = 0; i < size; i++) {
                        if (!items.get(i).checked) {
                            allChecked = false;
                            break;
                        }
                    }

                    // Records whether every item is checked. The entry reflects the state at the
                    // last time row 0 was bound.
                    checkedStates[groupIndex] = allChecked;

                    if (size == 1) {
                        description = items.get(position);
                    } else {
                        holder.titleView.setText(allLabelPrefix + context.getString(R.string.all));
                        holder.titleView.setChecked(allChecked);
                        if (allChecked) {
                            holder.titleView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                        } else {
                            holder.titleView.setTypeface(null, Typeface.NORMAL);
                        }
                    }

                } else {
                    description = items.get(position - 1);
                }

            } else {
                // A single item has no "all" row, so rows map one to one to items.
                description = items.get(position);
            }

            // 「すべて」の行は上で表示済み
            if (description != null) {
                holder.titleView.setText(description.name);
                holder.titleView.setChecked(description.checked);
                if (description.checked) {
                    holder.titleView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                } else {
                    holder.titleView.setTypeface(null, Typeface.NORMAL);
                }
            }

            holder.rowLayout.setOnClickListener(new ActivityClickListener(clickListener));

            // position is the adapter row, so in mode 0 with an "all" row, the item at index k is
            // tagged with position k+1.
            ItemViewHolder itemViewHolder = new ItemViewHolder(groupIndex, position, items, checkedStates);

            holder.rowLayout.setTag(itemViewHolder);
        }

        // In mode 0 even rows, and in mode 1 odd rows, get the bottom-only border; all other rows
        // get bottom and right borders. This runs after setChecked so the checked variant is
        // picked.
        if (mode == 0 && position % 2 == 0 ||
                mode == 1 && position % 2 != 0) {
            setBottomBorderBackground(holder.titleView);
        } else {
            setBottomRightBorderBackground(holder.titleView);
        }
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.search_condition_child_list_row, parent, false);
        ChildViewHolder lvh = new ChildViewHolder(v);
        return lvh;
    }

    public void setSelectedViewChecked(boolean flag) {
        selectedView.setChecked(flag);
    }

    @Override
    public int getItemCount() {

        // A null item list yields no rows.
        if (items == null) {
            return 0;
        }

        // The "all" row is added only in mode 0 with at least two items: 3 items give 4 rows, and
        // 1 item gives 1 row.
        if (mode == 0 && items.size() > 1) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

}
