package jp.co.solnevan.android.rikunabi.activity.mirozo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import app.appdata.dao.MiroZoContentsBookmarkDao;
import app.mirozo.ReadLaterListAdapter;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import loader.ApiCallbacks;

/**
 * 「あとで読む」に登録した記事の一覧。画面に戻るたびに読み直す。
 */
public class MiroZoReadLaterListActivity extends RnActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private ReadLaterListAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.mirozo_read_later_list);
        init();
        setTitle(R.string.mirozo_read_later_title);
        listView = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_layout);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that bookmarks added or removed in an article show up. Each
        // load replaces the old adapter with a new one.
        new MiroZoContentsBookmarkDao(this).loadAll(new ApiCallbacks.ResultCallback<List<MiroZoContentsBookmarkEntity>>() {
            @Override
            public void onResult(int what, List<MiroZoContentsBookmarkEntity> result) {
                adapter = new ReadLaterListAdapter(MiroZoReadLaterListActivity.this, result);
                listView.setAdapter(adapter);
                // The empty message shows only when no bookmark is stored.
                emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = adapter.createIntent(position);
        // createIntent may return null for a row, and then the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return null;
    }
}
