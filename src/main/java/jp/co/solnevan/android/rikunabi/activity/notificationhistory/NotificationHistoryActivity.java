package jp.co.solnevan.android.rikunabi.activity.notificationhistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.appdata.dao.NotificationHistoryDao;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import loader.ApiCallbacks;

/**
 * 受け取ったプッシュ通知の履歴。URL付きの通知はアプリ内ブラウザで開く。
 */
public class NotificationHistoryActivity extends RnActivity implements AdapterView.OnItemClickListener {

    private final List<NotificationHistoryEntity> histories = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.notification_history);
        init();
        ListView listView = (ListView) findViewById(R.id.notification_history_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.notification_history_empty_textview));
        listView.setOnItemClickListener(this);
        new NotificationHistoryDao(this).loadHistory(new ApiCallbacks.ResultCallback<List<NotificationHistoryEntity>>() {
            @Override
            public void onResult(int id, List<NotificationHistoryEntity> result) {
                histories.clear();
                histories.addAll(result);
                adapter.clear();
                for (NotificationHistoryEntity entity : result) {
                    adapter.add(entity.notificationDate + "\n" + entity.alert);
                }
            }
        }, null);
    }

    @Override
    protected void setupToolbar() {
        setToolbarTitle(getString(R.string.information_notification_history));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationHistoryEntity entity = histories.get(position);
        if (!TextUtils.isEmpty(entity.url)) {
            startActivity(InnerBrowserActivity.createIntent(this, entity.contentsTitle, entity.url, "1"));
        }
    }
}
