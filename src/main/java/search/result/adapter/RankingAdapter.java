/*
 * Binds a list of ConditionItem values to rows that each hold one CheckedTextView, and reuses
 * inflated rows through a holder kept in the view tag. The row layout comes from the constructor
 * but the text view id is fixed, so any layout passed in must contain that id.
 */
package search.result.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;

import model.ConditionItem;

public class RankingAdapter extends ArrayAdapter<ConditionItem> {

    private LayoutInflater inflater;
    private int layoutResId;

    /**
     * コンストラクタ
     *
     * @param context Context
     * @param items   Data
     * @param layoutResId 表示用レイアウトリソースID
     */
    public RankingAdapter(Context context, List<ConditionItem> items, int layoutResId) {
        super(context, -1, items);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckedRowHolder holder;
        if (convertView == null) {
            // XMLから取得
            convertView = inflater.inflate(layoutResId, null);

            // リスト項目の取得
            holder = new CheckedRowHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.hadoop_ranking_row_single_checked_tv);
            // Tagに保持
            convertView.setTag(holder);
        } else {
            // A row handed back for reuse always carries the holder that was set when it was first
            // inflated.
            holder = (CheckedRowHolder) convertView.getTag();
        }

        ConditionItem item = this.getItem(position);

        holder.checkedText.setText(item.name);
        holder.checkedText.setChecked(item.checked);
        // Checked items get a bold monospace face. Unchecked items go back to the default face at
        // normal weight, which a recycled row needs because it may still carry the bold face from
        // an earlier item.
        holder.checkedText.setTypeface(item.checked ? Typeface.MONOSPACE : null, item.checked ? Typeface.BOLD : Typeface.NORMAL);

        return convertView;
    }

    private static class CheckedRowHolder {
        private CheckedTextView checkedText;
    }

}
