package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.messages.SearchOptions;
import app.search.adapter.BigItemAdapter;
import model.ConditionItemGroup;
import model.ConditionItem;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;

public class SearchBigConditionActivity extends RnActivity implements View.OnClickListener{
	//Big item
	private ArrayList<ConditionItemGroup> bigItems = new ArrayList<ConditionItemGroup>();
	//Details Item
	private ArrayList<ConditionItem> detailItems  = new ArrayList<ConditionItem>();
	//Define an adapter
    private BigItemAdapter adapter;
    //Number of selected detail items per big item
	private int[] selectedCounts;
    //Determining which item to browse through search and selection
	private String title;
	//From which of the search and search screens
	private String callActivity;
	//Determine what layout will be called
	private String callLayoutType;
	// QaSS suggest flag
	private boolean qassSuggestFlg = false;

    //Industry icon ID
    private int[] industryIconIds = {
        R.drawable.icon_search_maker,
        R.drawable.icon_search_service,
        R.drawable.icon_search_syousya,
        R.drawable.icon_search_bank,
        R.drawable.icon_search_information,
        R.drawable.icon_search_departmentstore,
        R.drawable.icon_search_it,
    };

    //Area icon ID
    private int[] areaIconIds = {
        R.drawable.icon_search_web,
        R.drawable.icon_search_hokkaidou,
        R.drawable.icon_search_kantou,
        R.drawable.icon_search_hokuriku,
        R.drawable.icon_search_toukai,
        R.drawable.icon_search_kinki,
        R.drawable.icon_search_chugoku,
        R.drawable.icon_search_kyusyu,
        R.drawable.icon_search_kaigai,
    };

	private void loadItems() {
		SearchOptions options = SearchOptions.getInstance();

        // bigItems and detailItems take the singleton's own lists, not copies, so selection
        // changes made here are visible through SearchOptions. A title matching neither branch
        // leaves both lists empty.
        if (TextUtils.equals(title, "\u696D\u7A2E")) {
        	bigItems = options.industryDescriptionItems;
			detailItems = options.occupationSecondary;
        } else if (TextUtils.equals(title, "\u5B9F\u65BD\u5834\u6240")){
        	bigItems = options.regionWebItems;
			detailItems = options.regionWebOptions;
        }
	}

    /**
     * Saved state takes precedence over the intent extras, so a recreated activity keeps the
     * values it saved in onSaveInstanceState.
     */
    private void readArguments(Bundle savedInstance){
    	// Get Bundle
    	Bundle args = savedInstance;
    	// Provided only when activity is re-established
    	if (args == null) {
    	    // Newly created: read the values from the intent extras
            args = getIntent().getExtras();
    	}
		// Title (industry / venue)
		title = args.getString("title");
		// Activity CallActivity (of the caller) Obtain
		callActivity = args.getString("call_activity");
		// Get CallLayoutType from before screen
		callLayoutType = args.getString("call_layout_type");
		// Get Qass_suggest_flag
		qassSuggestFlg = args.getBoolean("qass_suggest_flg",false);
    }

    /**
     * Rebuilds selectedCounts so slot i holds how many detail items with groupIndex i are
     * selected. For example, two selected items with groupIndex 0 and one with groupIndex 2 give
     * {2, 0, 1, ...}. Items whose groupIndex is outside the range of bigItems are never counted.
     */
    private void countSelectedPerItem(){
    	// A fresh array is allocated each time, so the adapter must be handed it again after every
    	// recount.
    	selectedCounts = new int[bigItems.size()];

        for (int i = 0; i < bigItems.size(); i++) {
            int selectedCount = 0;
            for (int j = 0; j < detailItems.size(); j++) {
            	if (detailItems.get(j).groupId != i) {
                    continue;
                }
            	if (detailItems.get(j).checked) {
                    selectedCount++;
                }
            }
            selectedCounts[i] = selectedCount;
        }
    }

	/***************************************************
	 *  Handling Listener (OnClickListener)
	 **************************************************/

