/*
 * Lets the user type a free-text answer to one question and returns it to the caller under
 * "selected_question_text", with the question object under "list". The answer is limited by the
 * question's maxLength, counted in Shift_JIS bytes. The length hint shows the minimum and maximum
 * limits halved, and a ByteCountTextWatcher updates the current-length label as the user types.
 * Both the toolbar arrow and the back key submit, and an answer that is too long shows an alert
 * instead of finishing. stateSaved is set in onSaveInstanceState and cleared in onRestart, and it
 * decides whether dismissing a dialog resets application state and tracks the screen again.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import app.search.condition2.BaseDialogFragment;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.QuestionAnswerTrackingItems;
import util.StringUtils;
import app.view.ByteCountTextWatcher;

public class TextAnswerActivity extends RnActivity implements BaseDialogFragment.DismissCallback {
    private BaseQuestionListItemDto listItem;

    /**
     * Answer text read at creation from saved state or from the launching intent; this is the
     * value onSaveInstanceState stores.
     */
    private String answerText;

    private boolean stateSaved = false;

	private static class BackNavigationListener implements View.OnClickListener {
		TextAnswerActivity activity;
		public BackNavigationListener(TextAnswerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitAnswer();
		}
	}

    private boolean submitAnswer() {
        // Returns false and keeps the screen open when the text is too long or the limit cannot be
        // checked.
        if (!isWithinMaxLength()) {
            DialogFactory.createAlertDialog(
                    this,
                    getString(R.string.entry_detail_apply_support_memo_validation_text),
                    R.string.ok,
                    null).show();

            return false;
        }

        EditText textBox = (EditText)findViewById(R.id.text_answer_answer);
        Intent data = new Intent();
        data.putExtra("list", listItem);
        // The result text is taken straight from the input box, not from answerText.
        data.putExtra("selected_question_text", textBox.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();

        return true;
    }

	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		return QuestionAnswerTrackingItems.textAnswer;
	}

	/**
	 * Returns true only when the text's Shift_JIS byte length is at most maxLength; an unparseable
	 * maxLength or an unsupported charset gives false, so submission is refused. With maxLength
	 * "400", 200 full-width characters (400 bytes) pass and 201 fail.
	 */
	private boolean isWithinMaxLength() {
		String text = ((EditText)findViewById(R.id.text_answer_answer)).getText().toString();

		boolean isOverflow = false;
		try {
			int currentByteLength = text.getBytes("Shift_JIS").length;
	    	isOverflow = currentByteLength <= Integer.parseInt(listItem.maxLength);
		} catch (UnsupportedEncodingException e) {
			isOverflow = false;
		} catch (NumberFormatException e) {
			isOverflow = false;
		}
		return isOverflow;
    }

	@Override
	public void onDismissed(DialogInterface dialog) {
		// 入力欄にフォーカスを戻す
		EditText textBox = (EditText)findViewById(R.id.text_answer_answer);
		textBox.requestFocus();

		// Skipped once state has been saved, so a dialog dismissed while the screen is going to
		// the background neither resets application state nor sends a screen view.
		if (!stateSaved) {
			((RnApplication)getApplication()).resetActivityState();
            AnalyticsTracker.track(this, getScreenType());
		}
	}

	@Override
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the answer box's window token so that the soft keyboard opened for it is closed.
		imm.hideSoftInputFromWindow(findViewById(R.id.text_answer_answer).getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            listItem = (BaseQuestionListItemDto) savedInstanceState.getSerializable("list");
            answerText = savedInstanceState.getString("selected_question_text");
        } else {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                listItem = (BaseQuestionListItemDto) bundle.getSerializable("list");
                answerText = bundle.getString("selected_question_text");
            }
        }

		TextView header = (TextView)findViewById(R.id.text_answer_question_question);
		TextView fromToLength = (TextView)findViewById(R.id.text_answer_question_from_to_length);
		TextView nowLength = (TextView)findViewById(R.id.text_answer_question_now_length);
		EditText textBox = (EditText)findViewById(R.id.text_answer_answer);

		String question = listItem.question;
		// Line breaks are removed so the question header shows as one unbroken run of text.
		if (question != null) {question = question.replace("\n", "").replace("\r", "");}

		header.setText(question);

		String from = listItem.minLength;
		String to = listItem.maxLength;
		// Halves the byte limits for display and rounds the minimum up: minLength "5" gives 2 + 1
		// = 3, and maxLength "400" gives 200.
		int fromInt = (Integer.parseInt(from) / 2 + Integer.parseInt(from) % 2);
		int toInt = (Integer.parseInt(to) / 2);

		// A zero minimum shows only the upper limit, using its own format string.
		if (from.equals("0")) {
	        fromToLength.setText(R.string.from_to_length_max);
		    fromToLength.setText(String.format(fromToLength.getText().toString(), toInt));
		} else {
		    fromToLength.setText(R.string.from_to_length);
		    fromToLength.setText(String.format(fromToLength.getText().toString(), fromInt, toInt));
		}

		// 現在の入力文字数表示の更新をするテキストウオッチャを登録する。
		textBox.addTextChangedListener(new ByteCountTextWatcher<>(this, nowLength, textBox, R.string.now_length));

		// The label's current text serves as the format string for the starting count.
		String nowLengthBaseText = nowLength.getText().toString().trim();
		if (StringUtils.isEmpty(answerText)) {
			nowLength.setText(String.format(nowLengthBaseText, "0"));
		} else {
			// The starting count uses answerText.length(), a character count; setText on the box
			// then fires the watcher registered above.
			nowLength.setText(String.format(nowLengthBaseText, answerText.length()));
			textBox.setText(answerText);
		}

		String parts = listItem.parts;
		// Parts "A" allows multi-line input and "T" shows a Done action on the keyboard; any other
		// value leaves the layout's settings.
		if("A".equals(parts)) {
			textBox.setSingleLine(false);
		} else if("T".equals(parts)) {
			textBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key submits instead of cancelling; if validation fails, the alert is shown
			// and the screen stays open.
			return submitAnswer();
	   	}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses the foreground.
		hideKeyboard();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The screen is coming back, so later dialog dismissals reset state and track the screen
		// again.
		stateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
		outState.putSerializable("list", listItem);
		outState.putString("selected_question_text", answerText);
	}

    @Override
    public void setContentLayout() {
        setContentView(R.layout.text_answer_question);

        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.answer_title));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
    }
}
