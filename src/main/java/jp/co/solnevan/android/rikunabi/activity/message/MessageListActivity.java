package jp.co.solnevan.android.rikunabi.activity.message;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Request;

import java.io.IOException;

import app.message.MessageListAdapter;
import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.view.NavigationClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 企業からのメッセージ一覧。行をタップするとそのメッセージの詳細を開く。
 */
public class MessageListActivity extends RnActivity implements View.OnClickListener, ApiRequest.ApiCallback<CompanyMailListResponseDto> {

    /**
     * Also sent as the request's page size, so each load adds at most 20 rows.
     */
    private static final int PAGE_SIZE = 20;

    private MessageListAdapter adapter;
    private boolean loading;
    private boolean hasMore;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.message_list);
        init();
        RecyclerView listView = (RecyclerView) findViewById(R.id.message_list_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // This activity is the row click listener. Rows carry their item as the view tag.
        adapter = new MessageListAdapter(this, null, null, this, null, null);
        listView.setAdapter(adapter);
        // 末尾の「もっと見る」まで送ったら次の20件を読む
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The "more" row sits right after the last item, at index getListSize. Start is
                // 1-based, so with 20 items loaded the next request starts at 21.
                if (hasMore && layoutManager.findLastVisibleItemPosition() >= adapter.getListSize()) {
                    loadPage(adapter.getListSize() + 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 詳細で既読・削除になったメールを反映するため、戻るたびに先頭から読み直す
        loading = false;
        loadPage(1);
    }

    private void loadPage(int start) {
        // One request at a time. Scroll events during a load are dropped.
        if (loading) {
            return;
        }
        // the list is a member's: a guest (home's message card and the drawer show to all) is told so, as home tells of its members' parts
        if (!LoginSessionManager.hasSession(this)) {
            // Guests get the dialog and no request is sent. The loading flag stays false.
            DialogFactory.createMessageDialog(this, getString(R.string.not_login_action_message,
                    getString(R.string.app_name), getString(R.string.navigation_title_message))).show();
            return;
        }
        loading = true;
        CompanyMailListCondition condition = new CompanyMailListCondition(this);
        // 絞り込みなし（リクエストには空文字で送る）
        condition.narrowCondition = "";
        condition.companyTypeKbn = "";
        condition.customerCode = "";
        condition.freeWord = "";
        // 1-based index of the first item to return.
        condition.startIndex = String.valueOf(start);
        condition.pageSize = String.valueOf(PAGE_SIZE);
        ApiRequest.ofActivity(this, this, CompanyMailListResponseDto.class)
                .execute(ApiRequestFactory.buildCompanyMailList(this, condition));
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.navigation_title_message));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    public void onSuccess2(CompanyMailListResponseDto result) {
        loading = false;
        // A non-zero code shows the error and keeps the list as it was.
        if (Integer.parseInt(result.returnCode) != 0) {
            ErrorMessages.createErrorDialog(this, Integer.parseInt(result.returnCode), 23, result.toiawaseCd).show();
            return;
        }
        // A response from index 1, or one with no body, replaces the list. Later pages are
        // appended.
        if (result.body == null || result.body.resultsStart <= 1) {
            adapter.clear();
        }
        boolean empty = result.body == null || result.body.list == null || result.body.list.listItem == null
                || result.body.list.listItem.isEmpty();
        if (!empty) {
            adapter.addItems(result.body.list.listItem);
        }
        // The empty-state row is shown only when nothing at all has loaded.
        adapter.setNoRecord(adapter.getListSize() == 0);
        // For example, with 45 available and 40 loaded, more remain. At 45 loaded, none remain and
        // scrolling stops loading.
        hasMore = result.body != null && adapter.getListSize() < result.body.resultsAvailable;
        adapter.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        loading = false;
        // The list is unchanged. Clearing loading lets the next scroll or resume try again.
        ErrorMessages.createErrorDialog(this, -1, 23, null).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CompanyMailListListItemDto) {
            CompanyMailListListItemDto item = (CompanyMailListListItemDto) v.getTag();
            // The list always opens the detail at position 0.
            startActivity(MessageDetailActivity.createIntent(this, item.jissekiId, 0, item.kokyakuCd));
        }
    }
}
