/*
 * Shows one question's answer choices as a single-choice list and returns the chosen choice ID to
 * the caller. The question object and the current selection arrive as extras "list" and
 * "selected_select_id", or from saved state when the screen is recreated, and go back under the
 * same keys. The confirm button and the toolbar arrow return RESULT_OK with the current selection.
 * The close image and the back key return RESULT_CANCELED and also reset the application's
 * activity state. selectedSelectId and checkedPosition are kept in step by tapping, restoring and
 * clearing.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dialog.SingleChoiceListAdapter;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnListView;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.QuestionAnswerTrackingItems;

public class SelectAnswerActivity extends RnActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Question being answered; its selectList.list feeds the adapter, and the object is passed
	 * back in the result.
	 */
	private BaseQuestionListItemDto listItem;
	private RnListView listView;
	private SingleChoiceListAdapter answerAdapter;
	/**
	 * ID of the chosen choice; null and empty both mean nothing is chosen, because
	 * restoreCheckedItem tests it with TextUtils.isEmpty.
	 */
	private String selectedSelectId;
	/**
	 * List row last checked or tapped, or -1 when there is none; clearSelection only acts when it
	 * is not -1.
	 */
	private int checkedPosition = -1;

	/**
	 * Handles the toolbar arrow; unlike the back key, it submits the current selection rather than
	 * cancelling.
	 */
	private static class BackNavigationListener implements View.OnClickListener {
		SelectAnswerActivity activity;
		public BackNavigationListener(SelectAnswerActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitSelection();
		}
	}

	private boolean submitSelection(){
		Intent data = new Intent();
		data.putExtra("list", listItem);
		data.putExtra("selected_select_id", selectedSelectId);
		setResult(Activity.RESULT_OK, data);
		finish();

		// Drops the closing animation so the screen goes away at once after finish().
		overridePendingTransition(0, 0);

		return true;
	}

	private boolean cancelSelection(){
		setResult(Activity.RESULT_CANCELED);
		finish();

		overridePendingTransition(0, 0);

		// Only the cancel path resets the shared application state; submitSelection leaves it
		// alone.
		RnApplication app = (RnApplication) getApplicationContext();
		app.resetActivityState();

		return true;
	}

	@Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return QuestionAnswerTrackingItems.selectAnswer;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        // Saved state wins over the launching intent, so a recreated screen keeps the user's
        // latest pick rather than the caller's original one.
        if (savedInstanceState != null) {
            listItem = (BaseQuestionListItemDto) savedInstanceState.getSerializable("list");
            selectedSelectId = savedInstanceState.getString("selected_select_id");
        } else {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                listItem = (BaseQuestionListItemDto) bundle.getSerializable("list");
                selectedSelectId = bundle.getString("selected_select_id");
            }
        }

		TextView header = (TextView)findViewById(R.id.listview_header_title_textview);
		header.setText(listItem.question);
		header.setMovementMethod(ScrollingMovementMethod.getInstance());

		listView = (RnListView)findViewById(R.id.select_answer_listview);
		listView.setOnItemClickListener(this);
		answerAdapter = new SingleChoiceListAdapter(this, listItem.selectList.list);
		listView.setAdapter(answerAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Runs after setAdapter and setChoiceMode so that the restored row can be checked.
		restoreCheckedItem();

		Button fixBtn = (Button)findViewById(R.id.select_answer_list_fix_button);
		fixBtn.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		Button clearBtn = (Button)findViewById(R.id.select_answer_clear_button);
		clearBtn.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));

		ImageView closeImage = (ImageView)findViewById(R.id.select_answer_list_close_image);
		closeImage.setOnClickListener(new ActivityClickListener((View.OnClickListener) this));
	}

	private void restoreCheckedItem() {
		if (TextUtils.isEmpty(selectedSelectId)) { return; }

		// Linear scan for the first choice whose selectId matches; with IDs "a", "b", "c" and a
		// saved "b", row 1 is checked and checkedPosition becomes 1, while no match leaves nothing
		// checked.
		for (int i = 0; i < listItem.selectList.list.size(); i++) {
			String sId = listItem.selectList.list.get(i).selectId;
            if (TextUtils.equals(selectedSelectId, sId)) {
				listView.setItemChecked(i, true);
				checkedPosition =  i;
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		toggleItem(position);
	}

    private void toggleItem(int position) {
        BaseQuestionListItemSelectListItemDto item = (BaseQuestionListItemSelectListItemDto)answerAdapter.getItem(position);
        String selectId = item.selectId;

        // Tapping the chosen row again deselects it: the row is unchecked and the ID becomes
        // empty, so the result then carries an empty selection; tapping another row lets
        // single-choice mode move the check, and the new ID is recorded.
        if (TextUtils.equals(selectedSelectId, selectId)) {
            listView.setItemChecked(position, false);
            selectedSelectId = "";
        } else {
            selectedSelectId = selectId;
        }

        // Recorded in both branches, so after a deselect clearSelection still has a row to
        // uncheck.
        checkedPosition = position;
    }

    private void clearSelection() {
        // Does nothing when no row has been recorded; otherwise it unchecks that row and sets the
        // ID to null, which the result then returns.
        if (listView!= null && checkedPosition != -1) {
            listView.setItemChecked(checkedPosition, false);
            checkedPosition = -1;
            selectedSelectId = null;
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_answer_list_fix_button:
		    submitSelection();
			break;

		case R.id.select_answer_list_close_image:
		    cancelSelection();
            break;

		case R.id.select_answer_clear_button:
		    clearSelection();
            break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels, so any selection made on this screen is discarded.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return cancelSelection();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores under the same keys that onCreate reads.
		outState.putSerializable("list", listItem);
		outState.putString("selected_select_id", selectedSelectId);
	}

    @Override
    public void setContentLayout() {
        // Sets the layout and then calls the base class's init().
        setContentView(R.layout.select_answer_question);

        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.answer_title));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
    }
}
