/*
 * Hosts two child search-condition screens, internship under tag "tag_internship" and pre-company
 * under "tag_pre_company", in two containers, with a two-segment switch that shows one at a time.
 * onCreateView inflates the layout and wires the segment taps. It adds the children only on a
 * fresh start, restores or forces the selected position, and selects it without tracking. It then
 * starts a background fetch of popular search words. selectSegment is the one place that changes
 * selection and container visibility. hideKeyboard, onActivityResult and onSaveInstanceState all
 * read that container visibility to decide which child is current. The popular-word XML is fetched
 * on a worker thread, parsed, and posted to the main thread, where it is handed to the children.
 */
package app.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.config.AppEndpoints;
import app.internship.search.InternshipSearchConditionFragment;
import app.parser.ResponseParser;
import app.search.condition.PreCompanySearchConditionFragment;
import app.state.FeatureFlags;
import app.state.ProfileState;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.PopularWordResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HttpsConnectionHelper;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;

/**
 * 検索条件画面
 */
public class SearchConditionFragment extends BaseHomeFragment implements View.OnClickListener{

    /**
     * Index of the current segment: 0 is the internship screen and 1 is the pre-company screen. It
     * is restored from "last_position" and overridden by display modes 4097 and 4099.
     */
    private int selectedPosition = 0;

    /**
     * These views are assigned in onCreateView. selectSegment and applySegmentTexts read them
     * without null checks, so those methods need the view to exist.
     */
    private LinearLayout segmentLayout;
    private TextView firstSegmentText, secondSegmentText;
    private View firstFragmentContainer, secondFragmentContainer;

