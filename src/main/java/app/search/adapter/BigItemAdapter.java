/*
 * RecyclerView adapter that shows each condition group as a card with an icon and a label. A
 * position indexes three parallel sources: conditions for the label, imageResources for the icon,
 * and the counts array from setSelectedCounts. A non-zero count switches the label to a formatted
 * string that includes the count. Each card carries its position as a tag and a click listener
 * built from the one passed in.
 */
package app.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import model.ConditionItemGroup;

/**
 * 条件選択画面の大項目
 */
public class BigItemAdapter extends RecyclerView.Adapter<BigItemAdapter.ConditionViewHolder> {

    public final List<ConditionItemGroup> conditions;
    private Context context;
    private String conditionHeader;
    //選択された件数の配列
    private int[] highlightCounts;
    //画像の配列
    private int[] imageResources;
    private View.OnClickListener clickListener;

    /**
     * imageResources needs at least as many entries as conditions, since binding indexes it by
     * position.
     */
    public BigItemAdapter(Context context, String conditionHeader, List<ConditionItemGroup> conditions, int[] imageResources, View.OnClickListener clickListener) {
        this.context = context;
        this.conditionHeader = conditionHeader;
        this.conditions = conditions;
        this.imageResources = imageResources;
        this.clickListener = clickListener;
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_condition_big_select_item, parent, false);
        return new ConditionViewHolder(v);
    }

    /**
     * 実施場所のみアイコンサイズを変更する
     */
    private void updateImageLayout(final ConditionViewHolder holder) {
        // Only for this header literal does the icon become 60dp square, with 6dp top and 2dp
        // bottom margins and the new params' zero side margins. For other headers the inflated
        // layout params are left alone.
        if(TextUtils.equals(conditionHeader, "実施場所")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 60), DimenUtil.dpToPx(context, 60));
            params.setMargins(params.leftMargin, DimenUtil.dpToPx(context, 6), params.rightMargin, DimenUtil.dpToPx(context, 2));
            holder.iconImage.setLayoutParams(params);
        }
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        holder.cardView.setOnClickListener(new ActivityClickListener(clickListener));
        holder.iconImage.setImageResource(imageResources[position]);
        updateImageLayout(holder);
        String itemText = conditions.get(position).name;


        // setSelectedCounts must have been called before binding, with an entry for every
        // position; a count of 0 means nothing is selected.
        if (highlightCounts[position] == 0) { //選択されていない場合

            // For these two labels the line break is dropped in the unselected state.
            if (itemText.contains("サービス・インフラ")
                    || itemText.contains("商社（総合・専門）")) {
                itemText = itemText.replace("\n", "");
            }
            holder.labelText.setText(itemText);

        } else {
            // HTML ignores plain newlines, so breaks become <br/> before Html.fromHtml. The count
            // goes into the format resource as a string, so 3 becomes "3".
            itemText = itemText.replace("\n", "<br/>");
            String text = context.getString(R.string.internship_search_number_condition_selected);
            holder.labelText.setText(Html.fromHtml(String.format(text, itemText, "" + highlightCounts[position])));
        }

        holder.cardView.setTag(position);

    }

    class ConditionViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView labelText;
        private ImageView iconImage;

        private ConditionViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.search_condition_big_item_cardview);
            this.iconImage = (ImageView) itemView.findViewById(R.id.search_condition_big_item_imageview);
            this.labelText = (TextView) itemView.findViewById(R.id.search_condition_big_item_textview);
        }

    }

    /**
     * The array is kept as given, not copied, so the caller's later changes show on the next bind.
     * Nothing here redraws the list.
     */
    public void setSelectedCounts(int[] counts) {
        this.highlightCounts = counts;
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

}
