/*
 * Lets the user pick ranking search conditions in five categories and then start the ranking
 * search. Each category area opens a selection screen with startActivityForResult. The returned
 * list replaces this activity's local copy, the category text shows its first checked name, and
 * the local lists are written back to the SearchConditions singleton. On first creation a snapshot
 * of SearchConditions is saved: Back and the toolbar cancel restore it, and onDestroy clears it
 * unless the activity is being recreated. The search button is enabled only while at least one
 * category text is non-empty.
 */
package jp.co.solnevan.android.rikunabi.activity.hadooplist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.messages.SearchConditions;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HadoopRankingTracking;
import jp.co.solnevan.android.rikunabi.util.SearchParams;
import model.ConditionItem;

public class HadoopRankingConditionActivity extends RnActivity implements View.OnClickListener {
	/**
	 * Local copies of the five category lists, replaced by onActivityResult and written to
	 * SearchConditions by copySelectionsToStore. The ArrayList copy constructor copies references
	 * only, so these lists share their ConditionItem objects with the store's lists.
	 */
	private List<ConditionItem> businessTypes;		//業種[表示]
	private List<ConditionItem> locations;			//実施場所[表示]
	private List<ConditionItem> periods;			//実施時期[表示]
	private List<ConditionItem> departmentalSystems;		//学科系統[表示]
	private List<ConditionItem> applicableStudents;		//対象学生別[表示]

	/**
	 * Each text holds the first checked name of its category, or is empty. updateSearchButton and
	 * the open methods decide button state from these texts, not from the lists.
	 */
	private TextView businessTypeText;					//業種選択テキスト
	private TextView placeText;							//場所選択テキスト
	private TextView periodText;						//時期選択テキスト
	private TextView departmentalSystemText;			//学科系統選択テキスト
	private TextView applicableStudentText;				//対象学生別選択テキスト
	private Button searchButton;						//検索ボタン

	/**
	 * Becomes true once a selection screen returns RESULT_OK, or starts true when the caller
	 * passes keep_condition. While it is false, onCreate reloads SearchConditions before copying
	 * from it. It is kept across recreation through onSaveInstanceState.
	 */
	private boolean keepCondition;
	//		 学科系統初期値
	private String defaultDepartment;


	/**
	 * Runs on the positive button of the clear dialog. The search button is disabled directly
	 * because every text has just been emptied. The local lists are rebuilt from the reloaded
	 * store, but nothing here writes them back; that happens on the next copySelectionsToStore, in
	 * onActivityResult or search().
	 */
	private void clearSelections() {
		businessTypeText.setText("");
		placeText.setText("");
		periodText.setText("");
		departmentalSystemText.setText("");
		applicableStudentText.setText("");
		searchButton.setEnabled(false);

		// リロード後にコピー
		SearchConditions.getInstance().reload();
		loadSelections();

		// With the default department emptied, a later recreation with keepCondition false reloads
		// without pre-checking any faculty subject.
		defaultDepartment = "";
	}

	/**
	 * 今月が1～3月または7～12月のとき、
	 * 先頭から（今月 - 6）か月分（負なら12を足す）の実施開始月の選択を外す。
	 */
	private void disableEarlyMonths(List<ConditionItem> months) {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		int nMonth = cal.get(Calendar.MONTH) + 1;
		if (!((nMonth >= 1 && nMonth <= 3) || (nMonth >= 7 && nMonth <= 12))) {
			return;
		}
		// Worked cases: in September nMonth is 9, so from is 3 and items 0 to 2 are unchecked. In
		// February from is 2 - 6 + 12 = 8. April to June return before any change. The list needs
		// at least from items (up to 9, in March), or get throws IndexOutOfBoundsException.
		int from = nMonth - 6;
		if (from < 0) {
			from += 12;
		}

		// 先頭から from か月分の選択を外す
		for (int i = 0; i < from; i++) {
			// Only checked is changed here; enabled and selectable are set separately by
			// markAvailablePeriods.
			months.get(i).checked = false;
		}
	}

