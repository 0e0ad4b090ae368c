/*
 * Runs the daily recommended-company flow. Static launchers check that recommendations are
 * available, load a personalized company list through RecommendLoader, and start this activity
 * with extras built by createIntent. onCreate picks the opening step. showStep builds a fragment
 * and posts it through the fragment message handler, and onFragmentMessage swaps it into the
 * content area. Swipe-dialog results come back through onResult into handleResult, which either
 * shows NO_ADD or closes. finishWithResult hands allowCount back to the caller. AppPreferences
 * holds the state shared across launches: the first-launch flag, the last auto-launch date and the
 * queue of companies already shown.
 */
package jp.co.solnevan.android.rikunabi.activity.bravodex;

import android.content.Context;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;
import app.bravodex.ActivityResultListener;
import app.bravodex.RecommendDialog;
import app.bravodex.BravoDexContentFragment;
import app.bravodex.BravoDexContentFragment.BravoDexButton;
import app.bravodex.BravoDexContentFragment.BravoDexType;
import network.NetworkUtil;
import tutorial.TutorialHelper;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoBravoDexDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.FragmentMessageHandler;
import jp.co.solnevan.android.rikunabi.util.BravoDexTrackingItems;

import com.squareup.okhttp.Request;

/**
 * 本日の気になる企業のActivity
 */
