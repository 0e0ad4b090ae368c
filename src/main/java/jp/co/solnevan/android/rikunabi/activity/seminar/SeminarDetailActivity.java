/*
 * Loads one seminar's detail (form name, answer deadline, title, text, date list and questions)
 * from the server, renders it, lets the user pick a date and answer questions in child screens,
 * and then sends a reservation. On a fresh start onCreate calls submitAnswers to fetch the detail;
 * onSuccess2 hands the body to bindDetail, which builds one row per question and refreshes the
 * date, action, OES, policy and confirm areas. Results from the date, text and select screens
 * arrive in onActivityResult, update the row and the answer map keyed by qId plus dispOrder, and
 * rerun the same refresh sequence. resetAnswers posts the reservation, and RegisterSeminarCallback
 * either shows an error or moves on to the finish screen. Shared state is the selected date (id,
 * display string, list position), the answer map and the item DTO stored as each row's tag.
 */
package jp.co.solnevan.android.rikunabi.activity.seminar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import java.util.Map;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.ErrorMessages;
import app.messages.AppPreferences;
import app.config.AppEndpoints;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnBaseSendActionActivity;
import jp.co.solnevan.android.rikunabi.activity.common.SelectAnswerActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TextAnswerActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.RegisterSeminarCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SeminarDetailCondition;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.oes.info.OesInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailDateListDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;
import jp.co.solnevan.android.rikunabi.util.SystemSettingLoader;
import app.view.ConfirmDialogClickListener;
import network.NetworkUtil;
import app.state.ProfileState;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * 説明会回答入力画面
 */
public class SeminarDetailActivity extends RnBaseSendActionActivity implements ApiRequest.ApiCallback<SeminarDetailResponseDto>, View.OnClickListener, SystemSettingLoader.SystemSettingListener {

    /**
     * These keys are used both for the launching intent's extras and for the saved instance state,
     * so onCreate can read either source with the same key.
     */
    private static final String EXTRA_COMPANY_NAME = "company_name";
    private static final String EXTRA_TRANSITION_DISPLAY = "transition_display";

    /** 説明会選択済みの日程ID */
    private String selectedSeminarId;
    /** 説明会選択済みの日程表示文字列 */
    private String selectedDateString;
    /** 日程と時間のタイトル */
    private TextView dateTitleTextView;
    /** 説明会詳細DTO */
    private SeminarDetailBodyDto detailBody;
    /**
     * Taken from kmFormInfoHstId of the last bound detail body and sent back unchanged as
     * formInfoHistoryId when resetAnswers registers.
     */
    private String formInfoHistoryId;
    /** 日程リストDTO */
    private SeminarDetailDateListDto dateList;
    /** 選択済みの日程リストのポジション */
    private int selectedDatePosition;

    // OES同時送信
    private OesInfoBodyDto oesInfoBody;
    /**
     * Mirrors the OES checkbox: onClick updates it and onSaveInstanceState keeps it, and
     * updateOesSection reapplies it whenever the OES views are redrawn.
     */
    private boolean oesSameChecked;

    // 完了画面に渡す値
    private String seminarType = "";
    /**
     * Stays empty unless a successful registration response carries a video path; it is then
     * prefixed with the scheme and web host and passed to the finish screen.
     */
    private String seminarVideoUrl = "";
    private String companyName;
    /**
     * Read from the intent or saved state and only passed through to the finish screen.
     */
    private int transitionDisplay;
    /**
     * Passed through from the intent or saved state to the finish screen unchanged.
     */
    private String hadoopFileNo;
    // 登録結果の初回フラグ
    private String firstExFlg;

    // 再取得後にレイアウトマージンを再付与するかどうか
    private boolean marginPending;

    /**
     * Starts as an empty list but is replaced by whatever the intent or bundle holds, which is
     * null when the key is absent; it is handed to the finish screen as is.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList = new ArrayList<>();

    /**
     * Chooses between rebuilding from saved state and starting fresh from the intent; in both
     * cases the screen either binds a saved body or falls through to a network fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the mask layout in the inherited loadingView field before the fetch at the end of
        // this method can be started.
        loadingView = (RnLinearLayout) findViewById(R.id.maskview_layout);

        // On recreation every value comes from the bundle written by onSaveInstanceState, and the
        // intent extras are not read again.
        if (savedInstanceState != null) {
            companyName = savedInstanceState.getString(EXTRA_COMPANY_NAME);
            transitionDisplay = savedInstanceState.getInt(EXTRA_TRANSITION_DISPLAY);
            hadoopFileNo = savedInstanceState.getString("intent_extra_hadoop_file_no");
            // A missing key yields null here, replacing the empty default list.
            personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) savedInstanceState
                    .getSerializable("intent_extra_personalized_company_list");

            selectedSeminarId = savedInstanceState.getString("selected_km_seminar_id");
            selectedDateString = savedInstanceState.getString("selected_date_string");
            // Minus one is the "no date chosen" value; goToSeminarFinish reads dateList only when
            // the position is zero or more.
            selectedDatePosition = savedInstanceState.getInt("date_list_position", -1);
            // dateList and answeredMap are not saved here. After restore,
            // dateList comes back only through bindDetail from the saved detail body.
            detailBody = (SeminarDetailBodyDto) savedInstanceState.getSerializable("dto");

            // OES同時送信の状態
            oesInfoBody = (OesInfoBodyDto) savedInstanceState.getSerializable("OesInfoBodyDto");
            oesSameChecked = savedInstanceState.getBoolean("OesCheckedMode");

            // Binding the saved body and returning skips the fetch; a recreated screen without a
            // saved body falls through to submitAnswers below.
            if (detailBody != null) {
                // bindDetail also reassigns dateList from the body, so the restored
                // selectedDatePosition again indexes the same list.
                bindDetail(detailBody);
                return;
            }
        } else {
            // 遷移したインテントから取得する
            Bundle extras = getIntent().getExtras();
            // With no extras, the string fields stay null and transitionDisplay stays zero.
            if (extras != null) {
                companyName = extras.getString(EXTRA_COMPANY_NAME);
                transitionDisplay = extras.getInt(EXTRA_TRANSITION_DISPLAY);
                hadoopFileNo = extras.getString("intent_extra_hadoop_file_no");
                personalizedCompanyList = (ArrayList<HomeInfoPersonalizedCompanyListItemDto>) extras.getSerializable("intent_extra_personalized_company_list");
            }
        }

        // The request reads the inherited customerCode and formCode fields, which this class
        // itself assigns only inside bindDetail.
        submitAnswers();
    }

    /**
     * Only delegates; no per-resume refresh is done here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the values written here survive recreation; the keys must match those read back in
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("selected_km_seminar_id", selectedSeminarId);
        outState.putString("selected_date_string", selectedDateString);
        outState.putInt("date_list_position", selectedDatePosition);
        // The whole detail body is saved so a restore can rebind without a request; it is null if
        // the detail had not loaded yet, which makes onCreate fetch again.
        outState.putSerializable("dto", detailBody);

        // OES同時フラグの保持
        outState.putSerializable("OesInfoBodyDto", oesInfoBody);
        outState.putBoolean("OesCheckedMode", oesSameChecked);

        outState.putString(EXTRA_COMPANY_NAME, companyName);
        outState.putInt(EXTRA_TRANSITION_DISPLAY, transitionDisplay);
        outState.putString("intent_extra_hadoop_file_no", hadoopFileNo);
        outState.putSerializable("intent_extra_personalized_company_list", personalizedCompanyList);

        // The superclass is called last, after every screen value is in the bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * 各種View関連の初期化
     */
    @Override
    public void setContentLayout() {
        // The layout is set and the inherited init runs before any lookup; bindDetail and the
        // update methods all assume these views exist.
        setContentView(R.layout.seminar_detail);
        init();

        // Looked up once and kept, since only the title label is set on it.
        dateTitleTextView = (TextView) findViewById(R.id.seminar_detail_date_title_textview);

        // 日程のタイトルラベル設定
        dateTitleTextView.setText(R.string.seminar_date_pre_title);
    }

