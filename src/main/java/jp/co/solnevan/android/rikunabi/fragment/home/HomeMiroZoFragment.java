/*
 * Shows useful-news items in a grid backed by UsefulNewsAdapter. onCreateView creates the grid and
 * adapter, so updateItems must come after it; before that, both fields are null. Tapping an item
 * starts the adapter's intent for that position and reports the item's label through
 * AdobeAnalyticsTracker. The more button asks the host, through MiroZoListener, to open the
 * useful-news section.
 */
package jp.co.solnevan.android.rikunabi.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import homeadapter.UsefulNewsAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.search.condition2.BaseSearchFragment;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoUsefulJobHuntingItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.StaticGridView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class HomeMiroZoFragment extends BaseSearchFragment {

	private UsefulNewsAdapter adapter;
	private StaticGridView gridView;

	/**
	 * Implemented by the host activity; getListener resolves it on each click instead of caching
	 * it.
	 */
	public interface MiroZoListener{
		void openSection(String sectionName);
	}
	
	/**
	 * The host activity must implement MiroZoListener, or this cast throws ClassCastException.
	 */
	private MiroZoListener getListener(){
		return (MiroZoListener) getHostActivity();
	}
	
	public void updateItems(Collection<HomeInfoUsefulJobHuntingItemDto> items){
		// Hides the grid for null or an empty collection; the adapter receives the input either
		// way.
		gridView.setVisibility((items != null && !items.isEmpty()) ? View.VISIBLE : View.GONE);
		adapter.setItems(items);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_useful_news_fragment, container, false);
		gridView = (StaticGridView) ViewUtils.findViewOrThrow(view, R.id.useful_news_home_list);
		adapter = new UsefulNewsAdapter(inflater.getContext());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				startActivity(adapter.getItemIntent(position));
				// Assumes each adapter item is a UsefulNewsAdapter.Item; its label is sent as the
				// actionlabel parameter of the tap event.
				String tag = ((UsefulNewsAdapter.Item) adapter.getItem(position)).getLabel();
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("actionlabel", tag);
				AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.homeOyakudachiContentsTap, paramMap);	
			}
		});
		ViewUtils.findViewOrThrow(view, R.id.useful_news_home_more).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getListener().openSection(getString(R.string.useful_news));
				AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.homeOyakudachiContentsButtonTap);	
			}
		}));
		return view;
	}
}
