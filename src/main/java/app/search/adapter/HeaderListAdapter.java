/*
 * Renders ConditionItem rows as checkable text rows and reuses inflated views through a ViewHolder
 * kept in each view's tag. Checked items are drawn checked and in bold monospace. With the
 * five-argument constructor and clickable set to true, each row's text view also gets the shared
 * click listener and its position as a tag.
 */
package app.search.adapter;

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

public class HeaderListAdapter extends ArrayAdapter<ConditionItem> {
    private int layoutRes;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private boolean clickable;

    public HeaderListAdapter(Context context, List<ConditionItem> items, int layoutRes) {
        // The resource id -1 is never inflated for list rows, because getView below inflates
        // layoutRes itself.
        super(context, -1, items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
    }

    public HeaderListAdapter(Context context, List<ConditionItem> items, int layoutRes, View.OnClickListener clickListener, boolean clickable) {
        super(context, -1, items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.clickListener = clickListener;
        this.clickable = clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // The layout is inflated without a parent, and it must contain the CheckedTextView id
            // looked up next, or the lookup returns null and the bind below cannot set text.
            convertView = inflater.inflate(layoutRes, null);

            holder = new ViewHolder();
            holder.checkedTextView = convertView.findViewById(R.id.company_search_condition_second_list_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConditionItem item = getItem(position);
        holder.checkedTextView.setText(item.name);
        holder.checkedTextView.setChecked(item.checked);

        if (clickable) {
            holder.checkedTextView.setOnClickListener(clickListener);
            // The position tag lets the single shared listener tell which row was tapped.
            holder.checkedTextView.setTag(position);
        }

        if (item.checked){
            holder.checkedTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        } else {
            holder.checkedTextView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    private static class ViewHolder {
        public CheckedTextView checkedTextView;
    }
}
