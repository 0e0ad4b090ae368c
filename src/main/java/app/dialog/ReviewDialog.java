/*
 * Presents four review choices as text views, and each click calls the matching ReviewListener
 * method with this dialog; the back key is turned into the "later" choice. The host activity must
 * implement ReviewListener, which onAttach casts and onDetach clears. No choice dismisses the
 * dialog here, so closing is left to the listener, and when the dialog is dismissed the listener,
 * if still attached, receives onDismissed before the fragment's own handling.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.search.condition2.BaseDialogFragment;
import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.ReviewExpressions;

public class ReviewDialog extends BaseDialogFragment implements View.OnClickListener {

	private ReviewListener listener;
	
	/**
	 * The arguments bundle stays empty, since the dialog needs no parameters.
	 */
	public static ReviewDialog newInstance() {
		ReviewDialog dialogFragment = new ReviewDialog();
		Bundle args = new Bundle();
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	@Override
	public ScreenType getScreenInfo() {
		// Returns the same screen type every time.
		return ReviewExpressions.REVIEW_ENTRY;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown, so attaching to an activity that does not implement
			// ReviewListener fails with ClassCastException.
			this.listener = (ReviewListener) activity;
		} catch (final ClassCastException ex) {
			throw ex;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_store_textview:
			// No branch dismisses; the listener gets this fragment so it can close it.
			this.listener.onReviewYes(this);
			break;
		case R.id.goto_enqute_textview:
			this.listener.onReviewRequest(this);
			break;
		case R.id.after_review_textview:
			this.listener.onReviewLater(this);
			break;
		case R.id.never_review_textview:
			this.listener.onReviewNo(this);
			break;
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
	    dialog.setContentView(R.layout.fragment_review_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // The key listener runs before the dialog's default key handling, which lets it take over
	    // the back key.
	    dialog.setOnKeyListener(new BackKeyListener(this));
	    TextView storeTextView = (TextView)dialog.findViewById(R.id.goto_store_textview);
	    TextView enqeteTextView = (TextView)dialog.findViewById(R.id.goto_enqute_textview);
	    TextView afterReviewTextView = (TextView)dialog.findViewById(R.id.after_review_textview);
	    TextView neverReviewTextView = (TextView)dialog.findViewById(R.id.never_review_textview);
	    storeTextView.setOnClickListener(this);
	    enqeteTextView.setOnClickListener(this);
	    afterReviewTextView.setOnClickListener(this);
	    neverReviewTextView.setOnClickListener(this);
	    return dialog;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// After onDetach the listener is null, so later dismissals go unreported.
		if (this.listener!=null) {
			this.listener.onDismissed(dialog);
		}
		super.onDismiss(dialog);
	}
	
	public interface ReviewListener {
		public void onDismissed(DialogInterface dialog);
		public void onReviewYes(ReviewDialog dialog);
		public void onReviewRequest(ReviewDialog dialog);
		public void onReviewLater(ReviewDialog dialog);
		public void onReviewNo(ReviewDialog dialog);
	}
	
    /**
     * A static nested class holding the fragment explicitly; it reads the fragment's listener
     * field directly.
     */
    private static class BackKeyListener implements DialogInterface.OnKeyListener {

    	ReviewDialog dialog;

    	public BackKeyListener(ReviewDialog dialog) {
    		this.dialog = dialog;
    	}

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean ret = false;

            // Only key-up is acted on, so one press notifies once; key-down returns false and
            // passes through.
            if ( event.getAction() == KeyEvent.ACTION_UP ) {

                switch ( keyCode ) {
                // 「戻る」ボタンのキー「4」の場合
                case KeyEvent.KEYCODE_BACK:
                	// 「後で」を通知
                	this.dialog.listener.onReviewLater(this.dialog);
                    // Returning true consumes the back press, so the dialog's default cancel does
                    // not also run.
                    ret = true;
                    break;
                }
            }
            return ret;
        }
    }
}