	/** Back Button */
	private void onBackButtonClick(){

		// Determine which layout is being called to send off
		if ( TextUtils.equals(callActivity, "InternShipSearchCondition") ) {
			// The home-screen layout type has its own back event; every other layout type uses the
			// condition-search event.
			if( TextUtils.equals(callLayoutType,"LayoutTypeHomeSearchCondition") ){
				AdobeAnalyticsTracker.track(getApplicationContext(),TrackingEvents.homeSearchIsSearchBack);
			}else{
				AdobeAnalyticsTracker.track(getApplicationContext(),SearchTrackingEvents.ISConditionSearchBackAction);
			}
		} else if ( TextUtils.equals(callActivity, "InternShipReSearchCondition") ) {
			AdobeAnalyticsTracker.track(getApplicationContext(),SearchTrackingEvents.ISConditionEditSearchBackAction);
		}
		onBackPressed();
	}

	/**Large item of each condition**/
	private void onBigItemClick(View v){
		// The view tag must hold the Integer position of the big item. It is used both as the
		// "position" extra and as the index into the freshly built item list for the title.
		SearchOptions options = SearchOptions.getInstance();
		// Details Item Screen Activation
		final Intent intent = new Intent(getApplicationContext(), SearchSingleGroupSelectListActivity.class);
		// (That calls Activity)
		intent.putExtra("call_activity", callActivity);
		// Index of selected items
		intent.putExtra("position", (Integer) v.getTag());
		// Details Item List (ArrayList <ConditionItem>)
		intent.putExtra("ItemsDetail", detailItems);
		// Determine which layout is being called to send off
		intent.putExtra("call_layout_type", callLayoutType);
		// QaSS suggest flag
		intent.putExtra("qass_suggest_flg", qassSuggestFlg);

		if ( TextUtils.equals(title, "\u696D\u7A2E") ) {
			intent.putExtra("search_screen_name", "\u696D\u7A2E");
			// Request code 1 marks the first title and 2 the second. onActivityResult accepts only
			// these two.
			intent.putExtra("title", options.createIndustryItems().get( (Integer) v.getTag()).name);
			// Result comes back to onActivityResult with requestCode = 1
			startActivityForResult(intent, 1);

		}else if ( TextUtils.equals(title, "\u5B9F\u65BD\u5834\u6240") ) {
			intent.putExtra("search_screen_name", "\u5B9F\u65BD\u5834\u6240");
			intent.putExtra("title", options.createRegionWebItems().get( (Integer) v.getTag() ).name);
			// Result comes back to onActivityResult with requestCode = 2
			startActivityForResult(intent,2);
		}
	}

	/**Clear button push**/
	private void onClearClick () {
		// Clear Selection Dialog Display
		dialog = DialogFactory.createConfirmDialog(this, R.string.message_clear_selected_item_confirm, new ClearConfirmListener(this));
		// Tracking below runs as soon as the dialog is shown, whether or not the user later
		// confirms.
		dialog.show();

		// From which of the search and search screens
		if ( TextUtils.equals(callActivity, "InternShipSearchCondition") ) {
			// Determine which layout is being called to send off
			if( TextUtils.equals(callLayoutType,"LayoutTypeHomeSearchCondition") ){
				AdobeAnalyticsTracker.track(getApplicationContext(),TrackingEvents.homeSearchIsClearSearch);
			}else{
				AdobeAnalyticsTracker.track(getApplicationContext(),SearchTrackingEvents.ISConditionClearSearchAction);
			}
		} else if ( TextUtils.equals(callActivity, "InternShipReSearchCondition") ) {
			AdobeAnalyticsTracker.track(getApplicationContext(),SearchTrackingEvents.ISConditionEditClearSearchAction);
		}

	}


	/**
	 * Clear Button Click Listener (Inner Classes)
	 */
	private static class ClearConfirmListener implements DialogInterface.OnClickListener {

		SearchBigConditionActivity activity;