	/**
	 * isAddBackStack becomes keepCondition: true keeps the current SearchConditions, false reloads
	 * it. departmentalSystem is matched by name against facultySubjects after that reload.
	 * onCreate reads both extras on first creation, and getExtras() returns null when the intent
	 * has none, so the activity should be started with this intent.
	 */
	public static Intent createIntent(Context context, boolean isAddBackStack,
			String departmentalSystem) {
		Intent intent = new Intent(context, HadoopRankingConditionActivity.class);
		intent.putExtra("keep_condition", isAddBackStack);
		intent.putExtra("hadoop_ranking_department_default", departmentalSystem);
		return intent;
	}

	/**
	 * Returns the name of the first checked item in list order. If nothing is checked or the list
	 * is empty, it returns an empty string, which is what the emptiness checks on the texts rely
	 * on.
	 */
	private String firstSelectedName(List<ConditionItem> items) {
		for (ConditionItem item : items) {
			if (item.checked) {
				return item.name;
			}
		}
		return "";
	}

	/**
	 * Opens the flat selection screen with request code 5. status_search_button tells that screen
	 * this screen's search button is disabled. flag_search_button tells it this category is the
	 * only one with a non-empty text. The list sent is the store's, not the local copy; the two
	 * match after each copySelectionsToStore.
	 */
	private void openApplicableStudentList() {
		SearchConditions searchConditions = SearchConditions.getInstance();

		Intent intent = new Intent(this, HadoopRankingSelectListActivity.class);
//		 タイトル
		intent.putExtra("title", "対象学生別");
//		 詳細
		intent.putExtra("ItemsDetail", searchConditions.targetGroups);
//		 ボタンの活性
		if (!searchButton.isEnabled()) {
			intent.putExtra("status_search_button", true);
		}

		if (!TextUtils.isEmpty(applicableStudentText.getText().toString())
				&& TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(departmentalSystemText.getText()
						.toString())
				&& TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(periodText.getText().toString())) {
			intent.putExtra("flag_search_button", true);
		}

		// The request code must match its case in onActivityResult: 1 business type, 2 location, 3
		// period, 4 department, 5 applicable student.
		startActivityForResult(intent, 5);
	}

	/**
	 * Opens the expandable screen with industries as groups and industrySubtypes as details, under
	 * request code 1. The title string also chooses, in that screen's search path, which store
	 * field is overwritten, so it must match the string compared there.
	 */
	private void openBusinessTypeList() {
		SearchConditions searchConditions = SearchConditions.getInstance();

		Intent intent = new Intent(this, HadoopRankingExpandableSelectListActivity.class);
//		 タイトル
		intent.putExtra("title", "業種");
//		 グループ
		intent.putExtra("Items", searchConditions.industries);
//		 詳細
		intent.putExtra("ItemsDetail", searchConditions.industrySubtypes);
//		 ボタンの活性
		if (!searchButton.isEnabled()) {
			intent.putExtra("status_search_button", true);
		}

		if (!TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(periodText.getText().toString())
				&& TextUtils.isEmpty(departmentalSystemText.getText()
						.toString())
				&& TextUtils.isEmpty(applicableStudentText.getText()
						.toString())) {
			intent.putExtra("flag_search_button", true);
		}

		startActivityForResult(intent, 1);
	}

	private void showClearConfirm() {
		// The dialog is kept in the inherited dialog field. Only its positive button leads to
		// clearSelections.
		dialog = DialogFactory.create(this,
				R.string.message_clear_condition_confirm,
				new ClearConfirmListener(this));
		dialog.show();
	}

