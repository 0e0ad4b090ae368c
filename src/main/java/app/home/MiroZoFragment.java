/*
 * Shows a list of articles fetched from a server: one main article and a set of feed sections,
 * each item marked when its id is in the bookmark table. load() either reuses the stored body for
 * 15 minutes or starts a request, first checking a config-selected variant file and falling back
 * to the default file when that check or the reply fails. Every reply goes through loadCallback,
 * which stores the body and calls refreshList; refreshList reads the bookmarks through the DAO and
 * then draws either the empty layout or the content. Each outcome reports the chosen file name to
 * the host listener and the tracker, and finishLoading hides the host's status indicator. onAttach
 * must run before load, because listener is set there.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.config.AppEndpoints;
import app.home.BaseHomeFragment.HomeFragmentListener;
import app.search.condition2.BaseSearchFragment;
import app.appdata.dao.MiroZoContentsBookmarkDao;
import feed.FeedAdapter;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoReadLaterListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoFeedArticleDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoFeedArticleItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.StaticGridView;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest.ApiCallback;
import app.news.item.NewsItemViewHolder;
import app.abtest.ConfigStore;
import loader.ApiCallbacks.ResultCallback;
import network.NetworkUtil;

/**
 * Content, dialogs and the cache state below all live in this one fragment instance, and the
 * request callback writes to them directly.
 */
public class MiroZoFragment extends BaseSearchFragment {
    // the host (DemoHomeActivity) is a listener but no HomeActivity, which BaseHomeFragment needs
    private HomeFragmentListener listener;
    /**
     * Time after which the stored body is no longer reused. It is set to now plus 15 minutes on
     * each successful reply and compared in load().
     */
    private Date expiresAt;
    /**
     * True once a request cycle has finished, whether it succeeded or failed for good. markStale
     * clears it, which makes the next load() skip the cache check.
     */
    private boolean loaded;
    private AlertDialog errorDialog;
    /**
     * Last successful response body, or null. While it is null, refreshList shows the empty
     * layout, and load() clears it before every network request.
     */
    private MiroZoInfoBodyDto body;
    /**
     * Name sent to the listener and the tracker. It is built from switchValue by buildFileName, or
     * left empty after a final failure.
     */
    private String fileName;
    /**
     * Config-selected variant; empty means the default file. Every fallback clears it, so a second
     * failure ends the retry chain instead of looping.
     */
    private String switchValue;
    /**
     * Set once a network load has started. It lets a later offline load still report the built
     * file name one time before the flag is cleared.
     */
    private boolean needsReload;
    /**
     * One callback serves every request, including the fallback retry, so each reply goes through
     * the same store, track and finish steps.
     */
    private ApiCallback<MiroZoInfoDto> loadCallback = new ApiCallback<MiroZoInfoDto>() {
        @Override public void onSuccess2(final MiroZoInfoDto res) {
            // Zero means success; any other code is handled like a failed request.
            final int returnCode = Integer.parseInt(res.returnCode);
            if(returnCode == 0) {
                storeBody(res.body);
                trackFileName(fileName);
                applyFileName(fileName);
                finishLoading();
            } else {
                // While a variant is active, no error is shown. The default file is requested
                // instead and switchValue is cleared, so the retry's reply lands in the else
                // branch. For example, if variant b fails, fileName becomes oyakudachi.xml and the
                // next reply either succeeds or ends in handleError.
                if(!TextUtils.isEmpty(switchValue)) {
                    // Retry with the default file
                    RequestUtil.requestMiroZo(getHostActivity(), loadCallback, "");
                    switchValue = "";
                    fileName = buildFileName(switchValue);
                } else {
                    // Final failure: an empty file name is reported. body stays null, so the next
                    // load() requests again instead of reusing anything.
                    fileName = "";
                    trackFileName(fileName);
                    applyFileName(fileName);
                    handleError(returnCode, null);
                    finishLoading();
                }
            }
        }
        // Same fallback as a non-zero returnCode, except that the error passed on is -1 together
        // with the exception.
        @Override public void onFailure(final Request httpCall, final IOException exception) {
            if(!TextUtils.isEmpty(switchValue)) {
                RequestUtil.requestMiroZo(getHostActivity(), loadCallback, "");
                switchValue = "";
                fileName = buildFileName(switchValue);
            } else {
                fileName = "";
                trackFileName(fileName);
                applyFileName(fileName);
                handleError(-1, exception);
                finishLoading();
            }
        }
        // Keeps the body in the fragment field so refreshList and the cache check in load() can
        // use it.
        private void storeBody(final MiroZoInfoBodyDto body) {
            MiroZoFragment.this.body = body;
            // The loaded data is reused for 15 minutes
            {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // A reply stored at 10:00 is reused by load() up to and including 10:15.
                cal.add(Calendar.MINUTE, 15);
                expiresAt = cal.getTime();
            }
            // Update the screen
            refreshList();
        }
        // Only redraws the list. On the network path body was cleared before the request, so this
        // shows the empty layout.
        private void handleError(int statusCode, Exception exception) {
            refreshList();
        }
    };