    /**
     * ツールバーの戻るボタンを設定する。
     */
    @Override
    protected void setupToolbar() {
        // Sets the title and a back arrow whose handler finishes this screen.
        setToolbarTitle(getString(R.string.seminar_detail_title));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar back arrow ends the screen with RESULT_OK through finishWithResult(true),
        // not with a cancel result.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Static nested listener that holds the activity explicitly; a click finishes it with
     * RESULT_OK.
     */
    private static class BackClickListener implements View.OnClickListener {

        SeminarDetailActivity activity;

        public BackClickListener(SeminarDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            // Always passes true, so the caller sees RESULT_OK even though nothing was sent.
            activity.finishWithResult(true);
        }
    }

    /**
     * 説明会詳細の取得に成功した場合にコールされる。 <br/>
     * レスポンス電文内のコードを元に処理を決定する。
     * @param result 取得した情報のDTO
     */
    @Override
    public void onSuccess2(SeminarDetailResponseDto result) {
        // The code arrives as a string; zero is success and any other value takes the error branch
        // below.
        int returnCode = Integer.parseInt(result.returnCode);

        if (returnCode != 0) {

            // No error dialog is shown once the user has pressed back, but loading is still hidden
            // before returning.
            if (isBackPressed == false) {

                // 720 is the screen value this class passes for detail-fetch errors; the
                // reservation paths pass 721 instead.
                dialog = ErrorMessages.createErrorDialog(this, returnCode, 720, result.toiawaseCd);
                // Showing is skipped while finishing, and BadTokenException is swallowed in case
                // the window is already gone.
                if (false == isFinishing()) {
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        // to avoid BadTokenException if activity in background
                    }
                }
            }

            hideLoading();
            return;
        }

        // When the inherited isSaveEnabled flag is set, a refetch drops the chosen date and all
        // stored answers and sets marginPending, so bindDetail can restore margins that an earlier
        // bind may have zeroed.
        if (isSaveEnabled) {
            selectedSeminarId = null;
            selectedDateString = null;
            answeredMap.clear();
            isSaveEnabled = false;

            // 再表示時にレイアウトマージンを再付与する
            marginPending = true;
        }

        // 各項目へデータを設置
        bindDetail(result.body);

        // Runs after bindDetail because the log URL uses customerCode and formCode, which
        // bindDetail has just set from the body.
        sendAccessLog();

        // The send button's visibility is read after binding, since updateActionArea inside
        // bindDetail decides it.
        boolean sendButtonIsVisible = ((Button) findViewById(R.id.send_action_button)).getVisibility() == View.VISIBLE;
        if (sendButtonIsVisible) {
            onSendButtonVisible();
        }

        // Loading is hidden only after binding and logging, on both the success path and the error
        // path above.
        hideLoading();
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Screen type reported to the analytics tracker for this screen.
        return SeminarTrackingItems.preSeminarDetail;
    }

    /**
     * 対象の説明会詳細情報を各項目へ設置する。
     */
    private void bindDetail(SeminarDetailBodyDto body) {
        // Called from the restore path, onSuccess2 and onSettingResult; it stores the body and
        // copies its ids into fields that the access log and both requests read.
        this.detailBody = body;
        formInfoHistoryId = body.kmFormInfoHstId;
        customerCode = body.kokyakuCd;
        formCode = body.formCd;

        // フォーム名
        TextView form_name_textview = (TextView) findViewById(R.id.seminar_detail_form_name_textview);
        form_name_textview.setText(body.formName);

        // 回答期限
        String answer_until = body.receiveLimit;
        // An empty or null deadline hides both the label and the value; otherwise both are shown.
        TextView receive_limit_title_textview = (TextView) findViewById(R.id.seminar_detail_receive_limit_title_textview);
        TextView receive_limit_textview = (TextView) findViewById(R.id.seminar_detail_receive_limit_textview);
        if (TextUtils.isEmpty(answer_until)) {
            receive_limit_title_textview.setVisibility(View.GONE);
            receive_limit_textview.setVisibility(View.GONE);
        } else {
            receive_limit_title_textview.setVisibility(View.VISIBLE);
            receive_limit_textview.setVisibility(View.VISIBLE);
            receive_limit_textview.setText(answer_until);
        }

        // タイトル
        String title = body.title;
        // Text
        String text = body.text;
        TextView title_textview = (TextView) findViewById(R.id.seminar_detail_title_textview);
        TextView text_textview = (TextView) findViewById(R.id.seminar_detail_text_textview);
        // Title and text are each hidden when empty, independently of each other.
        if (TextUtils.isEmpty(title)) {
            title_textview.setVisibility(View.GONE);
        } else {
            title_textview.setVisibility(View.VISIBLE);
            title_textview.setText(title);
        }
        if (TextUtils.isEmpty(text)) {
            text_textview.setVisibility(View.GONE);
        } else {
            text_textview.setVisibility(View.VISIBLE);
            text_textview.setText(text);
        }

        // 再表示時にレイアウトマージンを再付与する
        if (marginPending && (receive_limit_textview.getVisibility() == View.VISIBLE || title_textview.getVisibility() == View.VISIBLE || text_textview
                .getVisibility() == View.VISIBLE)) {
            ((LinearLayout.LayoutParams) form_name_textview.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.kindof_small_margin));
            // Undoes the all-hidden branch below from an earlier bind: it restores the form name's
            // bottom margin and the text's side margins and shows the info background and line. It
            // runs only while marginPending is set and at least one of the three views is visible.
            int margin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            ((LinearLayout.LayoutParams) text_textview.getLayoutParams()).setMargins(margin, 0, margin, 0);

            findViewById(R.id.seminar_detail_info).setVisibility(View.VISIBLE);
            findViewById(R.id.seminar_detail_date_line).setVisibility(View.VISIBLE);

            // Cleared so later binds do not reapply these margins until onSuccess2 sets the flag
            // again.
            marginPending = false;
        }