    /**
     * The argument bundle is empty; the fragment takes no parameters.
     */
    public static SearchConditionFragment newInstance() {

        SearchConditionFragment fragment = new SearchConditionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies a segment selection and, when track is true, sends that segment's page event.
     * Display mode 4097 overrides the request. For example, a tap on the first segment in that
     * mode still ends with position 1, the segment bar hidden, and the second container visible.
     */
    private void selectSegment(int position, boolean track) {

        boolean isSimple = ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4097;
        if (isSimple) {
            // 表示モードが4097の場合はセグメントを隠し、2番目のタブに固定する。
            position = 1;
            segmentLayout.setVisibility(View.GONE);
        } else {
            segmentLayout.setVisibility(View.VISIBLE);
        }

        // The stored value is the effective position after the 4097 override, not the one
        // requested.
        selectedPosition = position;
        firstSegmentText.setSelected(position == 0);
        secondSegmentText.setSelected(position == 1);

        // The two containers are mutually exclusive. For position 1, the first is GONE and the
        // second is VISIBLE. Any other value hides both.
        firstFragmentContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        secondFragmentContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        // The lookups can return null, because FragmentTransaction.commit in addSearchFragments
        // runs asynchronously. On first creation the children may not be attached yet, hence the
        // null checks below.
        InternshipSearchConditionFragment internshipSearchConditionFragment = (InternshipSearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_internship");
        PreCompanySearchConditionFragment preCompanySearchConditionFragment = (PreCompanySearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_pre_company");

        // The child being shown gets onConditionsReset and the hidden one gets onSearchCancelled.
        // Positions other than 0 or 1 reach neither case.
        switch (position) {
            // インターンシップセグメント
            case 0:
                if (internshipSearchConditionFragment != null) {
                    internshipSearchConditionFragment.onConditionsReset(getHostActivity());
                }
                if (preCompanySearchConditionFragment != null) {
                    preCompanySearchConditionFragment.onSearchCancelled();
                }
                break;
            // プレ社員セグメント
            case 1:
                if (preCompanySearchConditionFragment != null) {
                    preCompanySearchConditionFragment.onConditionsReset(getHostActivity());
                }
                if (internshipSearchConditionFragment != null) {
                    internshipSearchConditionFragment.onSearchCancelled();
                }
                break;
        }

        // ページトラッキング対応
        if (track) {
            // onCreateView passes false. onClick passes true only when the tapped segment differs
            // from the current one, so tapping the active segment again sends no page event.
            trackSegmentPage(position);
        }
    }

    /**
     * インターンシップ・プレ社員セグメントの各フラグメントを子フラグメントとして各コンテンツViewに配置する。
     */
    private void addSearchFragments() {
        // Creates both children and places them in their containers. The tags set here are the
        // keys that every later lookup in this class uses.
        InternshipSearchConditionFragment internshipFragment = InternshipSearchConditionFragment.newInstance(false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.search_condition_fragment_first, internshipFragment, "tag_internship");
        transaction.replace(R.id.search_condition_fragment_second, PreCompanySearchConditionFragment.newInstance(false, false, false), "tag_pre_company");
        // Committed once, and only from the fresh-start branch of onCreateView. After a restore,
        // the fragment manager brings the children back on its own.
        transaction.commit();
    }

    /**
     * 非同期で取得した人気検索ワードをタブの子フラグメントに配布する。
     * @param popularWords 人気検索ワードの配列。
     */
    private void distributePopularWords(@Nullable List<String> popularWords) {
        // Passes the list, which may be null, to each child found under the three tags whose type
        // is app.search.condition2.SearchConditionFragment. Children that are missing or of
        // another type are skipped.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_internship");
            if (fragment instanceof app.search.condition2.SearchConditionFragment) {
                ((app.search.condition2.SearchConditionFragment) fragment).onAppealCompaniesChanged(popularWords);
            }
            fragment = fragmentManager.findFragmentByTag("tag_pre_company");
            if (fragment instanceof app.search.condition2.SearchConditionFragment) {
                ((app.search.condition2.SearchConditionFragment) fragment).onAppealCompaniesChanged(popularWords);
            }
            fragment = fragmentManager.findFragmentByTag("tag_company");
            if (fragment instanceof app.search.condition2.SearchConditionFragment) {
                ((app.search.condition2.SearchConditionFragment) fragment).onAppealCompaniesChanged(popularWords);
            }
        }
    }


    /**
     * Starts a one-off background fetch of popular search words. When FeatureFlags.isDataFlag() is
     * true it returns at once and nothing is distributed.
     */
    private void loadPopularWords() {

        // 人気検索ワードを取得する。
        if (FeatureFlags.getInstance().isDataFlag()) {
            // 取得不要な場合は何もしない
            return;
        }
        // Bound to the main looper, so every posted Runnable runs on the UI thread, where child
        // fragments may be touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                HttpsURLConnection connection = null;
                try {
                    try {
                        // Opens an HTTPS connection to AppEndpoints.popListXmlUrl through
                        // HttpsConnectionHelper, using the host activity as context.
                        connection = HttpsConnectionHelper.openConnection(getHostActivity(), new URL(AppEndpoints.popListXmlUrl));

                        connection.connect();
                        // Only HTTP 200 has its body read. Any other status goes to the else
                        // branch, which distributes null.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            StringBuilder sb = new StringBuilder();
                            // The body is decoded as Shift_JIS. readLine drops line terminators,
                            // so the lines are joined with no separators before parsing.
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "shift_jis"));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            String xml = sb.toString();
                            // Parses the whole XML string into a PopularWordResponseDto. A null
                            // result leads to null being distributed, and a parse exception
                            // reaches the catch below.
                            ResponseParser<PopularWordResponseDto> parser = ResponseParser.forType(PopularWordResponseDto.class);
                            final PopularWordResponseDto dto = (PopularWordResponseDto) parser.parse(xml);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded() guards against the fragment being detached while
                                    // the worker thread ran. In that case the result is dropped.
                                    if (SearchConditionFragment.this != null && SearchConditionFragment.this.isAdded()) {
                                        // 人気検索ワードリストを取得できればそのリストを配布し、そうでなければnullを配布する。
                                        List<String> popularWords = null;
                                        if (dto != null) {
                                            // fwList is passed exactly as parsed, so children can
                                            // receive a null or empty list.
                                            popularWords = dto.fwList;
                                        }
                                        distributePopularWords(popularWords);
                                    }
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (SearchConditionFragment.this != null && SearchConditionFragment.this.isAdded()) {
                                        distributePopularWords(null);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from connecting, reading or parsing distributes null, so
                        // children get the same signal as for a non-200 response.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SearchConditionFragment.this != null && SearchConditionFragment.this.isAdded()) {
                                    distributePopularWords(null);
                                }
                            }
                        });
                    }
                } finally {
                    // Runs on every path. An IOException from closing the reader is ignored so
                    // that disconnect still happens.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // doNothing.
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        // Each call starts a new plain thread. onCreateView and reloadPopularWords can therefore
        // overlap fetches, and each fetch posts its own result.
        new Thread(task).start();
    }

    /**
     * Maps position 0 to SearchTrackingEvents.PageEvent01 and position 1 to PageEvent19. Any other
     * value leaves trackData null and sends nothing.
     */
    private void trackSegmentPage(int position) {

        AdobeAnalyticsTracker.MeasurementTracker trackData = null;
        switch(position) {
            case 0:
                trackData = SearchTrackingEvents.PageEvent01;
                break;
            case 1:
                trackData = SearchTrackingEvents.PageEvent19;
                break;
        }

        if (trackData != null) {
            AdobeAnalyticsTracker.trackConditionalNoParams(getHostActivity(), trackData, false);
        }
    }

    /**
     * セグメントのテキスト文字列・フォントサイズを適用する。
     */
    private void applySegmentTexts() {
        // The first segment uses 10sp text and 2sp of extra line spacing, converted to pixels with
        // the current display metrics, with a multiplier of 1. The second segment only gets 11sp
        // text.
        firstSegmentText.setText(R.string.internship_search_condition_title);
        firstSegmentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.f);
        // setFallbackLineSpacing exists only from API 28, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            firstSegmentText.setFallbackLineSpacing(false);
        }
        firstSegmentText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, this.getResources().getDisplayMetrics()), 1);

        secondSegmentText.setText(R.string.company_search_condition_title);
        secondSegmentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.f);
    }

    /**
     * Delegates to whichever child's container is visible, using the same visibility state that
     * selectSegment sets.
     */
    @Override
    public void hideKeyboard() {
        // 表示中の子フラグメントに処理を委ねる。
        if (firstFragmentContainer.getVisibility() == View.VISIBLE) {
            InternshipSearchConditionFragment fragment = (InternshipSearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_internship");
            fragment.onSearchCancelled();
        } else {
            PreCompanySearchConditionFragment fragment = (PreCompanySearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_pre_company");
            fragment.onSearchCancelled();
        }
    }

    /**
     * Re-applies the current position with tracking. Because selectSegment checks the display mode
     * again, this call can also switch to position 1 if the mode is now 4097.
     */
    public void refreshSelectedSegment() {
        selectSegment(selectedPosition, true);
    }

    /**
     * Starts a new background fetch through the same flag check and thread as at creation.
     */
    public void reloadPopularWords() {
        loadPopularWords();
    }

    /**
     * Sends the page event for the current segment without changing the selection.
     */
    public void trackCurrentSegment() {
        trackSegmentPage(selectedPosition);
    }

    /**
     * Asks the pre-company child to update booking visibility and the internship child to update
     * evaluation visibility. A child that is missing or of another type is skipped.
     */
    public void refreshSearchConditions() {

        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag("tag_pre_company");
            if (fragment instanceof PreCompanySearchConditionFragment) {
                ((PreCompanySearchConditionFragment)fragment).updateBookingVisibility();
            }

            fragment = manager.findFragmentByTag("tag_internship");
            if (fragment instanceof InternshipSearchConditionFragment) {
                ((InternshipSearchConditionFragment)fragment).updateEvaluationVisibility();
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After super handles the result, it is forwarded only to the child whose container is
        // visible. The hidden child never sees it.
        super.onActivityResult(requestCode, resultCode, data);
        InternshipSearchConditionFragment internshipSearchConditionFragment = (InternshipSearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_internship");
        PreCompanySearchConditionFragment preCompanySearchConditionFragment = (PreCompanySearchConditionFragment) getChildFragmentManager().findFragmentByTag("tag_pre_company");

        if (firstFragmentContainer.getVisibility() == View.VISIBLE) {
            if (internshipSearchConditionFragment != null) {
                internshipSearchConditionFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (preCompanySearchConditionFragment != null) {
                preCompanySearchConditionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Ids other than the two segment texts are ignored.
        switch (view.getId()) {
            // タブ1
            case R.id.search_condition_segment_text_first:
                // Example: with selectedPosition 1, tapping the first segment gives track true,
                // and PageEvent01 is sent.
                boolean track = selectedPosition != 0;
                selectSegment(0, track);
                break;
            // タブ2
            case R.id.search_condition_segment_text_second:
                track = selectedPosition != 1;
                selectSegment(1, track);
                break;
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, as onCreateView requires. The container is attached by the
        // fragment framework.
        View view = inflater.inflate(R.layout.home_search_fragment, container, false);

        // 各タブに対応した検索条件画面の配置先Viewの参照を取得しておく。
        firstFragmentContainer = view.findViewById(R.id.search_condition_fragment_first);
        secondFragmentContainer = view.findViewById(R.id.search_condition_fragment_second);

        // セグメントレイアウト、セグメントの各テキストViewも初期化
        segmentLayout = view.findViewById(R.id.search_condition_segment_layout);

        firstSegmentText = view.findViewById(R.id.search_condition_segment_text_first);
        ActivityClickListener listener = new ActivityClickListener(this);
        firstSegmentText.setOnClickListener(listener);

        secondSegmentText = view.findViewById(R.id.search_condition_segment_text_second);
        listener = new ActivityClickListener(this);
        secondSegmentText.setOnClickListener(listener);

        // On restore, the children come back through the child fragment manager, so
        // addSearchFragments is skipped to avoid creating them again. getInt returns 0 if
        // "last_position" is missing.
        if (savedInstanceState != null) {
            // 保存されていたセグメントの選択位置を復元する。
            selectedPosition = savedInstanceState.getInt("last_position");
        } else {
            // 初回生成時は各タブの検索条件画面を子フラグメントとして生成する。
            addSearchFragments();
        }

        // セグメントの各種プロパティを適用する。
        applySegmentTexts();

        // 初回のタブを選択する。表示モードが4099の場合は最初のタブを選択する。
        if(ProfileState.getInstance().getDisplayMode(getHostActivity()) == 4099) {
            // Display mode 4099 forces the first segment, even over a restored position. The 4097
            // override is applied later, inside selectSegment.
            selectedPosition = 0;
        }
        // Selects without tracking, so building the view sends no page event.
        selectSegment(selectedPosition, false);

        // 人気検索ワードを取得する。
        loadPopularWords();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // 選択されているタブ番号を退避する。
        boolean firstTabSelected = firstFragmentContainer!=null && firstFragmentContainer.getVisibility() == View.VISIBLE;
        // The position is taken from container visibility rather than selectedPosition. If the
        // view was never created, firstTabSelected is false and 1 is saved.
        outState.putInt("last_position", firstTabSelected ? 0 : 1);
        super.onSaveInstanceState(outState);
    }
}
