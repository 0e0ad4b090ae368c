/*
 * Runs the home screen: a three-tab ViewPager built from TabType, plus the network and storage
 * work behind those tabs. It fetches home info and MiroZo info, fetches diagnosis questions and
 * stores them, and calculates diagnosis results, writing results to the local content provider in
 * one applyBatch call. Each network load is bracketed by showProgress and hideProgress, which
 * count outstanding requests in pendingRequests so the mask stays up until the last reply; that
 * last reply refreshes the visible page. Fragments reach the activity through the host interfaces
 * it implements, to switch tabs, start or retry a diagnosis, and toggle the mask. A diagnosis
 * calculation runs as a chain of static callbacks: API reply, query for completed diagnoses,
 * replace-and-update batch, and, on one error code, a dismiss listener that clears partial
 * answers.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.ContentProviderOperation;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.home.BaseHomeFragment;
import app.home.DemoEventFragment;
import app.home.DemoHomeFragment;
import app.home.DiagnosisDialogFragment;
import app.home.MiroZoFragment;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.search.condition2.BaseSearchFragment;

import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;

import network.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.DemoInformationActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisCalculateCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisQuestionCondition;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.DemoHomeInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.DemoHomeInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoDto;
import jp.co.solnevan.android.rikunabi.fragment.home.HomeMiroZoFragment;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

import com.squareup.okhttp.Request;

import appdata.columns.DiagnosisManageColumns;
import appdata.columns.DiagnosisAnswerColumns;

import app.messages.ErrorMessages;

import loader.ApiCallbacks;

/**
 * トップページ<br>
 * <p>
 */
