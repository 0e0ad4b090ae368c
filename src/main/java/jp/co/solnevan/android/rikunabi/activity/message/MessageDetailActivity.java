package jp.co.solnevan.android.rikunabi.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.messagelist.CompanyMailDetailFragment;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 企業からのメッセージ一件の詳細。内容は CompanyMailDetailFragment が表示する。
 */
public class MessageDetailActivity extends RnActivity {

    public static Intent createIntent(Context context, String jissekiId, int position, String customerCode) {
        return new Intent(context, MessageDetailActivity.class)
                .putExtra("jisseki_id", jissekiId)
                .putExtra("jisseki_position", position)
                .putExtra("kokyaku_cd", customerCode);
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.message_detail);
        init();
        if (getSupportFragmentManager().findFragmentById(R.id.message_detail_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_detail_container, CompanyMailDetailFragment.newInstance(
                            getIntent().getStringExtra("jisseki_id"),
                            getIntent().getIntExtra("jisseki_position", 0),
                            getIntent().getStringExtra("kokyaku_cd")))
                    .commit();
        }
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
