/*
 * Shows a modal survey of satisfaction questions built from a StuEnquete and sends the chosen
 * answers to an API. The StuEnquete comes from the launching Intent or the saved state. When the
 * layout is set, its question list is bound to a SurveyQuestionAdapter, and radio-button taps in
 * onClick pass scores into that adapter. The agree button gets a click listener only once the
 * adapter accepts a selection. Tapping it checks the input, shows the mask view and sends the
 * request, and the callback then moves to the finish screen or shows an error, hiding the mask
 * either way.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.Context;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import adapter.SurveyQuestionAdapter;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.messages.ErrorMessages;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.AnswerListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.SurveyQuestionFunctionCondition;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.EnqueteQFunctionListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;
import jp.co.solnevan.android.rikunabi.dto.response.survey.SurveyQuestionResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;
import jp.co.solnevan.android.rikunabi.util.UserInfoTracker;
import network.NetworkUtil;

public class HomeSurveyQuestionFunctionActivity extends RnActivity implements View.OnClickListener, ActionCallback {

    /**
     * Has no click listener until the first accepted radio selection, so tapping it before then
     * does nothing.
     */
    private Button agreeButton;
    /**
     * Survey data, stored and restored under the same "stu_enquete" key that createIntent uses.
     */
    private StuEnquete enquete;
    private SurveyQuestionAdapter surveyAdapter;

    /**
     * A static nested class that holds the activity through an explicit field, so it can call the
     * activity's private helpers when the request completes.
     */
    private static class SurveyResponseCallback implements ApiRequest.ApiCallback<SurveyQuestionResponseDto> {

        private HomeSurveyQuestionFunctionActivity activity;

        private SurveyResponseCallback(final HomeSurveyQuestionFunctionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(SurveyQuestionResponseDto responseDto) {

            // returnCode arrives as text; 0 means success, and any other value is passed to the
            // error dialog as its code.
            final int code = Integer.parseInt(responseDto.returnCode);
            if(code == 0) {
                activity.moveToSurveyFinish();
                AdobeAnalyticsTracker.track(activity, TrackingEvents.enqueteSatisfactionAnswerComplete);
            } else {
                ErrorMessages.showErrorDialog(activity, code);
            }
            // Runs after both branches, so the mask shown by submitSurvey is removed whether or
            // not the server accepted the answers.
            activity.hideMaskView();
        }

        @Override
        public void onFailure(final Request call, final IOException e) {
            // -1 is passed because a transport failure has no server code to show.
            ErrorMessages.showErrorDialog(activity, -1);
            activity.hideMaskView();
        }
    }


    public static Intent createIntent(final Context context, final StuEnquete enquete) {
        final Intent intent = new Intent(context, HomeSurveyQuestionFunctionActivity.class);
        intent.putExtra("stu_enquete", enquete);
        return intent;
    }

    private void hideMaskView() {
        primaryLayout.setVisibility(View.GONE);
    }

    private void showMaskView() {
        primaryLayout.setVisibility(View.VISIBLE);
    }

    private void submitSurvey() {
        // When offline, no request is built and the mask is never shown; 1002 is the code given to
        // the error dialog for this case.
        if (NetworkUtil.isConnected(this)) {
            showMaskView();
            SurveyQuestionFunctionCondition requestDto = new SurveyQuestionFunctionCondition(this);
            requestDto.hstId = enquete.gtStuEnqueteABaseHstId;
            // Answers are read from the adapter at send time, so they reflect the latest
            // selections and free text.
            requestDto.answerList = buildAnswerConditions();
            ApiRequest.ofActivity(this, new SurveyResponseCallback(this), SurveyQuestionResponseDto.class)
                    .execute(ApiRequestFactory.buildSurveyQuestionFunction(this, requestDto));
        } else {
            ErrorMessages.showErrorDialog(this, 1002);
        }

    }


    private void initViews() {
        final NestedScrollView scrollView = findViewById(R.id.survey_question_function_scroll_view);
        // API 27 の場合のみスクロールビューにフォーカスを当てる
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1){
            scrollView.requestFocus();
        }
        final RecyclerView recyclerView = findViewById(R.id.home_survey_question_recyclerview);
        final ImageView closeButtonImage = findViewById(R.id.home_survey_question_close_button);
        final TextView privacyPolicyText = findViewById(R.id.home_survey_question_privacy_policy_text);
        closeButtonImage.setOnClickListener(new ActivityClickListener(this));
        privacyPolicyText.setOnClickListener(new ActivityClickListener(this));
        agreeButton = findViewById(R.id.home_survey_question_agree_button);
        primaryLayout = findViewById(R.id.maskview_layout);
        // The activity is passed twice: once as the Context and once as the ActionCallback the
        // adapter reports to.
        surveyAdapter = new SurveyQuestionAdapter(this, enquete.enqueteQFunctionList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView scrolls the list together with the
        // rest of the modal.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(surveyAdapter);
    }

    private void onRadioButtonSelected(final View view, final int id) {
        // selectAnswer decides whether the tap counts, and only then is the button turned orange
        // and made clickable; each later accepted tap sets a fresh listener.
        if(surveyAdapter.selectAnswer(view,id)){
            agreeButton.setBackgroundResource(R.drawable.ripple_orange_button);
            agreeButton.setOnClickListener(new ActivityClickListener(this));
        }
    }

    private ArrayList<AnswerListCondition> buildAnswerConditions() {
        ArrayList<AnswerListCondition> answerConditionsList = new ArrayList<>();
        for (EnqueteQFunctionListItemDto enqueteQFunctionListItemDto : surveyAdapter.getAnswerItems()) {
            // isSelectedPosition is an int turned into text by concatenation, so a stored 4 is
            // sent as "4".
            AnswerListCondition answerListCondition = new AnswerListCondition(enqueteQFunctionListItemDto.smStuEnqueteQFunctionId, enqueteQFunctionListItemDto.isSelectedPosition + "",
                    enqueteQFunctionListItemDto.textInputFreeword);
            answerConditionsList.add(answerListCondition);
        }
        return answerConditionsList;
    }

    private void openPrivacyPolicy() {
        final String url = this.getString(R.string.url_privacy_policy);
        // 埋め込みブラウザで開けるURLかを判定
        if (!RnWebViewUtil.isAllowedUrl(url)) {
            // 外部ブラウザを起動
            UrlLauncher.openUrl(this, url);
        } else {
            // 埋め込みブラウザを起動
            final Intent intent = new Intent(InnerBrowserActivity.createIntent(this, getString(R.string.information_privacy_policy), url, "1"));
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
        }
    }

    private void showErrorDialog(final String message) {
        DialogFactory.createDialog(this, message, R.string.ok, null).show();
    }

    private void moveToSurveyFinish() {
        // finish follows the start so that pressing back on the finish screen does not return to
        // the questions.
        startActivity(HomeSurveyFinishActivity.createIntent(this));
        overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
        finish();
    }

    @Override
    public void onPrimary() {

    }

    @Override
    public void onSecondary() {
        Intent intent = HomeActivity.createIntent(this);
        // These flags clear the existing task, so HomeActivity starts as its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 keeps the screen underneath still while this one slides down, matching the close
        // button's animation and tracking.
        overridePendingTransition(0, R.anim.inner_browser_slide_down);
        UserInfoTracker.sendScreenTitle(this, "enqueteClose");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_survey_question_close_button:
                // Closing here sends the same "enqueteClose" title as the back key, so both exits
                // are tracked alike.
                finish();
                overridePendingTransition(0, R.anim.inner_browser_slide_down);
                UserInfoTracker.sendScreenTitle(this, "enqueteClose");
                break;
            case R.id.home_survey_question_privacy_policy_text:
                openPrivacyPolicy();
                break;
            case R.id.home_survey_question_agree_button:
                // An invalid input only shows a dialog and sends nothing.
                if (surveyAdapter.isInputValid()) {
                    submitSurvey();
                } else {
                    showErrorDialog(getResources().getString(R.string.survey_message_error_dialog));
                }
                // Runs after both branches, so the list is redrawn whether or not the input passed
                // validation.
                surveyAdapter.refreshItems();
                break;
            // The radio buttons map to scores from 5 for satisfied down to 1 for dissatisfied,
            // with 0 for don't know.
            case R.id.satisfaction_radio_button:
                onRadioButtonSelected(view, 5);
                break;
            case R.id.somewhat_satisfied_radio_button:
                onRadioButtonSelected(view, 4);
                break;
            case R.id.usually_radio_button:
                onRadioButtonSelected(view, 3);
                break;
            case R.id.somewhat_dissatisfied_radio_button:
                onRadioButtonSelected(view, 2);
                break;
            case R.id.dissatisfaction_radio_button:
                onRadioButtonSelected(view, 1);
                break;
            case R.id.do_not_known_radio_button:
                onRadioButtonSelected(view, 0);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the Intent, so a recreated activity keeps the enquete it
        // was saving.
        if (savedInstanceState != null) {
            enquete = savedInstanceState.getParcelable("stu_enquete");
        } else {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                enquete = b.getParcelable("stu_enquete");
            }
        }
        // enquete is assigned before super is called, so initViews, which reads
        // enquete.enqueteQFunctionList, finds it set if the layout is built during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable("stu_enquete", enquete);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.home_survey_question_function_modal);
        // initViews must come after setContentView because it looks up views in this layout.
        initViews();

    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return TrackingEvents.enquete2ndQuestionOnward;
    }

}
