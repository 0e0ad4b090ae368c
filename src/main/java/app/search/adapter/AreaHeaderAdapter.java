package app.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import model.ConditionItem;

/**
 * 地域の指定方法（勤務地・本社など）の一覧。行は一つだけ選べ、各行のヘルプアイコンで指定方法の説明を開く。
 */
public class AreaHeaderAdapter extends HeaderListAdapter {
    private final View.OnClickListener helpClickListener;

    public AreaHeaderAdapter(Context context, List<ConditionItem> items, View.OnClickListener helpClickListener) {
        // The fixed row layout must contain the help icon, or getView throws a
        // NullPointerException.
        super(context, items, R.layout.search_condition_area_header_row);
        this.helpClickListener = helpClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set again on every bind, because a recycled row still has the listener from its earlier
        // position.
        view.findViewById(R.id.search_condition_area_help_imageview)
                .setOnClickListener(new ActivityClickListener(helpClickListener));
        return view;
    }
}
