/*
 * Routes an incoming deep link to a screen and then finishes, so this activity does not stay in
 * the back stack. onCreate reads the link's query parameters and picks a target from the view
 * parameter. It starts that target and appends one label describing the route to actionLog. That
 * label is then sent to analytics along with the isc value as pushid and the vos value. A missing
 * or unrecognised view, a missing code or id, or a rejected URL falls back to openHomeScreen. A
 * relaunch from the recent-apps history ignores the link and restarts from the splash screen.
 */
package jp.co.solnevan.android.rikunabi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Map;

import app.messages.LoginSessionManager;
import app.messages.SearchOptions;

import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.UrlSchemeTrackingItems;

public class DispatchActivity extends RnActivity implements ActionCallback{

    /**
     * Filled during onCreate with exactly one route label per path: ranking, company,<code>,
     * personalize,<id>, webview,<url> or home.
     */
    private StringBuilder actionLog;


    /**
     * Ranking filters copied from the link in onCreate and read back by startRankingActivity. They
     * are set only for the ranking view and stay null otherwise.
     */
    private String businessType;
    private String implementPlace;
    private String implementPeriod;
    private String departmentSys;
    private String applicableStudent;


    @Override
    public void onSecondary() {
        // Clears the whole task and starts Home as its new root.
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onPrimary() {
        return;
    }

    @Override
    public void setContentLayout() {
        return;
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SearchOptions.getInstance().resetAll();

        //履歴から起動した場合
        if(getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0){
            // An activity relaunched from history receives its original intent, so dispatching it
            // would replay the old link. The splash screen is started instead and this activity
            // finishes.
            Intent intent  = new Intent(DispatchActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Each getQueryParameter below returns null when its parameter is absent. Such nulls are
        // passed on unchanged into extras and analytics.
        Uri deeplinkUrl = getIntent().getData();
        String needData = deeplinkUrl.getQueryParameter("isc");
        String view = deeplinkUrl.getQueryParameter("view");
        String vosCode = deeplinkUrl.getQueryParameter("vos");

        String companyCode = deeplinkUrl.getQueryParameter("kokyaku_cd");

        this.actionLog = new StringBuilder();
        sendDefaultTrackingInfo();

        //viewがない場合ホームへ
        if (TextUtils.isEmpty(view)) {
            openHomeScreen();
        } else {
            switch (view) {
                case "ranking": {
                    // Example: view=ranking&gyousyu=01 sets businessType to 01 and leaves the
                    // other four filter fields null.
                    businessType = deeplinkUrl.getQueryParameter("gyousyu");
                    implementPlace = deeplinkUrl.getQueryParameter("place");
                    implementPeriod = deeplinkUrl.getQueryParameter("month");
                    departmentSys = deeplinkUrl.getQueryParameter("gakka");
                    applicableStudent = deeplinkUrl.getQueryParameter("student");

                    this.actionLog.append("ranking");
                    // With a login session the ranking filters go to HomeActivity rather than
                    // straight to the ranking list.
                    if (LoginSessionManager.hasSession(this)) {
                        startRankingActivity(HomeActivity.class);
                    } else {
                        startRankingActivity(HadoopRankingListActivity.class);
                    }
                    break;
                }

                case "company": {
                    // An empty or missing kokyaku_cd sends the user home, and the route is then
                    // logged as home, not company.
                    if (TextUtils.isEmpty(companyCode))
                    {
                        openHomeScreen();
                    }
                    else
                    {
                        // Example: kokyaku_cd=A123 starts CompanyTopActivity for A123 and logs
                        // company,A123.
                        this.actionLog.append("company").append(",")
                                .append(companyCode);

                        Intent intent = CompanyTopActivity.createIntent(this, companyCode, false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("transition_display", true);
                        startActivity(intent);
                    }

                    break;
                }

                case "personalize": {
                    String hadoopSearchId = deeplinkUrl.getQueryParameter("hadoop_no");

                    String useHadoopSearchTitle = deeplinkUrl.getQueryParameter("hadoop_title");

                    // Each button flag defaults to 1 and becomes 0 only when its parameter is
                    // exactly 0; an absent or any other value keeps 1. Example:
                    // kininaru_button=0&entry_button=x gives kininaru 0, seminar 1, entry 1.
                    String kininaruValue = "1";
                    String seminarValue = "1";
                    String entryValue = "1";

                    if (TextUtils.equals("0", deeplinkUrl.getQueryParameter("kininaru_button"))) {
                        kininaruValue = "0";
                    }
                    if (TextUtils.equals("0", deeplinkUrl.getQueryParameter("seminar_button"))) {
                        seminarValue = "0";
                    }
                    if (TextUtils.equals("0", deeplinkUrl.getQueryParameter("entry_button"))) {
                        entryValue = "0";
                    }

                    // A missing or empty hadoop_no falls back to home. hadoop_title may be null
                    // and is passed on as it is.
                    if(TextUtils.isEmpty(hadoopSearchId)) {
                        openHomeScreen();
                    }
                    else {
                        actionLog.append("personalize").append(",").append(hadoopSearchId);
                        Intent intent = new Intent(this, PersonalizedCompanyListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("intent_extra_hadoop_file_no", hadoopSearchId);
                        intent.putExtra("contents_Title", useHadoopSearchTitle);
                        intent.putExtra("kininaru_button_value", kininaruValue);
                        intent.putExtra("seminar_button_value", seminarValue);
                        intent.putExtra("entry_button_value", entryValue);
                        intent.putExtra("transition_display", 9);

                        startActivity(intent);
                    }

                    break;
                }
                case "webview": {
                    String url = deeplinkUrl.getQueryParameter("url");
                    //ネットワークURLでない場合
                    if (!URLUtil.isNetworkUrl(url)) {
                        openHomeScreen();
                        break;
                    }
                    //webViewURLの場合
                    if (TextUtils.isEmpty(url) || !RnWebViewUtil.isAllowedHost(url)) {
                        openHomeScreen();
                    } else {
                        // Back navigation in the inner browser is enabled (1) only when a login
                        // session exists.
                        String isBackEnable = "1";
                        if (!LoginSessionManager.hasSession(this)) {
                            isBackEnable = "0";
                        }

                        startActivity(InnerBrowserActivity.createIntent(this,
                                deeplinkUrl.getQueryParameter("title"), url, isBackEnable, this.getClass().getSimpleName()));
                        // Called right after startActivity so the slide-up animation applies to
                        // that transition.
                        overridePendingTransition(R.anim.inner_browser_slide_up, 0);
                        this.actionLog.append("webview").append(",").append(url);
                    }
                }
                break;

                default:
                    openHomeScreen();
                    break;
            }
        }

        // Sent after routing so actionlabel holds the chosen route. pushid and vos_code are null
        // when the link lacks isc or vos.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("actionlabel", this.actionLog.toString());
        paramMap.put("pushid", needData);
        paramMap.put("vos_code", vosCode);
        AdobeAnalyticsTracker.trackWithParams(this, UrlSchemeTrackingItems.openApplication, paramMap);
        finish();
    }

    /**
     * Used for every fallback. It records home as the route and starts Home with NEW_TASK and
     * CLEAR_TOP.
     */
    private void openHomeScreen()
    {
        this.actionLog.append("home");
        startActivity(new Intent(this, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * aClass is either HomeActivity or HadoopRankingListActivity. The intent carries the five
     * filters read in onCreate, plus flags telling the target to keep its conditions and marking
     * the launch as a ranking deep link.
     */
    private void startRankingActivity(Class aClass){
        Intent intent = new Intent(this, aClass);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("intent_business_type_param", businessType);
        intent.putExtra("intent_implement_of_place_param", implementPlace);
        intent.putExtra("intent_implement_period_param", implementPeriod);
        intent.putExtra("intent_department_sys_param", departmentSys);
        intent.putExtra("intent_applicable_stu_param", applicableStudent);

        intent.putExtra("keep_condition", true);

        intent.putExtra("deep_link_hadoop_ranking_list", true);
        startActivity(intent);
    }
}
