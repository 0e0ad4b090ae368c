/*
 * Shows a company's pre-entry form, lets the user answer its questions and sends the entry. The
 * detail request starts in onCreate, unless a saved body exists, in which case that body is bound
 * again. onSuccess2 hands the body to bindDetailBody, which inflates one row per question and tags
 * each row with its item. Tapping a row opens a text or select editor; the result comes back
 * through onActivityResult, is stored with putAnswer under a qId+dispOrder key, and re-checks
 * whether the send button may be enabled. The registration request is built in resetAnswers and
 * answered in EntryRegisterCallback, which moves on to PreEntryFinishActivity. Answer state lives
 * in answeredMap, the row tags and the answer text views together, and the "未回答" sentinel marks an
 * unanswered row throughout.
 */
package jp.co.solnevan.android.rikunabi.activity.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.config.AppEndpoints;
import network.NetworkUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnBaseSendActionActivity;
import jp.co.solnevan.android.rikunabi.activity.common.SelectAnswerActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TextAnswerActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.EntryDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterEntryCondition;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryDetailBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryDetailListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import jp.co.solnevan.android.rikunabi.util.WesAnalytics;

import app.state.FeatureFlags;
import app.state.ProfileState;

/**
 * Acts as the click handler for rows and buttons, as the callback for the entry-detail request,
 * and as the listener for system-setting results. Registration results go to the separate
 * EntryRegisterCallback.
 */
