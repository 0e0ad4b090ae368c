package app.internship.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.ConditionItem;

/**
 * インターンシップ検索条件の評価スピナー。選択中の行と候補の行に、それぞれのレイアウトで項目名を出す。
 */
public class RatingSpinnerAdapter extends ArrayAdapter<ConditionItem> {
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final int dropDownLayoutRes;

    public RatingSpinnerAdapter(Context context, int layoutRes, int dropDownLayoutRes, List<ConditionItem> items) {
        // The adapter inflates its own views in bind, so both layouts must have a TextView as
        // their root.
        super(context, layoutRes, items);
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.dropDownLayoutRes = dropDownLayoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, layoutRes);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, dropDownLayoutRes);
    }

    private View bind(int position, View convertView, ViewGroup parent, int res) {
        // A recycled view is reused as it is; a root that is not a TextView makes this cast fail.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(res, parent, false));
        // getItem expects position to be inside the item list.
        view.setText(getItem(position).name);
        return view;
    }
}
