/*
 * Lets the user edit the memo for one kokyakuCd and send it to the server, returning RESULT_OK to
 * the caller once the server accepts it. onCreate takes kokyakuCd and the memo text from saved
 * state or, on first start, from the intent extras, and fills the edit box. The save button calls
 * sendMemo, which raises the mask and fires the request with this activity as the callback.
 * onSuccess2 or onFailure then hides the mask and either closes the screen or shows an error
 * dialog. The back key, the back button and the toolbar arrow all go through confirmCancel, whose
 * dialog closes with RESULT_CANCELED.
 */
package jp.co.solnevan.android.rikunabi.activity.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import network.NetworkUtil;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterCompanyMemoCondition;
import jp.co.solnevan.android.rikunabi.dto.response.memo.RegisterCompanyMemoResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyPageTracking;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.view.ByteCountTextWatcher;

public class MemoActivity extends RnActivity 
                          implements View.OnClickListener, ApiRequest.ApiCallback<RegisterCompanyMemoResponseDto> {
	
	/**
	 * Holds the text being edited. sendMemo and onSaveInstanceState read it directly, so the memo
	 * field is refreshed only when state is saved.
	 */
	private EditText memoEditText;
	
	/** 顧客CD */
	private String kokyakuCd;

	/** メモ */
	private String memo;
	
	/**
	 * The mask is visible while a send request is in flight, and both callbacks hide it.
	 */
	private void showMask() {
		maskView.setVisibility(View.VISIBLE);
	}

	private void hideMask() {
		maskView.setVisibility(View.GONE);
	}
	
	private void sendMemo() {
		// The connection is checked before anything is built, so with no connection there is no
		// request and no mask.
		if (NetworkUtil.isConnected(getApplicationContext())) {
			RegisterCompanyMemoCondition registerCompanyMemoCondition = new RegisterCompanyMemoCondition(getApplicationContext());
			registerCompanyMemoCondition.kokyakuCd = this.kokyakuCd;
			// The memo is read from the edit box at send time, not from the memo field, so the
			// text now on screen is what gets sent.
			registerCompanyMemoCondition.memo = memoEditText.getText().toString();
			
			// The mask goes up before execute, so it is already visible when a callback hides it.
			showMask();
			ApiRequest.ofActivity(this, this, RegisterCompanyMemoResponseDto.class)
			.execute(ApiRequestFactory.buildRegisterCompanyMemo(getApplicationContext(), registerCompanyMemoCondition));
			
		} else {
			// オフライン.
			this.dialog = ErrorMessages.createErrorDialog(
					this,
					1002,
					36,
					"");

			// The dialog is shown only while the activity is not finishing. A BadTokenException
			// from a window that has already gone is swallowed, so a late show does not crash.
			if (!this.isFinishing()) {
				try {
					this.dialog.show();
				} catch (WindowManager.BadTokenException e) {
					// 終了時に発生することを考慮
				}
			}
		}
	}
	
	
	@Override
	public void onSuccess2(RegisterCompanyMemoResponseDto dto) {
		String toiawaseCd = null;
		
		// returnCode must be a decimal integer string. Zero means success, and any other value
		// becomes the dialog's error code.
		final int errorCode = Integer.parseInt(dto.returnCode);
		if (errorCode != 0) {
			// Only codes 11 and 96 carry an inquiry code. For 11 it is the reason of the first
			// error entry, so that list needs at least one entry; for 96 it is dto.toiawaseCd. Any
			// other code passes null.
			if (11 == errorCode) {
				toiawaseCd = dto.error.errorListDto.get(0).reason;
			} else if (96 == errorCode) {
				toiawaseCd = dto.toiawaseCd;
			}
			
			this.dialog = ErrorMessages.createErrorDialog(
					this,
					errorCode,
					36,
					toiawaseCd);
			
			// Touching outside the dialog does not dismiss it, so the user has to close it with
			// its own buttons.
			this.dialog.setCanceledOnTouchOutside(false);
			
			if (!this.isFinishing()) {
				try {
					this.dialog.show();
				} catch (WindowManager.BadTokenException e) {
					// 終了時に発生することを考慮
				}
			}
			
		} else {
			
			// Success closes the screen with RESULT_OK. Execution still reaches hideMask below,
			// because finish does not return early.
			finishWithResult(true);
			
		}
		
		hideMask();
	}

	@Override
	public void onFailure(Request call, IOException ex) {
		hideMask();
		
		// A transport failure uses error code -1 and no inquiry code.
		this.dialog = ErrorMessages.createErrorDialog(
				this,
				-1,
				36,
				null);

		if (!this.isFinishing()) {
			try {
				this.dialog.show();
			} catch (WindowManager.BadTokenException e) {
				// 終了時に発生することを考慮
			}
		}
	}
	
	/**
	 * 本画面の結果を処理して閉じます。
	 * 
	 * @param success 成功したか否か
	 */
	private void finishWithResult(boolean success) {
		// Only a successful send records the entry tracking event. A cancel just sets
		// RESULT_CANCELED.
		if (success) {
			AdobeAnalyticsTracker.track(this, CompanyPageTracking.entryMemo);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	
	/**
	 * 保存しないで終了するかの確認.
	 */
	private void confirmCancel() {
		// The dialog's listener closes the screen without saving, and nothing is sent from here.
		DialogFactory.createConfirmDialog(MemoActivity.this, 
				R.string.memo_cancle_popup_message, 
				new CancelDialogListener(this)).show();
	}
	
	/**
	 * 保存の選択肢が選ばれた場合の処理.
	 */
	private void save() {
		sendMemo();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish never runs and the user has
		// to confirm through the dialog.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			confirmCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// The back and save button ids are routed here, and any other id is ignored.
		switch(view.getId()){
		case R.id.memo_back_button :
			confirmCancel();
			break;
		case R.id.memo_save_button :
			save();
			break;
		default :
			break;
		}
	}


	@Override
	public AdobeAnalyticsTracker.MeasurementTracker getMeasurementTracker() {
		return CompanyPageTracking.companyMemo;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state takes priority over the intent, so a recreated screen keeps the text typed
		// before recreation. If neither source exists, kokyakuCd and memo stay null.
		if (savedInstanceState != null) {
			this.kokyakuCd = savedInstanceState.getString("kokyaku_cd");
			this.memo = savedInstanceState.getString("memo");
		} else {
			Bundle intentBundle = getIntent().getExtras();
			if (intentBundle != null) {
				this.kokyakuCd = intentBundle.getString("kokyaku_cd");
				this.memo = intentBundle.getString("memo");
			}
		}
		
        maskView = (RnLinearLayout)findViewById(R.id.maskview_layout);

        memoEditText = (EditText)findViewById(R.id.memo_edittext);

		TextView memoTextCounter = (TextView) findViewById(R.id.memo_text_counter_textview);

        Button cancelButton = (Button) findViewById(R.id.memo_back_button);

        Button sendButton = (Button)findViewById(R.id.memo_save_button);
		sendButton.setOnClickListener(new ActivityClickListener(this));
		cancelButton.setOnClickListener(new ActivityClickListener(this));

		// The byte-count watcher is attached before setText, so it is also notified of the initial
		// memo text.
		memoEditText.addTextChangedListener(
				new ByteCountTextWatcher<>(
					this,
					memoTextCounter,memoEditText,R.string.memo_text_counter_label));
		memoEditText.setText(memo);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("kokyaku_cd", this.kokyakuCd);
		// Copies the live text into memo before saving, so a recreation restores the edited text
		// rather than the original extra.
		this.memo = memoEditText.getText().toString();
		outState.putString("memo", this.memo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupToolbar() {
		setToolbarTitle(getString(R.string.memo_title));
		
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow asks for confirmation in the same way as the back key.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
	}

	@Override
	public jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ScreenType getScreenType() {
		return null;
	}


	@Override
	public void setContentLayout() {
        setContentView(R.layout.memo);
        
        init();
	}
	
	/**
	 * Static listener that holds an explicit activity reference. It ignores which button was
	 * pressed and always closes with RESULT_CANCELED.
	 */
	private static class CancelDialogListener implements DialogInterface.OnClickListener {

		private MemoActivity activity;
		
		
		public CancelDialogListener(MemoActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finishWithResult(false);
		}
		
	}
	
	/**
	 * Same static-class pattern for the toolbar arrow, passing the tap to confirmCancel.
	 */
	private static class NavigationClickListener implements View.OnClickListener {

		MemoActivity activity;
		
    	public NavigationClickListener(MemoActivity activity) {
    		this.activity = activity;
    	}
    	@Override
    	public void onClick(View v) {
			this.activity.confirmCancel();
    	}
    }
}
