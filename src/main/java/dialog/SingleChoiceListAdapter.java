/*
 * Shows a list of select-list item DTOs as rows of a single-choice dialog list. A row layout is
 * inflated only when no recycled view is supplied, and its CheckedTextView is cached in a holder
 * stored as the view's tag. Each row shows only the item's text field; this adapter never sets the
 * checked state.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class SingleChoiceListAdapter extends ArrayAdapter<BaseQuestionListItemSelectListItemDto> {

    private LayoutInflater inflater;

    public SingleChoiceListAdapter(Context context,
                                   List<BaseQuestionListItemSelectListItemDto> values) {
        // The resource id -1 is never used, because getView below inflates its own row layout
        // instead of relying on the base adapter's default view creation.
        super(context, -1, values);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means nothing can be recycled, so the row is inflated and given a holder;
        // recycled rows skip straight to rebinding the text.
        if (view == null) {
            view = inflater.inflate(R.layout.common_single_choice_dialog_list_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.text = (CheckedTextView) view.findViewById(R.id.my_company_common_listview_dialog_list_row_text);
            view.setTag(viewHolder);

        } else {
            // Every recycled view came from this adapter's inflation branch, so its tag is a
            // ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }

        BaseQuestionListItemSelectListItemDto item = getItem(position);

        viewHolder.text.setText(item.text);

        return view;
    }

    private static class ViewHolder {
        public CheckedTextView text;
    }
}