		public ClearConfirmListener (SearchBigConditionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// If press "Yes"
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.clearSelection();
			}
		}
	}

	/** Clear selection items and redraw */
	private void clearSelection() {
		// Deselection of selection items
		for (ConditionItem item : detailItems) {
			// Deselects the shared ConditionItem objects, so the lists held by SearchOptions are
			// cleared as well.
			item.checked = false;
		}

		//Reconstruct data and update the number of selections
		countSelectedPerItem();
		// The new counts array must be passed before notifying, since countSelectedPerItem
		// replaced the old one.
		adapter.setSelectedCounts(selectedCounts);
		adapter.notifyDataSetChanged();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed detail screens leave this screen open with nothing forwarded.
        if(resultCode != RESULT_OK) {
			return;
		}else if (requestCode == 1 || requestCode == 2) {
			Intent intent = new Intent();
			//Details Item Update
			intent.putExtra("ItemsDetail", data.getSerializableExtra("ItemsDetail"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void setContentLayout() {
        setContentView(R.layout.search_condition_big_layout);
		Button backButton = (Button) findViewById(R.id.search_condition_back_button);
		TextView clearText = (TextView) findViewById(R.id.toolbar_clear_textview);


		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ActivityClickListener(this));
		clearText.setOnClickListener(new ActivityClickListener(this));
        init();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        loadItems();
        countSelectedPerItem();
        setToolbarTitle(title);

		// An adapter is only assigned for these two titles. Line 267 relies on one of them having
		// matched.
		if (TextUtils.equals(title, "\u696D\u7A2E") ) {
			adapter = new BigItemAdapter(this, title, bigItems, industryIconIds, this);
		} else if (TextUtils.equals(title, "\u5B9F\u65BD\u5834\u6240")) {
			adapter = new BigItemAdapter(this, title, bigItems, areaIconIds, this);
		}

		// recyclerView
		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.search_condition_item_list_recyclerview);
		// Two-column grid of big items.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		adapter.setSelectedCounts(selectedCounts);
		recyclerView.setAdapter(adapter);
    }


    /**
     * Runs after onCreate and reloads the same four values readArguments already took from this
     * bundle. Lists and counts are not rebuilt here.
     */
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Title (industry / venue)
		title = savedInstanceState.getString("title");
		// Activity CallActivity (of the caller) Obtain
		callActivity = savedInstanceState.getString("call_activity");
		// Get CallLayoutType from before screen
		callLayoutType = savedInstanceState.getString("call_layout_type");
		// Get Qass_suggest_flag
		qassSuggestFlg = savedInstanceState.getBoolean("qass_suggest_flg",false);
	}

	/**
	 * Only the four arguments are saved; selection state lives in SearchOptions.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Title (industry / venue)
		outState.putString("title", title);
		// Activity CallActivity (of the caller)
		outState.putString("call_activity", callActivity);
		// CallLayoutType from before screen
		outState.putString("call_layout_type", callLayoutType);
		// Qass_suggest_flag
		outState.putBoolean("qass_suggest_flg", qassSuggestFlg);
	}

	/**
	 * Always reports RESULT_OK, returning the singleton's current detail list for this title. The
	 * caller therefore sees any clearing done here even when the user leaves by going back.
	 */
	@Override
	public void onBackPressed() {
	    Intent intent = new Intent();
	    SearchOptions options = SearchOptions.getInstance();

	    if (TextUtils.equals(title, "\u696D\u7A2E")) {
			intent.putExtra("ItemsDetail", options.occupationSecondary);
		} else if (TextUtils.equals(title ,"\u5B9F\u65BD\u5834\u6240")) {
			intent.putExtra("ItemsDetail", options.regionWebOptions);
		}
	    setResult(RESULT_OK, intent);
	    // setResult must come before super.onBackPressed, which finishes the activity.
	    super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		// Card clicks share one id across all big items; the tag tells them apart.
		switch(v.getId()) {

		case R.id.search_condition_big_item_cardview:
			onBigItemClick(v);
			break;

		case R.id.toolbar_clear_textview:
			onClearClick();
			break;

		case R.id.search_condition_back_button:
			onBackButtonClick();
			break;
		}
	}

	/**
	 * Returns null when the title or caller matches none of the known pairs.
	 */
	@Override
	public AnalyticsTracker.ScreenType getScreenType(){
		if (TextUtils.equals(title,"\u696D\u7A2E") ) {
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.ISConditionIndustryScreen;
			}
			else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.ISConditionEditIndustryScreen;
			}
		} else if (TextUtils.equals(title, "\u5B9F\u65BD\u5834\u6240")) {
			if (TextUtils.equals(callActivity, "InternShipSearchCondition")) {
				return SearchTrackingEvents.ISConditionAreaScreen;
			}
			else if (TextUtils.equals(callActivity, "InternShipReSearchCondition")) {
				return SearchTrackingEvents.ISConditionEditAreaScreen;
			}
		}
		return null;
	}

}
