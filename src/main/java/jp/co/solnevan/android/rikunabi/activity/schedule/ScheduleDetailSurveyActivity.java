/*
 * Shows a reserved seminar's customised survey answers, in one select-question section and one
 * text-question section, on a screen with a back arrow that closes it. createIntent packs both
 * answer objects as serializable extras. onCreate reads them from the saved state when there is
 * one and otherwise from the intent. onSaveInstanceState writes them back under the same two keys,
 * so a recreated screen shows the same data. A null answer object hides its whole section, and an
 * empty question or text hides just that row.
 */
package jp.co.solnevan.android.rikunabi.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.detail.ReservedSeminarInfoSelectQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.detail.ReservedSeminarInfoTextQuestionDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ScheduleLinks;

/**
 * 説明会アンケート画面
 */
public class ScheduleDetailSurveyActivity extends RnActivity {



    /** カスタマイズ選択アンケート回答情報 */
    private ReservedSeminarInfoSelectQuestionDto mSelectQuestionDto;
    /** カスタマイズテキストアンケート回答情報 */
    private ReservedSeminarInfoTextQuestionDto mTextQuestionDto;



    /**
     * インテント作成
     *
     * @param context コンテキスト
     * @param selectQuestionDto カスタマイズ選択アンケート回答情報
     * @param textQuestionDto カスタマイズテキストアンケート回答情報
     */
    public static Intent createIntent(final Context context, final ReservedSeminarInfoSelectQuestionDto selectQuestionDto, final ReservedSeminarInfoTextQuestionDto textQuestionDto) {
        // Either argument may be null, and onCreate treats a null extra as a signal to hide that
        // section. These key strings must stay identical to the ones read in onCreate and written
        // in onSaveInstanceState.
        Intent i = new Intent(context, ScheduleDetailSurveyActivity.class);
        i.putExtra("schedule_select_question_dto", selectQuestionDto);
        i.putExtra("schedule_text_question_dto", textQuestionDto);
        return i;
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        // Reports the seminar contents label from ScheduleLinks as this screen's type to the
        // analytics tracker.
        return ScheduleLinks.seminarContentsLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 選択肢情報取得
        if (savedInstanceState != null) {
            // A non-null bundle means the activity is being recreated, so the values stored by
            // onSaveInstanceState are used. The casts rely on these keys holding the same DTO
            // types.
            mSelectQuestionDto = (ReservedSeminarInfoSelectQuestionDto) savedInstanceState.getSerializable("schedule_select_question_dto");
            mTextQuestionDto = (ReservedSeminarInfoTextQuestionDto) savedInstanceState.getSerializable("schedule_text_question_dto");
        } else {
            mSelectQuestionDto = (ReservedSeminarInfoSelectQuestionDto) getIntent().getSerializableExtra("schedule_select_question_dto");
            mTextQuestionDto = (ReservedSeminarInfoTextQuestionDto) getIntent().getSerializableExtra("schedule_text_question_dto");
        }

        // viewの取得
        LinearLayout selectQuestionArea = (LinearLayout) findViewById(R.id.schedule_detail_survey_select_question_area);
        // These lookups only return views once schedule_detail_survey_activity is the content
        // view, which setContentLayout sets. A missing id gives null, which would fail at the
        // setVisibility calls below.
        LinearLayout selectQuestionTitleArea = (LinearLayout) findViewById(R.id.schedule_detail_survey_select_question_title_area);
        TextView selectQuestionTitleTxt = (TextView) findViewById(R.id.schedule_detail_survey_select_question_title_textview);
        TextView selectQuestionTxt = (TextView) findViewById(R.id.schedule_detail_survey_select_question_text_textview);
        LinearLayout textQuestionArea = (LinearLayout) findViewById(R.id.schedule_detail_survey_text_question_area);
        LinearLayout textQuestionTitleArea = (LinearLayout) findViewById(R.id.schedule_detail_survey_text_question_title_area);
        TextView textQuestionTitleTxt = (TextView) findViewById(R.id.schedule_detail_survey_text_question_title_textview);
        TextView textQuestionTxt = (TextView) findViewById(R.id.schedule_detail_survey_text_question_text_textview);

        // 選択アンケート
        if (mSelectQuestionDto == null) {
            selectQuestionArea.setVisibility(View.GONE);
        } else {
            // title
            if (TextUtils.isEmpty(mSelectQuestionDto.question)) {
                // TextUtils.isEmpty is true for both null and "", so either value hides the title
                // row. For example, question "" with text "Yes" shows only the answer line.
                selectQuestionTitleArea.setVisibility(View.GONE);
            } else {
                selectQuestionTitleTxt.setText(mSelectQuestionDto.question);
                // Visibility is set in both branches, so the row's state follows only the current
                // data and not the layout's default.
                selectQuestionTitleArea.setVisibility(View.VISIBLE);
            }
            // content
            if (TextUtils.isEmpty(mSelectQuestionDto.text)) {
                selectQuestionTxt.setVisibility(View.GONE);
            } else {
                selectQuestionTxt.setText(mSelectQuestionDto.text);
                selectQuestionTxt.setVisibility(View.VISIBLE);
            }
        }
        // テキストアンケート
        if (mTextQuestionDto == null) {
            // Follows the same rules as the select section: a missing text answer object hides the
            // whole text area, including its title and content rows.
            textQuestionArea.setVisibility(View.GONE);
        } else {
            // title
            if (TextUtils.isEmpty(mTextQuestionDto.question)) {
                textQuestionTitleArea.setVisibility(View.GONE);
            } else {
                textQuestionTitleTxt.setText(mTextQuestionDto.question);
                textQuestionTitleArea.setVisibility(View.VISIBLE);
            }
            // content
            if (TextUtils.isEmpty(mTextQuestionDto.text)) {
                textQuestionTxt.setVisibility(View.GONE);
            } else {
                textQuestionTxt.setText(mTextQuestionDto.text);
                textQuestionTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fields are stored as null, so a section that was hidden before recreation stays
        // hidden afterwards.
        outState.putSerializable("schedule_select_question_dto", mSelectQuestionDto);
        outState.putSerializable("schedule_text_question_dto", mTextQuestionDto);
    }

    @Override
    public void setContentLayout() {
        // Runs after setContentView, so init is called with this screen's layout already attached.
        setContentView(R.layout.schedule_detail_survey_activity);
        // Toolbar初期化
        init();
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.schedule_detail_confirm_survey));
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back );
        // Tapping the back arrow finishes this activity through FinishClickListener.
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
    }

    /**
     * ナビゲーションアイコンをクリックしたときの処理
     */
    private static class FinishClickListener implements View.OnClickListener {

        /**
         * Holds the screen this listener closes; it is set once, in the constructor.
         */
        private ScheduleDetailSurveyActivity activity;

        /**
         * コンストラクタ
         *
         * @param activity 呼び出し元アクティビティ
         */
        public FinishClickListener(ScheduleDetailSurveyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes only this screen and does not return a result.
            activity.finish();
        }
    }
}
