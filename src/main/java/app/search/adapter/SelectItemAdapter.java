/*
 * Lists ConditionItem rows in a RecyclerView, each a CheckedTextView inside a clickable row
 * layout. Binding copies the name and checked state, tags the row with its position for the shared
 * click listener, and chooses a border background from mode and position. Each view holder also
 * handles press feedback: a long press turns the row gray, and lifting or cancelling the touch
 * restores a background that matches the checked state.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import model.ConditionItem;

/**
 *  選択項目を表示するRecyclerViewのAdapter
 */
public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.ViewHolder> {

    private Context context;
    private List<ConditionItem> items;
    private View.OnClickListener clickListener;
    /**
     * Selects the border style in onBindViewHolder: 1 gives bottom borders only and 2 alternates.
     * Any other value sets no background there.
     */
    private int mode;

    public SelectItemAdapter(Context context, List<ConditionItem> items, int mode, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.clickListener = clickListener;
    }

    /**
     * チェック状態に応じて右・下ボーダー付きの背景を適用する
     */
    private void applyRightBorderBackground(CheckedTextView checkedTextView) {
        // Reads the view's checked state, so setChecked must run before this is called, as
        // onBindViewHolder does.
        if (checkedTextView.isChecked()) {
            checkedTextView.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_right_e5e5e5_background_e5f3fc)
            );
        } else {
            checkedTextView.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_right_e5e5e5_background_ffffff)
            );
        }
    }

    /**
     * チェック状態に応じて下ボーダー付きの背景を適用する
     */
    private void applyBottomBorderBackground(CheckedTextView checkedTextView) {
        if (checkedTextView.isChecked()) {
            checkedTextView.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_e5e5e5_background_e5f3fc)
            );
        } else {
            checkedTextView.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_e5e5e5_background_ffffff)
            );
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConditionItem item = items.get(position);

        holder.checkedTextView.setText(item.name);
        holder.checkedTextView.setChecked(item.checked);

        // A new ActivityClickListener wrapper is created on each bind. The position tag tells the
        // listener which row was tapped.
        holder.rowLayout.setOnClickListener(new ActivityClickListener(clickListener));
        holder.rowLayout.setTag(position);

        if (item.checked){
            holder.checkedTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        } else {
            holder.checkedTextView.setTypeface(null, Typeface.NORMAL);
        }

        // mode 1 は下ボーダーのみ、mode 2 は奇数位置に右ボーダーも付ける
        if (mode == 1) {
            applyBottomBorderBackground(holder.checkedTextView);
        } else if (mode == 2) {
            // Even positions get the bottom-only border and odd ones the bottom-and-right one. For
            // example, position 3 gives 3 % 2 = 1, so it gets the right border.
            if (position % 2 == 0) {
                applyBottomBorderBackground(holder.checkedTextView);
            } else {
                applyRightBorderBackground(holder.checkedTextView);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_condition_child_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Both branches give items.size(), so an empty list reports 0 either way.
        return items.isEmpty() ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedTextView;
        LinearLayout rowLayout;

        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View view) {
            super(view);
            checkedTextView = view.findViewById(R.id.search_condition_child_list_row_title);
            rowLayout = view.findViewById(R.id.search_condition_child_list_row_layout);
            // 長押しされた場合、行の背景をgray_19000000にする
            rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The text view's background is set to the unchecked drawable whatever the
                    // item's state, while the row layout turns gray.
                    checkedTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_bottom_right_e5e5e5_background_ffffff));
                    rowLayout.setBackgroundResource(R.color.gray_19000000);
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // handling continues.
                    return false;
                }
            });
            // 指を離した場合・キャンセルされた場合は選択状態によって背景色を戻す
            rowLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Restores the right-border drawable chosen by checked state, whatever
                            // the mode, and clears the row's gray.
                            checkedTextView.setBackground(ContextCompat.getDrawable(context, checkedTextView.isChecked() ? R.drawable.shape_border_bottom_right_e5e5e5_background_e5f3fc : R.drawable.shape_border_bottom_right_e5e5e5_background_ffffff));
                            rowLayout.setBackgroundResource(R.color.transparent);
                            break;
                    }
                    // The listener returns the view's own onTouchEvent result, so click and
                    // long-click detection still run for every event.
                    return view.onTouchEvent(motionEvent);
                }
            });
        }
    }

}
