package jp.co.solnevan.android.rikunabi.activity.notificationhistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import app.appdata.dao.NotificationHistoryDao;
import app.notifications.NotificationHistoryAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import loader.ApiCallbacks;

/**
 * 受け取ったプッシュ通知の履歴。URL付きの通知はアプリ内ブラウザで開く。
 */
public class NotificationHistoryActivity extends RnActivity implements View.OnClickListener {

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.notification_history);
        init();
        final ListView listView = (ListView) findViewById(R.id.notification_history_listview);
        listView.setEmptyView(findViewById(R.id.notification_history_empty_textview));
        new NotificationHistoryDao(this).loadHistory(new ApiCallbacks.ResultCallback<List<NotificationHistoryEntity>>() {
            @Override
            public void onResult(int id, List<NotificationHistoryEntity> result) {
                listView.setAdapter(new NotificationHistoryAdapter(NotificationHistoryActivity.this, result, false));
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
    public void onClick(View view) {
        NotificationHistoryEntity entity = (NotificationHistoryEntity) view.getTag(R.id.notification_item_data_tag);
        if (!TextUtils.isEmpty(entity.url)) {
            startActivity(InnerBrowserActivity.createIntent(this, entity.contentsTitle, entity.url, "1"));
        }
    }
}