    /**
     * Hides the host's status indicator through the listener and marks the cycle done.
     */
    private void finishLoading() {
        listener.onStatusChanged(View.GONE);
        loaded = true;
    }

    /**
     * Binds the main article into main_content. It reuses the holder already attached to that view
     * when fromView returns one, and creates and binds a new holder otherwise. Nothing happens
     * when there is no root view.
     */
    private void renderMainArticle(final NewsItemViewHolder.NewsItem item) {
        final View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        final View mainContent = ViewUtils.findViewOrThrow(rootView, R.id.main_content);
        NewsItemViewHolder holder = NewsItemViewHolder.fromView(mainContent);
        if (holder == null) {
            holder = new NewsItemViewHolder(R.layout.home_useful_news_list_main_item);
            holder.bindViews(mainContent);
        }
        holder.bind(item);

        // A tap opens the article detail and logs the item's content id as actionlabel.
        mainContent.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              openArticle(item);
              String actionLabel = item.getContentId();
              Map<String, String> deweState = new HashMap<>();
              deweState.put("actionlabel", actionLabel);
              AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.oyakudachiTabContentsTap, deweState);
          }
        }));
    }

    /**
     * Clears and rebuilds the section area on every refresh, so sections do not pile up across
     * refreshes. The loop follows the TreeMap's index order.
     */
    private void renderFeedSections(final Map<FeedKey, List<NewsItemViewHolder.NewsItem>> feedArticleList) {
        final View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        final ViewGroup sectionArea = (ViewGroup) ViewUtils.findViewOrThrow(rootView, R.id.sub_contents_area);
        sectionArea.removeAllViews();
        for (final Map.Entry<FeedKey, List<NewsItemViewHolder.NewsItem>> entry : feedArticleList.entrySet()) {
            final View sectionView = createFeedView(sectionArea, entry.getKey(), entry.getValue());
            sectionArea.addView(sectionView);
        }
    }

    /**
     * Inflates one section: a title, a grid of the feed's articles and a read-more button that
     * opens the whole feed by its url.
     */
    private View createFeedView(final ViewGroup parent, final FeedKey feedKey, final List<NewsItemViewHolder.NewsItem> articleList) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.home_useful_news_list_feed, parent, false);

        TextView feedName = (TextView) ViewUtils.findViewOrThrow(view, R.id.feed_name);
        feedName.setText(feedKey.title);

        final FeedAdapter adapter = new FeedAdapter(context, articleList);
        final StaticGridView list = (StaticGridView) ViewUtils.findViewOrThrow(view, R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapters, final View v, final int position, final long id) {
                // The item is taken from the adapter by position, so it matches the grid cell that
                // was tapped.
                NewsItemViewHolder.NewsItem item = (NewsItemViewHolder.NewsItem) adapter.getItem(position);
                openArticle(item);
                String actionLabel = item.getContentId();
                Map<String, String> deweState = new HashMap<>();
                deweState.put("actionlabel", actionLabel);
                AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.oyakudachiTabContentsTap, deweState);
            }
        });

        View readMoreButton = ViewUtils.findViewOrThrow(view, R.id.read_more);
        // The button carries its FeedKey as a tag; the click handler itself reads feedKey from the
        // enclosing scope.
        readMoreButton.setTag(feedKey);
        readMoreButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
              String actionLabel = feedKey.url;
              openFeedList(feedKey.url, feedKey.title);
              Map<String, String> deweState = new HashMap<>();
              deweState.put("actionlabel", actionLabel);
              AdobeAnalyticsTracker.trackWithParams(getHostActivity(), TrackingEvents.oyakudachiTabMoreContentsButtonTap, deweState);
          }
        }));
        return view;
    }

    /**
     * Passes true as the last argument, where openArticle passes false, and hands the feed url and
     * title to the activity.
     */
    private void openFeedList(final String url, final String name) {
        startActivity(MiroZoActivity.createIntent(getContext(), url, name, null, null, true));
    }

    /**
     * A null item, for example from an empty adapter slot, opens nothing.
     */
    private void openArticle(final NewsItemViewHolder.NewsItem item) {
        if (item == null) {
            return;
        }
        startActivity(MiroZoActivity.createIntent(getContext(), item.getContentId(), item.getDetail(),
                item.getTitle(), item.getImageUrl(), false));
    }

    private void openReadLater() {
        startActivity(new Intent(getContext(), MiroZoReadLaterListActivity.class));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement HomeFragmentListener. Every
        // later listener call depends on this assignment.
        listener = (HomeFragmentListener) activity;
    }

    private boolean isNetworkAvailable(final Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static MiroZoFragment newInstance() {
        return new MiroZoFragment();
    }

    /**
     * Shows nothing while the host's own dialog or an earlier error dialog is still on screen, so
     * at most one such dialog appears at a time. A BadTokenException from a window that is going
     * away is ignored.
     */
    private void showErrorDialog(final RnActivity owner, final int errorCode) {
        if(getHostActivity() != null){
            if( (getHostActivity().dialog != null) && (getHostActivity().dialog.isShowing()) ){
                return;
            }
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        errorDialog = ErrorMessages.createErrorDialog(owner, 1002, errorCode, "");
        if( getHostActivity().isFinishing() == false ){
            try {
                errorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // Do nothing..
            }
        }
    }

    /**
     * Reads the field once into a local and skips the call when no host is attached.
     */
    private void applyFileName(final String fileName) {
        final HomeFragmentListener listener = this.listener;
        if (listener != null) {
            listener.onUrlSelected(fileName);
        }
    }

    /**
     * The scroll view and the empty layout are always toggled in opposite directions, so exactly
     * one of them is visible.
     */
    private void showEmptyState(final boolean empty) {
        final View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        ViewUtils.findViewOrThrow(rootView, R.id.scroll_view).setVisibility(empty ? View.GONE : View.VISIBLE);
        ViewUtils.findViewOrThrow(rootView, R.id.empty_layout).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the loaded flag is cleared; body and expiresAt stay, but load() will not reuse them
     * while loaded is false.
     */
    public void markStale() {
        loaded = false;
    }

    /**
     * Returns early without a context, since the DAO is built from one. Bookmark ids are collected
     * into a set inside the DAO callback before anything is drawn, so every item's mark reflects
     * the table at that moment.
     */
    public void refreshList() {
        if(getContext() == null) {
            return;
        }
        new MiroZoContentsBookmarkDao(getContext()).loadAll(new ResultCallback<List<MiroZoContentsBookmarkEntity>>() {
            @Override public void onResult(int i, final List<MiroZoContentsBookmarkEntity> entityList) {
                final Set<String> bookmarkSet = new HashSet<>();
                for (final MiroZoContentsBookmarkEntity entity : entityList) {
                    bookmarkSet.add(entity.contentsId);
                }
                // A null body means nothing has loaded, or the last attempt failed, so only the
                // empty layout is shown.
                final boolean empty = body == null;
                showEmptyState(empty);
                if (empty) {
                    return;
                }
                // The main article counts as bookmarked when body.mainUrl is in the set; feed
                // items are matched by their own url.
                renderMainArticle(new FeedAdapter.MainArticleItem(body, bookmarkSet.contains(body.mainUrl)));
                renderFeedSections(groupArticles(body, bookmarkSet));
            }
        }, null);
    }

    /**
     * Groups each feed's items under a FeedKey and marks every item that appears in bookmarkSet.
     */
    private Map<FeedKey, List<NewsItemViewHolder.NewsItem>> groupArticles(final MiroZoInfoBodyDto body,
                                                                          final Set<String> bookmarkSet) {
        // Not using HashMap because the sections are to be sorted by index order
        final Map<FeedKey, List<NewsItemViewHolder.NewsItem>> result = new TreeMap<>();
        // index counts entries, so every feed gets its own key even when two feeds share a title.
        // For example, feeds A, B, A become sections 0, 1 and 2, and the TreeMap keeps them in
        // list order.
        for (int i = 0, index = 0, size = body.feedArticleList.size(); i < size; i++) {
            final MiroZoInfoFeedArticleDto right = body.feedArticleList.get(i);
            final FeedKey key = new FeedKey(index++, right.feedTitle, right.feedListUrl);
            List<NewsItemViewHolder.NewsItem> left = result.get(key);
            if (left == null) {
                left = new ArrayList<>();
                result.put(key, left);
            }
            for (final MiroZoInfoFeedArticleItemDto item : right.list) {
                left.add(new FeedAdapter.FeedArticleItem(item, bookmarkSet.contains(item.url)));
            }
        }
        return result;
    }

    /**
     * Example: switchValue b gives oyakudachi_b.xml; null or empty gives oyakudachi.xml.
     */
    private String buildFileName(String switchValue) {
        return "oyakudachi" + (!(TextUtils.isEmpty(switchValue)) ? "_" + switchValue + ".xml" : ".xml");
    }

    /**
     * isRestore only controls whether the host's status indicator is shown while the request runs.
     */
    public void load(final boolean isRestore) {
        // Reuse requires all three: a finished cycle, a set expiry and a stored body. The screen
        // then only gets the file name again, and no request is made.
        if (loaded && expiresAt != null && body != null) {
            final Date now = new Date();
            if (now.compareTo(expiresAt) <= 0) {
                fileName = buildFileName(switchValue);
                trackFileName(fileName);
                applyFileName(fileName);
                return;
            }
        }
        if(isNetworkAvailable(getHostActivity().getApplicationContext())) {
            // The variant is read fresh on every network load, so a config change takes effect on
            // the next request.
            switchValue = ConfigStore.getTestcaseName(getHostActivity(), "OYAKUDACHI_XML_SWITCH");
            // Clearing the body means a failed reply leaves the empty layout instead of stale
            // content.
            body = null;
            if(isRestore) {
                listener.onStatusChanged(View.VISIBLE);
            }
            if(TextUtils.isEmpty(switchValue)) {
                RequestUtil.requestMiroZo(getHostActivity(), loadCallback, "");
                fileName = buildFileName(switchValue);
            } else {
                // Fall back to the default file unless the switched file answers 200
                new Thread(new Runnable() {
                    @Override public void run() {
                        boolean result = true;
                        try {
                            // The variant name is substituted into the endpoint's format pattern.
                            final URL url = new URL(String.format(AppEndpoints.oyakudachiLocaleXmlUrl, switchValue));
                            final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                            result = 200 == urlConnection.getResponseCode();
                        } catch(IOException e) {
                            result = false;
                        }
                        if(result) {
                            RequestUtil.requestMiroZo(getHostActivity(), loadCallback, switchValue);
                            fileName = buildFileName(switchValue);
                        } else {
                            switchValue = "";
                            RequestUtil.requestMiroZo(getHostActivity(), loadCallback, switchValue);
                            fileName = buildFileName(switchValue);
                        }
                    }
                }).start();
            }
            // Set right after the request starts, not when its reply arrives.
            needsReload = true;
        } else {
            // Offline: an error dialog is always shown, and the empty layout only when nothing has
            // loaded yet.
            showErrorDialog(getHostActivity(), 931);
            if(!loaded) {
                showEmptyState(true);
            }
            // Example: after one earlier network load, an offline call reports oyakudachi.xml once
            // and clears needsReload. A later offline call still reports a name, because fileName
            // is no longer empty.
            if(needsReload || !TextUtils.isEmpty(fileName)) {
                fileName = buildFileName(switchValue);
                needsReload = false;
            } else {
                fileName = "";
            }
            trackFileName(fileName);
            applyFileName(fileName);
        }
    }

    /**
     * Both buttons are wrapped in ActivityClickListener. A fresh view does not load by itself;
     * only a restored one calls load(true).
     */
    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.home_useful_news_list_fragment, container, false);
        ViewUtils.findViewOrThrow(view, R.id.reload_button).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                reload();
                AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.oyakudachiTabContentsReload);
            }
        }));
        ViewUtils.findViewOrThrow(view, R.id.read_later_list).setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                openReadLater();
                AdobeAnalyticsTracker.track(getHostActivity(), TrackingEvents.oyakudachiTabBookmarkContentsListButtonTap);
            }
        }));
        if (savedInstanceState != null) {
            load(true);
        }
        return view;
    }

    /**
     * Redraws on every resume so bookmark marks follow the DAO's current contents.
     */
    @Override public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Does nothing when the fragment is not added, since load() needs the host activity. markStale
     * forces a new request even inside the 15-minute window.
     */
    public void reload() {
        if (!isAdded()) {
            return;
        }
        markStale();
        load(true);
    }

    /**
     * Ordered only by index. title and url are carried for the section header and the read-more
     * action and take no part in the comparison.
     */
    private static class FeedKey implements Comparable<FeedKey> {
        final int index;
        final String title;
        final String url;

        FeedKey(final int index, final String title, final String url) {
            this.index = index;
            this.title = title;
            this.url = url;
        }

        @Override
        public int compareTo(FeedKey another) {
            // Subtraction is enough here, because indexes are small, non-negative and counted from
            // zero.
            return this.index - another.index;
        }
    }

    /**
     * Sends the tab event with the file name attached when the name is non-empty, and without it
     * otherwise. It runs only when the application's isInForeground() returns false.
     */
    public void trackFileName(String fileName) {
        if(!((RnApplication)getHostActivity().getApplicationContext()).isInForeground()) {
            Map<String, String> deweState = new HashMap<String, String>();
            if(!TextUtils.isEmpty(fileName)) {
                deweState.put("home_useful_news_file_name", fileName);
            }
            AdobeAnalyticsTracker.trackConditional(getHostActivity(), TrackingEvents.homeMiroZoTab, deweState, false);
        }
    }
}