public class BravoDexActivity extends RnActivity implements ActivityResultListener, View.OnClickListener,
		FragmentMessageHandler.FragmentMessageListener {

	/**
	 * Each step's code is used as the fragment message id, the fragment id and the request code. A
	 * null type marks the swipe dialog, which is built differently from the content fragments.
	 */
	private static enum Step {
		INTRO(1, BravoDexType.INTRO),
		SWIPE_RECOMMEND(2, null),
		CONNECTION_ERROR(3, BravoDexType.CONNECTION_ERROR),
		FIRST(4, BravoDexType.FIRST),
		NO_ADD(5, BravoDexType.NO_ADD),
		EMPTY(6, BravoDexType.EMPTY)
		;

		public final int code;
		public final BravoDexType type;

		private Step(int code, BravoDexType type) {
			this.code = code;
			this.type = type;
		}

		/**
		 * Linear scan over the six steps. It returns null for any other code, and callers use that
		 * null to ignore messages or results that are not theirs.
		 */
		static Step fromCode(int code) {
			for (Step step : values()) {
				if (step.code == code) {
					return step;
				}
			}
			return null;
		}
	}

	/**
	 * The list is added only when it is non-empty, so an empty list arrives as a missing extra,
	 * and onCreate then shows EMPTY or CONNECTION_ERROR. The first-launch flag is read and then
	 * cleared right away, so only the first intent built carries true. dto must be non-null.
	 */
	private static Intent createIntent(Context context, HomeInfoBravoDexDto dto, ArrayList<PersonalizedCompanyListItemDto> list) {
		Intent intent = new Intent(context, BravoDexActivity.class);
		if (list != null && !list.isEmpty()) {
			intent.putExtra("personalizeList", list);
		}
		intent.putExtra("title", dto.title);
		intent.putExtra("subTitle", dto.subTitle);

		boolean firstLaunch = AppPreferences.isBravoDexFirstLaunch(context);
		intent.putExtra("firstLaunch", firstLaunch);

		// 2回目以降の利用フラグOFF
		AppPreferences.setBravoDexFirstLaunch(context, false);
		return intent;
	}

	/**
	 * Null means there are no companies to swipe.
	 */
	private ArrayList<PersonalizedCompanyListItemDto> personalizeList;

	/**
	 * Number of companies liked in the swipe dialog; it is returned to the caller and also decides
	 * between RESULT_OK and RESULT_CANCELED.
	 */
	private int allowCount;

	/**
	 * While true, the first non-demo close shows the FIRST step instead of closing.
	 */
	private boolean firstLaunch;

	private String title;

	private String subTitle;

	/**
	 * Calls super.finish() so the finish() override below is bypassed. Example on a first launch:
	 * finish() passes false, so the FIRST step is shown and the flag is cleared; the next finish()
	 * returns the result. With allowCount 2 the caller gets RESULT_OK; with 0 it gets
	 * RESULT_CANCELED.
	 */
	private void finishWithResult(boolean isDemo) {
		if (hasTutorialViews()) {
			// チュートリアル表示中
			TutorialHelper.hideTutorial(this);
		}

		if (isDemo || !firstLaunch) {
			final int CANCELED = RESULT_CANCELED;
			final int ADDED = RESULT_OK;

			Intent intent = new Intent();
			intent.putExtra("allowCount", allowCount);

			setResult((allowCount > 0) ? ADDED : CANCELED, intent);
			super.finish();
		} else {
			firstLaunch = false;
			showStep(Step.FIRST);
		}
	}

	/**
	 * Returns 0 for a null intent or a missing extra.
	 */
	public static int getAllowCount(Intent intent) {
		if (intent == null) {
			return 0;
		}

		return intent.getIntExtra("allowCount", 0);
	}

	/**
	 * All three conditions must hold: a login session exists, the home data reports a positive
	 * company count, and the calling activity is the application's launch activity class.
	 */
	public static boolean isRecommendAvailable(RnActivity activity, HomeInfoBodyDto dto) {
		Class<?> launchActivityClass = ((RnApplication) activity.getApplicationContext()).getLaunchActivityClass();
		if (!LoginSessionManager.hasSession(activity)) {
			return false;
		}
		if (dto == null || dto.bravoDexDto == null || !(dto.bravoDexDto.count > 0)) {
			return false;
		}
		if (!activity.getClass().equals(launchActivityClass)) {
			return false;
		}
		return true;
	}

	/**
	 * Due only when the current time is strictly after the last auto-launch date plus spanDay
	 * days. Example: last launch on day 10 at 09:00 with spanDay 3 is due from just after day 13
	 * at 09:00. It also returns false when the activity reports being in the foreground.
	 */
	private static boolean shouldAutoLaunch(RnActivity activity, HomeInfoBodyDto dto) {
		if (!isRecommendAvailable(activity, dto)) {
			return false;
		}

		if (activity.isInForeground()) {
			return false;
		}

		Date today = Calendar.getInstance().getTime();
		Date prevLaunchedAt = AppPreferences.getBravoDexLatestAutoLaunchDate(activity);

		Calendar cal = (Calendar) Calendar.getInstance().clone();
		cal.setTime(prevLaunchedAt);
		cal.add(Calendar.DATE, dto.bravoDexDto.spanDay);

		return today.after(cal.getTime());
	}

	/**
	 * True only when both tutorial buttons are present in the current view hierarchy.
	 */
	private boolean hasTutorialViews() {
		return findViewById(BravoDexButton.TUTORIAL_START.viewId) != null
				&& findViewById(BravoDexButton.TUTORIAL_CLOSE.viewId) != null;
	}

	/**
	 * Silent path: no loading view, and errors or an empty list do nothing.
	 */
	public static void launchIfDue(final RnActivity activity, final int requestCode, final HomeInfoBodyDto dto) {
		if (!shouldAutoLaunch(activity, dto)) {
			return;	// 表示間隔に満たない場合
		}

		// Activityを表示するかどうかだけ決めるのでprogressは表示しない
		RecommendLoader.load(activity, new RecommendLoader.LoadCallback() {
			@Override
			public void onLoading() {
			}
			@Override
			public void onError() {
			}
			@Override
			public void onLoaded(ArrayList<PersonalizedCompanyListItemDto> list) {
				if (list.isEmpty()) {
					return;
				}
				// Checked again because the list is loaded asynchronously and conditions may
				// change before the callback runs.
				if (!shouldAutoLaunch(activity, dto)) {
					return;	// 処理中に表示間隔に達する事は理論上ないが、一応
				}
				Date lastLaunchAt = AppPreferences.getBravoDexLatestAutoLaunchDate(activity);
				// A zero stored date is treated as never launched. In that case the date is stored
				// as now plus (1 - spanDay) days, so the next check is due one day later. Example
				// with spanDay 7: store now minus 6 days, and it becomes due after now plus 1 day.
				if (lastLaunchAt.getTime() == 0) {
					// 初回
					// 次回表示まで通常の間隔を維持するために、とりあえず表示しないだけ
					Calendar cal = (Calendar) Calendar.getInstance().clone();
					cal.add(Calendar.DATE, 1 - dto.bravoDexDto.spanDay);
					AppPreferences.setBravoDexLatestAutoLaunchDate(activity, cal.getTime());
				} else {
					// 表示
					if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
						activity.drawerLayout.closeDrawers();
					}
					// Recorded before starting, so the next automatic launch waits a full spanDay.
					AppPreferences.setBravoDexLatestAutoLaunchDate(activity, Calendar.getInstance().getTime());
					activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, list), requestCode);
				}
			}
		}, dto.bravoDexDto.hadoopFileNumber, dto.bravoDexDto.count);
	}

	/**
	 * Shows the tutorial overlay and loading view while loading. On failure it still opens the
	 * activity with no list, so the user sees the connection-error or empty step. It does not
	 * touch the auto-launch date.
	 */
	public static void launchWithTutorial(RnActivity activity, final int requestCode, final HomeInfoBodyDto dto) {
		if (!isRecommendAvailable(activity, dto)) {
			return;
		}

		RecommendLoader.load(activity, new RecommendLoader.LoadCallback() {
			@Override
			public void onLoading() {
				TutorialHelper.showTutorial(activity);
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onError() {
				activity.loadingView.setVisibility(View.GONE);
				// 通信失敗時は企業0件として表示する
				if (isRecommendAvailable(activity, dto)) {
					activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, null), requestCode);
				}
			}
			@Override
			public void onLoaded(ArrayList<PersonalizedCompanyListItemDto> list) {
				activity.loadingView.setVisibility(View.GONE);
				if (isRecommendAvailable(activity, dto)) {
					activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, list), requestCode);
				}
			}
		}, dto.bravoDexDto.hadoopFileNumber, dto.bravoDexDto.count);
	}

	/**
	 * Same as the tutorial launcher without the overlay. A non-empty list also resets the
	 * auto-launch date, which postpones the next automatic display.
	 */
	public static void launchRecommend(RnActivity activity, final int requestCode, final HomeInfoBodyDto dto) {
		if (!isRecommendAvailable(activity, dto)) {
			return;
		}

		RecommendLoader.load(activity, new RecommendLoader.LoadCallback() {
			@Override
			public void onLoading() {
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onError() {
				activity.loadingView.setVisibility(View.GONE);
				// 通信失敗時は企業0件として表示する
				if (isRecommendAvailable(activity, dto)) {
					activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, null), requestCode);
				}
			}
			@Override
			public void onLoaded(ArrayList<PersonalizedCompanyListItemDto> list) {
				activity.loadingView.setVisibility(View.GONE);
				if (isRecommendAvailable(activity, dto)) {
					if (!list.isEmpty()) {
						AppPreferences.setBravoDexLatestAutoLaunchDate(activity, Calendar.getInstance().getTime());
						activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, list), requestCode);
					} else {
						// 0件の場合は自動表示の間隔をリセットしない
						activity.startActivityForResult(createIntent(activity, dto.bravoDexDto, null), requestCode);
					}
				}
			}
		}, dto.bravoDexDto.hadoopFileNumber, dto.bravoDexDto.count);
	}

	/**
	 * One request per call. onLoading always runs first, synchronously; afterwards onLoaded or
	 * onError runs once, from the request callback.
	 */
	private static class RecommendLoader {
		interface LoadCallback {
			void onLoading();
			void onError();
			void onLoaded(ArrayList<PersonalizedCompanyListItemDto> list);
		}

		public static void load(final RnActivity activity, final LoadCallback callback, String hadoopListCd, final int count) {
			callback.onLoading();

			PersonalizedCondition cond = new PersonalizedCondition(activity);
			cond.hadoopListCd = hadoopListCd;

			ApiRequest.ofActivity(activity, new ApiRequest.ApiCallback<PersonalizedResponseDto>() {
				@Override
				public void onSuccess2(PersonalizedResponseDto dto) {
					// A return code of zero is success; any other code goes to onError rather than
					// delivering an empty list.
					if (Integer.parseInt(dto.returnCode) == 0) {
						ArrayList<PersonalizedCompanyListItemDto> list = new ArrayList<PersonalizedCompanyListItemDto>();

						// With zero results or a missing company list, onLoaded still receives an
						// empty list, not an error.
						if (dto.body.personalizedResultsReturned != 0
								&& dto.body.personalizedCompanyList != null
								&& dto.body.personalizedCompanyList.personalizedCompanyList != null) {

							// Companies stored in the shown queue are skipped.
							List<String> excludeCopanyList = Arrays.asList(AppPreferences.getBravoDexShowedQueue(activity));
							for (PersonalizedCompanyListItemDto item : dto.body.personalizedCompanyList.personalizedCompanyList) {
								// 以下の条件にはまる場合は取得しない
								boolean preEntryFlg = "1".equals(item.preEntryNav);
								boolean reflectionPublicFlg = "1".equals(item.reflectionFlg);
								boolean excludeCopanyFlg = excludeCopanyList.contains(item.kokyakuCd); // 除外対象の企業

								// Only items with neither flag set and not yet shown are kept, and
								// the loop stops once count items are kept. Example: count 3 with
								// the second item excluded stops after the fourth item.
								if (!preEntryFlg && !reflectionPublicFlg && !excludeCopanyFlg) {
									list.add(item);
									if (list.size() >= count) {
										// 指定件数取得済み
										break;
									}
								}
							}
						}

						callback.onLoaded(list);
					} else {
						callback.onError();
					}
				}
				@Override
				public void onFailure(Request call, IOException e) {
					callback.onError();
				}
			}, PersonalizedResponseDto.class).execute(ApiRequestFactory.buildPersonalized(activity, cond));
		}
	}

	/**
	 * RESULT_OK and RESULT_CANCELED are handled the same way: zero likes shows NO_ADD, otherwise
	 * the activity closes. RESULT_FIRST_USER shows the connection-error step, and any other code
	 * is ignored.
	 */
	private void handleResult(int resultCode, Intent data) {
		allowCount = RecommendDialog.getAllowCount(data);
		boolean noRecommend = (allowCount == 0);

		switch (resultCode) {
		case RESULT_OK:
			if (noRecommend) {
				showStep(Step.NO_ADD); // 1件も「いいね」していない
			} else {
				finish();
			}
			break;
		case RESULT_CANCELED:
			if (noRecommend) {
				showStep(Step.NO_ADD); // 1件も「いいね」していない
			} else {
				finish();
			}
			break;
		case RESULT_FIRST_USER:
			showStep(Step.CONNECTION_ERROR);
			break;
		}
	}

	/**
	 * The fragment is registered under the step code, then a message with that code and the tag
	 * "dialog" is sent. onFragmentMessage receives it and performs the replace. The "dialog" tag
	 * is what onBackPressed looks up. EMPTY sets only a title, so its subtitle stays null.
	 */
	private void showStep(Step step){
		BaseSearchFragment fragment;

		if (step.type == null) {
			fragment = RecommendDialog.newInstance(Step.SWIPE_RECOMMEND.code, personalizeList);
		} else {
			String title = null;
			String subTitle = null;

			switch (step) {
			case INTRO:
				title = this.title;
				subTitle = this.subTitle;
				break;
			case CONNECTION_ERROR:
				title = getString(R.string.swipe_recommend_connect_error_title);
				subTitle = getString(R.string.swipe_recommend_connect_error_subtitle);
				break;
			case FIRST:
				title = getString(R.string.swipe_recommend_connect_first_title);
				subTitle = getString(R.string.swipe_recommend_connect_first_subtitle);
				break;
			case NO_ADD:
				title = getString(R.string.swipe_recommend_connect_no_add_title);
				subTitle = getString(R.string.swipe_recommend_connect_no_add_subtitle);
				break;
			case EMPTY:
				title = getString(R.string.swipe_recommend_connect_empty_title);
				break;
			}

			fragment = BravoDexContentFragment.newInstance(step.code, step.type, title, subTitle);
		}

		getFragmentMessageHandler().registerFragment(step.code, fragment);
		getFragmentMessageHandler().obtainMessage(step.code, "dialog").sendToTarget();
	}

	/**
	 * Unknown codes are ignored. Known ones replace whatever is in the window's content container.
	 */
	@Override
	public void onFragmentMessage(Message msg, RnActivity activity, Fragment fragment, String tag) {
		Step step = Step.fromCode(msg.what);
		if (step == null) {
			return;
		}

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(android.R.id.content, fragment, tag);
		ft.commit();
	}

	/**
	 * Only the swipe dialog's code is acted on; every other step's result is dropped.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		Step step = Step.fromCode(requestCode);
		if (step == null) {
			return;
		}

		switch (step) {
		case SWIPE_RECOMMEND:
			handleResult(resultCode, data);
			break;
		default:
			break;
		}
	}

	/**
	 * Goes through finishWithResult(false), so a first launch shows FIRST instead of closing. The
	 * application's activity state is reset in either case.
	 */
	@Override
	public void finish() {
		finishWithResult(false);
		((RnApplication) getApplicationContext()).resetActivityState();
	}

	/**
	 * The swipe dialog handles its own close. Leaving INTRO goes through finish(), so a first
	 * launch still sees FIRST. Any other screen closes at once with the current result.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");

		if (fragment != null && fragment instanceof RecommendDialog) {
			((RecommendDialog) fragment).onCloseRecommend();
		} else if (fragment != null && BravoDexContentFragment.getFragmentId(fragment) == Step.INTRO.code) {
			// イントロが表示されているときに戻るを押されたら即終了する
			finish();
		} else {
			finishWithResult(true);
		}
	}

	/**
	 * Views that are not BravoDex buttons are ignored. END closes at once, while TUTORIAL_CLOSE
	 * goes through finish() and so may show FIRST first.
	 */
	@Override
	public void onClick(View v) {
		BravoDexButton button = BravoDexButton.fromViewId(v.getId());
		if (button == null) {
			return;
		}

		switch (button) {
		case TUTORIAL_START:
			// チュートリアル終了
			TutorialHelper.showTutorial(this);
			// タンダーカードを表示
			showStep(Step.SWIPE_RECOMMEND);
			break;
		case TUTORIAL_CLOSE:
			// チュートリアルキャンセル
			finish();
			break;
		case END:
			finishWithResult(true);
			break;
		}
	}

	/**
	 * Left empty because every screen is a fragment placed in the content container by
	 * onFragmentMessage.
	 */
	@Override
	public void setContentLayout() {
	}

	@Override
	public AnalyticsTracker.ScreenType getScreenType() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Default result, so closing without finishWithResult reports RESULT_CANCELED with an
		// empty intent.
		setResult(RnActivity.RESULT_CANCELED, new Intent());
		// Registered before any showStep, so the posted message reaches onFragmentMessage.
		addFragmentListener(this);

		// On restore the five fields are read back, and no step is posted here.
		if (savedInstanceState != null) {
			// アプリの復帰時などの場合
			personalizeList = savedInstanceState.getParcelableArrayList("personalizeList");
			allowCount = savedInstanceState.getInt("allowCount");
			firstLaunch = savedInstanceState.getBoolean("firstLaunch");
			title = savedInstanceState.getString("title");
			subTitle = savedInstanceState.getString("subTitle");
		} else {
			// 新規起動
			personalizeList = getIntent().getParcelableArrayListExtra("personalizeList");
			title = getIntent().getStringExtra("title");
			subTitle = getIntent().getStringExtra("subTitle");
			firstLaunch = getIntent().getBooleanExtra("firstLaunch", false);
			allowCount = 0;

			// A missing list means either the load failed or nothing was left after filtering; the
			// network state decides which step to show.
			if (personalizeList == null) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					showStep(Step.CONNECTION_ERROR);
				} else {
					showStep(Step.EMPTY);
				}
			} else {
				// 初回起動表示
				showStep(Step.INTRO);
			}
		}
	}

	/**
	 * Tracking runs on every resume, not only on the first display.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// ユーザーの使用状況取得（本日の気になる企業表示）
		AdobeAnalyticsTracker.trackConditional(this,
				BravoDexTrackingItems.recommendCompanyOfTheDay,
				getExtraParams(),
				false);
	}

	/**
	 * Saves the same five keys that onCreate reads on restore.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList("personalizeList", personalizeList);
		outState.putInt("allowCount", allowCount);
		outState.putBoolean("firstLaunch", firstLaunch);
		outState.putString("title", title);
		outState.putString("subTitle", subTitle);
	}
}
