/*
 * Shows a modal single-choice list with a title, a confirm button and a close image, built from
 * parcelable items passed as arguments with one row checked at the start. newInstance packs the
 * arguments, onCreate reads them and clamps the start row, and onCreateDialog builds the list and
 * routes both clicks into onClick. Results reach the host activity only when it implements
 * MailListListener, which onAttach captures and onDetach clears. The confirm button reports the
 * checked row's label and value, the close image reports a cancel, and both then dismiss the
 * fragment through a runnable posted to the main looper.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.search.condition2.BaseDialogFragment;
import app.choice.SingleChoiceListAdapter;
import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.dto.SingleChoiceListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

public class ChoiceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	private String title;
	private String buttonText;
	private int position;	// dialog status ( position(未指定時の初期値はrow 0) )
	private ArrayList<SingleChoiceListItemDto> items;
	private MailListListener listener;

	private ListView listView;
	private SingleChoiceListAdapter adapter;

	/**
	 * Pairs the two string arrays by index into label/value items; when their lengths differ
	 * nothing is added, so 3 names with 2 values gives an empty list.
	 */
	public static ArrayList<SingleChoiceListItemDto> createItems(Context context, int arrayResource, int arrayValueResource) {
		ArrayList<SingleChoiceListItemDto> items = new ArrayList<SingleChoiceListItemDto>();
		String[] nameArr = context.getResources().getStringArray(arrayResource);
		String[] valueArr = context.getResources().getStringArray(arrayValueResource);
		if (nameArr.length == valueArr.length) {
			for (int i = 0; i < nameArr.length; i++) {
				items.add(new SingleChoiceListItemDto(nameArr[i], valueArr[i]));
			}
		}
		return items;
	}

	/**
	 * Gives the same result as createItems by delegating to it unchanged.
	 */
	public static ArrayList<SingleChoiceListItemDto> buildItems(Context context, int arrayResource, int arrayValueResource) {
		return createItems(context, arrayResource, arrayValueResource);
	}

	/**
	 * status becomes the row checked at the start; the keys written here must match the ones
	 * onCreate reads.
	 */
	public static ChoiceDialogFragment newInstance(String title, String buttonText, ArrayList<SingleChoiceListItemDto> items, int status) {
		ChoiceDialogFragment dialogFragment = new ChoiceDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("button", buttonText);
		args.putParcelableArrayList("items", items);
		args.putInt("position", status);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	@Override
	public ScreenType getScreenInfo() {
		// Screen info comes from the host's listener, so this relies on onAttach having found a
		// MailListListener.
		return this.listener.getScreenInfo();
	}

	/**
	 * Reads the label of whichever row the ListView has checked now, so it reflects the user's
	 * taps rather than the start position; returns null before onCreateDialog has made the list
	 * and adapter.
	 */
	public String getSelectedName() {
		if (adapter != null && listView != null) {
			SingleChoiceListItemDto selectedItem = (SingleChoiceListItemDto)adapter.getItem(listView.getCheckedItemPosition());
			return selectedItem.label;
		}
		return null;
	}

	/**
	 * Uses the same lookup as getSelectedName but returns the item's value, which is reported
	 * alongside the label.
	 */
	public String getSelectedValue() {
		if (adapter != null && listView != null) {
			SingleChoiceListItemDto selectedItem = (SingleChoiceListItemDto)adapter.getItem(listView.getCheckedItemPosition());
			return selectedItem.value;
		}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the dialog open on outside taps and stretches its window to full width, with
		// height wrapping the content.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a host implementing MailListListener gets callbacks; otherwise listener stays null
		// and onClick skips notifying.
		if (activity instanceof MailListListener) {
			this.listener = (MailListListener) activity;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_single_choice_dialog_button:
			if (this.listener != null) {
				// The listener hears the selection before dismissal is queued, so the dialog is
				// still showing when it runs.
				this.listener.onItemSelected(getSelectedName(), getSelectedValue());
			}
			// Dismissal is posted to the main looper, so it runs after this click handler has
			// returned rather than inside it.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					ChoiceDialogFragment.this.dismiss();
				}
			});
			break;
		// The close image reports a cancel with no selection, then dismisses in the same posted
		// way.
		case R.id.common_single_choice_dialog_close_img:
			if (this.listener != null) {
				this.listener.onCancel();
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ChoiceDialogFragment.this.dismiss();
				}
			});
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			this.title = this.getArguments().getString("title");
			this.buttonText = this.getArguments().getString("button");
			this.items = this.getArguments().getParcelableArrayList("items");
			this.position = this.getArguments().getInt("position");
			// Clamps the start row into the list; with 3 items, a status of 5 becomes 2 and -1
			// becomes 0.
			if (this.position < 0) this.position = 0;
			else if (this.position > items.size() - 1) this.position = items.size() - 1;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
		dialog.setContentView(R.layout.common_single_choice_dialog);
		// A transparent window background lets the layout's own shape show instead of the theme's
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    listView = (ListView)dialog.findViewById(R.id.common_single_choice_dialog_listview);
		adapter = new SingleChoiceListAdapter(getRnActivity(), items);
		listView.setAdapter(adapter);
		// The choice mode is set before the start row is checked, because the ListView ignores
		// checks while it has no choice mode.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(position, true);
	    ((TextView)dialog.findViewById(R.id.common_single_choice_dialog_title)).setText(title);
	    Button button = (Button)dialog.findViewById(R.id.common_single_choice_dialog_button);
	    button.setText(buttonText);
	    // Both clickable views go through ActivityClickListener back into onClick, which switches
	    // on the view id.
	    button.setOnClickListener(new ActivityClickListener(this));
	    dialog.findViewById(R.id.common_single_choice_dialog_close_img).setOnClickListener(new ActivityClickListener(this));
	    return dialog;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops a detached activity from receiving selection or cancel
		// callbacks.
		this.listener = null;
	}

	public interface MailListListener {
		public void onItemSelected(String name, String value);
		public void onCancel();
		public ScreenType getScreenInfo();
		/** 選択結果を受け取る。onItemSelected へ渡す。 */
		default void onDialogResult(String name, String value) {
			onItemSelected(name, value);
		}
		/**
		 * The default returns null, so implementers need not supply a tracker.
		 */
		default jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker getMeasurementTracker() {
			return null;
		}
	}
}