public class DemoHomeActivity extends RnActivity implements DiagnosisDialogFragment.DiagnosisHost, HomeMiroZoFragment.MiroZoListener,
        BaseHomeFragment.HomeFragmentListener {

    /**
     * Key for the TabType to open, used both for launch-intent extras and for saved instance
     * state; its value is the enum's simple class name.
     */
    private static final String TAB_KEY = TabType.class.getSimpleName();

    /**
     * Count of requests that are still pending behind the mask. showProgress increments it, and
     * hideProgress decrements it and resets it to zero once it reaches zero or below.
     */
    private int pendingRequests;

    /**
     * Body of the last home info reply whose return code was 0. Error replies leave the previous
     * value in place, and fragments read it through getHomeInfoBody.
     */
    private DemoHomeInfoBodyDto homeInfoBody;
    private MiroZoInfoDto miroZoInfo;
    /**
     * Set only by setMiroZoInfo, always to 15 minutes after the moment miroZoInfo was replaced.
     */
    private Date cacheExpiry;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Gives the diagnosis dialog its texts from a manage entity. Indexes 0, 1 and 2 map to the
     * three match-culture fields, and any other index yields null.
     */
    private final DiagnosisDialogFragment.DiagnosisTextProvider diagnosisDataSource = new DiagnosisDialogFragment.DiagnosisTextProvider() {

        @Override
        public String getTitle(final Context context) {
            return context.getString(R.string.rikunabi_diagnosis_detail_sub_title);
        }

        @Override
        public String getFinishDate(final RikunabiDiagnosisManageEntity manageEntity) {
            return manageEntity.getFormattedFinishDate();
        }

        @Override
        public String getDetailCode(final RikunabiDiagnosisManageEntity manageEntity, final int index) {
            // Example: index 1 returns matchCulture2Code, while index 3 or -1 falls to default and
            // returns null.
            switch (index) {
                case 0:
                    return manageEntity.matchCulture1Code;
                case 1:
                    return manageEntity.matchCulture2Code;
                case 2:
                    return manageEntity.matchCulture3Code;
                default:
                    return null;
            }
        }

        @Override
        public String getDetailText(final RikunabiDiagnosisManageEntity manageEntity, final int index) {
            switch (index) {
                case 0:
                    return manageEntity.matchCulture1Comment;
                case 1:
                    return manageEntity.matchCulture2Comment;
                case 2:
                    return manageEntity.matchCulture3Comment;
                default:
                    return null;
            }
        }
    };

    /**
     * One constant per tab. The declaration order is the page order: the adapter builds its pages
     * in values() order, and tabs are selected by ordinal, so reordering constants reorders the
     * pages.
     */
    private enum TabType {

        HOME(R.string.navigation_title_home) {
            @Override
            protected BaseSearchFragment createFragment() {
                return DemoHomeFragment.newInstance();
            }
        },

        USEFUL_NEWS(R.string.useful_news) {
            @Override
            protected BaseSearchFragment createFragment() {
                return MiroZoFragment.newInstance();
            }
        },

        EVENT(R.string.event) {
            @Override
            protected BaseSearchFragment createFragment() {
                return DemoEventFragment.newInstance();
            }
        },
        ;

        TabType(final int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * Turns the selected tab position into its constant. A position at or past the number of
         * constants throws IllegalStateException, so position 3 throws with the three tabs here.
         */
        static TabType fromLayout(final TabLayout tabLayout) {
            final int tabPosition = tabLayout.getSelectedTabPosition();
            if (tabPosition >= values().length) {
                throw new IllegalStateException();
            }
            return values()[tabPosition];
        }

        /**
         * String resource id of the tab title; openSection also compares against this resolved
         * string.
         */
        private final int titleRes;

        protected String getTitle(final Context context) {
            return context.getString(titleRes);
        }

        /**
         * Each constant builds a new fragment, and only TabPagerAdapter calls this, once per
         * constant when the adapter is built.
         */
        protected abstract BaseSearchFragment createFragment();
    }

    /**
     * Holds one title/fragment pair per TabType, all created up front in the constructor. getItem
     * returns these same instances instead of building new ones, and the count is fixed because
     * the list is wrapped unmodifiable.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Pair<CharSequence, BaseSearchFragment>> tabList;

        TabPagerAdapter(final DemoHomeActivity activity) {
            super(activity.getSupportFragmentManager());

            final List<Pair<CharSequence, BaseSearchFragment>> list = new ArrayList<>();
            for (final TabType type : TabType.values()) {
                // The title comes from the activity's resources at construction time, so page
                // titles are the localized strings in effect at that moment.
                list.add(new Pair<CharSequence, BaseSearchFragment>(activity.getString(type.titleRes), type.createFragment()));
            }
            tabList = Collections.unmodifiableList(list);
        }

        @Override
        public BaseSearchFragment getItem(final int position) {
            return tabList.get(position).second;
        }

        /**
         * After the default destroy handling, the page's fragment is also detached in a separate
         * transaction on its own fragment manager, which is committed right away.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            if (position <= getCount()) {
                final Fragment fragment = (Fragment) object;
                final FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
                trans.detach(fragment);
                trans.commit();
            }
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabList.get(position).first;
        }
    }

    /**
     * Closes one request. When the count drops to zero or below, the current page is refreshed
     * with the newly loaded data and the mask is hidden. Resetting to zero keeps an extra call
     * from leaving a negative count. Example: two loads raise the count to 2; the first reply
     * brings it to 1 and nothing happens; the second brings it to 0, which refreshes and hides.
     */
    final void hideProgress() {
        if (--pendingRequests <= 0) {
            refreshCurrentPage();
            primaryLayout.setVisibility(View.GONE);
            pendingRequests = 0;
        }
    }

    private void showProgress() {
        // Only the step from 0 to 1 shows the mask; further concurrent requests only add to the
        // count.
        if (++pendingRequests == 1) {
            primaryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches home info for the given key. When offline, it shows the network error and returns
     * before showProgress, so no hideProgress is owed. Every reply path calls hideProgress exactly
     * once after handling.
     */
    private void loadHomeInfo(final String myNavi) {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            showNetworkError();
            return;
        }

        showProgress();
        final ApiRequest.ApiCallback<DemoHomeInfoDto> callback = new ApiRequest.ApiCallback<DemoHomeInfoDto>() {

            private void showError(
                    final int errorCode,
                    final String toiawaseCode,
                    final Exception errorDetail) {
                // Only one error dialog is kept at a time: while one is showing, this error is
                // dropped rather than stacked.
                if (errorDialog == null || !errorDialog.isShowing()) {
                    errorDialog = ErrorMessages.createErrorDialog(
                            DemoHomeActivity.this,
                            errorCode,
                            931,
                            toiawaseCode);
                    // A dialog shown on a finishing activity would fail to attach, so it is only
                    // built in that case, not shown.
                    if (!isFinishing()) {
                        errorDialog.show();
                    }
                }
            }

            // 取得したホーム情報を保存
            private void saveHomeInfoBody(final DemoHomeInfoBodyDto homeInfoBodyDto) {
                homeInfoBody = homeInfoBodyDto;
            }

            @Override
            public void onSuccess2(final DemoHomeInfoDto response) {
                // returnCode arrives as a string and must parse as an int. A non-numeric value
                // throws NumberFormatException here, before hideProgress runs.
                final int errorCode = Integer.parseInt(response.returnCode);
                if (errorCode == 0) {
                    saveHomeInfoBody(response.body);
                } else {
                    showError(errorCode, response.toiawaseCd, null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(final Request call, final IOException e) {
                // Transport failures use error code -1 with an empty toiawaseCode, since there is
                // no server reply.
                showError(-1, "", e);
                hideProgress();
            }
        };
        new ApiRequest<>(this, callback, DemoHomeInfoDto.class)
                .execute(ApiRequestFactory.buildFormattedByKey(DemoHomeActivity.this, myNavi));
    }

    /**
     * Looks up the answers stored for the edition, then posts them to the calculate API. The
     * progress count rises before the async database read, and DiagnosisCalculateCallback brings
     * it back down. The start runnable is kept in the callback as its retryRunnable.
     */
    private void calculateDiagnosis(final long editionId, final boolean sendComplete,
                                    final Runnable start, final Runnable success, final Runnable failure) {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            showNetworkError();
            return;
        }

        showProgress();
        final DiagnosisCalculateCallback callback = new DiagnosisCalculateCallback(
                this, sendComplete, editionId, start, success, failure);

        final RikunabiDiagnosisQuestionAnswerDao dao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());
        // The query runs asynchronously. Its result callback builds and sends the request, so the
        // API call always comes after the answers are read.
        dao.loadAllAsync(
                DiagnosisAnswerColumns.EDITION_ID + "=?",
                new String[]{"" + editionId},
                dao.getDefaultSelection(),
                new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisQuestionAnswerEntity>>() {
                    @Override
                    public void onResult(final int token,
                                         final List<RikunabiDiagnosisQuestionAnswerEntity> answerList) {
                        // 診断結果算出APIを呼び出す
                        final RikunabiDiagnosisCalculateCondition condition
                                = new RikunabiDiagnosisCalculateCondition(DemoHomeActivity.this);
                        // The edition id goes into the condition as a decimal string, for example
                        // 42 becomes "42".
                        condition.editionId = "" + editionId;
                        // Converts the stored answer rows into the answer-code form the calculate
                        // request expects.
                        condition.answerList = RikunabiDiagnosisQuestionAnswerEntity.toAnswerCodes(answerList);

                        new ApiRequest<>(DemoHomeActivity.this, callback, RikunabiDiagnosisCalculateDto.class)
                                .execute(ApiRequestFactory.buildDiagnosisCalculate(
                                        getApplicationContext(), condition));
                    }
                },
                null
        );
    }

    /**
     * Fetches diagnosis questions. It first queries for a completed diagnosis so that a retake can
     * send that diagnosis's edition id, then stores the returned questions. As elsewhere, offline
     * returns before the progress count changes.
     */
    private void loadDiagnosisQuestions() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            showNetworkError();
            return;
        }

        showProgress();
        final ApiRequest.ApiCallback<RikunabiDiagnosisQuestionDto> callback = new ApiRequest.ApiCallback<RikunabiDiagnosisQuestionDto>() {

            private void showError(
                    final int errorCode,
                    final String toiawaseCode,
                    final Exception errorDetail) {
                if (errorDialog == null || !errorDialog.isShowing()) {
                    errorDialog = ErrorMessages.createErrorDialog(
                            DemoHomeActivity.this,
                            errorCode,
                            934,
                            toiawaseCode);
                    if (!isFinishing()) {
                        errorDialog.show();
                    }
                }
            }

            // Stores a question reply as one insert per question-answer entity plus one manage-row
            // insert, all sent in a single applyBatch call.
            private void saveQuestions(final RikunabiDiagnosisQuestionBodyDto questionBody) {
                final RikunabiDiagnosisQuestionAnswerDao qaDao = new RikunabiDiagnosisQuestionAnswerDao(getApplicationContext());

                final RikunabiDiagnosisQuestionAnswerEntity[] entities = RikunabiDiagnosisQuestionAnswerEntity.toEntities(questionBody);
                // An empty question list is reported as an error, and nothing is written, not even
                // the manage row.
                if (entities.length == 0) {
                    showError(-1, "", new IllegalStateException("questionList is Empty"));
                    return;
                }

                final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                for (final RikunabiDiagnosisQuestionAnswerEntity questionAnswer : entities) {
                    operations.add(qaDao.buildInsertOperation(questionAnswer));
                }

                final RikunabiDiagnosisManageDao dao = new RikunabiDiagnosisManageDao(getApplicationContext());
                final RikunabiDiagnosisManageEntity diagnosisManage = RikunabiDiagnosisManageEntity.fromQuestionBody(questionBody);
                // The manage insert is added after all the question inserts, so it is the last
                // operation in the batch.
                operations.add(dao.buildInsertOperation(diagnosisManage));

                try {
                    // The authority string must match the app-data content provider that the DAOs
                    // build their operations for.
                    getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
                } catch (final RemoteException | OperationApplicationException err) {
                    showError(-1, "", err);
                }
            }

            @Override
            public void onSuccess2(final RikunabiDiagnosisQuestionDto response) {
                final int errorCode = Integer.parseInt(response.returnCode);
                if (errorCode == 0) {
                    saveQuestions(response.body);
                } else {
                    showError(errorCode, response.toiawaseCd, null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(final Request call, final IOException e) {
                showError(-1, "", e);
                hideProgress();
            }
        };

        final RikunabiDiagnosisQuestionCondition condition = new RikunabiDiagnosisQuestionCondition(this);
        final RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(this);
        manageDao.loadAllAsync(
                DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                new String[]{""+ RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal()},
                manageDao.getDefaultSelection(),
                new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
                    @Override
                    public void onResult(final int token, final List<RikunabiDiagnosisManageEntity> stepEntities) {
                        // When several completed diagnoses exist, only the first row in the
                        // default selection's order supplies the edition id. With none, the
                        // condition keeps no edition id.
                        if (stepEntities != null && !stepEntities.isEmpty()) {
                            // 完成済みの診断がある場合、再診断のための編集ID付きで問題取得APIを呼び出す
                            condition.editionId = "" + stepEntities.get(0).editionId;
                        }
                        new ApiRequest<>(DemoHomeActivity.this, callback, RikunabiDiagnosisQuestionDto.class)
                            .execute(ApiRequestFactory.buildDiagnosisQuestion(getApplicationContext(),
                                    condition));
                    }
                },
                null
        );
    }


    /**
     * Intent that opens the activity on the home tab; the enum travels as a Serializable extra
     * under TAB_KEY.
     */
    public static Intent createHomeIntent(final Context context) {
        final Intent intent = new Intent(context, DemoHomeActivity.class);
        intent.putExtra(TAB_KEY, TabType.HOME);
        return intent;
    }

    /**
     * Same as createHomeIntent but opens on the USEFUL_NEWS tab, which holds MiroZoFragment.
     */
    public static Intent createMiroZoIntent(final Context context) {
        final Intent intent = new Intent(context, DemoHomeActivity.class);
        intent.putExtra(TAB_KEY, TabType.USEFUL_NEWS);
        return intent;
    }

    /**
     * Shows the shared error dialog for a missing connection. Its show listener refreshes the
     * current page, so the page renders with whatever data was already loaded. If a dialog is
     * already showing, nothing happens.
     */
    private void showNetworkError() {
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = ErrorMessages.createErrorDialog(this,
                    1002,
                    931, "");
            errorDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    refreshCurrentPage();
                }
            });
            if (!isFinishing()) {
                try {
                    // BadTokenException is thrown when the window token is no longer valid; it is
                    // caught so the missing dialog does not crash the activity.
                    errorDialog.show();
                } catch (final WindowManager.BadTokenException e) {
                    // activity is no longer attached; the dialog is not shown
                }
            }
        }
    }



    /**
     * Maps the selected tab to its analytics event and sends it without parameters. Only the three
     * listed tabs have events, and the default branch leaves the event null so nothing is sent.
     */
    private void trackCurrentTab() {
        AdobeAnalyticsTracker.MeasurementTracker homeTracking = null;
        TabType tabType = TabType.fromLayout(tabLayout);
        switch (tabType) {
            case HOME:
                homeTracking = TrackingEvents.homeTab;
                break;
            case USEFUL_NEWS:
                homeTracking = TrackingEvents.homeMiroZoTabPlain;
                break;
            case EVENT:
                homeTracking = TrackingEvents.homeEventTab;
                break;
            default:
                break;
        }
        if (homeTracking != null) {
            AdobeAnalyticsTracker.trackConditionalNoParams(this, homeTracking, false);
        }
    }

    /**
     * Stores MiroZo data and stamps its expiry. Example: a call at 10:00 sets cacheExpiry to
     * 10:15. Error and offline paths call this with an empty DTO, so they also restart the 15
     * minutes.
     */
    private void setMiroZoInfo(final MiroZoInfoDto newInfo) {
        miroZoInfo = newInfo;
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MINUTE, 15);
        cacheExpiry = cal.getTime();
    }

    /**
     * Asks the adapter for the fragment at the current page and dispatches on its type. Home
     * repopulates from homeInfoBody, the MiroZo tab loads and refreshes its list, and the event
     * tab runs onEventClosed. Any other type is left untouched.
     */
    final void refreshCurrentPage() {
        final Object currentFragment = pagerAdapter.instantiateItem(viewPager,
                viewPager.getCurrentItem());
        // a page not yet shown is added by a transaction that only finishUpdate commits
        pagerAdapter.finishUpdate(viewPager);

        if (currentFragment instanceof DemoHomeFragment) {
            ((DemoHomeFragment) currentFragment).populateInfo();
        } else if (currentFragment instanceof MiroZoFragment) {
            // the tab loads its own articles (kept 15 minutes) once its host calls load()
            ((MiroZoFragment) currentFragment).load(false);
            ((MiroZoFragment) currentFragment).refreshList();
        } else if (currentFragment instanceof DemoEventFragment) {
            ((DemoEventFragment) currentFragment).onEventClosed();
        }
    }

    /**
     * Fetches MiroZo info. Unlike the other loaders, API errors show no dialog and only store an
     * empty DTO. When offline it stores an empty DTO first and then shows the network error.
     */
    public void loadMiroZo() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            setMiroZoInfo(new MiroZoInfoDto());
            showNetworkError();
            return;
        }

        showProgress();

        final ApiRequest.ApiCallback<MiroZoInfoDto> callback = new ApiRequest.ApiCallback<MiroZoInfoDto>() {

            private void showError(
                    final int errorCode,
                    final String toiawaseCode,
                    final Exception errorDetail) {
                setMiroZoInfo(new MiroZoInfoDto());
            }

            private void saveMiroZoInfo(final MiroZoInfoDto miroZoInfo) {
                setMiroZoInfo(miroZoInfo);
            }

            @Override
            public void onSuccess2(final MiroZoInfoDto response) {
                final int errorCode = Integer.parseInt(response.returnCode);
                if (errorCode == 0) {
                    saveMiroZoInfo(response);
                } else {
                    showError(errorCode, response.toiawaseCd, null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(final Request call, final IOException e) {
                showError(-1, "", e);
                hideProgress();
            }
        };
        new ApiRequest<>(this, callback, MiroZoInfoDto.class)
                .execute(ApiRequestFactory.buildOptionalKeywordRequest(DemoHomeActivity.this, null));
    }

    public DemoHomeInfoBodyDto getHomeInfoBody() {
        return homeInfoBody;
    }

    /**
     * Refreshes the selected tab. HOME refetches home info, and the final hideProgress then
     * refreshes the page. The other tabs refresh right away from data already held, without a
     * request here.
     */
    public void refreshTab() {
        TabType tabType = TabType.fromLayout(tabLayout);
        switch (tabType) {
            case HOME:
                loadHomeInfo("default_may");
                break;
            case USEFUL_NEWS:
                refreshCurrentPage();
                break;
            case EVENT:
                refreshCurrentPage();
                break;
            default:
                break;
        }
    }

    /**
     * Set when the activity is rebuilt from saved state. The first page callback afterwards clears
     * it. If that callback is onPageSelected, that selection also skips refreshTab and
     * trackCurrentTab.
     */
    private boolean restoringState = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts every new instance with no pending requests.
        pendingRequests = 0;

        // Tab to open: saved state wins over the launch intent, and HOME is used when neither
        // holds a value.
        TabType pendingTabType;
        if (savedInstanceState != null) {
            pendingTabType = (TabType) savedInstanceState.getSerializable(TAB_KEY);
            restoringState = true;
        } else {
            pendingTabType = (TabType) getIntent().getSerializableExtra(TAB_KEY);
        }
        if (pendingTabType == null) {
            pendingTabType = TabType.HOME;
        }

        // The adapter builds all three fragments here, before the pager it will be attached to
        // exists.
        pagerAdapter = new TabPagerAdapter(this);
        primaryLayout = (RnLinearLayout) ViewUtils.findActivityViewOrThrow(this, R.id.maskview_layout);
        viewPager = (ViewPager) ViewUtils.findActivityViewOrThrow(this, R.id.home_viewpager);
        // With three pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) ViewUtils.findActivityViewOrThrow(this, R.id.home_framelayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs take their titles from the adapter's getPageTitle and follow page changes after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // The initial page is set before the listener below is added, so this selection does not
        // run refreshTab or trackCurrentTab.
        viewPager.setCurrentItem(pendingTabType.ordinal());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // NOP
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                if (restoringState) {
                    restoringState = false;
                }
            }

            @Override
            public void onPageSelected(final int position) {
                if (restoringState) {
                    restoringState = false;
                    return;
                }
                // A page selected by swipe, tab tap or openSection reloads or refreshes that tab,
                // then sends its tracking event.
                refreshTab();
                trackCurrentTab();

            }
        });

        // MiroZo info is always fetched at start. Home info is fetched here only when opening on
        // HOME; otherwise it is first fetched when the HOME tab is selected, through refreshTab.
        loadMiroZo();
        if (pendingTabType == TabType.HOME) {
            loadHomeInfo("default_may");
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // The current tab is tracked on resume only when the application reports it is not in the
        // foreground.
        if (!((RnApplication) getApplicationContext()).isInForeground()) {
            trackCurrentTab();
        }
    }



    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected tab so onCreate can reopen on it after recreation.
        outState.putSerializable(TAB_KEY, TabType.fromLayout(tabLayout));
    }

    @Override
    public void setContentLayout() {
        // Inflates the layout that holds the mask, pager and tab views, which onCreate looks up,
        // then runs init.
        setContentView(R.layout.demo_home);

        init();
    }

    @Override
    protected void setupToolbar() {
        // The navigation icon opens the information screen; the click handler is wrapped in
        // ActivityClickListener.
        toolbar.setNavigationIcon(R.drawable.icon_setting_666666);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivity(new Intent(DemoHomeActivity.this, DemoInformationActivity.class));
            }
        }));
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // Returns no screen type for this activity.
        return null;
    }

    /*
     * 引数：セクション名
     */
    @Override
    public void openSection(final String sectionTitle) {
        // Finds the tab whose localized title equals the given text. An unknown title or null
        // leaves the pager as it is; a match moves the pager, which fires onPageSelected when the
        // page changes.
        TabType selectedTab = null;
        for (final TabType tabType : TabType.values()) {
            if (tabType.getTitle(this).equals(sectionTitle)) {
                selectedTab = tabType;
                break;
            }
        }

        if (selectedTab != null) {
            viewPager.setCurrentItem(selectedTab.ordinal());
        }
    }

    // the MiroZo tab's loading shows and hides the mask
    @Override
    public void onStatusChanged(final int visibility) {
        primaryLayout.setVisibility(visibility);
    }

    /**
     * Left empty, so URL selections from the MiroZo fragment have no effect here.
     */
    @Override
    public void onUrlSelected(final String url) {
    }

    /**
     * Left empty; dismiss requests from the fragment do nothing.
     */
    @Override
    public void onDismissRequested() {
    }

    /**
     * Left empty; web errors reported by the fragment are ignored.
     */
    @Override
    public void onWebError(final int error, final String requestUrl) {
    }

    @Override
    public void startDiagnosis(final long editionId, final boolean sendComplete,
                               final Runnable startAction, final Runnable successAction, final Runnable failureAction) {
        // The dialog's flag becomes the callback's tracking switch for the answer-complete event.
        calculateDiagnosis(editionId, sendComplete, startAction, successAction, failureAction);
    }

    @Override
    public DiagnosisDialogFragment.DiagnosisTextProvider getTextProvider() {
        // Always returns the same provider instance held by this activity.
        return diagnosisDataSource;
    }

    @Override
    public void completeDiagnosis(final long editionId) {
        // Nop
    }

    @Override
    public void retryDiagnosis(final Runnable startAction, final Runnable successAction, final Runnable failureAction) {
        // A retry restarts from fetching questions, with the same connectivity check and progress
        // handling as any other load.
        loadDiagnosisQuestions();
    }

    /**
     * Handles the calculate API reply. It holds the activity explicitly, as a static class, and
     * keeps the edition id and runnables for the error and retry path.
     */
    private static class DiagnosisCalculateCallback
            implements ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto> {

        final DemoHomeActivity homeActivity;
        final boolean tracking;
        final long editionId;
        final Runnable retryRunnable;
        final Runnable successRunnable;
        final Runnable failureRunnable;

        DiagnosisCalculateCallback(final DemoHomeActivity homeActivity, final boolean tracking, final long editionId,
                                   final Runnable retryRunnable, final Runnable successRunnable, final Runnable failureRunnable) {
            super();
            this.homeActivity = homeActivity;
            this.tracking = tracking;
            this.editionId = editionId;
            this.retryRunnable = retryRunnable;
            this.successRunnable = successRunnable;
            this.failureRunnable = failureRunnable;
        }

        /**
         * Shows the calculate error dialog, using the same one-dialog rule as the other loaders.
         * Only errorCode 21 gets CalculateDismissListener, so only dismissing that dialog clears
         * partial answers and decides between refresh and retry.
         */
        void showError(final int errorCode, final String toiawaseCode, final Exception errorDetail) {
            if (homeActivity.errorDialog == null || !homeActivity.errorDialog.isShowing()) {
                homeActivity.errorDialog = ErrorMessages.createErrorDialog(
                        homeActivity,
                        errorCode,
                        935,
                        toiawaseCode);
                if (errorCode == 21) {
                    homeActivity.errorDialog.setOnDismissListener(new CalculateDismissListener(this));
                }
                if (!homeActivity.isFinishing()) {
                    homeActivity.errorDialog.show();
                }
            }
        }

        /**
         * Starts an async query for completed diagnoses; MatchCultureListCallback then replaces
         * them with this result. The answer-complete event is sent right after starting the query
         * when tracking is on, without waiting for the write.
         */
        private void saveCalculateResult(final RikunabiDiagnosisCalculateBodyDto calculateBody) {
            final RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(homeActivity.getApplicationContext());
            manageDao.loadAllAsync(
                    DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                    new String[]{""+RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal()},
                    manageDao.getDefaultSelection(),
                    new MatchCultureListCallback(this, manageDao, calculateBody),
                    null
            );

            if (tracking) {
                AdobeAnalyticsTracker.track(homeActivity, ShindanTrackingItems.shindanAnswerComplete);
            }
        }

        @Override
        public void onSuccess2(final RikunabiDiagnosisCalculateDto response) {
            final int errorCode = Integer.parseInt(response.returnCode);
            if (errorCode == 0) {
                saveCalculateResult(response.body);
            } else {
                showError(errorCode, response.toiawaseCd, null);
            }
            // The progress count drops as soon as the reply is handled, while the database write
            // started by saveCalculateResult may still be running.
            homeActivity.hideProgress();
        }

        @Override
        public void onFailure(final Request call, final IOException e) {
            showError(-1, "", e);
            homeActivity.hideProgress();
        }

    }

    /**
     * Receives the completed diagnoses and builds one batch. It deletes each completed diagnosis's
     * answers and manage row by edition id, then appends an update built from the calculate body.
     */
    private static class MatchCultureListCallback implements ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>> {

        final DiagnosisCalculateCallback calculateCallback;
        final RikunabiDiagnosisManageDao manageDao;
        final RikunabiDiagnosisCalculateBodyDto body;

        MatchCultureListCallback(final DiagnosisCalculateCallback calculateCallback,
                                 final RikunabiDiagnosisManageDao manageDao, final RikunabiDiagnosisCalculateBodyDto body) {
            super();
            this.calculateCallback = calculateCallback;
            this.manageDao = manageDao;
            this.body = body;
        }

        @Override
        public void onResult(final int queryToken, final List<RikunabiDiagnosisManageEntity> manageList) {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (manageList != null && !manageList.isEmpty()) {
                final RikunabiDiagnosisQuestionAnswerDao qaDao = new RikunabiDiagnosisQuestionAnswerDao(calculateCallback.homeActivity.getApplicationContext());
                for (final RikunabiDiagnosisManageEntity entity : manageList) {
                    final String editionIdString = "" + entity.editionId;
                    // Answers are deleted before their manage row for each edition; both
                    // operations use the same edition id string.
                    operations.add(qaDao.buildDeleteOperation(editionIdString));
                    operations.add(manageDao.buildDeleteOperation(editionIdString));
                }
            }
            final RikunabiDiagnosisManageEntity updateEntity = RikunabiDiagnosisManageEntity.fromCalculateBody(body);
            // A calculate body without a match culture gives no entity; the error is shown and
            // the deletions above are not applied.
            if (updateEntity == null) {
                calculateCallback.showError(-1, "", new IllegalStateException("rstMatchCulture is empty"));
                return;
            } else {
                // The update goes last, after every deletion in the batch.
                operations.add(manageDao.buildUpdateOperation(updateEntity));
            }
            try {
                calculateCallback.homeActivity.getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
                // The page is refreshed only after a successful batch so it shows the new result.
                calculateCallback.homeActivity.refreshCurrentPage();
            } catch (final RemoteException | OperationApplicationException err) {
                // A failed batch uses the same error dialog as API errors, with code -1; code -1
                // attaches no dismiss listener.
                calculateCallback.showError(-1, "", err);
            }
        }
    }

    /**
     * Runs when the calculate error dialog for code 21 is dismissed. It deletes manage rows in
     * ANSWERED status and this edition's answers, then checks whether any completed diagnosis
     * remains.
     */
    private static class CalculateDismissListener implements DialogInterface.OnDismissListener {

        final DiagnosisCalculateCallback calculateCallback;

        CalculateDismissListener(final DiagnosisCalculateCallback calculateCallback) {
            super();
            this.calculateCallback = calculateCallback;
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            // 回答途中のデータを削除する
            final RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(calculateCallback.homeActivity.getApplicationContext());
            // Removes every manage row with ANSWERED status, not only the one for this edition.
            manageDao.delete(
                    DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                    new String[]{""+RikunabiDiagnosisManageEntity.DiagnosisStatus.ANSWERED.getOrdinal()});
            final RikunabiDiagnosisQuestionAnswerDao qaDao = new RikunabiDiagnosisQuestionAnswerDao(calculateCallback.homeActivity.getApplicationContext());
            // Answers are removed by the edition id saved in the calculate callback.
            qaDao.delete(
                    DiagnosisAnswerColumns.EDITION_ID.getColumnName() + "=?",
                    new String[]{""+calculateCallback.editionId});

            // The follow-up query for completed diagnoses decides, in CompletedListCallback,
            // whether to refetch questions or only refresh.
            manageDao.loadAllAsync(
                    DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                    new String[]{""+RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal()},
                    manageDao.getDefaultSelection(),
                    new CompletedListCallback(this),
                    null
            );
        }

    }

    /**
     * Finishes the dismiss flow. With no completed diagnosis, it calls retryDiagnosis with the
     * stored runnables, which refetches questions; with one or more, it refreshes the current
     * page.
     */
    private static class CompletedListCallback implements ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>> {

        final CalculateDismissListener dismissListener;

        CompletedListCallback(final CalculateDismissListener dismissListener) {
            super();
            this.dismissListener = dismissListener;
        }

        @Override
        public void onResult(final int queryToken, final List<RikunabiDiagnosisManageEntity> manageList) {
            if (manageList == null || manageList.isEmpty()) {
                // 完了済みの診断がない場合、再度問題取得APIを呼び出す
                final DiagnosisCalculateCallback calculateCallback = dismissListener.calculateCallback;
                calculateCallback.homeActivity.retryDiagnosis(
                        calculateCallback.retryRunnable,
                        calculateCallback.successRunnable,
                        calculateCallback.failureRunnable);
                return;
            }

            // 完了済みの診断結果があるので、表示を更新する
            dismissListener.calculateCallback.homeActivity.refreshCurrentPage();
        }

    }
}
