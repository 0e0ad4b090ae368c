/*
 * Shows each item's label in a list row built from a layout that holds a CheckedTextView. Rows
 * that the list hands back for reuse keep a ViewHolder in their view tag, so the lookup by id runs
 * only when a row is first inflated and later calls only rebind the text.
 */
package app.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.SingleChoiceListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 汎用ダイアログリスト表示アダプター
 */
public class SingleChoiceListAdapter extends ArrayAdapter<SingleChoiceListItemDto> {
    /** LayoutInflater */
    private LayoutInflater inflater;


    /**
     * @param context Context
     * @param items リスト
     */
    public SingleChoiceListAdapter(Context context, List<SingleChoiceListItemDto> items) {
        // Passing -1 as the row resource works because getView is overridden and inflates its own
        // layout, so the base class never uses that id.
        super(context, -1, items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // holder built; otherwise the holder stored in the tag is reused.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.common_single_choice_dialog_list_row, parent, false);
            holder = new ViewHolder();
            holder.text = (CheckedTextView)convertView.findViewById(R.id.my_company_common_listview_dialog_list_row_text);
            // Storing the holder in the tag is what lets the else branch below recover the text
            // view from a reused row without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The item comes from the list given to the constructor, and only its label is set here.
        SingleChoiceListItemDto item = this.getItem(position);
        holder.text.setText(item.label);

        return convertView;
    }

    /**
     * 行のViewHolder
     */
    private static class ViewHolder {
        public CheckedTextView text;
    }
}
