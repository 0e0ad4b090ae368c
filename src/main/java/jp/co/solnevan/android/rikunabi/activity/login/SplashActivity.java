/*
 * Decides which screen the app opens at launch, either from the extras of a push notification or,
 * for a normal launch, the tutorial or the home screen. onCreate reads the push extras into
 * fields, resets shared state and clears stored data, then starts a background thread that waits
 * about 1.5 seconds. That thread posts one routing decision back to the main thread through a
 * Handler. The routing methods read the fields filled in onCreate, and each screen opener calls
 * sendFinishBroadcast before startActivity. onDestroy nulls and interrupts the thread, so a
 * destroyed splash starts no screen.
 */
package jp.co.solnevan.android.rikunabi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Map;

import appdata.columns.MiroZoBookmarkColumns;
import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.state.FeatureFlags;
import app.state.PaddingState;
import app.state.SearchFormState;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.TutorialActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.push.InnerBrowserForPushActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.activity.search.common.SearchConditionActivity;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.PushExpressions;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.StartupTrackingItems;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

import app.abtest.ConfigStore;

public class SplashActivity extends RnActivity {
    /**
     * Read by the background thread and by the posted runnable, and set to null by onDestroy;
     * volatile makes that null visible to both checks that cancel navigation.
     */
    private volatile Thread splashThread = null;
    /**
     * These default to "", but Bundle.getString returns null for a missing key and overwrites the
     * default, so every check on them goes through TextUtils, which accepts null.
     */
    private String pushDataType = "",entryPush="",contentsTitle="",hadoopNumber ="", kokyakuCd="", url = "",hadoopFileNumber = "",
    		entryButton="", seminarButton="", kininaruButton="";
    private String sid ="",isc="", browserUrl="", dataTypeAlt="";
    /**
     * When true, a push is routed through handleDirectLaunch instead of handlePushNotification,
     * and its labels are tracked at once in onCreate.
     */
    private boolean noLaunchPush = false;
    private String pushId = "";

    @Override
    public AnalyticsTracker.ScreenType getScreenType() { return StartupTrackingItems.launchScreen; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アプリ起動時にコンフィグの設定を行う
        ConfigStore.refresh(this);

        // Push関連の変数を取得
        Intent intent = super.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // A task relaunched from the recent-apps list gets the same intent again, with the old
            // push extras still in it; skipping them stops the push destination from opening a
            // second time and makes it an ordinary launch.
            int flag = intent.getFlags();
            boolean isSpecialLaunch = ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);

