/*
 * Shows a two-level checklist for one condition category, made of groups and their detail items,
 * then either returns the detail list or searches with it. The caller passes the title, the group
 * list, the detail list and two button flags. ConditionListAdapter receives both lists and handles
 * group and child clicks, and this activity sets the search button after each click. Saving,
 * toolbar back and the hardware Back key all return the detail list with RESULT_OK. The search
 * button instead writes the list into the SearchConditions field chosen by the title and opens the
 * ranking screen.
 */
package jp.co.solnevan.android.rikunabi.activity.hadooplist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import search.result.adapter.ConditionListAdapter;
import app.messages.SearchConditions;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import model.ConditionItem;
import model.ConditionItemGroup;

public class HadoopRankingExpandableSelectListActivity extends RnActivity
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		View.OnClickListener {
	private String title;
	private ArrayList<ConditionItemGroup> items = new ArrayList<ConditionItemGroup>();
	private ArrayList<ConditionItem> itemsDetail= new ArrayList<ConditionItem>();
	private ConditionListAdapter adapter;
	private Button searchButton;
	/**
	 * statusSearchButton is true when the caller's search button was disabled, or when
	 * updateSearchButton promoted flagSearchButton into it. While it is true, clicks in group 0
	 * disable the search button here.
	 */
	private boolean statusSearchButton;
	private boolean flagSearchButton;

	private void readArguments(Bundle savedInstanceState) {
		// Saved state is used when present, and the launch extras otherwise.
		Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		// タイトル
		this.title = extras.getString("title");
		// リスト
		this.items = (ArrayList<ConditionItemGroup>)extras.getSerializable("Items");
		// 詳細リスト
		this.itemsDetail = (ArrayList<ConditionItem>)extras.getSerializable("ItemsDetail");
		// 遷移元で検索ボタンが非活性だったかどうか
		this.statusSearchButton = extras.getBoolean("status_search_button");
		// この条件だけが選択されている状態からの遷移かどうか
		this.flagSearchButton = extras.getBoolean("flag_search_button");
	}

	/**
	 * The save-and-back case hands itemsDetail to the caller, which stores it under the request
	 * code it used.
	 */
	private void saveAndNavigate(int buttonId) {
	    switch (buttonId) {
	    case R.id.hadoop_ranking_condition_expandable_list_save_and_back_button:
	        Intent intent = new Intent();
	        intent.putExtra("ItemsDetail", itemsDetail);
        	setResult(RESULT_OK, intent);
        	finish();
	        break;
	    case R.id.hadoop_ranking_condition_expandable_list_search_button:
	        SearchConditions searchConditions = SearchConditions.getInstance();

	        // The title is matched against the three expandable-category titles the condition
	        // screen sends; any other title updates no store field.
	        if (TextUtils.equals("業種", title)) {
	        	searchConditions.industrySubtypes = new ArrayList<ConditionItem>(itemsDetail);
	        } else if (TextUtils.equals("実施場所", title)) {
	        	searchConditions.prefectures = new ArrayList<ConditionItem>(itemsDetail);
	        } else if (TextUtils.equals("学科系統", title)) {
	        	searchConditions.facultySubjects = new ArrayList<ConditionItem>(itemsDetail);
	        }

	        AdobeAnalyticsTracker.trackRankingKey(this, SearchParams.buildHadoopRankingKey());
	        Intent rankingIntent = SearchParams.buildHadoopRankingIntent(this.getApplicationContext());
	        // 既存の遷移先画面があれば、その上の画面をクリアして遷移
	        rankingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        // This activity is not finished on search; the clear-top flag removes it only if an
	        // instance of the ranking screen already sits below it in the task.
	        startActivity(rankingIntent);
	        break;
	    }
	}

	/**
	 * Called once from onCreate, after the views exist. Worked case: the caller's button was
	 * enabled and only this category was filled, so status is false and flag is true. The button
	 * starts enabled, and status becomes true so a later click in group 0 disables it.
	 */
	private void updateSearchButton() {
		if (statusSearchButton) {
			searchButton.setEnabled(false);
		}

		// この条件だけが選択されていた場合、先頭の選択時に非活性にする対象とする
		if (flagSearchButton) {
			statusSearchButton = true;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View child, int groupPosition, int childPosition, long id) {

		boolean rtn = adapter.handleChildClick(parent, child, groupPosition, childPosition, id);

		// A child click outside group 0 enables the button even while statusSearchButton is true.
		// A click in group 0, or a childPosition of -1, disables it while statusSearchButton is
		// true.
		if ((childPosition == -1 && statusSearchButton) || (groupPosition == 0 && statusSearchButton)) {
			searchButton.setEnabled(false);
		} else {
			searchButton.setEnabled(true);
		}

		// 表示ステータスの更新
		adapter.notifyDataSetChanged();		// リストを再描画する。

		return rtn;
	}

	@Override
	public void onClick(View v) {
		saveAndNavigate(v.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments(savedInstanceState);
		init();

		// -------------------------------------
		// リスト作成
		// -------------------------------------
		ExpandableListView mExpandableListView = (ExpandableListView)findViewById(R.id.hadoop_ranking_condition_expandable_lv);
		adapter = new ConditionListAdapter(getApplicationContext(), items, itemsDetail);
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setOnGroupClickListener(new ActivityClickListener((ExpandableListView.OnGroupClickListener) this));
		mExpandableListView.setOnChildClickListener(new ActivityClickListener((ExpandableListView.OnChildClickListener) this));
		mExpandableListView.setAdapter(adapter);
		mExpandableListView.setVisibility(View.VISIBLE);

		Button searchButton = (Button)findViewById(R.id.hadoop_ranking_condition_expandable_list_search_button);
		this.searchButton = searchButton;
		searchButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		Button saveAndBackButton = (Button)findViewById(R.id.hadoop_ranking_condition_expandable_list_save_and_back_button);
		saveAndBackButton.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		updateSearchButton();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		boolean rtn = adapter.handleGroupClick(parent, v, groupPosition, id);
		// Group clicks can only disable the button, never enable it.
		if (groupPosition == 0 && statusSearchButton) {
			searchButton.setEnabled(false);
		}

		// 表示ステータスの更新
		adapter.notifyDataSetChanged();		// リストを再描画する。
		return rtn;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is treated as save: the current list goes back with RESULT_OK before the default
	    // key handling runs, so the caller never receives a cancel from this key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	saveAndNavigate(R.id.hadoop_ranking_condition_expandable_list_save_and_back_button);
		}

	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putSerializable("Items", items);
		outState.putSerializable("ItemsDetail", itemsDetail);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.hadoop_ranking_condition_expandable_list);
	}

	@Override
	protected void setupToolbar() {
		// title must already be set; onCreate reads the arguments before calling init().
		setToolbarTitle(title);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
	}

	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		return null;
	}

	/**
	 * Toolbar back saves and returns like the save button instead of cancelling.
	 */
	private static class BackClickListener implements View.OnClickListener {

		HadoopRankingExpandableSelectListActivity activity;

		@Override
		public void onClick(View v) {
			activity.saveAndNavigate(R.id.hadoop_ranking_condition_expandable_list_save_and_back_button);
		}

		private BackClickListener(HadoopRankingExpandableSelectListActivity activity) {
			this.activity = activity;
		}

	}

}
