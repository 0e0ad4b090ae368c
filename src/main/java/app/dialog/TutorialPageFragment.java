/*
 * Shows one page of a tutorial: the image for its page index plus either a next button or, on the
 * last page, a close button, with taps forwarded to the host activity. newInstance stores the
 * index and the last-page flag, onCreate reads them, and onCreateView picks the image and which
 * button is visible and clickable. The host must implement TutorialFinishListener, which onAttach
 * casts and onDetach clears.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.search.condition2.BaseSearchFragment;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class TutorialPageFragment extends BaseSearchFragment implements View.OnClickListener {
	
	private int page;
	private boolean lastPage;
	private TutorialFinishListener listener;

	/**
	 * page selects the image in onCreateView, and lastPage decides which button the page offers.
	 */
	public static TutorialPageFragment newInstance(int page, boolean lastPage) {
		TutorialPageFragment newPage = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putBoolean("last", lastPage);
        newPage.setArguments(args);
        return newPage;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown, so the host must implement TutorialFinishListener or
			// attaching fails with ClassCastException.
			this.listener = (TutorialFinishListener) activity;
		} catch (final ClassCastException ex) {
			throw ex;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tutorial_close_button:
			// Both buttons only notify the host; the fragment changes nothing itself.
			this.listener.onCloseClicked();
			break;
		case R.id.tutorial_next_button:
			this.listener.onNextClicked();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			this.page = this.getArguments().getInt("page");
			this.lastPage = this.getArguments().getBoolean("last");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tutorial_fragment, container, false);
		ImageView imageView = (ImageView) layout.findViewById(R.id.tutorial_imageview);
		// Indices 0 to 4 map to five images; any other index leaves the image view as the layout
		// defines it.
		switch (this.page) {
		case 0:
			imageView.setImageResource(R.drawable.tutorial_page_01);
			break;
		case 1:
			imageView.setImageResource(R.drawable.tutorial_page_02);
			break;
		case 2:
			imageView.setImageResource(R.drawable.tutorial_page_03);
			break;
		case 3:
			imageView.setImageResource(R.drawable.tutorial_page_04);
			break;
		case 4:
			imageView.setImageResource(R.drawable.tutorial_page_05);
			break;
		}
		Button next = (Button) layout.findViewById(R.id.tutorial_next_button);
		Button close = (Button) layout.findViewById(R.id.tutorial_close_button);
		// Exactly one button is visible and wired, and the hidden one's listener is cleared so it
		// cannot fire; newInstance(4, true), for example, shows only close.
		if (this.lastPage) {
			next.setVisibility(View.GONE);
			next.setOnClickListener(null);
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new ActivityClickListener(this));
		}
		else {
			next.setVisibility(View.VISIBLE);
			next.setOnClickListener(new ActivityClickListener(this));
			close.setVisibility(View.GONE);
			close.setOnClickListener(null);
		}
		// スクロールビューへのタッチをすべて消費し, スクロールさせない
        ((ScrollView)layout.findViewById(R.id.tutorial_scrollview)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
            }
        });
		return layout;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener stops button taps from reaching an activity that is no longer
		// attached.
		this.listener = null;
	}

	public interface TutorialFinishListener {
		public void onCloseClicked();
		public void onNextClicked();
	}
}
