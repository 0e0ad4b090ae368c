/*
 * Shows one group of ConditionItem entries as a single-choice list, with a "指定なし" row added on
 * top, and then either returns the selections to the caller or starts a ranking search with them.
 * onCreate reads its state from the saved bundle or the launching intent. onItemClick changes the
 * checked flags and the search button's enabled state. onActionSelected ends the screen in one of
 * two ways. Back returns itemsDetail as the activity result. Search copies itemsDetail into the
 * SearchConditions singleton, choosing the field by title, and starts the search. The shown rows
 * are the same objects as in itemsDetail, so a click on a row also changes what is returned.
 */
package jp.co.solnevan.android.rikunabi.activity.hadooplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import search.result.adapter.RankingAdapter;
import app.messages.SearchConditions;
import model.ConditionItem;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchParams;

public class HadoopRankingSelectListActivity extends RnActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backs the list with tmpItemsDetail, so adapter position 0 is always the added "指定なし" row.
     */
    private RankingAdapter adapter;

    private Button searchButton;
    private boolean flagSearchButton;
    /**
     * While true, choosing row 0 disables the search button. onCreate sets it to true after its
     * own checks whenever flagSearchButton is set.
     */
    private boolean statusSearchButton;
    private String title;
    /**
     * A groupId used to filter itemsDetail, not a row index.
     */
    private int position;
    /**
     * The row clicked last. It starts at 0, the "指定なし" row, which onCreate may have checked.
     */
    private int selectedIndex = 0;
    /**
     * The rows on screen: items of the current group plus the "指定なし" row at index 0.
     */
    private List<ConditionItem> tmpItemsDetail = new ArrayList<>();
    /**
     * Items of every group. This whole list goes back to the caller or into SearchConditions.
     */
    private ArrayList<ConditionItem> itemsDetail = new ArrayList<>();

    /**
     * Static nested class that holds the activity in a field and sends toolbar navigation to the
     * same back action as the back key.
     */
    private static class NavigationClickListener implements View.OnClickListener {
        HadoopRankingSelectListActivity activity;

        @Override
        public void onClick(View v) {
            activity.onActionSelected(BACK_BUTTON_PUSHED);
        }

        private NavigationClickListener(HadoopRankingSelectListActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.hadoop_ranking_condition_select_list);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putSerializable("ItemsDetail", itemsDetail);
        outState.putInt("position", position);
        outState.putBoolean("status_search_button", getIntent().getBooleanExtra("status_search_button", false));
        outState.putBoolean("flag_search_button", flagSearchButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes priority over the launching intent. "position" and the two
        // search-button flags are read from whichever bundle is used, and onSaveInstanceState
        // writes them along with title and ItemsDetail.
        Bundle restoreBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        title = restoreBundle.getString("title");
        // Must be a non-null ArrayList in the bundle, because the loop below iterates it without a
        // null check.
        itemsDetail = (ArrayList<ConditionItem>) restoreBundle.getSerializable("ItemsDetail");
        position = restoreBundle.getInt("position");
        statusSearchButton = restoreBundle.getBoolean("status_search_button");
        flagSearchButton = restoreBundle.getBoolean("flag_search_button");

        init();
        // Must come after position is read. It keeps only the enabled items of this group.
        tmpItemsDetail = selectItem(itemsDetail, position);

        final RnListView listView = (RnListView) findViewById(R.id.hadoop_ranking_condition_select_list_lv);
        // "指定なし" starts checked only when no item in any group is checked. A checked item in
        // another group also leaves it unchecked.
        boolean hadoopRadioBox = true;
        for (ConditionItem item : itemsDetail) {
            if (item.checked) {
                hadoopRadioBox = false;
                break;
            }
        }
        // Inserted into tmpItemsDetail only, so the -1 row never appears in the itemsDetail that
        // is returned.
        tmpItemsDetail.add(0, new ConditionItem(-1, "指定なし", hadoopRadioBox));

        adapter = new RankingAdapter(this, tmpItemsDetail, R.layout.hadoop_ranking_row_single);

        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        // The cast picks the ActivityClickListener constructor for item clicks. The casts at the
        // two buttons below pick the one for view clicks.
        listView.setOnItemClickListener(new ActivityClickListener((AdapterView.OnItemClickListener) this));

        searchButton = (Button) findViewById(R.id.hadoop_ranking_condition_select_list_search_button);
        final Button saveButton = (Button) findViewById(R.id.hadoop_ranking_condition_select_list_save_and_back_button);

        searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
        saveButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

        listView.setVisibility(View.VISIBLE);
        // With "指定なし" checked at start and flagSearchButton set, search starts disabled.
        if (tmpItemsDetail.get(0).checked && flagSearchButton) {
            searchButton.setEnabled(false);
        }
        //統制
        if (statusSearchButton) {
            searchButton.setEnabled(false);
        }
        // This is set after the checks above, so it only affects later clicks on row 0 in
        // onItemClick.
        if (flagSearchButton) {//lastFlag的なやつ
            statusSearchButton = true;
        }

    }

    /**
     * Returns a new list, in the original order, of the same item objects whose groupId equals id
     * and whose enabled flag is set. For id 3, only enabled items with groupId 3 are kept.
     */
    private List<ConditionItem> selectItem(List<ConditionItem> items, int id) {
        List<ConditionItem> newConditions = new ArrayList<>();
        for (ConditionItem item : items) {
            if (id == item.groupId && item.enabled) {
                newConditions.add(item);
            }
        }
        return newConditions;
    }

    static final int BACK_BUTTON_PUSHED = 1;
    static final int SEARCH_BUTTON_PUSHED = 2;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the toolbar arrow, so the activity result is set
        // before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onActionSelected(BACK_BUTTON_PUSHED);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onActionSelected(int ActionID) {
        switch (ActionID) {
            case BACK_BUTTON_PUSHED:
                Intent intent = new Intent();
                // The checked flags here reflect the clicks on the list, because the rows share
                // objects with itemsDetail.
                intent.putExtra("ItemsDetail", itemsDetail);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case SEARCH_BUTTON_PUSHED:
                final SearchConditions params = SearchConditions.getInstance();
                // Only these two titles write to SearchConditions. With any other title the search
                // still starts, with the conditions left unchanged.
                if (TextUtils.equals(title, "実施開始月")) {
                    params.months = new ArrayList<>(itemsDetail);
                } else if (TextUtils.equals(title, "対象学生別")) {
                    params.targetGroups = new ArrayList<>(itemsDetail);
                }
                AdobeAnalyticsTracker.trackRankingKey(this, SearchParams.buildHadoopRankingKey());
                final Intent searchIntent = SearchParams.buildHadoopRankingIntent(getApplicationContext());
                // Brings an existing search screen to the top and clears the activities above it.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hadoop_ranking_condition_select_list_save_and_back_button:
                onActionSelected(BACK_BUTTON_PUSHED);
                break;
            case R.id.hadoop_ranking_condition_select_list_search_button:
                onActionSelected(SEARCH_BUTTON_PUSHED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ConditionItem item = adapter.getItem(position);
        //トップをはずす
        if (selectedIndex != 0) {
            adapter.getItem(0).checked = false;
        }
        //トップをtrueにした時
        if (position == 0) {
            if (statusSearchButton) {
                searchButton.setEnabled(false);
            } else {
                searchButton.setEnabled(true);
            }
        } else {
            searchButton.setEnabled(true);
        }
        selectedIndex = position;

        //選択済み以外（未選択）
        if (!item.checked) {
            for (ConditionItem list : tmpItemsDetail) {
                list.checked = false;
            }
            // 選択したものをtrueに
            item.checked = true;
        }
        // Redraws the rows after their checked flags change in place.
        adapter.notifyDataSetChanged();
    }

}