        // With deadline, title and text all hidden, margins and background are removed. If only
        // the title is hidden, for example deadline "X", title empty and text "Y", the text gets a
        // top margin; other combinations keep the margins already set.
        if (receive_limit_textview.getVisibility() == View.GONE && title_textview.getVisibility() == View.GONE && text_textview.getVisibility() == View.GONE) {
            // 全て表示されていない場合は、フォーム名のレイアウトマージンを消す
            ((LinearLayout.LayoutParams) form_name_textview.getLayoutParams()).setMargins(0, 0, 0, 0);
            // 回答期限・タイトル・Textがすべて表示されてない場合は、背景を表示しない
            findViewById(R.id.seminar_detail_info).setVisibility(View.GONE);
            // 表線も削除
            findViewById(R.id.seminar_detail_date_line).setVisibility(View.GONE);
        } else if (title_textview.getVisibility() == View.GONE && receive_limit_textview.getVisibility() == View.VISIBLE && text_textview.getVisibility() == View.VISIBLE) {
            // タイトル以外が表示されている場合は、Textのレイアウトマージンを付ける
            int margin = getResources().getDimensionPixelSize(R.dimen.default_margin);
            // The small top margin separates the text from the deadline when no title sits between
            // them.
            int top_margin = getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            ((LinearLayout.LayoutParams) text_textview.getLayoutParams()).setMargins(margin, top_margin, margin, 0);
        }

        // 日程
        FrameLayout dateFrameLayout = (FrameLayout) findViewById(R.id.seminar_detail_date_frameLayout);
        View dateLineView = findViewById(R.id.seminar_detail_date_line_view);
        // This local shadows the field, and the field is updated only when the body has dates, so
        // a body without dates leaves any earlier list in place.
        SeminarDetailDateListDto dateList = body.dateList;
        if (dateList != null) {
            this.dateList = dateList;
            dateFrameLayout.setVisibility(View.VISIBLE);
            dateLineView.setVisibility(View.VISIBLE);
            // Taps are routed through ActivityClickListener to onClick, which opens the date list
            // by view id.
            dateFrameLayout.setOnClickListener(new ActivityClickListener(this));
            // 日付エリアの表示振り分け
            updateDateView();
        } else {
            dateFrameLayout.setVisibility(View.GONE);
            dateLineView.setVisibility(View.GONE);
        }

