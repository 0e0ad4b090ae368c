package jp.co.solnevan.android.rikunabi.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialog.ChoiceDialogFragment;
import app.messagelist.CompanyMailDetailFragment;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailBodyDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * 企業からのメッセージ一件の詳細。内容は CompanyMailDetailFragment が表示する。
 * 説明会の選択ダイアログはこの画面に結果を返すので、表示中のフラグメントへ渡す。
 * 本文を読み終えたら、ツールバーに送信元の企業名を出す。
 */
public class MessageDetailActivity extends RnActivity
        implements ChoiceDialogFragment.MailListListener, CompanyMailDetailFragment.BodyListener {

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
        // After recreation the manager restores the fragment itself. Adding only into an empty
        // container avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.message_detail_container) == null) {
            // The position defaults to 0 when absent. The list screen always passes 0.
            CompanyMailDetailFragment fragment = CompanyMailDetailFragment.newInstance(
                    getIntent().getStringExtra("jisseki_id"),
                    getIntent().getIntExtra("jisseki_position", 0),
                    getIntent().getStringExtra("kokyaku_cd"));
            // フラグメントは見えているときだけ本文を読むので、一件だけ置くこの画面では最初から見えている
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_detail_container, fragment)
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

    private CompanyMailDetailFragment detailFragment() {
        // Returns null until the fragment is added. The delegating methods below use it without a
        // check.
        return (CompanyMailDetailFragment) getSupportFragmentManager().findFragmentById(R.id.message_detail_container);
    }

    @Override
    public void onItemSelected(String name, String value) {
        // The choice dialog reports to the activity, so the result is forwarded to the fragment
        // that opened it.
        detailFragment().onItemSelected(name, value);
    }

    @Override
    public void onCancel() {
        detailFragment().onCancel();
    }

    @Override
    public AdobeAnalyticsTracker.ScreenType getScreenInfo() {
        // Screen measurement comes from the fragment, since it knows which mail is shown.
        return detailFragment().getScreenInfo();
    }

    @Override
    public void onMailBodyLoaded(CompanyMailDetailBodyDto body, int position) {
        // The toolbar keeps its earlier title until the body has loaded.
        setToolbarTitle(body.companyName);
    }
}