public class PreEntryDetailActivity extends RnBaseSendActionActivity
        implements View.OnClickListener, ApiRequest.ApiCallback<EntryDetailResponseDto>,
        SystemSettingLoader.SystemSettingListener {

    /**
     * Read only from the intent, and only passed on to the finish screen.
     */
    private String companyName;

    /**
     * Stays 0 when the activity is started through newIntent, because that path passes 0
     * explicitly.
     */
    private int transitionDisplay;

    /**
     * Null when started through newIntent; it is forwarded unchanged to the finish screen.
     */
    private String hadoopFileNo;

    /**
     * Replaced in onCreate by the intent extra, which is null when newIntent was used, so this can
     * become null despite the initializer.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>();

    /**
     * Set only by a successful registration whose body carries a non-empty flag; otherwise
     * navigateToFinish sends null to analytics.
     */
    private String firstEntryFlag;

    /**
     * Written in bindDetailBody and read by updatePolicyTexts to pick the top margin of the note
     * area.
     */
    private boolean lastQuestionIsComment;

    /**
     * Raised in onSuccess2 when isSaveEnabled was set, and cleared the first time bindDetailBody
     * finds any info text visible.
     */
    private boolean pendingInfoPadding;

    /**
     * Stays null until a system-setting result carries a non-empty entryCancelStart; an empty
     * value never overwrites an earlier one.
     */
    private String entryCancelStartDate;

    /**
     * Chooses between finishing and refreshing the policy texts in onSettingResult, and is reset
     * to false after every result.
     */
    private boolean pendingSubmit;

    private Button sendButton;

    /**
     * The last body that was bound. It is saved in onSaveInstanceState so that a recreated
     * activity can rebind it without a new request.
     */
    private EntryDetailBodyDto entryDetailBody;

    /**
     * Copied from each bound body and used by the registration request, the tracking request and
     * the finish screen. The detail request itself uses the base class's customerCode instead.
     */
    private String kokyakuCd;

    private String formCd;

    /**
     * Taken from the bound body and sent back unchanged in the registration condition.
     */
    private String kmFormInfoHstId;

    /**
     * Delegates with transitionDisplay 0 and null tracking extras, so the finish screen receives
     * those defaults.
     */
    public static Intent newIntent(Context context, String kokyakuCd, String formCd, String companyName) {
        return newIntentWithExtras(context, kokyakuCd, formCd, companyName, 0, null, null);
    }

    /**
     * The extra keys written here must match the keys read in onCreate; "kokyaku_cd" and "form_cd"
     * are not read back in this class.
     */
    public static Intent newIntentWithExtras(Context context, String kokyakuCd, String formCd, String companyName, int transitionDisplay, String hadoopFileNo, ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList) {
        Intent intent = new Intent(context, PreEntryDetailActivity.class);
        intent.putExtra("kokyaku_cd", kokyakuCd);
        intent.putExtra("form_cd", formCd);
        intent.putExtra("company_name", companyName);
        intent.putExtra("transition_display", transitionDisplay);
        intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
        intent.putExtra("intent_extra_personalized_company_list", personalizedCompanyList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are looked up after super.onCreate, so the content layout must already be in place
        // by then.
        this.loadingView = (RnLinearLayout) findViewById(R.id.maskview_layout);
        this.sendButton = (Button) findViewById(R.id.send_action_button);
        Bundle extras = getIntent().getExtras();
        // Without extras, the fields keep their defaults: null strings, 0, and the initial empty
        // list.
        if (extras != null) {
            this.companyName = extras.getString("company_name");
            this.transitionDisplay = extras.getInt("transition_display");
            this.hadoopFileNo = extras.getString("intent_extra_hadoop_file_no");
            // Unchecked cast of the serialized list; it yields null whenever the sender passed
            // null.
            this.personalizedCompanyList = (ArrayList) extras.getSerializable("intent_extra_personalized_company_list");
        }
        // Assigns entryDetailBody inside the condition. A first launch, or a saved state holding a
        // null "dto" (saved before any response arrived), makes a fresh request; otherwise the
        // saved body is rebound with no network call.
        if (bundle == null || (this.entryDetailBody = (EntryDetailBodyDto) bundle.getSerializable("dto")) == null) {
            submitAnswers();
        } else {
            bindDetailBody(this.entryDetailBody);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves whatever was last bound, which may be null if the activity is destroyed before the
        // first response.
        bundle.putSerializable("dto", this.entryDetailBody);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setContentLayout() {
        // Sets the layout before init so that init can find its views.
        setContentView(R.layout.entry_detail);
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.entry_detail_pre_title));
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Uses the static listener below, which holds only a reference to this activity.
        this.toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Maps true to RESULT_OK and false to RESULT_CANCELED before closing.
     */
    private void finishWithResult(boolean result) {
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * A static nested class, so it holds no implicit outer reference; the activity is passed in
     * explicitly.
     */
    private static class BackClickListener implements View.OnClickListener {
        PreEntryDetailActivity activity;

        public BackClickListener(PreEntryDetailActivity activityVar) {
            this.activity = activityVar;
        }

        @Override
        public void onClick(View view) {
            // Toolbar back always reports RESULT_OK, unlike onBackPressed, which defers to the base
            // class.
            this.activity.finishWithResult(true);
        }
    }

    /**
     * Despite its name, this requests the form detail; the response arrives in onSuccess2 or
     * onFailure of this activity.
     */
    @Override
    public void submitAnswers() {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            EntryDetailCondition condition = new EntryDetailCondition(getApplicationContext());
            // Uses the base class's customerCode and formCode, because kokyakuCd and formCd are
            // only filled once a body has been bound.
            condition.kokyakuCd = customerCode;
            condition.formCd = formCode;
            showLoading();
            ApiRequest.ofActivity(this, this, EntryDetailResponseDto.class).execute(ApiRequestFactory.buildEntryDetail(getApplicationContext(), condition));
            return;
        }
        // When offline, no request is made; an error dialog is shown only if the activity is not
        // finishing, and a BadTokenException from a dead window is swallowed.
        this.dialog = ErrorMessages.createErrorDialog(this, 1002, 620, "");
        if (!isFinishing()) {
            try {
                this.dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * Sends the entry registration. The analytics event is recorded before the connectivity check,
     * so it fires even when offline.
     */
    @Override
    public void resetAnswers() {
        Map<String, String> customMap = new HashMap<>();
        customMap.put("actionlabel", kokyakuCd);
        AdobeAnalyticsTracker.trackWithParams(this, WesAnalytics.wesReserveAction, customMap);
        if (NetworkUtil.isConnected(getApplicationContext())) {
            RegisterEntryCondition condition = new RegisterEntryCondition(getApplicationContext());
            condition.kokyakuCd = kokyakuCd;
            condition.formCd = formCd;
            condition.kmFormInfoHstId = kmFormInfoHstId;
            // collectAnswers comes from the base class and is expected to read the same
            // answeredMap that putAnswer fills.
            condition.answerList = collectAnswers();
            showLoading();
            // Uses a separate callback object, so registration results never reach this activity's
            // onSuccess2.
            ApiRequest.ofActivity(this, new EntryRegisterCallback(this), EntryRegisterResponseDto.class).execute(ApiRequestFactory.buildRegisterEntry(getApplicationContext(), condition));
            return;
        }
        // The offline path for registration passes 621, the value the registration error paths
        // use, where the detail paths use 620.
        this.dialog = ErrorMessages.createErrorDialog(this, 1002, 621, "");
        if (!isFinishing()) {
            try {
                this.dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @Override
    public void onSuccess2(EntryDetailResponseDto entryDetailResponseDto) {
        // returnCode must be a numeric string; Integer.parseInt throws for null or non-digit text.
        int returnCodeInt = Integer.parseInt(entryDetailResponseDto.returnCode);
        if (returnCodeInt != 0) {
            // Suppresses the error dialog once the user has pressed back, but loading is still
            // hidden.
            if (!this.isBackPressed) {
                this.dialog = ErrorMessages.createErrorDialog(this, returnCodeInt, 620, entryDetailResponseDto.toiawaseCd);
                if (!isFinishing()) {
                    try {
                        this.dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
            hideLoading();
            return;
        }
        // A reload with isSaveEnabled discards the stored answers and marks the info block for the
        // one-time padding applied in bindDetailBody.
        if (this.isSaveEnabled) {
            this.answeredMap.clear();
            this.isSaveEnabled = false;
            this.pendingInfoPadding = true;
        }
        // Binding must come first: it fills kokyakuCd and formCd, which sendPrefetchRequest
        // formats into its URL.
        bindDetailBody(entryDetailResponseDto.body);
        sendPrefetchRequest();
        // Stores the code returned by the server; navigateToFinish clears it again after a
        // successful entry.
        AppPreferences.setKokyakuCd(getApplicationContext(), entryDetailResponseDto.body.kokyakuCd);
        hideLoading();
    }

    /**
     * Rebuilds the whole screen from one body and can run repeatedly, because every visibility it
     * depends on is set explicitly on each call.
     */
    private void bindDetailBody(EntryDetailBodyDto detailBody) {
        this.entryDetailBody = detailBody;
        this.kmFormInfoHstId = detailBody.kmFormInfoHstId;
        this.kokyakuCd = detailBody.kokyakuCd;
        this.formCd = detailBody.formCd;
        TextView formNameTextView = (TextView) findViewById(R.id.pre_entry_detail_form_name_textview);
        formNameTextView.setText(detailBody.formName);
        String receiveLimit = detailBody.receiveLimit;
        String explanation = detailBody.explanation;
        // An explanation that is null or empty hides its view.
        boolean showExplanation = !TextUtils.isEmpty(explanation);
        // Only the outer list object is checked here; the inner list is read without a null check.
        boolean hasList = detailBody.list != null;
        TextView explanationTextView = (TextView) findViewById(R.id.pre_entry_detail_explanation_textview);
        if (showExplanation) {
            explanationTextView.setVisibility(View.VISIBLE);
            explanationTextView.setText(explanation);
        } else {
            explanationTextView.setVisibility(View.GONE);
        }
        String replyLimit = detailBody.replyLimit;
        TextView replyLimitTitleTextView = (TextView) findViewById(R.id.pre_entry_detail_reply_limit_title_textview);
        TextView replyLimitTextView = (TextView) findViewById(R.id.pre_entry_detail_reply_limit_textview);
        if (TextUtils.isEmpty(replyLimit)) {
            replyLimitTitleTextView.setVisibility(View.GONE);
            replyLimitTextView.setVisibility(View.GONE);
        } else {
            replyLimitTitleTextView.setVisibility(View.VISIBLE);
            replyLimitTextView.setVisibility(View.VISIBLE);
            // replyLimit must have at least eight digits: characters 0–3 give the year, 4–5 the
            // month and 6–7 the day. %01d drops leading zeros, so a month of "03" prints as 3, and
            // a string shorter than eight characters throws.
            replyLimitTextView.setText(String.format(Locale.JAPAN, "%04d年%01d月%01d日", new Object[]{Integer.valueOf(Integer.parseInt(replyLimit.substring(0, 4))), Integer.valueOf(Integer.parseInt(replyLimit.substring(4, 6))), Integer.valueOf(Integer.parseInt(replyLimit.substring(6, 8)))}));
        }
        TextView receiveLimitTitleTextView = (TextView) findViewById(R.id.pre_entry_detail_receive_limit_title_textview);
        TextView receiveLimitTextView = (TextView) findViewById(R.id.pre_entry_detail_receive_limit_textview);
        if (TextUtils.isEmpty(receiveLimit)) {
            receiveLimitTitleTextView.setVisibility(View.GONE);
            receiveLimitTextView.setVisibility(View.GONE);
        } else {
            receiveLimitTitleTextView.setVisibility(View.VISIBLE);
            receiveLimitTextView.setVisibility(View.VISIBLE);
            // Shown exactly as received, with no date formatting, unlike replyLimit.
            receiveLimitTextView.setText(receiveLimit);
        }
        // Applies the extra spacing only when a reload asked for it and at least one info line is
        // visible; clearing the flag makes it a one-time change.
        if (this.pendingInfoPadding && (explanationTextView.getVisibility() == View.VISIBLE || replyLimitTextView.getVisibility() == View.VISIBLE || receiveLimitTextView.getVisibility() == View.VISIBLE)) {
            ((LinearLayout.LayoutParams) formNameTextView.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.kindof_small_margin));
            View infoView = findViewById(R.id.pre_entry_detail_info);
            infoView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.kindof_small_margin));
            infoView.setVisibility(View.VISIBLE);
            this.pendingInfoPadding = false;
        }
        boolean resetSpacing = false;
        // If all three info lines are gone, the info block is hidden and resetSpacing later
        // removes the top divider of the first question row.
        if (explanationTextView.getVisibility() != View.GONE || replyLimitTextView.getVisibility() != View.GONE || receiveLimitTextView.getVisibility() != View.GONE) {
            // When the explanation is the only visible line, the info block's bottom padding is
            // dropped.
            if (explanationTextView.getVisibility() == View.VISIBLE && replyLimitTextView.getVisibility() == View.GONE && receiveLimitTextView.getVisibility() == View.GONE) {
                findViewById(R.id.pre_entry_detail_info).setPadding(0, 0, 0, 0);
            }
        } else {
            ((LinearLayout.LayoutParams) formNameTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            findViewById(R.id.pre_entry_detail_info).setVisibility(View.GONE);
            resetSpacing = true;
        }
        LinearLayout questionLayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        View lineView = findViewById(R.id.send_action_question_list_line_view);
        // Rows are rebuilt from scratch on every bind, so answers shown after this come only from
        // answeredMap or the sentinel.
        questionLayout.removeAllViews();
        if (hasList) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            // The list object is reused for the loop below, so any changes made in the loop land
            // in the same items that entryDetailBody holds.
            List<EntryDetailListItemDto> questionList = detailBody.list.list;
            // This reads the last element. An empty list counts as not ending in a comment; a
            // null list is guarded by hasList.
            this.lastQuestionIsComment = !questionList.isEmpty() && TextUtils.equals("C", questionList.get(questionList.size() - 1).parts);
            // Carries the text of the last row whose flag is "1"; it starts as null.
            String fallbackQuestion = null;
            // Ensures that only the first inflated row loses its divider when resetSpacing is set.
            boolean firstQuestionRow = true;
            for (EntryDetailListItemDto question : detailBody.list.list) {
                RelativeLayout questionRow = (RelativeLayout) inflater.inflate(R.layout.question_list_row, null);
                // Rows without their own question text reuse the text of the preceding row
                if (TextUtils.equals(question.qExistFlg, "1")) {
                    fallbackQuestion = question.question;
                } else if (TextUtils.equals(question.qExistFlg, "0")) {
                    // This changes the item itself, so the copied text is kept in the saved body.
                    // Example: rows flagged "1" with text X and then "0" both show X. A leading
                    // row flagged "0" gets null because nothing precedes it, and flags other than
                    // "0" and "1" leave the text unchanged.
                    question.question = fallbackQuestion;
                }
                if (resetSpacing && firstQuestionRow) {
                    questionRow.findViewById(R.id.question_list_row_line_view).setVisibility(View.GONE);
                    firstQuestionRow = false;
                }
                // Binding happens before the row is added, so each row already carries its tag
                // when allNecessaryAnswered scans the layout.
                bindQuestionRow(questionRow, question);
                questionLayout.addView(questionRow);
            }
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            // With no list, both the question area and its divider are hidden; an empty list still
            // shows the (empty) area.
            questionLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.send_action_confirm_textview)).setText((!hasList || !hasNonCommentQuestion(detailBody.list.list)) ? R.string.wes_no_question_string : R.string.wes_question_string);
        // updateSendButton resets the confirm area's padding before scrollToBottom measures and
        // re-pads it, so this order keeps the padding from adding up.
        updateSendButton();
        scrollToBottom(true);
    }

    /**
     * Returns false for an empty list, so a form whose rows are all comments, or that has no rows,
     * gets the no-question confirmation text.
     */
    private boolean hasNonCommentQuestion(List<EntryDetailListItemDto> questionList) {
        for (EntryDetailListItemDto question : questionList) {
            if (!"C".equals(question.parts)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills one inflated row from its item. The row and its frame share the item as their tag, and
     * the frame is the click target for editing.
     */
    private void bindQuestionRow(RelativeLayout questionRow, EntryDetailListItemDto questionItem) {
        boolean isComment = TextUtils.equals("C", questionItem.parts);
        boolean isNecessary = TextUtils.equals("1", questionItem.necessaryFlg);
        // Only the exact value "0" hides the question header; a null flag counts as having a
        // question.
        boolean hasQuestion = !TextUtils.equals("0", questionItem.qExistFlg);
        RelativeLayout questionLayout = (RelativeLayout) questionRow.findViewById(R.id.question_list_row_question_layout);
        TextView necessaryTextView = (TextView) questionRow.findViewById(R.id.question_list_row_necessary_textview);
        TextView questionTextView = (TextView) questionRow.findViewById(R.id.question_list_row_question_textview);
        TextView answerTextView = (TextView) questionRow.findViewById(R.id.question_list_row_answer_textview);
        FrameLayout frameLayout = (FrameLayout) questionRow.findViewById(R.id.question_list_row_frameLayout);
        // A row without its own question keeps only the answer area, with a grey divider joining
        // it to the row above.
        if (!hasQuestion) {
            questionLayout.setVisibility(View.GONE);
            questionRow.findViewById(R.id.question_list_row_line_view).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_07));
            if (isNecessary) {
                answerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            }
        } else {
            questionLayout.setVisibility(View.VISIBLE);
            // Comment rows drop the required/optional badge but still show their text.
            if (isComment) {
                necessaryTextView.setVisibility(View.GONE);
            } else if (isNecessary) {
                necessaryTextView.setText(R.string.necessary);
                necessaryTextView.setBackgroundResource(R.drawable.shape_icon_necessary);
                answerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            } else {
                necessaryTextView.setText(R.string.not_necessary);
                necessaryTextView.setBackgroundResource(R.drawable.shape_icon_not_necessary);
            }
            questionTextView.setText(questionItem.question);
        }
        // Comment rows show no answer field and get no click listener, so they can never be opened
        // for editing.
        if (isComment) {
            answerTextView.setVisibility(View.GONE);
        } else {
            answerTextView.setVisibility(View.VISIBLE);
            String answerText;
            // Plain string concatenation forms the key: qId "Q1" with dispOrder "2" gives "Q12".
            // The same key is used in onActivityResult and findQuestionRow.
            String answerSelectId = questionItem.qId + questionItem.dispOrder;
            if (this.answeredMap.containsKey(answerSelectId)) {
                answerText = this.answeredMap.get(answerSelectId);
                // For select-type questions the stored value is the select id; show its text instead
                if (!TextUtils.equals(answerText, "未回答") && !TextUtils.equals("A", questionItem.parts) && !TextUtils.equals("T", questionItem.parts)) {
                    answerText = findSelectText(answerText, questionItem.selectList);
                    ((TextView) questionRow.findViewById(R.id.question_list_row_answer_id_textview)).setText(this.answeredMap.get(answerSelectId));
                }
            } else if (!TextUtils.isEmpty(answerTextView.getText())) {
                // Text already on the view is only reused when answeredMap has no entry for this
                // key.
                answerText = answerTextView.getText().toString();
            } else {
                // The sentinel both shows "unanswered" and is the value allNecessaryAnswered
                // checks for.
                answerText = "未回答";
            }
            setAnswerText(answerTextView, answerText);
            // Required rows that are still unanswered get the warning foreground and background;
            // every other row gets the answered style.
            if (isNecessary && TextUtils.equals(answerText, "未回答")) {
                frameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                answerTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
            } else {
                frameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                answerTextView.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
            }
            // ActivityClickListener is handed this activity; row clicks are dispatched by view id
            // in onClick.
            frameLayout.setOnClickListener(new ActivityClickListener(this));
        }
        // The frame's tag is read by openAnswerEditor; the row's tag is read by
        // allNecessaryAnswered and findQuestionRow.
        frameLayout.setTag(questionItem);
        questionRow.setTag(questionItem);
        if (isComment) {
            questionRow.findViewById(R.id.question_list_row_imageview).setVisibility(View.GONE);
            // This hides the activity-wide divider above the question list, not a view inside the
            // row, whenever any row is a comment.
            findViewById(R.id.send_action_question_list_line_view).setVisibility(View.GONE);
            questionLayout.setBackgroundResource(R.drawable.shape_comment_background);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the comment box spans the width and
            // is inset by default_margin on every side.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            int largeMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            linearLayoutParams.setMargins(largeMargin, largeMargin, largeMargin, largeMargin);
            questionLayout.setLayoutParams(linearLayoutParams);
            questionTextView.setTypeface(questionTextView.getTypeface(), Typeface.BOLD);
            questionTextView.setTextColor(ContextCompat.getColor(this, R.color.answer_text_color));
            questionTextView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public void updateSendButton() {
        ((RelativeLayout) findViewById(R.id.send_action_confirm_relativelayout)).setPadding(0, 0, 0, 0);
        // Called after every bind and every edited answer; it clears the confirm area's padding,
        // which scrollToBottom then recomputes.
        TextView policyTextView = (TextView) findViewById(R.id.send_action_policy_textview);
        TextView notAllAnswerTextView = (TextView) findViewById(R.id.send_action_not_all_answer_textview);
        // Enabling is decided from the answer text on screen rather than from answeredMap.
        if (allNecessaryAnswered()) {
            this.sendButton.setEnabled(true);
            notAllAnswerTextView.setVisibility(View.GONE);
            this.sendButton.setOnClickListener(new ActivityClickListener(this));
        } else {
            this.sendButton.setEnabled(false);
            notAllAnswerTextView.setVisibility(View.VISIBLE);
            notAllAnswerTextView.setText(R.string.wes_no_necessary);
            // Removing the listener as well as disabling the button prevents a send while a
            // required answer is missing.
            this.sendButton.setOnClickListener(null);
        }
        this.sendButton.setText(R.string.wes_pre_send);
        policyTextView.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * Walks the inflated rows and fails on the first required row whose answer text equals the
     * sentinel. Untagged children are skipped, and an empty list passes.
     */
    private boolean allNecessaryAnswered() {
        LinearLayout questionLayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            View view = questionLayout.getChildAt(i);
            if (view.getTag() != null && TextUtils.equals("1", ((EntryDetailListItemDto) view.getTag()).necessaryFlg)) {
                TextView answerTextView = (TextView) ((RelativeLayout) view).findViewById(R.id.question_list_row_answer_textview);
                if (TextUtils.equals("未回答", answerTextView.getText())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills the notice texts under the form. It runs only from onSettingResult when no submit is
     * pending.
     */
    private void updatePolicyTexts() {
        LinearLayout noteAreaLayout = (LinearLayout) findViewById(R.id.entry_detail_pre_entry_note_area_layout);
        TextView firstContentTextView = (TextView) findViewById(R.id.entry_detail_content_attention_text_first);
        TextView secondContentTextView = (TextView) findViewById(R.id.entry_detail_content_attention_text_second);
        TextView thirdTitleTextView = (TextView) findViewById(R.id.entry_detail_title_attention_text_third);
        TextView thirdContentTextView = (TextView) findViewById(R.id.entry_detail_content_attention_text_third);
        RelativeLayout policyLayout = (RelativeLayout) findViewById(R.id.send_action_policy_relativelayout);
        TextView commitmentTextView = (TextView) findViewById(R.id.send_action_policy_commitment_textview);
        TextView policyTextView = (TextView) findViewById(R.id.send_action_policy_agree_textview);
        TextView preEntryCancelTextView = (TextView) findViewById(R.id.pre_entry_detail_the_word_cancel_pre_entry_text_view);
        LinearLayout.LayoutParams noteAreaParams = (LinearLayout.LayoutParams) noteAreaLayout.getLayoutParams();
        // A trailing comment row already has its own bottom margin, so the note area uses the
        // smaller top margin after it.
        if (this.lastQuestionIsComment) {
            noteAreaParams.setMargins(noteAreaParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.small_margin), noteAreaParams.rightMargin, noteAreaParams.bottomMargin);
        } else {
            noteAreaParams.setMargins(noteAreaParams.leftMargin, getResources().getDimensionPixelSize(R.dimen.kindof_big_margin), noteAreaParams.rightMargin, noteAreaParams.bottomMargin);
        }
        noteAreaLayout.setLayoutParams(noteAreaParams);
        noteAreaLayout.setVisibility(View.VISIBLE);
        commitmentTextView.setVisibility(View.VISIBLE);
        commitmentTextView.setText(R.string.i_agree_with_the_precautions_for_pre_entry);
        policyTextView.setText(R.string.dots_characters);
        LinearLayout.LayoutParams policyLayoutParams = (LinearLayout.LayoutParams) policyLayout.getLayoutParams();
        policyLayoutParams.setMargins(policyLayoutParams.leftMargin, policyLayoutParams.topMargin, policyLayoutParams.rightMargin, getResources().getDimensionPixelSize(R.dimen.dp_0));
        policyLayout.setLayoutParams(policyLayoutParams);
        LinearLayout.LayoutParams sendButtonLayoutParams = (LinearLayout.LayoutParams) this.sendButton.getLayoutParams();
        policyLayout.setPadding(policyLayout.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.dp_22), policyLayout.getPaddingRight(), policyLayout.getPaddingBottom());
        // The first branch is used unless the display mode is 4358, and it is also used whenever
        // customerCode passes hasEPrefix. The date-based cancellation notice below is only for
        // the remaining case.
        if (ProfileState.getInstance().getDefaultDisplayMode(this) != 4358 || JobTextUtils.hasEPrefix(this.customerCode)) {
            firstContentTextView.setText(R.string.pre_entry_is_a_manifestation_job_hunting);
            secondContentTextView.setText(R.string.about_providing_data_to_companies_content_job_hunting);
            thirdTitleTextView.setText(R.string.about_cancellation_title);
            thirdContentTextView.setText(R.string.about_cancellation_content);
            preEntryCancelTextView.setVisibility(View.GONE);
            sendButtonLayoutParams.setMargins(sendButtonLayoutParams.leftMargin, sendButtonLayoutParams.topMargin, sendButtonLayoutParams.rightMargin, getResources().getDimensionPixelSize(R.dimen.kindof_big_margin));
            this.sendButton.setLayoutParams(sendButtonLayoutParams);
            return;
        }
        // The graduation year is parsed from a fixed string, and the cancellation day count below
        // uses the year before it with month argument 1.
        int currentGraduationYear = Integer.parseInt("2026");
        firstContentTextView.setText(R.string.pre_entry_is_a_manifestation_job_hunting_before);
        secondContentTextView.setText(String.format(getString(R.string.about_providing_data_to_companies_content_job_hunting_before), new Object[]{Integer.valueOf(currentGraduationYear)}));
        thirdTitleTextView.setText(R.string.change_of_recruitment_form_title);
        thirdContentTextView.setText(R.string.change_of_recruitment_form_content);
        preEntryCancelTextView.setVisibility(View.VISIBLE);
        // Without a cancellation start date from the settings, the shorter message is used, with
        // only the day count filled in.
        if (TextUtils.isEmpty(this.entryCancelStartDate)) {
            preEntryCancelTextView.setText(String.format(getResources().getString(R.string.cancellation_of_pre_entry), new Object[]{Integer.valueOf(DateFormatUtils.getDaysInMonth(currentGraduationYear - 1, 1))}));
        } else {
            // The scheduled variant places the settings date first and the day count second, in
            // the order the format string expects.
            preEntryCancelTextView.setText(String.format(getResources().getString(R.string.cancellation_of_pre_entry_schedule), new Object[]{this.entryCancelStartDate, Integer.valueOf(DateFormatUtils.getDaysInMonth(currentGraduationYear - 1, 1))}));
        }
        // This branch leaves a smaller margin under the send button than the other branch, to make
        // room for the cancellation notice.
        sendButtonLayoutParams.setMargins(sendButtonLayoutParams.leftMargin, sendButtonLayoutParams.topMargin, sendButtonLayoutParams.rightMargin, getResources().getDimensionPixelSize(R.dimen.minimum_margin));
        this.sendButton.setLayoutParams(sendButtonLayoutParams);
    }

    /**
     * Routes the taps of question frames, the send button and the policy link; any other id is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Taps that arrive within the base class's click interval are dropped.
        if (isClickIntervalPassed(now)) {
            int id = view.getId();
            if (id == R.id.question_list_row_frameLayout) {
                openAnswerEditor(view);
            } else if (id == R.id.send_action_button) {
                // The send button only opens a confirmation dialog here; the registration request
                // itself is built in resetAnswers.
                showAnswerDialog(R.string.wes_send_pre_message);
            } else if (id == R.id.send_action_policy_textview) {
                showPrivacyPolicy();
            }
        }
        // lastClickTime is recorded for every tap, including the ones that were ignored.
        this.lastClickTime = now;
    }

    /**
     * Opens the editor that matches the item's parts code. Results return with request code 2 for
     * text and 3 for selections; other codes open nothing.
     */
    private void openAnswerEditor(View frameView) {
        FrameLayout realTimeFrameLayout = (FrameLayout) frameView;
        TextView answerTextView = (TextView) realTimeFrameLayout.findViewById(R.id.question_list_row_answer_textview);
        TextView answerIdTextView = (TextView) realTimeFrameLayout.findViewById(R.id.question_list_row_answer_id_textview);
        EntryDetailListItemDto questionItem = (EntryDetailListItemDto) realTimeFrameLayout.getTag();
        String parts = questionItem.parts;
        if (TextUtils.equals("T", parts) || TextUtils.equals("A", parts)) {
            Intent intent = new Intent(this, TextAnswerActivity.class);
            intent.putExtra("list", questionItem);
            // The sentinel is turned into an empty string, so the text editor never starts out
            // with the placeholder as its content.
            String answer = TextUtils.equals("未回答", answerTextView.getText()) ? "" : answerTextView.getText().toString();
            intent.putExtra("selected_question_text", answer);
            startActivityForResult(intent, 2);
        } else if (TextUtils.equals("R", parts) || TextUtils.equals("S", parts)) {
            Intent intent2 = new Intent(this, SelectAnswerActivity.class);
            intent2.putExtra("list", questionItem);
            // Passes the hidden select id, not the shown text, so the selection screen can
            // preselect by id.
            intent2.putExtra("selected_select_id", answerIdTextView.getText().toString());
            startActivityForResult(intent2, 3);
            ((RnApplication) getApplicationContext()).resetActivityState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; a cancelled editor leaves the row unchanged.
        if (2 == requestCode && -1 == resultCode) {
            EntryDetailListItemDto question = (EntryDetailListItemDto) data.getSerializableExtra("list");
            // The returned item must carry the same qId and dispOrder as a row that is shown now;
            // findQuestionRow returns null if it does not.
            RelativeLayout questionRow = findQuestionRow(question);
            TextView answerTextView = (TextView) questionRow.findViewById(R.id.question_list_row_answer_textview);
            FrameLayout frameLayout = (FrameLayout) questionRow.findViewById(R.id.question_list_row_frameLayout);
            String answer = data.getStringExtra("selected_question_text");
            // An emptied text answer is stored as the sentinel, so it counts as unanswered both on
            // screen and in answeredMap.
            if (TextUtils.isEmpty(answer)) {
                answer = "未回答";
            }
            setAnswerText(answerTextView, answer);
            // Text answers are stored as text, which bindQuestionRow shows as-is for the "A" and
            // "T" parts codes.
            putAnswer(question.qId + question.dispOrder, answer);
            // The style mirrors bindQuestionRow, and additionally centres and recolours the text
            // when it is the sentinel.
            if (TextUtils.equals("1", question.necessaryFlg) && TextUtils.equals(answer, "未回答")) {
                frameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                answerTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
                answerTextView.setGravity(Gravity.CENTER);
                answerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            } else {
                frameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                answerTextView.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
                if (TextUtils.equals(answer, "未回答")) {
                    answerTextView.setGravity(Gravity.CENTER);
                    answerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.no_necessary_no_answer_text_color));
                }
            }
            updateSendButton();
            // false keeps the scroll position while the confirm area's padding is recomputed.
            scrollToBottom(false);
        } else if (3 == requestCode && -1 == resultCode) {
            EntryDetailListItemDto question2 = (EntryDetailListItemDto) data.getSerializableExtra("list");
            RelativeLayout questionRow2 = findQuestionRow(question2);
            FrameLayout frameLayout2 = (FrameLayout) questionRow2.findViewById(R.id.question_list_row_frameLayout);
            // May be empty when nothing was chosen. The hidden id view and answeredMap then hold
            // the empty value, while the visible text shows the sentinel.
            String selectId = data.getStringExtra("selected_select_id");
            ((TextView) questionRow2.findViewById(R.id.question_list_row_answer_id_textview)).setText(selectId);
            TextView answerTextView2 = (TextView) questionRow2.findViewById(R.id.question_list_row_answer_textview);
            // Example: a non-empty id is turned into its option text through selectList, while an
            // empty id shows "未回答".
            String answer2 = !TextUtils.isEmpty(selectId) ? findSelectText(selectId, question2.selectList) : "未回答";
            setAnswerText(answerTextView2, answer2);
            putAnswer(question2.qId + question2.dispOrder, selectId);
            if (!TextUtils.equals("1", question2.necessaryFlg) || !TextUtils.equals(answer2, "未回答")) {
                frameLayout2.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                answerTextView2.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
                if (TextUtils.equals(answer2, "未回答")) {
                    answerTextView2.setGravity(Gravity.CENTER);
                    answerTextView2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.no_necessary_no_answer_text_color));
                }
            } else {
                frameLayout2.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                answerTextView2.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
                answerTextView2.setGravity(Gravity.CENTER);
                answerTextView2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            }
            updateSendButton();
            scrollToBottom(false);
        }
    }

    /**
     * Returns the first row whose tag has the same qId+dispOrder key, or null when no row matches.
     */
    private RelativeLayout findQuestionRow(EntryDetailListItemDto targetQuestion) {
        LinearLayout questionLayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            View child = questionLayout.getChildAt(i);
            if (child.getTag() != null) {
                EntryDetailListItemDto item = (EntryDetailListItemDto) child.getTag();
                if (TextUtils.equals(item.qId + item.dispOrder, targetQuestion.qId + targetQuestion.dispOrder)) {
                    return (RelativeLayout) child;
                }
            }
        }
        return null;
    }

    /**
     * Despite its name, this scrolls to the top only when asked. It always makes the scroll view
     * visible and pads the confirm area down to fill the rest of the screen.
     */
    public void scrollToBottom(boolean scrollToTop) {
        ScrollView scrollView = (ScrollView) findViewById(R.id.pre_entry_detail_scrollview);
        scrollView.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.pre_entry_detail_relativelayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout contentLinearLayout = (LinearLayout) findViewById(R.id.pre_entry_detail_content_linearlayout);
        RelativeLayout confirmRelativeLayout = (RelativeLayout) findViewById(R.id.send_action_confirm_relativelayout);
        // Posting defers the measurement until after layout, when getHeight returns real sizes
        // instead of 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollToTop) {
                    // 33 is View.FOCUS_UP, so fullScroll moves to the top.
                    scrollView.fullScroll(33);
                }
                // Push the confirm area down so it fills any remaining space below the content
                int offset = relativeLayout.getHeight() - toolbar.getHeight() - contentLinearLayout.getHeight();
                // Example: a 1800-pixel container, a 150-pixel toolbar and 1200 pixels of content
                // give 450 pixels of top padding. Content that is taller gives no positive offset
                // and leaves the padding at the 0 set by updateSendButton.
                if (offset > 0) {
                    confirmRelativeLayout.setPadding(confirmRelativeLayout.getPaddingLeft(), offset, confirmRelativeLayout.getPaddingRight(), confirmRelativeLayout.getPaddingBottom());
                }
            }
        });
    }

    /**
     * Sends a tracking hit once a detail body has been bound; nothing is sent when offline.
     */
    private void sendPrefetchRequest() {
        if (NetworkUtil.isConnected(this)) {
            long timeStamp = Calendar.getInstance().getTimeInMillis();
            // The argument order must match the placeholders in olapTrackingUrl; the timestamp
            // makes each URL distinct.
            String url = String.format(AppEndpoints.olapTrackingUrl, new Object[]{kokyakuCd, "k", "J101A", formCd, "99999", Long.valueOf(timeStamp)});
            final OkHttpClient client = ApiRequest.newClient();
            final Request request = ApiRequestFactory.buildPlainUrlRequest(this, url);
            // Fire-and-forget request; the response body is only closed
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The blocking call runs on its own thread, never on the UI thread, and
                        // its outcome is ignored apart from closing the body.
                        Response response = client.newCall(request).execute();
                        if (response == null) {
                            return;
                        }
                        if (response.body() != null) {
                            response.body().close();
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Handles transport failure of the detail request only; -1 is passed because there is no
     * server return code.
     */
    @Override
    public void onFailure(Request call, IOException exception) {
        hideLoading();
        this.dialog = ErrorMessages.createErrorDialog(this, -1, 620, null);
        if (!isFinishing()) {
            try {
                this.dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return WesAnalytics.wesPreDetail;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the base class's errorDialog is showing. The dialogs shown in this
        // class are stored in dialog, a separate field.
        if (this.errorDialog == null || !this.errorDialog.isShowing()) {
            super.onBackPressed();
        }
    }

    /**
     * Handles the registration response with a reference to the activity passed in, writing to the
     * activity's dialog field and calling its private helpers.
     */
    private static class EntryRegisterCallback implements ApiRequest.ApiCallback<EntryRegisterResponseDto> {
        private PreEntryDetailActivity activity;

        public EntryRegisterCallback(PreEntryDetailActivity activityVar) {
            this.activity = activityVar;
        }

        @Override
        public void onSuccess2(EntryRegisterResponseDto entryRegisterResponseDto) {
            // Same numeric requirement on returnCode as the detail response.
            int returnCodeInt = Integer.parseInt(entryRegisterResponseDto.returnCode);
            if (returnCodeInt != 0) {
                if (!this.activity.isBackPressed) {
                    String toiawaseCd = null;
                    // Only codes 11 and 96 supply an inquiry code. Code 11 reads the first error
                    // entry, so it expects a non-empty error list; any other code passes null.
                    if (11 == returnCodeInt) {
                        toiawaseCd = entryRegisterResponseDto.error.errorListDto.get(0).reason;
                    } else if (96 == returnCodeInt) {
                        toiawaseCd = entryRegisterResponseDto.toiawaseCd;
                    }
                    this.activity.dialog = ErrorMessages.createErrorDialog(this.activity, returnCodeInt, 621, toiawaseCd);
                    if (!this.activity.isFinishing()) {
                        try {
                            this.activity.dialog.show();
                        } catch (WindowManager.BadTokenException e) {
                        }
                    }
                }
                this.activity.hideLoading();
                return;
            }
            // The tracking event and the flag below must come before navigateToFinish, which reads
            // firstEntryFlag for its analytics.
            AdjustTracker.TrackingEvent.ENTRY_INTERNSHIP.track();
            // Only a non-empty flag replaces the field, so a missing value leaves any earlier one
            // in place.
            if (!(entryRegisterResponseDto.body == null || TextUtils.isEmpty(entryRegisterResponseDto.body.firstEntryFlag))) {
                this.activity.setFirstEntryFlag(entryRegisterResponseDto.body.firstEntryFlag);
            }
            if (entryRegisterResponseDto.body != null) {
                AppPreferences.setActionUuKbnValue(this.activity, entryRegisterResponseDto.body.actionUuKbn);
            }
            // This call runs finish, so the HBase write and hideLoading that follow still run on
            // an activity that is already finishing.
            this.activity.navigateToFinish();
            // The HBase write is skipped while the sync flag from the system settings is set.
            if (!FeatureFlags.getInstance().isSyncFlag()) {
                HbaseWriter.writeHbase(this.activity, "is_entry", "kokyaku_cd=" + this.activity.kokyakuCd);
            }
            this.activity.hideLoading();
        }

        @Override
        public void onFailure(Request call, IOException exception) {
            this.activity.hideLoading();
            this.activity.dialog = ErrorMessages.createErrorDialog(this.activity, -1, 621, null);
            if (!this.activity.isFinishing()) {
                try {
                    this.activity.dialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    public void setFirstEntryFlag(String flag) {
        this.firstEntryFlag = flag;
    }

    /**
     * Opens the finish screen and closes this one. Because the isFinishing guard becomes true
     * after finish, a second call does nothing.
     */
    private void navigateToFinish() {
        if (!isFinishing()) {
            // entryCancelStartDate is still null here if no system-setting result has arrived yet.
            startActivity(PreEntryFinishActivity.newIntent(this, this.kokyakuCd, this.companyName, this.transitionDisplay, this.hadoopFileNo, this.personalizedCompanyList, this.entryCancelStartDate));
            overridePendingTransition(R.anim.campaign_open_enter, R.anim.campaign_open_exit);
            finish();
            // The stored code set in onSuccess2 is cleared only after a completed entry.
            AppPreferences.clearKokyakuCd(getApplicationContext());
            Map<String, String> customMap = new HashMap<>();
            customMap.put("actionlabel", this.kokyakuCd);
            customMap.put("kokyakucd", this.kokyakuCd);
            customMap.put("first_entry_flg", this.firstEntryFlag);
            AdobeAnalyticsTracker.trackWithParams(this, WesAnalytics.wesReserveComplete, customMap);
        }
    }

    /**
     * Applies the system settings, then either completes a pending submit or refreshes the notice
     * texts. A null response or body skips the setting updates but still reaches that branch.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto response, boolean success) {
        FeatureFlags featureFlags = FeatureFlags.getInstance();
        ProfileState profileState = ProfileState.getInstance();
        if (!(response == null || response.body == null)) {
            // honBridgeModeFlg is stored as the profile token only when present; otherwise the
            // earlier token stays.
            if (!(response.body.modeControl == null || response.body.modeControl.honBridgeModeFlg == null)) {
                profileState.setToken(response.body.modeControl.honBridgeModeFlg);
            }
            // The high-load flags are applied only while a submit is pending, and each one only
            // when it is non-null.
            if (this.pendingSubmit && response.body.highLoadControl != null) {
                if (response.body.highLoadControl.highloadFlg != null) {
                    featureFlags.setDataFlag(response.body.highLoadControl.highloadFlg);
                }
                if (response.body.highLoadControl.highloadPersonalizedFlg != null) {
                    featureFlags.setCacheFlag(response.body.highLoadControl.highloadPersonalizedFlg);
                }
                if (response.body.highLoadControl.highloadHbaseFlg != null) {
                    featureFlags.setSyncFlag(response.body.highLoadControl.highloadHbaseFlg);
                }
            }
            // Copied before the branch below, so both the finish screen and updatePolicyTexts see
            // the newest non-empty date.
            if (!TextUtils.isEmpty(response.body.entryCancelStart)) {
                this.entryCancelStartDate = response.body.entryCancelStart;
            }
        }
        // A pending submit leaves through navigateToFinish; otherwise the notice texts are rebuilt
        // with the settings just applied.
        if (this.pendingSubmit) {
            navigateToFinish();
            if (!featureFlags.isSyncFlag()) {
                HbaseWriter.writeHbase(this, "preentry", "kokyaku_cd=" + this.kokyakuCd);
            }
        } else {
            updatePolicyTexts();
        }
        // Clearing the flag here means one settings result completes at most one pending submit.
        this.pendingSubmit = false;
        hideLoading();
    }
}