	/**
	 * Same flow as the business type list, with faculties and facultySubjects under request code
	 * 4. The title is again one of the strings the expandable screen compares.
	 */
	private void openDepartmentalSystemList() {
		SearchConditions searchConditions = SearchConditions.getInstance();

		Intent intent = new Intent(this, HadoopRankingExpandableSelectListActivity.class);
//		 タイトル
		intent.putExtra("title", "学科系統");
//		 グループ
		intent.putExtra("Items", searchConditions.faculties);
//		 詳細
		intent.putExtra("ItemsDetail", searchConditions.facultySubjects);
//		 ボタンの活性
		if (!searchButton.isEnabled()) {
			intent.putExtra("status_search_button", true);
		}

		if (!TextUtils.isEmpty(departmentalSystemText.getText().toString())
				&& TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(periodText.getText().toString())
				&& TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(applicableStudentText.getText()
						.toString())) {
			intent.putExtra("flag_search_button", true);
		}

		startActivityForResult(intent, 4);
	}

	private void openPeriodList() {
		SearchConditions searchConditions = SearchConditions.getInstance();

		Intent intent = new Intent(this, HadoopRankingSelectListActivity.class);
//		 タイトル
		intent.putExtra("title", "実施開始月");
//		 詳細
		disableEarlyMonths(searchConditions.months);
		intent.putExtra("ItemsDetail", markAvailablePeriods(searchConditions.months));
//		 ボタンの活性
		if (!searchButton.isEnabled()) {
			intent.putExtra("status_search_button", true);
		}

		if (!TextUtils.isEmpty(periodText.getText().toString())
				&& TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(departmentalSystemText.getText()
						.toString())
				&& TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(applicableStudentText.getText()
						.toString())) {
			intent.putExtra("flag_search_button", true);
		}

		startActivityForResult(intent, 3);
	}

	/**
	 * Uses regionGroups as groups and prefectures as details, under request code 2.
	 */
	private void openLocationList() {
		SearchConditions searchConditions = SearchConditions.getInstance();

		Intent intent = new Intent(this, HadoopRankingExpandableSelectListActivity.class);
//		 タイトル
		intent.putExtra("title", "実施場所");
//		 グループ
		intent.putExtra("Items", searchConditions.regionGroups);
//		 詳細
		intent.putExtra("ItemsDetail", searchConditions.prefectures);
//		 ボタンの活性
		if (!searchButton.isEnabled()) {
			intent.putExtra("status_search_button", true);
		}

		if (!TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(periodText.getText().toString())
				&& TextUtils.isEmpty(departmentalSystemText.getText()
						.toString())
				&& TextUtils.isEmpty(applicableStudentText.getText()
						.toString())) {
			intent.putExtra("flag_search_button", true);
		}

		startActivityForResult(intent, 2);
	}

