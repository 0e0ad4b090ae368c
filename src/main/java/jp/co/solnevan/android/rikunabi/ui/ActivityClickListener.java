package jp.co.solnevan.android.rikunabi.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * 画面の各クリックリスナーを包んで、そのまま受け渡すリスナー。
 */
public class ActivityClickListener implements View.OnClickListener, AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Holds whichever listener type the constructor received.
     */
    private final Object listener;

    public ActivityClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public ActivityClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public ActivityClickListener(ExpandableListView.OnGroupClickListener listener) {
        this.listener = listener;
    }

    public ActivityClickListener(ExpandableListView.OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the callback matching the constructor used may be called; any other fails with a
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((View.OnClickListener) listener).onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AdapterView.OnItemClickListener) listener).onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The wrapped listener's return value decides whether the click is consumed.
        return ((ExpandableListView.OnGroupClickListener) listener).onGroupClick(parent, v, groupPosition, id);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return ((ExpandableListView.OnChildClickListener) listener).onChildClick(parent, v, groupPosition, childPosition, id);
    }
}