            if (!isSpecialLaunch) {
                pushDataType = bundle.getString("data");
                pushId = bundle.getString("push_id");
                url = bundle.getString("url");
                hadoopFileNumber = bundle.getString("hadoopfilenumber");
                entryPush = bundle.getString("entrypush");
                sid = bundle.getString("_sid");
                isc = bundle.getString("isc");
                browserUrl = bundle.getString("browserUrl");
                contentsTitle = bundle.getString("contentsTitle");
                hadoopNumber = bundle.getString("hadoopNumber");
                kokyakuCd = bundle.getString("kokyakuCd");
                entryButton = bundle.getString("entryButton");
                seminarButton = bundle.getString("seminarButton");
                kininaruButton = bundle.getString("kininaruButton");
                // Same key as pushDataType; only handleSfmcPush reads this copy.
                dataTypeAlt = bundle.getString("data");
                noLaunchPush = bundle.getBoolean("nolaunchpush", false);

                if (noLaunchPush) {
                	AnalyticsTracker.trackActionLabels(this, pushDataType, hadoopFileNumber, url);
                }
            }
        }

    	// Push以外の通常アプリ起動の場合は、pushDataTypeは空
        if (!isTaskRoot() && TextUtils.isEmpty(pushDataType)) {
            this.finish();
            return;
        }

        // 通常アプリ起動の場合検索フォーム・PA状態を初期化
        if (TextUtils.isEmpty(pushDataType)) {
            // 検索フォーム状態Singletonを初期化
            SearchFormState.getInstance().reset();

            // PA状態Singletonを初期化
            PaddingState.getInstance().reset();

            // フラグ類をapplyFlags
            FeatureFlags.getInstance().applyFlags();
        }

        // ログインフラグが折れている場合は、検索フォーム・PA情報、アクション学生固有区分を消す。
        if (!LoginSessionManager.hasAutoLoginFlag(getApplicationContext())) {
            LoginSessionManager.clearSession(getApplicationContext());
            AppPreferences.clearActionUuKbnValue(getApplicationContext());
            SearchFormState.getInstance().setTitle("");
            AppPreferences.clearFavOrgKbnValue(getApplicationContext());
        }

        // 有益情報 ブックマーク削除処理
        MiroZoContentsBookmarkDao dao = new MiroZoContentsBookmarkDao(SplashActivity.this);
        // Removes every bookmark row whose delete flag column equals "1".
        dao.delete(MiroZoBookmarkColumns.DELETE_FLAG.getColumnName() + "=?", new String[]{"1"});

        // バナーサイズをリセット
        AppPreferences.setKininaruBannerHeight(getApplicationContext(), 0);

        // スプラッシュスレッド起動
        final Handler handler = new Handler();
        splashThread = new Thread() {
            @Override
            public void run() {
            	long startTime = System.currentTimeMillis();

            	long endTime = System.currentTimeMillis();
            	// The two timestamps are taken back to back, so the elapsed time is close to 0 and
            	// waitTime is close to 1500 ms, e.g. 1500 - (1000002 - 1000000) = 1498.
            	long waitTime = 1500L - (endTime - startTime);
            	// Thread.sleep throws IllegalArgumentException for a negative value, so a negative
            	// wait is skipped.
            	if (waitTime >= 0) {
    		        try {
    		            sleep(waitTime);
    		        } catch (InterruptedException e) {
    		            // do nothing
    		        }
            	}

                // Posts only while this thread is still the current splash thread; after onDestroy
                // the field is null and nothing is posted.
                if (splashThread != null && splashThread == Thread.currentThread()) {
    	            handler.post(new Runnable() {
    	                public void run() {
    	                	// Checked again on the main thread because onDestroy can run between
    	                	// the post and the run.
    	                	if (splashThread == null) {
    	                		return;
    	                	}
    	                	// Order of priority: the "SFMC" sid first, then any push type (direct
    	                	// or normal), then the first-start tutorial, and otherwise home.
    	                	if (TextUtils.equals(sid, "SFMC")) {
    	                		handleSfmcPush();
    	                	} else if (!TextUtils.isEmpty(pushDataType)) {
    	                		// Push起動の場合
    	                		if (noLaunchPush) {
    	                			handleDirectLaunch();
    	                		} else {
    	                			handlePushNotification();
    	                		}
    	                	} else if (AppPreferences.isFirstStartFlg(getApplicationContext())) {
    	                		openTutorial();
    	                	} else {
    	                		openHome();
    	                	}
    	                }
    	            });
                }
            }
        };

        splashThread.start();
    }

	/*
	 *  プッシュ通知でのユーザーがアプリを起動した際の処理分岐
	 */
	// イレギュラーな直行リンクの場合の処理分岐
    private void handleDirectLaunch() {
    	// A type outside these four starts no screen.
    	if (TextUtils.equals(pushDataType, "home")) {
    		openHome();
    	} else if (TextUtils.equals(pushDataType, "reflectionlist")) {
    		openReflectionList();
    	} else if (TextUtils.equals(pushDataType, "personalize")) {
    		openPersonalizedOrHome(hadoopFileNumber);
    	} else if (TextUtils.equals(pushDataType, "browser")) {
    		// "1" means a session exists and "0" means none; the value is passed on as the browser
    		// mode extra.
    		String mode = (LoginSessionManager.hasSession(SplashActivity.this)) ? "1" : "0";
    		openBrowserOrUrl(url, mode);
    	}
    }

    // personalized ログインフラグがたっていればパーソナライズ企業一覧、折れていればホーム画面に遷移
    private void openPersonalizedOrHome(String hadoopFileNo) {
    	// Checks the session, not the auto-login flag, so a user without a session lands on home
    	// even when the push asked for the personalized list.
    	if (!LoginSessionManager.hasSession(getApplicationContext())) {
    		openHome(); // ホーム画面を表示
    	} else {
    		openPersonalizedCompanyList(hadoopFileNo); // パーソナライズ企業一覧を表示
    	}
    }

    // Push起動の場合の処理分岐
    private void handlePushNotification() {
    		// Push-open is tracked once for every normal push before routing.
    		AdjustTracker.TrackingEvent.PUSH_OPEN.track();

		// Shared by all branches; only the entrypush branch adds an actionlabel, after its screen
		// is opened.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pushid", pushId);

    	// A browser push with an empty url matches no branch and ends in the final else, so data
    	// "browser" with url "" opens home with no tracking.
    	if (TextUtils.equals(pushDataType, "browser") && !TextUtils.isEmpty(url)) {
    		openBrowserPush(LoginSessionManager.hasSession(this), url);
    	} else if (TextUtils.equals(pushDataType, "personalize")) {
    		openPersonalizedPush(hadoopFileNumber);
    	} else if (TextUtils.equals(pushDataType, "schedulereminder")) {
    		openScheduleTop();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_SCHEDULE, params);
    	} else if (TextUtils.equals(pushDataType, "showhistory")) {
    		openShowHistory();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_SHOW_HISTORY, params);
    	} else if (TextUtils.equals(pushDataType, "reflectionlist")) {
    		openReflectionList();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_REFLECTION_LIST, params);
    	} else if (TextUtils.equals(pushDataType, "internshipcondition")) {
    		openSearchCondition();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_INTERNSHIP_CONDITION, params);
    	} else if (TextUtils.equals(pushDataType, "companymailcheck")) {
    		openMessageList();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_UNREAD, params);
    	} else if (TextUtils.equals(pushDataType, "entrypush")) {
    		openEntryPush(entryPush);
    		params.put("actionlabel", entryPush);
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_ENTRY_PUSH, params);
    	} else if (TextUtils.equals(pushDataType, "exentrycondition")) {
    		openHome();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_EX_ENTRY_CONDITION, params);
    	} else if (TextUtils.equals(pushDataType, "hadoopranking")) {
    		openHadoopRanking();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HADOOP_RANKING, params);
    	}  else {
        	// Only home and bravodex are tracked here; any other unknown type opens home
        	// untracked.
        	if (TextUtils.equals(pushDataType, "home")) {
        		openHome();
        		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HOME, params);
        	} else if (TextUtils.equals(pushDataType, "bravodex")) {
        		openHome();
        		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_SWIPE_RECOMMEND, params);
        	} else { // 上記以外は全てホーム画面
        		openHome();
        	}
    	}

    }

    /**
     * プッシュ通知時のブラウザ遷移
     * @param isLogin ログインの有無
     * @param url ブラウザで開くURL
     */
    private void openBrowserPush(boolean isLogin, String url) {
    	// handlePushNotification only calls this with a non-empty url, so the home fallback is
    	// reached only by other callers.
    	if (!TextUtils.isEmpty(url)) {
	    	openBrowserOrUrl(url, (isLogin) ? "1" : "0");
			Map<String, String> params = new HashMap<String, String>();
			params.put("actionlabel", url);
			params.put("pushid", pushId);
			AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_BROWSER, params);
    	} else {
    		openHome();
    	}
    }

    /**
     * Unlike openBrowserPush, the pushid label is taken from isc, and the title is passed on to
     * the inner browser.
     */
    private void openBrowserPushWithUrl(boolean isLogin, String browserUrl, String contentsTitle,String isc) {
        if (!TextUtils.isEmpty(browserUrl)) {
	    	Map<String, String> params = new HashMap<String, String>();
			params.put("actionlabel", browserUrl);
			params.put("pushid", isc);

			openBrowser(browserUrl, (isLogin) ? "1" : "0", contentsTitle);

			AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_BROWSER, params);
    	} else {
    		openHomeDefault();
    	}
    }

    /**
     * Routes by dataTypeAlt and labels events with isc as the push id; branches that need a value
     * (hadoopNumber, kokyakuCd) fall back to the plain home screen when it is empty.
     */
    private void handleSfmcPush(){
    	AdjustTracker.TrackingEvent.PUSH_OPEN.track();
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("pushid", isc);

    	if(TextUtils.equals(dataTypeAlt, "personalize")){
    		if (!TextUtils.isEmpty(hadoopNumber)) {
    			openPersonalizedCompanyList(hadoopNumber, kininaruButton, seminarButton, entryButton, contentsTitle);
    			params.put("actionlabel", hadoopNumber);
        		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_PERSONALIZED, params);
    		}else{
    			openHomeDefault();
    		}
    	}else if (TextUtils.equals(dataTypeAlt, "browser")) {
    		// No tracking here; openBrowserPushWithUrl does it only when browserUrl is not empty.
    		openBrowserPushWithUrl( LoginSessionManager.hasSession(this), browserUrl, contentsTitle,isc);

    	}else if (TextUtils.equals(dataTypeAlt, "hadoopranking")) {
    		openHadoopRanking();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HADOOP_RANKING, params);
    	}else if (TextUtils.equals(dataTypeAlt, "homemp")) {
    		openHomeMpTab();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HOME_MP, params);
    	}else if (TextUtils.equals(dataTypeAlt, "reflectionlist")) {
    		openReflectionList();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_REFLECTION_LIST, params);
    	}else if (TextUtils.equals(dataTypeAlt, "companytop")) {
    		if (!TextUtils.isEmpty(kokyakuCd)) {
    			openCompanyTop(kokyakuCd);
    			params.put("actionlabel", kokyakuCd);
        		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_COMPANY_TOP, params);
    		}else{
    			openHomeDefault();
    		}
    	}else{
    		// An unknown type opens home and is still tracked as a home push.
    		openHomeDefault();
    		AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_HOME, params);
    	}
    }

    /**
     * プッシュ通知時のパーソナライズ企業一覧画面へのダイレクト遷移
     * @param hadoopFileNo 表示するファイル番号
     */
    private void openPersonalizedPush(String hadoopFileNo) {
    	// An empty file number opens home without tracking.
    	if (!TextUtils.isEmpty(hadoopFileNo)) {
	    	openPersonalizedCompanyList(hadoopFileNo);
			Map<String, String> params = new HashMap<String, String>();
			params.put("actionlabel", hadoopFileNo);
			params.put("pushid", pushId);
			AnalyticsTracker.trackWithParams(this, PushExpressions.PUSH_EXPRESSION_PERSONALIZED, params);
    	} else {
    		openHome();
    	}
    }

	/*
	 *  プッシュ通知から企業トップ画面を開く
	 */
    private void openEntryPush(String kokyakuCd) {
		// Uses the transition variant of the company intent; the extra marks that the screen was
		// opened from a push.
		sendFinishBroadcast();
      	Intent intent = CompanyTopActivity.createIntentWithTransition(getApplicationContext(),  kokyakuCd, false, null, 0);
      	intent.putExtra("push_trigger", true);

      	startActivity(intent);
      	// Runs after the screen is started, removing this customer code from the stored list of
      	// uncompleted ones.
      	AppPreferences.removeNotCompletedKokyakuCd(getApplicationContext() , kokyakuCd);
    }

    private void openCompanyTop(String kokyakuCd) {
    	sendFinishBroadcast();

    	// Same push_trigger extra as openEntryPush, but built with the plain intent factory and
    	// leaving the stored uncompleted list untouched.
    	Intent intent = CompanyTopActivity.createIntent(this, kokyakuCd, false);
    	intent.putExtra("push_trigger", true);
    	startActivity(intent);
    }

    // ホーム画面を開く
    private void openHome() {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
    	// Set on every home launch through this method, but not by openHomeDefault,
    	// openHadoopRanking or openHomeMpTab.
    	intent.putExtra("login_check_flag", true);
        // The isEmpty check is redundant because TextUtils.equals is already false for null or
        // empty. The extra is added only for bravodex pushes.
        if ((!TextUtils.isEmpty(pushDataType)) && TextUtils.equals(pushDataType, "bravodex")) {
        	intent.putExtra("bravodex", pushDataType);
        }

    	startActivity(intent);
    }

	private void openHadoopRanking() {
		sendFinishBroadcast();
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// Home is started with this extra instead of a separate activity for the ranking list.
		intent.putExtra("push_hadoop_ranking_list", true);
		startActivity(intent);
	}

    /**
     * Plain home launch with no extras.
     */
    private void openHomeDefault() {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
    	startActivity(intent);
    }

    // ホーム画面をMPタブで開く
    private void openHomeMpTab() {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
    	intent.putExtra("intent_home_mp_tab", true);
    	startActivity(intent);
    }

    // URLを内部ブラウザ、または外部ブラウザで開く
    private void openBrowserOrUrl(String url, String mode) {
		sendFinishBroadcast();
    	// Inner-browser URLs open InnerBrowserForPushActivity; other valid URLs go to UrlLauncher;
    	// an invalid URL falls back to openHome, which calls sendFinishBroadcast a second time.
    	if (!RnWebViewUtil.isInnerBrowserUrl(url)) {
    		if (URLUtil.isValidUrl(url)) {
    			UrlLauncher.open(this, url);
    		} else {
    			openHome();
    		}
    	} else {
	    	Intent intent = new Intent(getApplicationContext(), InnerBrowserForPushActivity.class);
	    	intent.putExtra("url", url);
	    	// The same "1"/"0" session value chosen by the caller.
	    	intent.putExtra("mode", mode); // モードを次画面に渡す
	    	startActivity(intent);
    	}
    }

    // URLを内部ブラウザ（タイトル付き）、または外部ブラウザで開く
    private void openBrowser(String url, String mode, String contentsTitle) {
		sendFinishBroadcast();
    	if (!RnWebViewUtil.isInnerBrowserUrl(url)) {
    		if (URLUtil.isValidUrl(url)) {
    			UrlLauncher.open(this, url);
    		} else {
    			openHome();
    		}
    	} else {
    		// Title, URL and mode go in through the activity's own intent factory instead of raw
    		// extras.
    		Intent intent = InnerBrowserForPushActivity.createIntent(this, contentsTitle, url, mode);
        	startActivity(intent);
    	}
    }

    // Search条件画面を開く
    private void openSearchCondition() {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(),SearchConditionActivity.class);
    	startActivity(intent);
    }

    // メッセージ一覧画面を開く
    private void openMessageList() {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(),MessageListActivity.class);
    	startActivity(intent);
    }

    // パーソナライズ企業一覧画面を開く
    private void openPersonalizedCompanyList(String hadoopFileNo) {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(), PersonalizedCompanyListActivity.class);
    	// This variant marks a push trigger; the five-argument variant below does not set
    	// push_trigger.
    	intent.putExtra("push_trigger", true);
    	intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
    	startActivity(intent);
    }

 // パーソナライズ企業一覧画面を開く
    private void openPersonalizedCompanyList(String hadoopFileNo,String kininaruButton,String seminarButton,String entryButton,String contentsTitle) {
		sendFinishBroadcast();
    	Intent intent = new Intent(getApplicationContext(), PersonalizedCompanyListActivity.class);
    	intent.putExtra("intent_extra_hadoop_file_no", hadoopFileNo);
    	intent.putExtra("kininaru_button_value", kininaruButton);
    	intent.putExtra("entry_button_value", entryButton);
    	intent.putExtra("seminar_button_value", seminarButton);

    	intent.putExtra("contents_Title", contentsTitle);
    	// Passed as the fixed value 7 on every call of this variant.
    	intent.putExtra("transition_display", 7);
    	startActivity(intent);
    }


	private void openReflectionList() {
		sendFinishBroadcast();
		Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
		// MyPageActivity is reused for both the reflection list and the viewing history, chosen by
		// which boolean extra is set.
		intent.putExtra("reflection", true);
		startActivity(intent);
	}

	/**
	 * 予定リマインダー
	 */
	private void openScheduleTop() {
		sendFinishBroadcast();
		Intent intent = new Intent(getApplicationContext(), ScheduleTopActivity.class);
		startActivity(intent);
	}

	/**
	 * 閲覧履歴
	 */
	private void openShowHistory() {
		sendFinishBroadcast();
		Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
		intent.putExtra("show_history", true);
		startActivity(intent);
	}

    private void openTutorial() {
    	sendFinishBroadcast();

    	Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
    	intent.putExtra("login_check_flag", true);
    	startActivity(intent);

        // Cleared after the tutorial starts, so the next ordinary launch goes to home.
        AppPreferences.setFirstStartFlg(getApplicationContext(), false);
    }

	@Override
	protected void onDestroy() {
		// Copies the field before nulling it so the interrupt reaches the thread even though the
		// volatile field is already null for the checks in run.
		Thread thread = splashThread;
		splashThread = null;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public void setContentLayout() {
	}
}
