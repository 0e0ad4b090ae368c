package jp.co.solnevan.android.rikunabi.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.message.company.MessageListByCompanyAdapter;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.DeleteCompanyMailCondition;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.delete.DeleteCompanyMailResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 一社からのメッセージ一覧。20件ずつ読み、末尾まで送ると次を読む。アイコンで選んだメッセージを削除できる。
 */
public class MessageListByCompanyActivity extends RnActivity
        implements View.OnClickListener, ApiRequest.ApiCallback<CompanyMailListResponseDto> {

    /** 行の選択が変わったとき（アイコンの反転が終わったとき）に呼ばれる。 */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Rows requested per call. startIndex is 1-based, so the second page starts at 21.
     */
    private static final int PAGE_SIZE = 20;

    private MessageListByCompanyAdapter adapter;
    private View deleteButton;
    /**
     * True while a list request is in flight. It stops repeated scroll events from asking for the
     * same page twice.
     */
    private boolean loading;
    /**
     * Delete requests still waiting for a reply. The list reloads when this reaches zero.
     */
    private int pendingDeletes;

    public static Intent createIntent(Context context, String customerCode, String companyName) {
        return new Intent(context, MessageListByCompanyActivity.class)
                .putExtra("kokyaku_cd", customerCode)
                .putExtra("company_name", companyName);
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.message_list_by_company);
        init();
        RecyclerView listView = (RecyclerView) findViewById(R.id.message_list_by_company_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new MessageListByCompanyAdapter(this, new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                deleteButton.setVisibility(checkedItems().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, this);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A position at or past the data size means a row after the last message is
                // visible. With 20 messages loaded, seeing position 20 asks for the page starting
                // at 21.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getDataSize()) {
                    loadPage(adapter.getDataSize() + 1);
                }
            }
        });
        deleteButton = findViewById(R.id.message_list_by_company_delete_button);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getIntent().getStringExtra("company_name"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 詳細で既読・削除になった行を反映するため、戻るたびに先頭から読み直す
        adapter.clearItems();
        // Cleared so the reload from the first page is not skipped while an earlier request is
        // still pending.
        loading = false;
        loadPage(1);
    }

    private void loadPage(int start) {
        // Later pages load only while the adapter reports more rows than messages. The first page
        // always loads unless a request is pending.
        if (loading || (start > 1 && adapter.getItemCount() <= adapter.getDataSize())) {
            return;
        }
        loading = true;
        CompanyMailListCondition condition = new CompanyMailListCondition(this);
        // 企業だけで絞り込む（ほかの条件はリクエストに空文字で送る）
        condition.narrowCondition = "";
        condition.companyTypeKbn = "";
        condition.freeWord = "";
        condition.customerCode = getIntent().getStringExtra("kokyaku_cd");
        condition.startIndex = String.valueOf(start);
        condition.pageSize = String.valueOf(PAGE_SIZE);
        ApiRequest.ofActivity(this, this, CompanyMailListResponseDto.class)
                .execute(ApiRequestFactory.buildCompanyMailList(this, condition));
    }

    private List<CompanyMailListListItemDto> checkedItems() {
        List<CompanyMailListListItemDto> checked = new ArrayList<>();
        for (CompanyMailListListItemDto item : adapter.getItems()) {
            if (item.isChecked) {
                checked.add(item);
            }
        }
        return checked;
    }

    @Override
    public void onSuccess2(CompanyMailListResponseDto result) {
        // Cleared before the return code check, so an error still lets the next scroll or resume
        // request again.
        loading = false;
        int returnCode = Integer.parseInt(result.returnCode);
        if (returnCode != 0) {
            ErrorMessages.createErrorDialog(this, returnCode, 23, result.toiawaseCd).show();
            return;
        }
        if (result.body != null && result.body.list != null && result.body.list.listItem != null) {
            adapter.addItems(result.body.list.listItem);
        }
        // No body means no more pages. Example: with 45 available, 40 loaded keeps paging and 45
        // loaded stops it.
        adapter.setHasMore(result.body != null && adapter.getDataSize() < result.body.resultsAvailable);
        adapter.notifyDataSetChanged();
        // The checked rows may have changed with the new data, so the delete button follows them.
        deleteButton.setVisibility(checkedItems().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        loading = false;
        ErrorMessages.createErrorDialog(this, -1, 23, null).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_list_by_company_delete_button) {
            deleteChecked();
        } else if (v.getTag() instanceof CompanyMailListListItemDto) {
            CompanyMailListListItemDto item = (CompanyMailListListItemDto) v.getTag();
            // The detail screen gets the row's index in the adapter list, or -1 if the item is no
            // longer there.
            startActivity(MessageDetailActivity.createIntent(this, item.jissekiId, adapter.getItems().indexOf(item), item.kokyakuCd));
        }
    }

    private void deleteChecked() {
        List<CompanyMailListListItemDto> checked = checkedItems();
        // With nothing checked, no request is sent and nothing reloads.
        pendingDeletes = checked.size();
        for (CompanyMailListListItemDto item : checked) {
            DeleteCompanyMailCondition condition = new DeleteCompanyMailCondition(this);
            condition.jissekiId = item.jissekiId;
            ApiRequest.ofActivity(this, new ApiRequest.ApiCallback<DeleteCompanyMailResponseDto>() {
                @Override
                public void onSuccess2(DeleteCompanyMailResponseDto result) {
                    int returnCode = Integer.parseInt(result.returnCode);
                    if (returnCode != 0) {
                        ErrorMessages.createErrorDialog(MessageListByCompanyActivity.this, returnCode, 52, result.toiawaseCd).show();
                    }
                    // Counted even on an error, so one failed delete does not hold back the
                    // reload.
                    onDeleteDone();
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    ErrorMessages.createErrorDialog(MessageListByCompanyActivity.this, -1, 52, null).show();
                    onDeleteDone();
                }
            }, DeleteCompanyMailResponseDto.class).execute(ApiRequestFactory.buildDeleteCompanyMail(this, condition));
        }
    }

    private void onDeleteDone() {
        // Only the last reply triggers the reload, once, from the first page. Each failed request
        // shows its own dialog.
        if (--pendingDeletes == 0) {
            adapter.clearItems();
            // Cleared so a pending page request does not block the reload.
            loading = false;
            loadPage(1);
        }
    }
}
