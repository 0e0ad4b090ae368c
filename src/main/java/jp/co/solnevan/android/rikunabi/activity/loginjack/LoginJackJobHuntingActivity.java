/*
 * Runs a two-page login-jack walkthrough whose images and button text depend on a display mode
 * read from ProfileState, where 4358 is compared against everything else. The page number comes
 * from saved state or the launching extras. Page 1 shows a loading overlay for a wait time, and
 * its next button starts a new instance of this activity as page 2. Page 2's button sends a DB
 * update with a flag chosen by mode; on a zero return code, navigateNext picks the home screen or
 * a company list from personalInfo flags. Back presses move the task to the background instead of
 * closing, and the analytics screen name depends on page and mode.
 */
package jp.co.solnevan.android.rikunabi.activity.loginjack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Random;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.MiniUniversalDBUpdateCondition;
import jp.co.solnevan.android.rikunabi.dto.response.miniuniversalbdupdate.MiniUniversalDBUpdateResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoPersonalizeDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JackTrackingPages;

import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.state.ProfileState;
import network.NetworkUtil;
import com.squareup.okhttp.Request;
import app.abtest.ConfigStore;

public class LoginJackJobHuntingActivity extends RnActivity implements View.OnClickListener {

    private ImageView imageView;
    private Button nextButton;
    /**
     * Value 1 means the first page; every other value is treated as the second page by setupViews,
     * onClick and getScreenType.
     */
    private int pageNumber;
    /**
     * Display mode set in setupViews; requestUpdate, navigateNext, startWaitTimer and
     * getScreenType all read it afterwards.
     */
    private int entryType;
    /**
     * Snapshot of the profile body taken at creation; setupViews and navigateNext read its flags.
     */
    private PersonalInfoNormalBodyDto personalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Restoring from saved state keeps the page across recreation. On a first launch the extra
        // must be present, since getExtras() is dereferenced directly.
        if(savedInstanceState != null){
            pageNumber = savedInstanceState.getInt("login_jack_page_number");
        } else {
            pageNumber = getIntent().getExtras().getInt("login_jack_page_number");
        }
        ProfileState state = ProfileState.getInstance();
        personalInfo = state.getNormalBody();
        // pageNumber and personalInfo are assigned before super.onCreate because setupViews,
        // called from setContentLayout, reads both.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("login_jack_page_number", pageNumber);
    }

    @Override
    public void onBackPressed() {
        // The task goes to the background instead of this activity finishing, so back never leaves
        // the walkthrough.
        moveTaskToBack(true);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.login_jack_job_hunting_layout);

        setupViews();
    }

    private void setupViews() {
        imageView  = (ImageView) findViewById(R.id.login_jack_job_hunting_image);
        nextButton = (Button) findViewById(R.id.login_jack_next_button);
        nextButton.setOnClickListener(new ActivityClickListener(this));

        // loadingOverlay is declared outside this file and must be bound here before startWaitTimer or
        // showMask use it.
        loadingOverlay = (RnLinearLayout) findViewById(R.id.maskview_layout);

        ProfileState state = ProfileState.getInstance();
        entryType = state.getDefaultDisplayMode(this);

        // 4358: 就活直前準備期
        if(pageNumber == 1) {
            // Only page 1 runs the wait timer; page 2 shows no overlay until a request starts.
            startWaitTimer();
            if (entryType == 4358) {
                imageView.setImageResource(R.drawable.lj_chokuzen_1);
            } else {
                imageView.setImageResource(R.drawable.lj_hon_1);
            }
        } else {
            if (entryType == 4358){
                imageView.setImageResource(R.drawable.lj_chokuzen_2);
                // On page 2 in mode 4358 with modalHighloadFlg 1, the button reads as going home,
                // which matches the home branch of navigateNext.
                if (personalInfo.modalHighloadFlg == 1){
                    nextButton.setText(R.string.goto_home);
                }
            } else {
                imageView.setImageResource(R.drawable.lj_hon_2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_jack_next_button:
                if(pageNumber == 1) {
                    Intent intent = createIntent(this);
                    // Page 2 is a new instance launched with page number 2, stacked on top of page
                    // 1 with a slide-left transition.
                    intent.putExtra("login_jack_page_number", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
                } else {
                    requestUpdate();
                }
                break;
        }
    }

    private void requestUpdate() {
        if (NetworkUtil.isConnected(this)) {
            showMask();
            MiniUniversalDBUpdateCondition condition = new MiniUniversalDBUpdateCondition(this);
            // Mode 4358 sets id001 to "1"; every other mode sets id002 instead.
            if (entryType == 4358) {
                condition.id001 =  "1";
            } else{
                condition.id002 =  "1";
            }

            ApiRequest.ofActivity(this, new DbUpdateCallback(this), MiniUniversalDBUpdateResponseDto.class)
                    .execute(ApiRequestFactory.buildMiniUniversalDbUpdate(this, condition));
        } else {
            //エラーダイアログ
            showErrorDialog(1002, "");
        }
    }

    /**
     * The static nested callback holds a strong reference to the activity, and every result path
     * calls back into it.
     */
    private static class DbUpdateCallback implements ApiRequest.ApiCallback<MiniUniversalDBUpdateResponseDto> {

        private LoginJackJobHuntingActivity activity;

        private DbUpdateCallback (LoginJackJobHuntingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess2(MiniUniversalDBUpdateResponseDto dto) {
            // A returnCode of 0 means success and moves on; any other code is shown with the
            // response's toiawaseCd.
            int code = Integer.parseInt(dto.returnCode);
            if (code == 0) {
                activity.navigateNext();
            } else {
                activity.showErrorDialog(code, dto.toiawaseCd);
            }
            // The mask is hidden after either branch, including after navigation has started.
            activity.hideMask();
        }

        @Override
        public void onFailure(Request call, IOException e) {
            // Transport failures use code -1 with an empty contact code.
            activity.showErrorDialog(-1,"");
            activity.hideMask();
        }
    }

    private void navigateNext() {
        if (entryType == 4358 && personalInfo.modalHighloadFlg == 1) {
            Intent intent = HomeActivity.createIntent(this);
            // CLEAR_TOP removes activities above an existing home instance in the stack, including
            // both walkthrough pages.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);

        } else {
            // favoriteNoentryFlg is a nullable boxed value. Flag 0 with personalize opens the
            // personalized list, and flag 1 with favoriteNoentry opens the favorite list; null,
            // any other value or a missing list leaves the user on this page.
            if(personalInfo.favoriteNoentryFlg != null){
                if(personalInfo.favoriteNoentryFlg == 0 && personalInfo.personalize != null ) {
                    PersonalInfoPersonalizeDto personalize = personalInfo.personalize;
                    startActivity(LoginJackEntryAllPersonalizedListActivity.createIntent(this, personalize.companyList));
                    overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
                } else if(personalInfo.favoriteNoentryFlg == 1 && personalInfo.favoriteNoentry != null) {
                    PersonalInfoFavoriteNoentry personalize = personalInfo.favoriteNoentry;
                    startActivity(LoginJackEntryAllFavoriteListActivity.createIntent(this, personalize.companyList));
                    overridePendingTransition(R.anim.inner_browser_slide_to_left, R.anim.inner_browser_stay);
                }
            }

        }


    }

    private void startWaitTimer() {

        // The wait time is in seconds and is multiplied by 1000 for postDelayed.
        Random random = new Random();
        int time = 0;
        // 4358: 就活直前準備期, 4359: 就職活動期
        if(entryType == 4358) {
            // A config value overrides the wait time; a non-numeric value falls back to
            // random.nextInt(6) + 3, which is 0 to 5 plus 3, giving 3 to 8 seconds.
            if(!TextUtils.isEmpty(ConfigStore.getTestcaseName(this, "LOGINJACK_WAIT_TIME_PREPARE"))){
                try {
                    time = Integer.parseInt(ConfigStore.getTestcaseName(this, "LOGINJACK_WAIT_TIME_PREPARE"));
                } catch(NumberFormatException ex) {
                    // 3~8s
                    time = random.nextInt(6) + 3;
                }
            } else{
                // 3~8s
                time = random.nextInt(6) + 3;
            }
        }else if(entryType == 4359){
            // Same override and fallback as the branch above, but under the ACTIVE key for mode
            // 4359.
            if(!TextUtils.isEmpty(ConfigStore.getTestcaseName(this, "LOGINJACK_WAIT_TIME_ACTIVE"))){
                try {
                    time = Integer.parseInt(ConfigStore.getTestcaseName(this, "LOGINJACK_WAIT_TIME_ACTIVE"));
                } catch(NumberFormatException ex) {
                    // 3~8s
                    time = random.nextInt(6) + 3;
                }
            } else{
                // 3~8s
                time = random.nextInt(6) + 3;
            }
        }

        // A mode other than 4358 or 4359 leaves time at 0, so the overlay is never shown. The hide
        // still gets posted with no delay, as it does for a zero or negative configured value.
        if(time > 0) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        // The Handler binds to the looper of the thread calling onCreate, so the hide runs on that
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingOverlay.setVisibility(View.GONE);
            }

        }, time * 1000);
    }


    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        String pageName = "";
        // Any page other than 1 reports as the second page. For example, pageNumber 2 with mode
        // 4358 fills "%s" with "2" in the mode-4358 name.
        if(pageNumber == 1) {
            if(entryType == 4358) {
                pageName = String.format("就活直前準備期_本サイトログインジャック（%s枚目）", "1");
            } else  {
                pageName = String.format("就職活動期_本サイトログインジャック（%s枚目）", "1");
            }
        }else{
            if(entryType == 4358){
                pageName = String.format("就活直前準備期_本サイトログインジャック（%s枚目）", "2");
            } else {
                pageName = String.format("就職活動期_本サイトログインジャック（%s枚目）", "2");
            }
        }
        // The screen type is built from the composed page name on every call.
        AnalyticsTracker.ScreenType type = JackTrackingPages.organizeCompanyPage(pageName);
        return type;
    }

    public static Intent createIntent(Context context){
        return new Intent(context, LoginJackJobHuntingActivity.class);
    }

    private void showMask () {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideMask () {
        loadingOverlay.setVisibility(View.GONE);
    }

    private void showErrorDialog(int code, String name){
        // A new dialog is created only when none exists or the current one is not showing, so
        // repeated errors never stack dialogs.
        if (null == dialog || !dialog.isShowing()) {
            // Type 117 selects this screen's error message set, in contrast to the 118 used by the
            // message-block screen.
            dialog = ErrorMessages.createErrorDialog(this, code, 117, name);
            // Showing is skipped on a finishing activity, and a BadTokenException from a detached
            // window is swallowed.
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

}
