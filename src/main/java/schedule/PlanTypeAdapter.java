/*
 * Supplies rows for a single-choice picker of schedule task kinds, where the row at
 * selectedPosition is drawn as selected. getView inflates a row or reuses one, keeps its views in
 * a PlanTypeViewHolder stored in the row's tag, and binds the item's kind name with either the
 * selected or the plain styling. The click listener passed to the constructor is attached to both
 * the radio image and the background layout of every row.
 */
package schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleListListTaskInfo;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class PlanTypeAdapter extends ArrayAdapter<ScheduleListListTaskInfo> {
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private int selectedPosition;

    public PlanTypeAdapter(Context context, List<ScheduleListListTaskInfo> objects,
                           View.OnClickListener clickListener,
                           int selectedPosition) {
        // The resource id is -1 because getView inflates its own layout and never uses the
        // ArrayAdapter default row.
        super(context, -1, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the index; rows change their look the next time getView runs for them, such as
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanTypeViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is created once and kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.type_of_plan_row, null);
            viewHolder = new PlanTypeViewHolder(convertView, clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanTypeViewHolder) convertView.getTag();
        }

        ScheduleListListTaskInfo schInfItem = getItem(position);
        // A null item is skipped, which leaves the row as it was last bound.
        if (schInfItem != null) {
            viewHolder.bind(getContext(), schInfItem, position, position == selectedPosition);
        }
        return convertView;
    }

    private static class PlanTypeViewHolder {
        private TextView typeText;
        private ImageView radioButton;
        private RelativeLayout parentLayout;

        private void bind(Context context, final ScheduleListListTaskInfo row, int position,
                          boolean isChecked) {
            typeText.setText(row.schKindName);
            // Both branches set the radio state, text colour, typeface and background, because a
            // recycled row may still carry the other state.
            if (isChecked) {
                radioButton.setSelected(true);
                typeText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.default_text));
                // Bold is applied on top of the current typeface, while the unselected branch
                // resets it to Typeface.DEFAULT.
                typeText.setTypeface(typeText.getTypeface(), Typeface.BOLD);
                parentLayout.setBackgroundColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.light_blue_10));
            } else {
                radioButton.setSelected(false);
                typeText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_02));
                typeText.setTypeface(Typeface.DEFAULT);
                parentLayout
                        .setBackgroundColor(
                                androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent));
            }
            // The position in the radio image's tag lets the shared click listener tell which row
            // was tapped; the background layout gets no such tag here.
            radioButton.setTag(position);
        }

        private PlanTypeViewHolder(View itemView, View.OnClickListener clickListener) {
            typeText = itemView.findViewById(R.id.type_of_plan_tv);
            radioButton = itemView.findViewById(R.id.radio_button);
            parentLayout = itemView.findViewById(R.id.parent_type_of_plan_layout);
            radioButton.setOnClickListener(clickListener);
            parentLayout.setOnClickListener(clickListener);
        }
    }
}