        // 質問
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.seminar_detail_question_linearlayout);
        View lineView = findViewById(R.id.send_action_question_list_line_view);
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        // Old rows are cleared so a rebind does not duplicate them; findQuestionRow and
        // allNecessaryAnswered scan exactly these children.
        linearlayout.removeAllViews();
        // One row is inflated per item in server order; with no question list the whole question
        // block and its line are hidden.
        if (body.list != null) {

            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (SeminarDetailListItemDto item : body.list.list) {
                // Each row is inflated on its own and bound before being added to the list.
                RelativeLayout questionView = (RelativeLayout) inflater.inflate(R.layout.question_list_row, null);
                bindQuestionRow(questionView, item);
                linearlayout.addView(questionView);
            }
            parentLayout.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.VISIBLE);

        } else {
            parentLayout.setVisibility(View.GONE);
            // The list line is hidden here when there are no questions, and bindQuestionRow also
            // hides it when any comment row is present.
            lineView.setVisibility(View.GONE);
            linearlayout.setVisibility(View.GONE);

        }

        // 回答確認エリア
        ImageView confirmImage = (ImageView) findViewById(R.id.send_action_confirm_image);
        TextView confirmTextView = (TextView) findViewById(R.id.send_action_confirm_textview);
        // The confirm image and text appear only when the body has dates, and the wording depends
        // on whether there are questions.
        if (body.dateList == null) {
            confirmImage.setVisibility(View.GONE);
            confirmTextView.setVisibility(View.GONE);
        } else {
            confirmImage.setVisibility(View.VISIBLE);
            confirmTextView.setVisibility(View.VISIBLE);

            if (body.list != null) {
                confirmTextView.setText(R.string.seminar_question_string);
            } else {
                confirmTextView.setText(R.string.seminar_no_question_string);
            }
        }

        // アクションエリアの初期化
        updateActionArea();

        // OES送信
        if (oesInfoBody != null) {
            // Redraws the OES area with the saved checkbox state so a rebind does not reset it.
            updateOesSection(oesInfoBody, oesSameChecked);
        }

        // ポリシー同意
        updatePolicyLayout();

        // 回答内容確認
        showConfirmArea();

        // true scrolls back to the top after a full bind; the child-result paths pass false and
        // keep the scroll position.
        scrollToTop(true);
    }

    /**
     * 1行の質問を各項目へ設置する。
     */
    private void bindQuestionRow(RelativeLayout row, SeminarDetailListItemDto model) {

        // parts "C" marks a comment row, which has no answer and no required badge; necessaryFlg
        // "1" marks a required question.
        boolean isComment = TextUtils.equals("C", model.parts);
        boolean isNecessary = TextUtils.equals("1", model.necessaryFlg);

        TextView questionListRowNecessaryTextView = (TextView) row.findViewById(R.id.question_list_row_necessary_textview);
        TextView questionListRowQuestionTextView = (TextView) row.findViewById(R.id.question_list_row_question_textview);
        RelativeLayout questionListRowQuestionLayout = (RelativeLayout) row.findViewById(R.id.question_list_row_question_layout);
        TextView questionListRowAnswerTextView = (TextView) row.findViewById(R.id.question_list_row_answer_textview);
        FrameLayout questionListRowFrameLayout = (FrameLayout) row.findViewById(R.id.question_list_row_frameLayout);

        if (isComment) {
            questionListRowNecessaryTextView.setVisibility(View.GONE);

        } else {
            if (isNecessary) {
                questionListRowNecessaryTextView.setText(R.string.necessary);
                questionListRowNecessaryTextView.setBackgroundResource(R.drawable.shape_icon_necessary);
                // Required rows get the required text color on the answer view from the start.
                questionListRowAnswerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            } else {
                questionListRowNecessaryTextView.setText(R.string.not_necessary);
                questionListRowNecessaryTextView.setBackgroundResource(R.drawable.shape_icon_not_necessary);
            }
        }

        // questionの設置
        questionListRowQuestionTextView.setText(model.question);

        String ansCheckId = null;
        if (isComment) {
            questionListRowAnswerTextView.setVisibility(View.GONE);
        } else {
            questionListRowAnswerTextView.setVisibility(View.VISIBLE);

            // The answer key is qId joined with dispOrder as strings, for example "Q1" and "2"
            // give "Q12"; putAnswer and findQuestionRow build the same key.
            ansCheckId = model.qId + model.dispOrder;
        }

        if (ansCheckId != null) {
            String answer;
            // A stored free-text answer (parts "A" or "T") or the unanswered marker is shown as
            // is. Any other stored value is a set of select ids: it goes into the hidden id view
            // for openAnswerEditor, and findSelectText turns it into display text.
            if (answeredMap.containsKey(ansCheckId)) {
                // 既に値をもっていた場合
                answer = answeredMap.get(ansCheckId);
                if (TextUtils.equals(answer, "\u672a\u56de\u7b54") || TextUtils.equals("A", model.parts) || TextUtils.equals("T", model.parts)) {
                } else {
                    String answerText = findSelectText(answer, model.selectList);
                    TextView questionListAnswerId = (TextView) row.findViewById(R.id.question_list_row_answer_id_textview);
                    questionListAnswerId.setText(answer);
                    answer = answerText;

                }
            } else if (!TextUtils.isEmpty(questionListRowAnswerTextView.getText())) {
                answer = questionListRowAnswerTextView.getText().toString();
            } else {
                answer = "\u672a\u56de\u7b54";
            }

            setAnswerText(questionListRowAnswerTextView, answer);
            // 必須かつ未回答の場合は未回答用の表示にする
            if (isNecessary && TextUtils.equals(answer, "\u672a\u56de\u7b54")) {
                questionListRowFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                questionListRowAnswerTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
            } else {
                questionListRowFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                questionListRowAnswerTextView.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
            }
            // Only answerable rows get a click listener; comment rows are never clickable.
            questionListRowFrameLayout.setOnClickListener(new ActivityClickListener(this));

        }

        // The DTO is tagged on both views: openAnswerEditor reads the frame's tag, while
        // findQuestionRow and allNecessaryAnswered read the row's.
        questionListRowFrameLayout.setTag(model);
        row.setTag(model);

        // Comment rows lose the arrow image and the list line and are shown as a bold, framed
        // block with margins on every side.
        if (isComment) {

            // コメントのみイメージレイヤーを消す
            row.findViewById(R.id.question_list_row_imageview).setVisibility(View.GONE);
            // 質問リストの線を消す
            findViewById(R.id.send_action_question_list_line_view).setVisibility(View.GONE);

            // コメント部分を枠で囲む
            questionListRowQuestionLayout.setBackgroundResource(R.drawable.shape_comment_background);
            // New layout params replace the XML ones so the comment frame gets the default margin
            // on all four sides.
            LinearLayout.LayoutParams question_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginSize = getResources().getDimensionPixelSize(R.dimen.default_margin);
            question_params.setMargins(marginSize, marginSize, marginSize, marginSize);
            questionListRowQuestionLayout.setLayoutParams(question_params);

            // Keeps the current typeface family and only adds bold.
            questionListRowQuestionTextView.setTypeface(questionListRowQuestionTextView.getTypeface(), Typeface.BOLD);
            questionListRowQuestionTextView.setTextColor(ContextCompat.getColor(this, R.color.answer_text_color));
            questionListRowQuestionTextView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within the inherited interval are ignored, and lastClickTime is updated on every
        // click, including ignored ones.
        long currentTime = System.currentTimeMillis();
        boolean isClickRequest = isClickIntervalPassed(currentTime);

        if (isClickRequest) {
            switch (v.getId()) {
                // Dispatches by view id; the listeners set by ActivityClickListener in this class
                // all end up here.
                case R.id.seminar_detail_date_frameLayout:
                    openDateList();
                    break;
                case R.id.question_list_row_frameLayout:
                    openAnswerEditor(v);
                    break;
                case R.id.send_action_button:
                    // The send button only opens the confirmation dialog with the seminar message;
                    // the dialog itself does not appear in this class.
                    showAnswerDialog(R.string.seminar_send_message);
                    break;

                // OES
                case R.id.send_action_oes_same_checkbox:
                    updateOesSameFlag();
                    break;
                case R.id.send_action_oes_after_text:
                    showOpenEsDialog();
                    break;
                // ポリシー
                case R.id.send_action_policy_textview:
                    showPrivacyPolicy();
                    break;
                default:
                    break;
            }
        }
        lastClickTime = currentTime;
    }

    /**
     * 日程と時間のリストを表示する。
     */
    private void openDateList() {
        // Request code 1 matches the date branch of onActivityResult; the current list and
        // selection are passed so the list screen can mark the chosen date.
        Intent intent = new Intent(this, SeminarDateListActivity.class);
        intent.putExtra("date_list", dateList);
        intent.putExtra("selected_km_seminar_id", selectedSeminarId);
        intent.putExtra("kokyaku_cd", customerCode);
        startActivityForResult(intent, 1);
    }

    /**
     * OES同時応募フラグの変更
     */
    private void updateOesSameFlag() {
        // 同時応募フラグ保持
        CheckBox checkBox = (CheckBox) findViewById(R.id.send_action_oes_same_checkbox);
        // Reads the checkbox after the click has toggled it, so the field holds the new state.
        oesSameChecked = checkBox.isChecked();
    }

    /**
     * 回答入力画面へ遷移する。
     *
     * @param v 押下された回答欄
     */
    private void openAnswerEditor(View v) {
        // v is always a row's FrameLayout, because bindQuestionRow registers the listener only
        // there, so the answer views are searched inside it.
        FrameLayout frameLayout = (FrameLayout) v;
        TextView answerTextView = (TextView) frameLayout.findViewById(R.id.question_list_row_answer_textview);
        TextView answerIdTextView = (TextView) frameLayout.findViewById(R.id.question_list_row_answer_id_textview);

        SeminarDetailListItemDto selectable = (SeminarDetailListItemDto) frameLayout.getTag();
        String parts = selectable.parts;

        // Free text ("T"/"A") opens the text editor with request code 2 and turns the unanswered
        // marker into an empty string; choices ("R"/"S") open the select screen with request code
        // 3 and the current ids; other parts do nothing.
        if (TextUtils.equals("T", parts) || TextUtils.equals("A", parts)) {
            // 自由入力
            Intent intent = new Intent(this, TextAnswerActivity.class);
            intent.putExtra("list", selectable);
            intent.putExtra("selected_question_text", TextUtils.equals("\u672a\u56de\u7b54", answerTextView.getText()) ? "" : answerTextView.getText().toString());
            startActivityForResult(intent, 2);

        } else if (TextUtils.equals("R", parts) || TextUtils.equals("S", parts)) {
            // 選択肢
            Intent intent = new Intent(this, SelectAnswerActivity.class);
            intent.putExtra("list", selectable);
            intent.putExtra("selected_select_id", answerIdTextView.getText().toString());
            startActivityForResult(intent, 3);

            ((RnApplication) getApplicationContext()).resetActivityState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 3 match openDateList, the text editor and the select screen; results
        // other than RESULT_OK are ignored, and each branch ends with the same refresh sequence.
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // 日程選択から戻ってきた場合
            selectedSeminarId = data.getStringExtra("selected_km_seminar_id");
            selectedDateString = data.getStringExtra("selected_date_string");
            selectedDatePosition = data.getIntExtra("date_list_position", -1);
            // The date view is redrawn before updateActionArea, whose allNecessaryAnswered check
            // depends on selectedSeminarId being set.
            updateDateView();

            // アクションエリアの初期化
            updateActionArea();

            // OES送信
            if (oesInfoBody != null) {
                updateOesSection(oesInfoBody, oesSameChecked);
            }

            // ポリシー同意
            updatePolicyLayout();

            // 回答内容確認
            showConfirmArea();

            scrollToTop(false);
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode) {
            // テキストアンサーから戻ってきた場合
            SeminarDetailListItemDto selectable = (SeminarDetailListItemDto) data.getSerializableExtra("list");
            RelativeLayout questionListRelativeLayout = findQuestionRow(selectable);
            FrameLayout questionListFrameLayout = (FrameLayout) questionListRelativeLayout.findViewById(R.id.question_list_row_frameLayout);

            TextView questionListAnswerTextView = (TextView) questionListRelativeLayout.findViewById(R.id.question_list_row_answer_textview);
            String inputText = data.getStringExtra("selected_question_text");
            // Empty input becomes the unanswered marker, so allNecessaryAnswered still treats a
            // required row as open.
            if (TextUtils.isEmpty(inputText)) {
                inputText = "\u672a\u56de\u7b54";
            }
            setAnswerText(questionListAnswerTextView, inputText);
            // For free text the map stores exactly what is shown, including the unanswered marker.
            putAnswer(selectable.qId + selectable.dispOrder, inputText);
            // Same required and unanswered rule as bindQuestionRow, and it also centers the marker
            // and sets its color; an answered row keeps its current gravity and color.
            if (TextUtils.equals("1", selectable.necessaryFlg) && TextUtils.equals(inputText, "\u672a\u56de\u7b54")) {
                questionListFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                questionListAnswerTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
                questionListAnswerTextView.setGravity(Gravity.CENTER);
                questionListAnswerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            } else {
                questionListFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                questionListAnswerTextView.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
                if (TextUtils.equals(inputText, "\u672a\u56de\u7b54")) {
                    questionListAnswerTextView.setGravity(Gravity.CENTER);
                    questionListAnswerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.no_necessary_no_answer_text_color));
                }
            }

            // アクションエリアの初期化
            updateActionArea();

            // OES送信
            if (oesInfoBody != null) {
                updateOesSection(oesInfoBody, oesSameChecked);
            }

            // ポリシー同意
            updatePolicyLayout();

            // 回答内容確認
            showConfirmArea();

            scrollToTop(false);
        } else if (3 == requestCode && Activity.RESULT_OK == resultCode) {
            // セレクトアンサーから戻ってきた場合
            SeminarDetailListItemDto selectable = (SeminarDetailListItemDto) data.getSerializableExtra("list");
            RelativeLayout questionListRelativeLayout = findQuestionRow(selectable);
            // The select screen returns a string of select ids; it is written to the hidden id
            // view for the next edit and stored raw in the map.
            String selectIds = data.getStringExtra("selected_select_id");
            TextView questionListSelectIdTextView = (TextView) questionListRelativeLayout.findViewById(R.id.question_list_row_answer_id_textview);

            // The frame is reached through the row's inner relative layout rather than directly
            // from the row.
            RelativeLayout questionListRowRelativeLayout = (RelativeLayout) questionListRelativeLayout.findViewById(R.id.question_list_row_relativeLayout);
            FrameLayout questionListFrameLayout = (FrameLayout) questionListRowRelativeLayout.findViewById(R.id.question_list_row_frameLayout);
            questionListSelectIdTextView.setText(selectIds);

            TextView questionListAnswerTextView = (TextView) questionListRelativeLayout.findViewById(R.id.question_list_row_answer_textview);
            String inputText;
            if (!TextUtils.isEmpty(selectIds)) {
                inputText = findSelectText(selectIds, selectable.selectList);
            } else {
                inputText = "\u672a\u56de\u7b54";
            }

            setAnswerText(questionListAnswerTextView, inputText);
            // The map gets the raw ids, even when empty, while the row shows the marker. For
            // example, "" displays the marker and stores "".
            putAnswer(selectable.qId + selectable.dispOrder, selectIds);
            if (TextUtils.equals("1", selectable.necessaryFlg) && TextUtils.equals(inputText, "\u672a\u56de\u7b54")) {
                questionListFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
                questionListAnswerTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
                questionListAnswerTextView.setGravity(Gravity.CENTER);
                questionListAnswerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.necessary_icon));
            } else {
                questionListFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
                questionListAnswerTextView.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
                if (TextUtils.equals(inputText, "\u672a\u56de\u7b54")) {
                    questionListAnswerTextView.setGravity(Gravity.CENTER);
                    questionListAnswerTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.no_necessary_no_answer_text_color));
                }
            }

            // アクションエリアの初期化
            updateActionArea();

            // OES送信
            if (oesInfoBody != null) {
                updateOesSection(oesInfoBody, oesSameChecked);
            }

            // ポリシー同意
            updatePolicyLayout();

            // 回答内容確認
            showConfirmArea();

            scrollToTop(false);
        }
    }

    /**
     * 質問IDと表示順から質問の行を探す。
     */
    private RelativeLayout findQuestionRow(SeminarDetailListItemDto selectable) {
        // Scans the rows in order and returns the first whose tag key matches; it returns null
        // when none does.
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View questionListRow = parentLayout.getChildAt(i);
            if (questionListRow.getTag() != null) {
                SeminarDetailListItemDto questionRow = (SeminarDetailListItemDto) questionListRow.getTag();
                // Keys are compared as joined strings, the same form bindQuestionRow and putAnswer
                // use.
                if ((TextUtils.equals((questionRow.qId + questionRow.dispOrder), (selectable.qId + selectable.dispOrder)))) {
                    return (RelativeLayout) questionListRow;
                }
            }
        }
        return null;
    }

    /**
     * 必須の質問に全て回答済みかどうか
     */
    private boolean allNecessaryAnswered() {
        // With no date chosen the result is false, whatever the question answers are.
        if (TextUtils.isEmpty(selectedSeminarId)) {
            return false;
        }
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.send_action_question_list_linearlayout);
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View questionListRow = parentLayout.getChildAt(i);
            // Reads the visible answer text, not the map; a required row still showing the
            // unanswered marker makes the result false.
            if (questionListRow.getTag() != null
                    && TextUtils.equals("1", ((SeminarDetailListItemDto) questionListRow.getTag()).necessaryFlg)
                    && TextUtils.equals("\u672a\u56de\u7b54",
                    ((TextView) ((RelativeLayout) questionListRow)
                    .findViewById(R.id.question_list_row_answer_textview))
                    .getText())) {
                return false;
            }
        }
        // True when a date is chosen and no required row shows the marker, including when there
        // are no questions.
        return true;
    }

    /**
     * この画面の終了
     * @param isOk trueの場合RESULT_OK
     */
    private void finishWithResult(boolean isOk) {
        // Only the result code is set; no data intent is returned.
        int resultCode = isOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        setResult(resultCode);
        finish();
    }

    /**
     * 閲覧ログを送信する。結果は使わない。
     */
    private void sendAccessLog() {
        // Offline, the log is skipped silently and no error is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // The URL is filled from the configured format with the customer code, fixed codes,
            // the form code and the current time in milliseconds.
            String url = String.format(AppEndpoints.accessLogUrlFormat, customerCode, "k", "J501A", formCode, "99999", Long.valueOf(timeInMillis));
            final OkHttpClient client = ApiRequest.newClient();
            final Request request = ApiRequestFactory.buildPlainUrlRequest(this, url);
            // A plain thread keeps the blocking execute call off the main thread; the result is
            // never read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Response response;
                    try {
                        // An I/O failure ends the thread without retrying or reporting.
                        response = client.newCall(request).execute();
                    } catch (IOException e) {
                        return;
                    }
                    // The body is closed so the connection is released even though its content is
                    // not used.
                    if (response != null && response.body() != null) {
                        try {
                            response.body().close();
                        } catch (IOException e) {
                            // 送信結果は使わないため無視する
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 説明会詳細を取得する。
     */
    @Override
    public void submitAnswers() {
        // Despite its name, this fetches the seminar detail; the reply goes to this activity's
        // onSuccess2 or onFailure.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {

            SeminarDetailCondition condition = new SeminarDetailCondition(getApplicationContext());
            condition.kokyakuCd = this.customerCode; // 顧客コード
            condition.formCd = this.formCode; // フォームコード
            // The browse-history update flag is sent as null.
            condition.etsuranHstUpdFlg = null; // 閲覧履歴更新フラグ

            // 通信中ダイアログの表示
            showLoading();

            // This activity is the callback, so detail results land in onSuccess2 and onFailure,
            // not in RegisterSeminarCallback.
            ApiRequest.ofActivity(this, this, SeminarDetailResponseDto.class).execute(
                ApiRequestFactory.buildSeminarDetail(this.getApplicationContext(), condition));
        } else {
            // ネットワークに接続されていない場合、エラーメッセージを表示。
            dialog = ErrorMessages.createErrorDialog(this, 1002, 720, "");
            if (false == isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // to avoid BadTokenException if activity in background
                }
            }
        }
    }

    /**
     * Separate callback for the reservation request, so its results never reach the activity's own
     * detail-fetch callbacks.
     */
    private static class RegisterSeminarCallback implements ApiRequest.ApiCallback<SeminarRegisterResponseDto> {
        private SeminarDetailActivity activity;

        public RegisterSeminarCallback(SeminarDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(SeminarRegisterResponseDto result) {
            // Zero means the reservation was accepted; any other code leads to an error dialog
            // unless back was pressed.
            int returnCode = Integer.parseInt(result.returnCode);
            boolean showOesDialog = false;
            if (returnCode != 0) {
                // 失敗した場合の処理
                if (activity.isBackPressed == false) {

                    // The inquiry code depends on the return code: 11 takes the first error
                    // entry's reason, 96 the response field; 26 is remapped to 101, or to 100 in
                    // display mode 4359; other codes pass null.
                    String toiawaseCd = null;
                    if (11 == returnCode) {
                        toiawaseCd = result.error.errorListDto.get(0).reason;
                    } else if (96 == returnCode) {
                        toiawaseCd = result.toiawaseCd;
                    } else if (26 == returnCode) {
                        returnCode = 101;
                        if (ProfileState.getInstance().getDisplayMode(activity) == 4359) {
                            returnCode = 100;
                        }
                    }

                    // Code 31 is shown as -1, the same value onFailure uses for a transport
                    // failure.
                    activity.dialog = ErrorMessages.createErrorDialog(activity, returnCode == 31 ? -1 : returnCode, 721, toiawaseCd);
                    if (!activity.isFinishing()) {
                        try {
                            activity.dialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            // to avoid BadTokenException if activity in background
                        }
                    }
                }

            } else {
                // 成功した場合

                AdjustTracker.TrackingEvent.RESERVE_SEMINAR.track();

                // アクションUU区分のセット
                if (result.body != null) {
                    // The action UU value is saved in preferences only when the response has a
                    // body.
                    AppPreferences.setActionUuKbnValue(activity, result.body.actionUuKbn);
                }
                if (result.body != null) {
                    // Stored only when present; goToSeminarFinish later sends it as first_ex_flg.
                    String firstExFlg = result.body.firstExFlg;
                    if (firstExFlg != null) {
                        activity.setFirstExFlg(firstExFlg);
                    }
                }

                if (result.body != null && !TextUtils.isEmpty(result.body.seminarVideoUrl)) {
                    // The video path from the response is turned into a full URL for the finish
                    // screen.
                    activity.seminarVideoUrl = "http://" + AppEndpoints.webHost + result.body.seminarVideoUrl;
                }

                // The next step follows the live checkbox state: when checked, onOesSameChecked
                // runs and loading stays shown; otherwise goToFinish opens the finish screen.
                CheckBox checkBox = (CheckBox) activity.findViewById(R.id.send_action_oes_same_checkbox);
                if (checkBox != null && checkBox.isChecked()) {
                    // OES同時申し込みの場合

                    showOesDialog = true;

                    activity.onOesSameChecked();
                } else {
                    activity.goToFinish();
                }
            }

            // Loading is hidden on every path except the OES one, including after an error.
            if (!showOesDialog) {
                activity.hideLoading();
            }
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // A transport failure hides loading and shows the generic error -1 with the
            // reservation screen value 721.
            activity.hideLoading();
            activity.dialog = ErrorMessages.createErrorDialog(activity, -1, 721, null);
            if (!activity.isFinishing()) {
                try {
                    activity.dialog.show();
                } catch (WindowManager.BadTokenException e1) {
                }
            }
        }
    }

    /**
     * 説明会の予約を送信する。
     */
    @Override
    public void resetAnswers() {
        // Despite its name, this sends the reservation: it uses the ids captured by bindDetail,
        // the chosen date id and the answers gathered by the inherited collectAnswers.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            RegisterSeminarCondition condition = new RegisterSeminarCondition(getApplicationContext());
            condition.customerCode = this.customerCode; // 顧客コード
            condition.formCode = this.formCode; // フォームコード
            condition.formInfoHistoryId = this.formInfoHistoryId; // フォーム情報履歴ID
            condition.seminarId = this.selectedSeminarId; // 日程ID
            condition.answerList = collectAnswers();

            // 通信中ダイアログの表示
            showLoading();

            // Uses RegisterSeminarCallback so the reservation reply is handled apart from the
            // detail fetch.
            ApiRequest.ofActivity(this, new RegisterSeminarCallback(this), SeminarRegisterResponseDto.class).execute(
                ApiRequestFactory.buildRegisterSeminar(this.getApplicationContext(), condition));
        } else {
            // ネットワークに接続されていない場合、エラーメッセージを表示。
            dialog = ErrorMessages.createErrorDialog(this, 1002, 721, "");
            if (false == isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // to avoid BadTokenException if activity in background
                }
            }
        }

        // トラッキング
        CheckBox checkBox = (CheckBox) findViewById(R.id.send_action_oes_same_checkbox);
        // Tracking runs after either branch above, even offline; the label is "SendOES" when the
        // checkbox is checked and the customer code otherwise.
        final Map<String, String> params = new HashMap<String, String>();
        if (checkBox != null && checkBox.isChecked()) {
            // OES同時申し込みの場合
            String actionLabel = "SendOES";
            params.put("actionlabel", actionLabel);
            AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.seminarReserveAction, params);
        } else {
            String actionLabel = customerCode;
            params.put("actionlabel", actionLabel);
            AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.seminarReserveAction, params);
        }

    }

    /**
     * OpenESの確認ダイアログを表示する。
     */
    public void showOpenEsDialog() {
        // The dialog's listener is given the OpenES URL string; the dialog can be closed only
        // through its buttons.
        Dialog openEsDialog = ConfirmDialogFactory.create(this,
                new ConfirmDialogClickListener(this, getString(R.string.url_openes)));
        openEsDialog.setCanceledOnTouchOutside(false);
        openEsDialog.setCancelable(false);
        openEsDialog.show();
    }

    /**
     * 日程エリアの表示振り分け
     */
    private void updateDateView() {

        // 日程エリアViewの用意
        FrameLayout dateFrameLayout = (FrameLayout) findViewById(R.id.seminar_detail_date_frameLayout);
        LinearLayout dateLinearLayout = (LinearLayout) findViewById(R.id.seminar_detail_selected_date_layout);

        TextView necessaryTextView = (TextView) findViewById(R.id.seminar_detail_selected_date_necessary);
        TextView dateTimeTextView = (TextView) findViewById(R.id.seminar_detail_selected_date_time);
        TextView dateMessengerTextView = (TextView) findViewById(R.id.seminar_detail_selected_date_messenger);

        // With a date chosen, the display string is split on the newline: the first part goes to
        // the time view and the second to the messenger view, so "A\nB" shows A and B.
        if (!TextUtils.isEmpty(selectedSeminarId)) {
            necessaryTextView.setVisibility(View.GONE);

            dateLinearLayout.setVisibility(View.VISIBLE);

            // 日程が選択済みの場合、1行目と2行目に分けて表示
            final String separatingWord = "\n";
            String[] splitText = selectedDateString.split(separatingWord);
            dateTimeTextView.setText(splitText[0]);
            dateMessengerTextView.setText(splitText[1]);

            dateFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_question_list_row_answered));
            dateLinearLayout.setBackgroundResource(R.drawable.selector_no_necessary_bg_answer);
        } else {
            // 回答がない場合、「未回答」を表示。
            necessaryTextView.setVisibility(View.VISIBLE);

            dateLinearLayout.setVisibility(View.GONE);

            necessaryTextView.setText("\u672a\u56de\u7b54");
            dateFrameLayout.setForeground(ContextCompat.getDrawable(this, R.drawable.ripple_necessary_no_answer_text));
            necessaryTextView.setBackgroundResource(R.drawable.selector_necessary_no_answer_bg_answer);
        }
    }

    /**
     * 初回フラグの設定
     * @param firstExFlg 初回フラグ
     */
    private void setFirstExFlg(String firstExFlg) {
        // Kept only to be sent to the analytics tracker when the finish screen is opened.
        this.firstExFlg = firstExFlg;
    }

    /**
     * OESのエリアの表示振り分け
     *
     * @param oesInfoBody OES情報
     * @param isOesSameChecked 同時送信チェック状態
     */
    private void updateOesSection(OesInfoBodyDto oesInfoBody, boolean isOesSameChecked) {
        // 同時送信が許可されていない場合はnull、許可されている場合はOESが利用可能かどうか
        updateOesViews(TextUtils.equals("1", oesInfoBody.seminarOesPermission) ? Boolean.valueOf(TextUtils.equals("2", oesInfoBody.oesPracticable))
                : null, isOesSameChecked);
    }

    /**
     * OESエリアのViewを表示振り分け
     */
    private void updateOesViews(Boolean isOesAvailable, boolean isOesSameChecked) {
        // OES同時応募エリアViewの用意
        CheckBox sameCheckbox = (CheckBox) findViewById(R.id.send_action_oes_same_checkbox);
        View dividerView = findViewById(R.id.send_action_oes_divider);

        LinearLayout afterLinearLayout = (LinearLayout) findViewById(R.id.send_action_oes_after_layout);
        TextView afterTextView = (TextView) findViewById(R.id.send_action_oes_after_text);

        // Takes three states from updateOesSection: null (permission flag not "1") hides all OES
        // views, true (oesPracticable "2") shows the checkbox, and false shows the after-text link
        // instead.
        if (isOesAvailable == null) {
            // OES同時送信が許可されていない場合
            dividerView.setVisibility(View.GONE);

            sameCheckbox.setVisibility(View.GONE);
            afterLinearLayout.setVisibility(View.GONE);
        } else {
            if (isOesAvailable) {
                // OES同時送信が可能な場合
                dividerView.setVisibility(View.VISIBLE);

                sameCheckbox.setVisibility(View.VISIBLE);
                // Checkbox taps go through onClick to updateOesSameFlag, which copies the new
                // state into oesSameChecked.
                sameCheckbox.setOnClickListener(new ActivityClickListener(this));
                // Restores the checkbox from oesSameChecked, since the view may have been redrawn
                // by a rebind.
                sameCheckbox.setChecked(isOesSameChecked);

                afterLinearLayout.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.GONE);

                sameCheckbox.setVisibility(View.GONE);
                afterLinearLayout.setVisibility(View.VISIBLE);
                // The link opens the OpenES confirmation dialog through onClick.
                afterTextView.setOnClickListener(new ActivityClickListener(this));
            }
        }
    }

    /**
     * アクションエリアの表示振り分け
     */
    public void updateActionArea() {

        // Rerun after every bind and child result, so the send button always reflects the current
        // date choice and answers.
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.send_action_area_linearlayout);

        RelativeLayout confirmRelativeLayout = (RelativeLayout) findViewById(R.id.send_action_confirm_relativelayout);
        // The confirm padding is reset so the value scrollToTop computes is measured without the
        // padding from an earlier pass.
        confirmRelativeLayout.setPadding(0, 0, 0, 0);

        RelativeLayout policyRelativeLayout = (RelativeLayout) findViewById(R.id.send_action_policy_relativelayout);
        // Only the top padding of the policy block is forced; its other sides keep their current
        // values.
        policyRelativeLayout.setPadding(policyRelativeLayout.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.dp_18), policyRelativeLayout.getPaddingRight(),
                policyRelativeLayout.getPaddingBottom());

        TextView policyTextView = (TextView) findViewById(R.id.send_action_policy_textview);
        Button sendButton = (Button) findViewById(R.id.send_action_button);
        TextView notAllAnswerTextView = (TextView) findViewById(R.id.send_action_not_all_answer_textview);

        // 送信ボタンの表示振り分け
        FrameLayout dateFrameLayout = (FrameLayout) findViewById(R.id.seminar_detail_date_frameLayout);

        // bindDetail hides the date frame when the body has no dates, and then the whole action
        // area is hidden.
        if (View.GONE == dateFrameLayout.getVisibility()) {// 日程が無い場合はアクションエリアを非表示にする。

            actionLayout.setVisibility(View.GONE);

        } else {
            // 日程が選択されかつ、すべての必須質問に回答している場合、送信ボタンを有効にする。
            actionLayout.setVisibility(View.VISIBLE);

            // Sending is enabled only when a date is chosen and every required row is answered;
            // otherwise the button is disabled, its listener removed and a hint shown.
            if (allNecessaryAnswered()) {
                sendButton.setEnabled(true);
                notAllAnswerTextView.setVisibility(View.GONE);
                sendButton.setOnClickListener(new ActivityClickListener(this));

            } else {
                sendButton.setEnabled(false);
                // 未回答の必須項目がある場合、案内文言を表示する。
                notAllAnswerTextView.setVisibility(View.VISIBLE);
                notAllAnswerTextView.setText(R.string.seminar_no_necessary);

                sendButton.setOnClickListener(null);
            }
        }
        // ボタンの文言は表示の有無にかかわらず設定
        sendButton.setText(R.string.seminar_send);

        // The policy link is wired on every call, whether or not the action area is visible.
        policyTextView.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * ポリシー同意エリアの表示設定
     */
    private void updatePolicyLayout() {
        // Sets only the bottom margin of the policy block, hides the commitment text, and
        // reapplies the params so the change is laid out.
        RelativeLayout policyRelativeLayout = (RelativeLayout) findViewById(R.id.send_action_policy_relativelayout);
        TextView agreeTextView = (TextView) findViewById(R.id.send_action_policy_agree_textview);
        TextView commitmentTextView = (TextView) findViewById(R.id.send_action_policy_commitment_textview);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) policyRelativeLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                getResources().getDimensionPixelSize(R.dimen.dp_10));
        agreeTextView.setText(getString(R.string.policy_agree));
        commitmentTextView.setVisibility(View.GONE);
        policyRelativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 回答内容確認エリアの表示振り分け
     */
    private void showConfirmArea() {

        // Always shows the confirm area and hides the notes title and data; the other notes views
        // are looked up but left unchanged.
        RelativeLayout confirmRelativeLayout = (RelativeLayout) findViewById(R.id.send_action_confirm_relativelayout);
        TextView confirmNotesTitle = (TextView) findViewById(R.id.send_action_booking_seminar_notes_title_text);
        LinearLayout confirmNotesData = (LinearLayout) findViewById(R.id.send_action_booking_seminar_notes_data_layout);
        TextView confirmNotesProvidingTitle = (TextView) findViewById(R.id.send_action_booking_seminar_notes_providing_data_title_text);
        TextView confirmNotesProvidingBody = (TextView) findViewById(R.id.send_action_booking_seminar_notes_providing_data_body_text);
        TextView confirmNotesChangeTitle = (TextView) findViewById(R.id.send_action_booking_seminar_notes_change_recruitment_form_title_text);
        TextView confirmNotesChangeBody = (TextView) findViewById(R.id.send_action_booking_seminar_notes_change_recruitment_form_body_text);

        confirmRelativeLayout.setVisibility(View.VISIBLE);
        // 注意事項の見出しとデータを非表示にする

        confirmNotesTitle.setVisibility(View.GONE);
        confirmNotesData.setVisibility(View.GONE);

    }

    /**
     * Stores the fallback mode when the nested fields are present, then rebinds the current detail
     * body and hides loading, whether or not the call succeeded.
     */
    @Override
    public void onSettingResult(SystemSettingResponseDto body, boolean success) {

        if (body != null) {
            if (body.body != null) {
                if (body.body.modeControl != null) {
                    // Only the fallback mode flag is taken from the system settings response.
                    ProfileState.getInstance().setFallbackMode(body.body.modeControl.honBridgeModeFlg);
                }
            }
        }
        bindDetail(detailBody);
        hideLoading();
    }

    /**
     * OES同時申し込み時の処理
     */
    public void onOesSameChecked() {}

    private void onSendButtonVisible() {}

    /**
     * A transport failure on the detail fetch hides loading and shows the generic error -1 with
     * screen value 720.
     */
    @Override
    public void onFailure(Request call, IOException e) {
        hideLoading();
        dialog = ErrorMessages.createErrorDialog(this, -1, 720, null);
        if (false == isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e1) {
                // to avoid BadTokenException if activity in background
            }
        }
    }

    /**
     * 回答完了画面へ遷移する
     */
    private void goToFinish() {
        // Opens the finish screen without a message.
        goToSeminarFinish(null);
    }

    /**
     * トラッキングを送信して回答完了画面へ遷移する
     */
    private void goToSeminarFinish(String finishMessage) {
        // The isFinishing guard keeps the finish screen from being opened, and tracking from being
        // sent, twice.
        if (!isFinishing()) {
            Map<String, String> params = new HashMap<>();
            params.put("actionlabel", customerCode);
            params.put("kokyakucd", customerCode);
            params.put("first_ex_flg", firstExFlg);
            AdobeAnalyticsTracker.trackWithParams(this, SeminarTrackingItems.seminarFinishAction, params);
            int position = this.selectedDatePosition;
            if (position >= 0) {
                // The seminar type comes from the chosen entry of dateList; with no chosen
                // position it stays "".
                seminarType = dateList.list.get(position).seminarType;
            }
            // Everything the finish screen shows is passed through its factory intent.
            startActivity(SeminarFinishActivity.createIntent(this, customerCode, companyName, transitionDisplay, hadoopFileNo,
                    personalizedCompanyList, finishMessage, seminarType, seminarVideoUrl));
            // Finishes so that going back does not return to this form.
            finish();
        }
    }

    /**
     * ScrollViewや必須項目のレイアウトを調整する
     * @param needTopPost レイアウト調整後、ページトップに戻すかどうか
     */
    public void scrollToTop(boolean needTopPost) {
        // The first bind reveals the scroll view here, and the layout is then adjusted after the
        // next layout pass.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.seminar_detail_scrollview);
        scrollView.setVisibility(View.VISIBLE);

        final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.seminar_detail_relativelayout);
        final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        final LinearLayout contentsLayout = (LinearLayout) findViewById(R.id.seminar_detail_content_linearlayout);

        final RelativeLayout confirm = (RelativeLayout) findViewById(R.id.send_action_confirm_relativelayout);

        // Copied into a final local so the posted runnable can read it.
        final boolean toTop = needTopPost;

        // Posted to the view's queue so the heights below are read after layout.
        scrollView.post(new Runnable() {

            @Override
            public void run() {

                if (toTop) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }

                // 余白分を確認エリアの上パディングにして下部に寄せる
                int padding = rootLayout.getHeight() - toolBar.getHeight() - contentsLayout.getHeight();
                // Leftover height becomes top padding on the confirm area, pushing it to the
                // bottom: root 1800, toolbar 150 and content 1400 give 250. When the content fills
                // the screen the padding stays at the zero set by updateActionArea.
                if (padding > 0) {
                    confirm.setPadding(confirm.getPaddingLeft(), padding, confirm.getPaddingRight(), confirm.getPaddingBottom());
                }
            }
        });
    }
}
