/*
 * Drives an AppCompatAutoCompleteTextView so that an empty field shows the history adapter's
 * dropdown, typed text gets a config-gated SuggestAdapter, and a picked row is copied into the
 * field. bind() must run after construction, because it attaches the touch, text and item-click
 * listeners and the clear-button handler. The listeners share suggestShown, wasNotEmpty and
 * previousText. Together these produce selectionSource: "0" for edited text, and "1" or "2" for a
 * pick. setEnabled(false) turns this handling off, but clear-button visibility still updates.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import history.SearchHistoryAdapter;
import filter.SuggestFilter;
import suggest.SuggestAdapter;
import app.abtest.ConfigStore;

/**
 * オートコンプリート入力欄のサジェスト表示を制御するヘルパークラス
 *
 */
public class SuggestAutoCompleteHelper implements View.OnClickListener {

    private Context context;
    private SuggestCompleteListener completeListener;
    private SuggestSelectedListener selectionListener;
    private AppCompatAutoCompleteTextView textView;
    private View clearButton;
    private SuggestAdapter suggestAdapter;
    private SearchHistoryAdapter emptyAdapter;
    /**
     * True once a SuggestAdapter is installed for the current non-empty input, so later keystrokes
     * reuse it; it is reset only when the text becomes empty while showDropDownWhenEmpty is true.
     */
    private boolean suggestShown = false;
    private boolean suggestCompanyOnly;
    private boolean suggestRecent;
    /**
     * Pixel text sizes for filled and empty input; onTextChanged switches between them only when
     * both are above 0.
     */
    private int filledTextSize = 0;
    private int emptyTextSize = 0;
    private boolean enabled = true;
    private boolean showDropDownWhenEmpty = true;
    private String previousText;
    /**
     * Holds whether the text was non-empty just before the latest edit, or false after an empty
     * field is tapped; it picks the selection code and decides whether a pick is truncated.
     */
    private boolean wasNotEmpty;
    private String selectionSource;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!enabled) {
                return false;
            }
            // 指を離した時に候補があればドロップダウンを表示する
            if (event.getAction() == MotionEvent.ACTION_UP) {
                String text = textView.getText().toString();
                // With showDropDownWhenEmpty off, tapping an empty field does nothing and leaves
                // wasNotEmpty as it was.
                if (TextUtils.isEmpty(text)) {
                    if (!showDropDownWhenEmpty) {
                        return false;
                    }
                    wasNotEmpty = false;
                    if(emptyAdapter != null){
                        textView.setAdapter(emptyAdapter);
                    }
                    if (textView.getAdapter() != null && textView.getAdapter().getCount() > 0) {
                        textView.showDropDown();
                    }
                } else {
                    if (textView.getAdapter() != null && textView.getAdapter().getCount() > 0) {
                        textView.showDropDown();
                    }
                }
            }
            // Returning false lets the text view still handle the touch itself, for example
            // focusing and placing the cursor.
            return false;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (!enabled) {
                return;
            }
            // テキストを空にした場合は候補リストをリセット
            if (TextUtils.isEmpty(s) && showDropDownWhenEmpty) {
                if(emptyAdapter != null){
                    textView.setAdapter(emptyAdapter);
                }
                if (textView.getAdapter() != null && textView.getAdapter().getCount() > 0) {
                    textView.showDropDown();
                }
                suggestShown = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!enabled) {
                return;
            }
            wasNotEmpty = !TextUtils.isEmpty(s);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before the enabled check, so the clear button tracks the text even while the
            // helper is disabled.
            if (clearButton != null) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            if (!enabled) {
                return;
            }
            if (filledTextSize > 0 && emptyTextSize > 0) {
                if (s.length() > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, filledTextSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize);
                }
            }
            // 入力文字が変わったとき（削除して入力し直した場合などに初期値に戻す）
            if (!TextUtils.equals(previousText, s.toString())) {
                selectionSource = "0";
            }
            // A new SuggestAdapter is built only on the first non-empty change after a reset, and
            // only when the config value SUGGEST_SWITCH equals ENABLE; otherwise the current
            // adapter stays in place.
            if(!TextUtils.isEmpty(s) && !suggestShown) {
                if (TextUtils.equals(ConfigStore.getString(context, "SUGGEST_SWITCH"), "ENABLE")) {
                    // テキスト表示中は候補リストを更新
                    suggestAdapter = new SuggestAdapter(context);
                    suggestAdapter.setMode(1);
                    suggestAdapter.setFilter(new SuggestFilter(context, suggestCompanyOnly, suggestRecent));
                    textView.setAdapter(suggestAdapter);
                    suggestShown = true;
                }
            }
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!enabled) {
                return;
            }
            // Each row of whichever adapter is installed must contain a TextView with id
            // suggest_company_name for this lookup to work.
            TextView suggestView = (TextView) view.findViewById(R.id.suggest_company_name);
            String selected = suggestView.getText().toString();
            // For example, typing "ab" and picking a row gives "1" with the name passed through
            // truncateForShiftJis, while picking from the list shown on tapping an empty field
            // gives "2" and the name unchanged.
            selectionSource = wasNotEmpty ? "1" : "2";
            previousText = wasNotEmpty ? SearchConditionUtil.truncateForShiftJis(selected) : selected;
            textView.setText(previousText);

            // The completion listener runs before the selection listener, and each runs only if
            // set.
            if (completeListener != null) {
                completeListener.onSuggestCompleted();
            }
            if(selectionListener != null){
                selectionListener.onSuggestSelected(textView);
            }
        }
    };

    public SuggestAutoCompleteHelper(Context context, SuggestCompleteListener completeListener,
                                     AppCompatAutoCompleteTextView textView, View clearButton,
                                     boolean suggestCompanyOnly,
                                     boolean suggestRecent,
                                     int filledTextSize, int emptyTextSize) {
        this.context = context;
        this.completeListener = completeListener;
        this.textView = textView;
        this.clearButton = clearButton;
        this.suggestCompanyOnly = suggestCompanyOnly;
        this.suggestRecent = suggestRecent;
        this.filledTextSize = filledTextSize;
        this.emptyTextSize = emptyTextSize;
    }

    /**
     * Like the first constructor, but suggestRecent stays false.
     */
    public SuggestAutoCompleteHelper(Context context, SuggestCompleteListener completeListener,
            AppCompatAutoCompleteTextView textView, View clearButton, boolean suggestCompanyOnly,
            int filledTextSize, int emptyTextSize) {
        this.context = context;
        this.completeListener = completeListener;
        this.textView = textView;
        this.clearButton = clearButton;
        this.suggestCompanyOnly = suggestCompanyOnly;
        this.filledTextSize = filledTextSize;
        this.emptyTextSize = emptyTextSize;
    }

    /**
     * Leaves both text sizes at 0, so text-size switching is off.
     */
    public SuggestAutoCompleteHelper(Context context, SuggestCompleteListener completeListener,
            AppCompatAutoCompleteTextView textView, View clearButton,
            boolean suggestCompanyOnly, boolean suggestRecent) {
        this.context = context;
        this.completeListener = completeListener;
        this.textView = textView;
        this.clearButton = clearButton;
        this.suggestCompanyOnly = suggestCompanyOnly;
        this.suggestRecent = suggestRecent;
    }

    public void setEmptyAdapter(SearchHistoryAdapter adapter) {
        this.emptyAdapter = adapter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * setText("") goes through the text watcher, which hides the clear button, resets suggestShown
     * and may show the empty-state dropdown.
     */
    public void onClick(View v) {
        if (v.equals(clearButton)) {
            textView.setText("");
        }
    }

    public String getSelectionSource() {
        return selectionSource;
    }

    /**
     * Threshold 1 makes the view filter from the first character; a second call would add the text
     * watcher again.
     */
    public void bind() {
        textView.setThreshold(1);
        textView.setOnTouchListener(touchListener);
        textView.addTextChangedListener(textWatcher);
        textView.setOnItemClickListener(itemClickListener);
        if (clearButton != null) {
            clearButton.setOnClickListener(new ActivityClickListener(this));
        }
        selectionSource = "0";
    }

    public void resetSelectionSource() {
        selectionSource = "0";
    }

    /**
     * 空の場合にドロップダウンを表示するか
     * @param showDropDownWhenEmpty true:表示 / false:非表示
     */
    public void setShowDropDownWhenEmpty(boolean showDropDownWhenEmpty) {
        this.showDropDownWhenEmpty = showDropDownWhenEmpty;
    }

    public void setSelectionListener(SuggestSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SuggestSelectedListener{
        void onSuggestSelected(View view);
    }
    public interface SuggestCompleteListener {
        void onSuggestCompleted();
    }
}
