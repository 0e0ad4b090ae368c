/*
 * Shared base for screens that list questions and send the user's answers. Subclasses supply
 * submitAnswers and resetAnswers, while this class reads answer values from the question rows,
 * maps option IDs to display text and keeps answeredMap across recreation. Rows in
 * send_action_question_list_linearlayout carry their BaseQuestionListItemDto as a view tag, and
 * collectAnswers uses it to decide where each answer is read from. isLoading is set by showLoading
 * and cleared by hideLoading. While it is set, onSessionExpired shows no reload dialog, and the
 * reload menu item goes through the same method.
 */
package jp.co.solnevan.android.rikunabi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.view.ConfirmDialogClickListener;
import app.view.DismissAndRefreshClickListener;
import app.view.DismissRetryClickListener;

import jp.co.solnevan.android.rikunabi.dto.condition.RegisterConditionAnswerListItem;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemSelectListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;

public abstract class RnBaseSendActionActivity extends RnActivity
{
    /**
     * Read from the kokyaku_cd and form_cd extras in onCreate; both stay null when the intent has
     * no extras.
     */
    public String  customerCode;
    public String  formCode;
    public String  questionnaireId;
    public String  answerId;
    /**
     * Saved under answered_map in onSaveInstanceState and restored under the same key in onCreate,
     * so the two keys must match.
     */
    public HashMap<String, String> answeredMap;
    public String actionCode;
    public boolean isSaveEnabled = false;
    public boolean isLoading = false;

    /**
     * 回答ボタンを連続でクリックされないようにするための設定
     */
    public long lastClickTime = 0;
    
    /**
     *  戻るキーが押されたかどうか
     */
    public boolean isBackPressed = false;
    
    // dialog
    public AlertDialog reloadDialog;
    public AlertDialog answerDialog;
    public AlertDialog errorDialog;

    public abstract void submitAnswers();

    public abstract void resetAnswers();

    /**
     * Builds one item per tagged row, in row order, and skips untagged rows. A tagged row must be
     * a RelativeLayout, since it is cast before its answer view is looked up.
     */
    public ArrayList<RegisterConditionAnswerListItem> collectAnswers(){

        ArrayList<RegisterConditionAnswerListItem> answerList = new  ArrayList<RegisterConditionAnswerListItem>();
        LinearLayout questionListLL = (LinearLayout)findViewById(R.id.send_action_question_list_linearlayout);

        // 選択項目数分回す。
        for(int i = 0; i < questionListLL.getChildCount(); i++){
            View questionListRow = questionListLL.getChildAt(i);
            RegisterConditionAnswerListItem registerConditionAnswerListItem = new RegisterConditionAnswerListItem();
            if(questionListRow.getTag() != null)
            {
                BaseQuestionListItemDto dto = (BaseQuestionListItemDto)questionListRow.getTag();
                registerConditionAnswerListItem.qId = dto.qId;
                String parts = dto.parts;
                RelativeLayout relativeLayout = (RelativeLayout)questionListRow;
                // 回答ID 取得
                if(TextUtils.equals("R", parts) || TextUtils.equals("S", parts)){
                    String answer = ((TextView)relativeLayout.findViewById(R.id.question_list_row_answer_id_textview))
                            .getText().toString();
                    //未回答の場合
                    if(TextUtils.isEmpty(answer)){
                        answer =  "";
                    }
                    registerConditionAnswerListItem.answerParam = answer;
                }
                // 回答テキスト 取得
                else if(TextUtils.equals("A", parts) || TextUtils.equals("T", parts)){
                    String answer =  ((TextView)relativeLayout.findViewById(R.id.question_list_row_answer_textview))
                            .getText().toString();
                    //未回答の場合
                    if(TextUtils.equals(answer, "\u672a\u56de\u7b54")){
                        answer =  "";
                    }
                    registerConditionAnswerListItem.answerParam =  answer;
                }
                else if(TextUtils.equals("C", parts)){
                    // 空文字を設定
                    registerConditionAnswerListItem.answerParam = "";
                }
                // A row with any other parts code gets no answerParam assignment, but its item is
                // still added with its qId.
                answerList.add(registerConditionAnswerListItem);
            }
        }
        return answerList;
    }

