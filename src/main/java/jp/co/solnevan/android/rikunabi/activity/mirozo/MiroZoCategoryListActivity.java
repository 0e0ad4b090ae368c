package jp.co.solnevan.android.rikunabi.activity.mirozo;

import android.view.View;
import android.widget.TextView;
import android.widget.ExpandableListView;

import app.mirozo.CategoryListAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * お役立ち情報のカテゴリ一覧。子を持たないカテゴリと子カテゴリは、その記事一覧を {@link MiroZoActivity} で開く。
 */
public class MiroZoCategoryListActivity extends RnActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    private CategoryListAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.mirozo_category_list);
        init();
        setTitle(R.string.useful_news);
        adapter = new CategoryListAdapter();
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse groups that have children. Only
        // childless groups open a page.
        if (adapter.getChildrenCount(groupPosition) > 0) {
            return false;
        }
        startActivity(MiroZoActivity.createIntent(this, adapter.getGroupUrl(groupPosition),
                titleOf(v), null, null, true));
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        startActivity(MiroZoActivity.createIntent(this, adapter.getChildUrl(groupPosition, childPosition),
                titleOf(v), null, null, true));
        return true;
    }

    /**
     * Both group and child rows must contain category_list_title_textview for this lookup to work.
     */
    private static String titleOf(View row) {
        return ((TextView) row.findViewById(R.id.category_list_title_textview)).getText().toString();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }
}