	private void search() {
		// The local lists are written to SearchConditions first, because the key and intent
		// builders below take no selection arguments. This activity is not finished here, so it
		// stays below the ranking screen unless the clear-top flag removes it.
		copySelectionsToStore();
		AdobeAnalyticsTracker.trackRankingKey(this, SearchParams.buildHadoopRankingKey());

		Intent intent = SearchParams.buildHadoopRankingIntent(this.getApplicationContext());
		// 既存の遷移先画面があれば、その上の画面をクリアして遷移
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	/**
	 * 実施開始月の選択可否を決める.
	 * 2026年の前年なら12か月分ずらし、現在月の6か月前より前の月を選択不可能に設定する
	 */
	private ArrayList<ConditionItem> markAvailablePeriods(
			ArrayList<ConditionItem> months) {
		Calendar cal = Calendar.getInstance();

		// Worked cases: in the year before the one parsed from the string, August gives 12 + 8 - 6
		// = 14, so items 0 to 13 are disabled. In any other year August gives 2, so items 0 and 1
		// are disabled, and January gives -5, clamped to 0, so none are. A baseIndex at or past
		// the list size disables every item.
		int baseIndex = 0;
		if (cal.get(Calendar.YEAR) == Integer
				.parseInt("2026") - 1) {
			baseIndex = 12;
		}
		baseIndex += cal.get(Calendar.MONTH) + 1 - 6; // -6ヶ月以前は選択不可能な状態にする

		if (baseIndex < 0) {
			baseIndex = 0;
		}

		for (int i = 0; i < months.size(); i++) {
			ConditionItem item = months.get(i);
			item.enabled = (i >= baseIndex);
			// selectable can only be turned off here, never back on, so a month disabled once stays
			// disabled for the life of that item.
			item.selectable = item.enabled && item.selectable;
		}

		// Returns the same list it was given, now changed, not a new one.
		return months;
	}

	private void refreshApplicableStudentText() {
		applicableStudentText.setText(firstSelectedName(applicableStudents));
	}

	private void refreshBusinessTypeText() {
		businessTypeText.setText(firstSelectedName(businessTypes));
	}

	/**
	 * Each refresh writes only its own text, so the order of the five calls does not change the
	 * result.
	 */
	private void refreshAllTexts() {
		this.refreshBusinessTypeText();
		this.refreshPlaceText();
		this.refreshDepartmentalSystemText();
		this.refreshApplicableStudentText();
		this.refreshPeriodText();
	}

	private void refreshDepartmentalSystemText() {
		departmentalSystemText.setText(firstSelectedName(departmentalSystems));
	}

	private void refreshPeriodText() {
		periodText.setText(firstSelectedName(periods));
	}

	private void refreshPlaceText() {
		placeText.setText(firstSelectedName(locations));
	}

	/**
	 * Disables search when all five texts are empty and enables it otherwise. onResume calls it,
	 * and onResume runs after onActivityResult when a selection screen returns, so the button
	 * follows each result.
	 */
	private void updateSearchButton() {

		if (TextUtils.isEmpty(businessTypeText.getText().toString())
				&& TextUtils.isEmpty(placeText.getText().toString())
				&& TextUtils.isEmpty(periodText.getText().toString())
				&& TextUtils.isEmpty(departmentalSystemText.getText()
						.toString())
				&& TextUtils.isEmpty(applicableStudentText.getText().toString())) {
			searchButton.setEnabled(false);

		} else {
			searchButton.setEnabled(true);
		}
	}

	/**
	 * Returns the condition screen type only when RnApplication reports it is not in the
	 * foreground, and null otherwise.
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		RnApplication app = (RnApplication) getApplicationContext();
		if (!app.isInForeground()) {
			return HadoopRankingTracking.hadoopRankingConditionScreen;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Data is read only on RESULT_OK, so a null intent from a cancelled screen is never
		// touched. Each ItemsDetail extra is cast without a check and must hold an ArrayList of
		// ConditionItem.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				//	 業種
				businessTypes = (ArrayList<ConditionItem>) data
				.getSerializableExtra("ItemsDetail");
				refreshBusinessTypeText();
				break;

			case 2:
				//	 場所
				locations = (ArrayList<ConditionItem>) data.getSerializableExtra("ItemsDetail");
				refreshPlaceText();
				break;

			case 3:
				//	 時期
				periods = (ArrayList<ConditionItem>) data
						.getSerializableExtra("ItemsDetail");
				refreshPeriodText();
				break;

			case 4:
				//	 学科系統
				departmentalSystems = (ArrayList<ConditionItem>) data
						.getSerializableExtra("ItemsDetail");
				refreshDepartmentalSystemText();
				break;

			case 5:
				//	 対象学生区分
				applicableStudents = (ArrayList<ConditionItem>) data
						.getSerializableExtra("ItemsDetail");
				refreshApplicableStudentText();
				break;

			default:
				break;
			}

			// Marks that selections were made here, so a recreation from saved state does not
			// reload SearchConditions over them.
			this.keepCondition = true;
		}

		// Runs for every result code, cancel included, so the store mirrors the local lists after
		// any return.
		this.copySelectionsToStore();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// restoreSnapshot puts SearchConditions back to the snapshot taken on first creation,
		// dropping every change written since by copySelectionsToStore. The close animation
		// replaces the default exit transition.
		SearchConditions.restoreSnapshot();
		overridePendingTransition(0, R.anim.campaign_close_exit);
	}

	@Override
	public void onClick(View v) {
		// The clear and search buttons register this activity directly, while the five condition
		// areas reach it through ActivityClickListener.
		switch (v.getId()) {

		case R.id.hadoop_raking_condition_clear_button:
			showClearConfirm();
			break;

		case R.id.hadoop_ranking_business_type_area:
			openBusinessTypeList();
			break;

		case R.id.hadoop_ranking_condition_location_area:
			openLocationList();
			break;

		case R.id.hadoop_ranking_condition_period_area:
			openPeriodList();
			break;

		case R.id.hadoop_ranking_condition_departmental_system_area:
			openDepartmentalSystemList();
			break;

		case R.id.hadoop_ranking_condition_applicable_stu_area:
			openApplicableStudentList();
			break;

		case R.id.hadoop_ranking_condition_search_button:
			search();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//条件要素エリア
		LinearLayout ranking_business_type_area = (LinearLayout) findViewById(R.id.hadoop_ranking_business_type_area);
		LinearLayout ranking_condition_location_area = (LinearLayout) findViewById(R.id.hadoop_ranking_condition_location_area);
		LinearLayout ranking_condition_period_area = (LinearLayout) findViewById(R.id.hadoop_ranking_condition_period_area);
		LinearLayout ranking_condition_departmental_system_area = (LinearLayout) findViewById(R.id.hadoop_ranking_condition_departmental_system_area);
		LinearLayout ranking_condition_applicable_stu_area = (LinearLayout) findViewById(R.id.hadoop_ranking_condition_applicable_stu_area);

		Button clearButton = (Button)findViewById(R.id.hadoop_raking_condition_clear_button);
		searchButton = (Button)findViewById(R.id.hadoop_ranking_condition_search_button);

		ranking_business_type_area.setOnClickListener(new ActivityClickListener(this));
		ranking_condition_location_area.setOnClickListener(new ActivityClickListener(this));
		ranking_condition_period_area.setOnClickListener(new ActivityClickListener(this));
		ranking_condition_departmental_system_area.setOnClickListener(new ActivityClickListener(this));
		ranking_condition_applicable_stu_area.setOnClickListener(new ActivityClickListener(this));

		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		businessTypeText = ((TextView)findViewById(R.id.hadoop_ranking_condition_business_type_change_tv));
		placeText = ((TextView)findViewById(R.id.hadoop_ranking_condition_selected_place_tv));
		periodText = ((TextView)findViewById(R.id.hadoop_ranking_condition_selected_period_tv));
		departmentalSystemText = ((TextView)findViewById(R.id.hadoop_ranking_condition_selected_departmental_system_tv));
		applicableStudentText = ((TextView)findViewById(R.id.hadoop_ranking_condition_selected_applicable_stu_tv));


		// On recreation both values come from saved state and no new snapshot is taken, so the
		// snapshot from first creation is still the one that Back restores.
		if (savedInstanceState != null) {
			this.keepCondition = savedInstanceState.getBoolean("keep_condition");
			this.defaultDepartment = savedInstanceState.getString("hadoop_ranking_department_default");
		} else {
			Bundle extras = getIntent().getExtras();
			this.keepCondition = extras.getBoolean("keep_condition");
			this.defaultDepartment = extras.getString("hadoop_ranking_department_default");
			// The snapshot is taken here, on the first creation only and before any selection
			// screen can change SearchConditions. restoreSnapshot on cancel or Back brings back
			// this state, and onDestroy clears it unless the activity is being recreated.
			SearchConditions.saveSnapshot();
		}

		if (!keepCondition) {
			SearchConditions searchConditions = SearchConditions.getInstance();
			//			 リロード後にコピー
			searchConditions.reload();

			//			 学科系統の初期値が渡されていれば、選択状態に
			if (!TextUtils.isEmpty(this.defaultDepartment)) {
				// Only the first faculty subject whose name equals the default is checked. With no
				// match nothing is checked, and an empty or null default skips the loop.
				for (ConditionItem item : searchConditions.facultySubjects) {
					if (this.defaultDepartment.equals(item.name)) {
						item.checked = true;
						break;
					}
				}
			}
		}

		// The copy comes after the optional reload so the local lists reflect it. The texts are
		// refreshed before updateSearchButton because it reads them.
		this.copySelectionsFromStore();
		this.refreshAllTexts();
		this.updateSearchButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isChangingConfigurations is true when the activity is being recreated, and the new
		// instance still needs the snapshot because it takes none of its own.
		if (!isChangingConfigurations()) {
			SearchConditions.clearSnapshot();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSearchButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys match the launch extras, so onCreate reads either source the same way.
		outState.putBoolean("keep_condition", keepCondition);
		outState.putString("hadoop_ranking_department_default", this.defaultDepartment);
	}

	/**
	 * Rebuilds the local lists through the store's build methods instead of copying its fields;
	 * clearSelections is its only caller.
	 */
	private void loadSelections() {
		SearchConditions searchConditions = SearchConditions.getInstance();
		this.businessTypes = searchConditions.buildIndustrySubtypes();		//業種
		this.locations = searchConditions.buildPrefectures();			//場所
		this.departmentalSystems = searchConditions.buildFacultySubjects();	//学科系統
		this.applicableStudents = searchConditions.buildTargetGroups();	//対象学生区分
		this.periods = searchConditions.buildMonths();					//時期
	}

	/**
	 * Shallow copies: new lists holding the same ConditionItem objects, so changing an item's
	 * flags here also changes it in the store.
	 */
	private void copySelectionsFromStore() {
		SearchConditions searchConditions = SearchConditions.getInstance();
		this.businessTypes = new ArrayList<>(searchConditions.industrySubtypes);		//業種
		this.locations = new ArrayList<ConditionItem>(searchConditions.prefectures);		//場所
		this.periods = new ArrayList<ConditionItem>(searchConditions.months);				//時期
		this.departmentalSystems = new ArrayList<ConditionItem>(searchConditions.facultySubjects);	//学科系統
		this.applicableStudents = new ArrayList<ConditionItem>(searchConditions.targetGroups);	//対象学生区分
	}

	/**
	 * New list objects go into the store, so replacing a local list in onActivityResult leaves the
	 * store's lists as they are until this runs again.
	 */
	private void copySelectionsToStore() {
		SearchConditions searchConditions = SearchConditions.getInstance();
		searchConditions.industrySubtypes = new ArrayList<ConditionItem>(this.businessTypes);		//業種
		searchConditions.prefectures = new ArrayList<ConditionItem>(this.locations);		//場所
		searchConditions.months = new ArrayList<ConditionItem>(this.periods);			//時期
		searchConditions.facultySubjects = new ArrayList<ConditionItem>(this.departmentalSystems);	//学科系統
		searchConditions.targetGroups = new ArrayList<ConditionItem>(this.applicableStudents);		//対象学生区分
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.hadoop_ranking_condition);
		init();
	}

	@Override
	protected void setupToolbar() {
		// Toolbar navigation acts as cancel: NavigationClickListener restores the snapshot and
		// finishes with the same close animation as onBackPressed.
		toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
	}

	/**
	 * A static nested class with an explicit activity field, so it holds no implicit reference to
	 * the outer instance.
	 */
	private static class NavigationClickListener implements View.OnClickListener {

		HadoopRankingConditionActivity activity;

		@Override
		public void onClick(View v) {
			SearchConditions.restoreSnapshot();
			activity.finish();
			activity.overridePendingTransition(0, R.anim.campaign_close_exit);
			
		}
		
		private NavigationClickListener(HadoopRankingConditionActivity activity) {
			this.activity = activity;
		}
		
	}
	
	private static class ClearConfirmListener implements DialogInterface.OnClickListener {

		HadoopRankingConditionActivity activity;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Any button other than the positive one does nothing here.
			case DialogInterface.BUTTON_POSITIVE:
				activity.clearSelections();
				break;
			}
		}

		private ClearConfirmListener(HadoopRankingConditionActivity activity) {
			this.activity = activity;
		}

	}


}