    /**
     * Linear search over dto.list in which the first option whose selectId equals answerId wins;
     * the placeholder is returned when none match. A null answerId matches only an option whose
     * selectId is also null.
     */
    public String findSelectText(String answerId, BaseQuestionListItemSelectListDto dto){
        String returnAnswer = "\u672a\u56de\u7b54";
        // 回答の表示
        Iterator<BaseQuestionListItemSelectListItemDto> itr = dto.list.iterator();
        while (itr.hasNext()) {
            BaseQuestionListItemSelectListItemDto child = itr.next();
            if(TextUtils.equals(answerId, child.selectId)){
                returnAnswer = child.text;
                break;
            }
        }
        return returnAnswer;
    }

    public boolean isClickIntervalPassed(long now) {
        // Passes only when more than 1000 ms have elapsed. Example: with lastClickTime 5000, now
        // 6000 gives false and 6001 gives true. lastClickTime is not updated here, so callers must
        // record it themselves.
        if (now - lastClickTime > 1000L) {
            return true;
        }

        return false;
    }

    public void showLoading()
    {
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        isLoading = false;
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onSessionExpired()
    {
        // While a request is loading no reload dialog appears. A dialog already on screen is kept
        // rather than a second one being stacked on it.
        if (isLoading)
        {
            return;
        }
        if (reloadDialog == null || !reloadDialog.isShowing())
        {
            reloadDialog = DialogFactory.create(RnBaseSendActionActivity.this,
                    R.string.reload_popup_title,
                    new DismissRetryClickListener<RnBaseSendActionActivity>(this));
            reloadDialog.show();
        }
    }

    public void showAnswerDialog(int message)
    {
        // Each call creates a new dialog and replaces the stored reference; its button dismisses
        // and refreshes through DismissAndRefreshClickListener.
        answerDialog = DialogFactory.create(this, message,
                new DismissAndRefreshClickListener<RnBaseSendActionActivity>(RnBaseSendActionActivity.this));

        answerDialog.show();
    }

    public void showPrivacyPolicy()
    {
        Dialog dialog = ConfirmDialogFactory.create(this, new ConfirmDialogClickListener(RnBaseSendActionActivity.this, getString(R.string.url_privacy_policy)));
        // Neither an outside touch nor the back key closes this dialog, so it can only be left
        // through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setContentLayout()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // savedInstanceState is non-null only when the activity is recreated, which brings back
        // recorded answers. A fresh start begins with an empty map.
        if (savedInstanceState != null)
        {
            // 回答情報の復元
            answeredMap = (HashMap)savedInstanceState.getSerializable("answered_map");
        }
        else
        {
            answeredMap = new HashMap();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            customerCode = extras.getString("kokyaku_cd");
            formCode = extras.getString("form_cd");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.reload_menu, menu);
        setReloadMenuVisible(menu);
        return true;
    }

    private void setReloadMenuVisible(Menu menu)
    {
        // リロードボタンを表示する
        menu.findItem(R.id.menu_reload_item).setVisible(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only records that back was pressed; the event still goes to super so default back
        // handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            isBackPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The reload item reuses the session-expired path, so it shows the same retry dialog
            // and does nothing while loading.
            case R.id.menu_reload_item:
                onSessionExpired();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * モデルクラス内のデータを保存するメソッド。
     * ここではリロードした際に画面再表示しなければならない回答IDを保存しておく。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable("answered_map", answeredMap);
        super.onSaveInstanceState(outState);
    }

    public void putAnswer(String formCode, String questionId)
    {
        // Keeps one entry per formCode; a later call with the same formCode replaces the stored
        // questionId.
        answeredMap.put(formCode, questionId);
    }

    public void setAnswerText(TextView textView, String text)
    {
        // A real answer gets the answer colour and left gravity. For the placeholder only the text
        // is set, so colour and gravity keep whatever the view already had.
        if (!TextUtils.equals(text, "\u672a\u56de\u7b54"))
        {
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.answer_text_color));
            textView.setGravity(Gravity.LEFT);
        }
        else
        {
            textView.setText("\u672a\u56de\u7b54");
        }
    }
}
