/*
 * Lets the user pick one search condition for a company event listing: a free word, one item from
 * the "other" group, or one item from the BCD group. Each item is a CheckedTextView whose tag
 * holds a condition code. Checking an item unchecks the rest of its group, enables only that
 * group's submit button and stores the tag in searchCondition. Typing free text switches the
 * enabled state to the free-word button instead. Starting state comes from the launching Intent or
 * from the saved Bundle under the same two keys, and every submit path logs the code, returns it
 * with RESULT_OK and finishes.
 */
package jp.co.solnevan.android.rikunabi.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.EventAnalytics;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * 合同企業説明会：検索条件選択画面
 *
 */
public class EventCompanySearchConditionActivity extends RnActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /** その他の検索条件のView ID */
    private static final List<Integer> otherConditionIds = Arrays.asList(
        R.id.event_company_search_condition_all,
        R.id.event_company_search_condition_item02,
        R.id.event_company_search_condition_item03);
    /** BCDの検索条件のView ID */
    private static final List<Integer> bcdConditionIds = Arrays.asList(
        R.id.event_company_search_condition_bcd_all,
        R.id.event_company_search_condition_item04,
        R.id.event_company_search_condition_item06,
        R.id.event_company_search_condition_item09,
        R.id.event_company_search_condition_item07,
        R.id.event_company_search_condition_item08,
        R.id.event_company_search_condition_item10,
        R.id.event_company_search_condition_item05);
    /** 検索条件（フリーワード）入力フィールド */
    private EditText freewordEdit;
    /** フリーワードボタン */
    private Button freewordButton;
    /** その他ボタン */
    private Button otherButton;
    /** BCDボタン */
    private Button bcdButton;
    /** その他条件コンテナ */
    private ViewGroup otherLayout;
    /** BCD条件コンテナ */
    private ViewGroup bcdLayout;
    /** 選択されたボタン */
    private Button selectedButton;
    /** 検索条件ステータス */
    private String searchCondition;

    /**
     * BCD検索条件のcheckboxを選択する。<br>
     * 引き渡された検索条件をもとに、選択状態にする場合にも使用する
     * @param id チェックするアイテムのID
     * @param clicked クリックによるチェック操作か<br>
     *          [true]：クリック操作の場合<br>
     *          [false]：引き渡された検索条件をもとにする操作等の場合
     */
    private void checkBcdItem(int id, boolean clicked) {
        // 未選択にする
        setItemsChecked(bcdConditionIds, false);
        // 選択する
        final CheckedTextView ctv = (CheckedTextView) findViewById(id);
        // If the view is missing, searchCondition keeps its old value, but the button state below
        // still switches to the BCD group.
        if (ctv != null) {
            ctv.setChecked(true);
            // Only a user click scrolls the container to the item; restoring a passed-in condition
            // leaves the scroll position alone.
            if (clicked) {
                // 明示的にスクロール指定
                bcdLayout.requestChildFocus((View) ctv.getParent(), ctv);
            }
            // 検索ステータスを変更
            searchCondition = ctv.getTag().toString();
        }
        // ボタンの状態変更
        freewordButton.setEnabled(false);
        // Only the BCD submit button stays enabled. selectedButton is remembered so
        // afterTextChanged can re-enable it when the free-word field is emptied again.
        otherButton.setEnabled(false);
        bcdButton.setEnabled(true);
        selectedButton = bcdButton;
        // ソフトキーボードを隠す
        hideKeyboard();
    }

    /**
     * 選択したチェックボックスの検索条件を結果として返して終了する
     * @param ids 検索条件IDセット
     */
    private void submitCheckedCondition(List<Integer> ids) {
        // "00" is returned when nothing in the group is checked. Otherwise the first checked tag
        // in list order wins, and since checking an item unchecks its siblings, at most one is
        // normally checked.
        String condition = "00";
        for (int id : ids) {
            final CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null && ctv.isChecked()) {
                condition = ctv.getTag().toString();
                break;
            }
        }
        // The analytics label is the condition code itself, e.g. "00" when nothing was checked.
        trackAction(condition);
        // Intent生成
        Intent intent = new Intent();
        // An empty free word is sent so the caller sees only the group condition.
        intent.putExtra("freeword", "");
        intent.putExtra("search_condition", condition);
        // Activity終了（戻り値をセットして終了）
        setResult(RESULT_OK, intent);
        // overridePendingTransition right after finish() makes the closing animation apply to this
        // finishing activity.
        finish();
        // アニメーション
        applyCloseTransition();
    }

    /**
     * フリーワードを結果として返して終了する
     */
    private void submitFreeword() {
        // "01" is the fixed code for free-word searches; the same value goes to analytics and to
        // the result extra.
        String condition = "01";
        trackAction(condition);
        // Intent生成
        Intent intent = new Intent();
        intent.putExtra("freeword", freewordEdit.getText().toString());
        intent.putExtra("search_condition", "01");
        // Activity終了（戻り値をセットして終了）
        setResult(RESULT_OK, intent);
        finish();
        // アニメーション
        applyCloseTransition();
    }

    /**
     * フリーワード入力系の状態とそれ以外をクリア
     */
    private void clearConditions() {
        // Clearing the text fires afterTextChanged, which disables the free-word button first.
        freewordEdit.setText("");
        searchCondition = "00";
        // Order matters here: checkOtherItem runs last, so the "other" submit button ends enabled
        // and selectedButton points to it. searchCondition ends as the "other all" item's tag, so
        // the "00" above survives only if neither view is found.
        checkBcdItem(R.id.event_company_search_condition_bcd_all, false);
        checkOtherItem(R.id.event_company_search_condition_all, false);
    }

    /**
     * その他検索条件を選択する。
     * @param id 検索条件のView ID
     */
    private void selectOtherItem(int id) {
        // Passes clicked=true so the chosen item is scrolled into view.
        checkOtherItem(id, true);
    }

    /**
     * その他検索条件のcheckboxを選択する。<br>
     * 引き渡された検索条件をもとに、選択状態にする場合にも使用する
     * @param id チェックするアイテムのID
     * @param clicked クリックによるチェック操作か<br>
     *          [true]：クリック操作の場合<br>
     *          [false]：引き渡された検索条件をもとにする操作等の場合
     */
    private void checkOtherItem(int id, boolean clicked) {
        // 未選択にする
        setItemsChecked(otherConditionIds, false);
        // 選択する
        final CheckedTextView ctv = (CheckedTextView) findViewById(id);
        // Mirrors checkBcdItem for the other group; a missing view still switches the buttons.
        if (ctv != null) {
            ctv.setChecked(true);
            if (clicked) {
                // 明示的にスクロール指定
                otherLayout.requestChildFocus((View) ctv.getParent(), ctv);
            }
            // 検索ステータスを変更
            searchCondition = ctv.getTag().toString();
        }
        // ボタンの状態変更
        freewordButton.setEnabled(false);
        // Only the "other" submit button stays enabled, and it becomes the button restored when
        // the free-word text is cleared.
        otherButton.setEnabled(true);
        bcdButton.setEnabled(false);
        selectedButton = otherButton;
        // ソフトキーボードを隠す
        hideKeyboard();
    }

    /**
     * 指定された検索条件をもとに、検索条件の選択状態を復帰させる
     * @param searchCondition 選択する検索条件
     */
    private void restoreSelection(String searchCondition) {
        // その他検索条件を検索
        for (int id : otherConditionIds) {
            // The other group is searched first, and the first item whose tag equals the code is
            // selected. A code matching no tag, such as "01" or null, selects nothing and leaves
            // the button state from the restored free-word text.
            CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null) {
                String condition = ctv.getTag().toString();
                if (TextUtils.equals(searchCondition, condition)) {
                    selectOtherItem(id);
                    return;
                }
            }
        }
        // BCD検索条件を検索
        for (int id : bcdConditionIds) {
            // BCD items are only tried when no "other" item matched.
            CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null) {
                String condition = ctv.getTag().toString();
                if (TextUtils.equals(searchCondition, condition)) {
                    selectBcdItem(id);
                    return;
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text returns control to the group selection; with no selection yet, selectedButton
        // is null, so all three buttons end disabled.
        if (TextUtils.isEmpty(s)) {
            // テキストが未入力の場合、フリーワードボタンを無効にし、選択中のボタンのみ有効にする
            freewordButton.setEnabled(false);
            otherButton.setEnabled(otherButton.equals(selectedButton));
            bcdButton.setEnabled(bcdButton.equals(selectedButton));
        } else {
            // Any non-empty text makes the free-word search the only submittable choice.
            freewordButton.setEnabled(true);
            otherButton.setEnabled(false);
            bcdButton.setEnabled(false);
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return EventAnalytics.eventCompanyFilter;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.event_company_search_condition);
        // init() comes from RnActivity and runs only after the layout is set.
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.event_company_search_condition));
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
        // The cancel icon is routed to onClick's default branch, which finishes with the canceled
        // result set in onCreate.
        toolbar.setNavigationOnClickListener(this);
        View clearButton = toolbar.findViewById(R.id.toolbar_clear_button);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 各種クリック用リスナー登録
        ActivityClickListener cl = new ActivityClickListener(this);

        // 戻るボタンでもキャンセルとして返すために、選択状態では無にしておく
        setResult(RESULT_CANCELED);

        // その他条件
        for (int id : otherConditionIds) {
            final CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null) {
                ctv.setOnClickListener(cl);
            }
            if (id == R.id.event_company_search_condition_item02) {
                ctv.setText(
                    JobTextUtils.passThrough(getResources().getString(R.string.event_company_search_condition_item02),
                        getResources().getString(R.string.event_company_search_condition_item02_hon_go)));
            }
            if (id == R.id.event_company_search_condition_item03) {
                ctv.setText(getString(R.string.event_company_search_condition_item03_pre));
            }
        }
        // BCD条件
        for (int id : bcdConditionIds) {
            final CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null) {
                ctv.setOnClickListener(cl);
            }
        }
        // 条件コンテナ
        otherLayout = (ViewGroup) findViewById(R.id.event_company_search_condition_other_layout);
        bcdLayout = (ViewGroup) findViewById(R.id.event_company_search_condition_bcd_layout);
        // フリーワード入力欄
        freewordEdit = (EditText) findViewById(R.id.event_company_search_condition_freeword_edittext);
        // The listeners are registered before the restored text is set, so setText below fires
        // afterTextChanged and sets the button state for the restored text.
        freewordEdit.setOnFocusChangeListener(this);
        freewordEdit.addTextChangedListener(this);
        // ボタン類
        freewordButton = (Button) findViewById(R.id.event_company_search_condition_btn_freeword);
        freewordButton.setOnClickListener(cl);
        otherButton = (Button) findViewById(R.id.event_company_search_condition_btn_other);
        otherButton.setOnClickListener(cl);
        bcdButton = (Button) findViewById(R.id.event_company_search_condition_btn_bcd);
        bcdButton.setOnClickListener(cl);

        // ステータス復帰
        String freeword;
        // A saved Bundle from a recreation takes precedence over the original Intent extras; both
        // use the same keys.
        if (savedInstanceState != null) {
            // 画面回転時
            freeword = savedInstanceState.getString("freeword");
            searchCondition = savedInstanceState.getString("search_condition");
        } else {
            // 開始時
            freeword = getIntent().getStringExtra("freeword");
            searchCondition = getIntent().getStringExtra("search_condition");
        }
        // restoreSelection runs after this, so a matching group condition overrides the button
        // state the text produced.
        freewordEdit.setText(freeword);

        // 選択状態復帰
        restoreSelection(searchCondition);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // フォーカスが当たっている場合
        if (hasFocus) {
            // ボタンの状態変更
            otherButton.setEnabled(false);
            bcdButton.setEnabled(false);
            // Gaining focus hands control to the free-word field: both group buttons are disabled,
            // and free-word submit depends on whether any text exists. Losing focus changes
            // nothing.
            Editable text = freewordEdit.getText();
            if (text.length() > 0) {
                freewordButton.setEnabled(true);
            } else {
                freewordButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any item in either group select it; the toolbar clear button resets
        // everything.
        if (otherConditionIds.contains(id)) {
            // その他条件の選択
            selectOtherItem(id);
        } else if (bcdConditionIds.contains(id)) {
            // BCD条件の選択
            selectBcdItem(id);
        } else if (id == R.id.toolbar_clear_button) {
            // クリアボタン押下
            clearConditions();
        } else {
            switch (id) {
                case R.id.event_company_search_condition_btn_freeword:
                    // フリーワードで検索実行
                    submitFreeword();
                    break;
                case R.id.event_company_search_condition_btn_other:
                    // その他検索条件で絞込実行
                    submitCheckedCondition(otherConditionIds);
                    break;
                case R.id.event_company_search_condition_btn_bcd:
                    // BCD条件で絞込実行
                    submitCheckedCondition(bcdConditionIds);
                    break;
                // Any other click, such as the navigation icon, closes without setting a result,
                // so the caller receives RESULT_CANCELED.
                default:
                    // その他押下可能部分を押下(ナビゲーションボタン)
                    finish();
                    // アニメーション
                    applyCloseTransition();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key also leaves the RESULT_CANCELED set in onCreate.
        super.onBackPressed();
        // アニメーション
        applyCloseTransition();
    }

    /**
     * BCD検索条件を選択する
     * @param id 選択するアイテムのID
     */
    private void selectBcdItem(int id) {
        checkBcdItem(id, true);
    }

    /**
     * AnalyticsTracker のアクションをセットする
     * @param actionLabel アクション名
     */
    private void trackAction(String actionLabel) {
        // アクションのセット
        Map<String, String> params= new HashMap<String, String>();
        // The label is the chosen condition code, e.g. "01" for free word.
        params.put("actionlabel", actionLabel);
        AnalyticsTracker.trackWithParams(this,
                EventAnalytics.companyRefineAction, params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same keys as the Intent extras are used, so onCreate restores from either source
        // with identical code.
        outState.putString("freeword", freewordEdit.getText().toString());
        outState.putString("search_condition", searchCondition);
    }

    /**
     * 指定したチェックボックスの選択状態を設定する
     * @param ids View ID
     * @param state 設定する状態
     */
    private void setItemsChecked(List<Integer> ids, boolean state) {
        // Views that are not found are skipped, so a missing item never breaks a reset.
        for (int id : ids) {
            final CheckedTextView ctv = (CheckedTextView) findViewById(id);
            if (ctv != null) {
                ctv.setChecked(state);
            }
        }
    }

    /**
     * 画面遷移アニメーションを設定
     * （終了時）
     */
    private void applyCloseTransition() {
        // An enter animation of 0 means only the exit animation plays.
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }

    /**
     * フォーカスを外し、キーボードを隠す
     */
    @Override
    protected void hideKeyboard() {
        // freewordEdit is null until onCreate looks it up, so this guard keeps early calls
        // harmless. Clearing focus first means onFocusChange does not re-enable the free-word
        // state.
        if (freewordEdit != null) {
            freewordEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(freewordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
