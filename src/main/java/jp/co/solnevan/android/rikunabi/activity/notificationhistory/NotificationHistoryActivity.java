package jp.co.solnevan.android.rikunabi.activity.notificationhistory;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import app.appdata.dao.NotificationHistoryDao;
import app.notifications.NotificationHistoryAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.activity.message.MessageListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.activity.schedule.ScheduleTopActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import loader.ApiCallbacks;

/**
 * 受け取ったプッシュ通知の履歴。タップした通知の種別に応じた画面を開く。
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
        // ListView shows this text while no adapter is set and whenever the history has no
        // entries.
        listView.setEmptyView(findViewById(R.id.notification_history_empty_textview));
        new NotificationHistoryDao(this).loadHistory(new ApiCallbacks.ResultCallback<List<NotificationHistoryEntity>>() {
            @Override
            public void onResult(int id, List<NotificationHistoryEntity> result) {
                // The adapter is set only after the history load calls back.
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
        // Rows must carry their entity under notification_item_data_tag, because the cast expects
        // that type.
        NotificationHistoryEntity entity = (NotificationHistoryEntity) view.getTag(R.id.notification_item_data_tag);
        // 通知の種別ごとに、通知をタップしたときと同じ画面を開く（SplashActivity の振り分けと同じ先）
        switch (entity.data) {
            case "browser":
                // A browser notification without a URL opens nothing and stays on this screen.
                if (!TextUtils.isEmpty(entity.url)) {
                    startActivity(InnerBrowserActivity.createIntent(this, entity.contentsTitle, entity.url, "1"));
                }
                return;
            case "personalize":
                startActivity(new Intent(this, PersonalizedCompanyListActivity.class)
                        .putExtra("intent_extra_hadoop_file_no", entity.hadoopFileNumber));
                return;
            case "schedulereminder":
                startActivity(new Intent(this, ScheduleTopActivity.class));
                return;
            case "showhistory":
                startActivity(new Intent(this, MyPageActivity.class).putExtra("show_history", true));
                return;
            case "reflectionlist":
                startActivity(new Intent(this, MyPageActivity.class).putExtra("reflection", true));
                return;
            case "companymailcheck":
                startActivity(new Intent(this, MessageListActivity.class));
                return;
            case "entrypush":
            // Entry and company notifications both open the company top for the notification's
            // kokyakuCd.
            case "companytop":
                startActivity(CompanyTopActivity.createIntent(this, entity.kokyakuCd, false));
                return;
            case "hadoopranking":
                startActivity(new Intent(this, HomeActivity.class).putExtra("push_hadoop_ranking_list", true));
                return;
            default:
                // Unknown types fall back to the home screen rather than doing nothing.
                startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
