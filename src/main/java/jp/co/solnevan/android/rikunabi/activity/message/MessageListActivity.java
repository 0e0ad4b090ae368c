package jp.co.solnevan.android.rikunabi.activity.message;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Request;

import java.io.IOException;

import app.message.MessageListAdapter;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.view.NavigationClickListener;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 企業からのメッセージ一覧。行をタップするとそのメッセージの詳細を開く。
 */
public class MessageListActivity extends RnActivity implements View.OnClickListener, ApiRequest.ApiCallback<CompanyMailListResponseDto> {

    private MessageListAdapter adapter;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.message_list);
        init();
        RecyclerView listView = (RecyclerView) findViewById(R.id.message_list_recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(this, null, null, this, null, null);
        listView.setAdapter(adapter);
        ApiRequest.ofActivity(this, this, CompanyMailListResponseDto.class)
                .execute(ApiRequestFactory.buildCompanyMailList(this, new CompanyMailListCondition(this)));
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.navigation_title_message));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, Gravity.START));
    }

    @Override
    public void onSuccess2(CompanyMailListResponseDto result) {
        if (Integer.parseInt(result.returnCode) != 0) {
            ErrorMessages.createErrorDialog(this, Integer.parseInt(result.returnCode), 23, result.toiawaseCd).show();
            return;
        }
        adapter.clear();
        boolean empty = result.body == null || result.body.list == null || result.body.list.listItem == null
                || result.body.list.listItem.isEmpty();
        if (!empty) {
            adapter.addItems(result.body.list.listItem);
        }
        adapter.setNoRecord(empty);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ErrorMessages.createErrorDialog(this, -1, 23, null).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CompanyMailListListItemDto) {
            CompanyMailListListItemDto item = (CompanyMailListListItemDto) v.getTag();
            startActivity(MessageDetailActivity.createIntent(this, item.jissekiId, 0, item.kokyakuCd));
        }
    }
}
