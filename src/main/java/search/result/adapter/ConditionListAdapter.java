package search.result.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import app.search.adapter.SearchConditionAdapter;

/**
 * ランキング条件（業種・学科系統など）の複数選択リスト。各グループの先頭行は「すべて」の行。
 */
public class ConditionListAdapter extends SearchConditionAdapter {

    public ConditionListAdapter(Context context, List<model.ConditionItemGroup> groups, ArrayList<model.ConditionItem> conditionItems) {
        super(context, groups, conditionItems, false, false, false);
    }

    public boolean handleChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return onChildClick(parent, v, groupPosition, childPosition, id);
    }

    /** グループの開閉はリストに任せる */
    public boolean handleGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
