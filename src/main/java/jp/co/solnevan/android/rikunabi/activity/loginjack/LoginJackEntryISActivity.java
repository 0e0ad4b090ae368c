/*
 * Shows a vertical list of reflection items under a header built from jack data, and handles taps
 * on item cards, entry buttons and the close button in one onClick. createIntent packs three
 * serializable DTOs and an int status into extras, and onCreate reads them back under the same
 * keys. The RecyclerView's EntryListAdapter gets this activity as its click listener, so item
 * clicks arrive here with the item DTO as the view's tag. The header title and content views are
 * hidden when their text is empty or when the jack data is absent.
 */
package jp.co.solnevan.android.rikunabi.activity.loginjack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreLoginJackInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JackTrackingPages;
import adapter.EntryListAdapter;

/**
 * ログインジャック エントリー(IS企業)画面
 */
public class LoginJackEntryISActivity extends RnActivity implements View.OnClickListener {
    /** ヘッダータイトルView */
    private TextView mTvHeaderTitle;
    /** ヘッダーコンテンツView */
    private TextView mTvHeaderContent;
    /** 閉じるボタンView */
    private ImageView mImgClose;
    /** Recycler View */
    private RecyclerView mRvEntryList;
    /** Adapter */
    private EntryListAdapter mEntryListAdapter;

    /**
     * Intent取得
     *
     * @param context Context Object
     * @param listDto Reflection一覧のデータ
     * @param jackInfoDto ジャックの共通データ
     * @param isInfoDto IS企業ジャック用のデータ
     * @param yoyakuStatus 予約ステータス
     * @return Intent
     */
    public static Intent createIntent(Context context, ReflectionListBodyListDto listDto,
                                      HomePreLoginJackInfoDto jackInfoDto,
                                      HomePreLoginJackInfoDto isInfoDto,
                                      int yoyakuStatus) {
        // The extra keys here must match the ones onCreate reads; a mismatched key gives a null
        // DTO there, or the default status of -1.
        Intent i = new Intent(context, LoginJackEntryISActivity.class);
        i.putExtra("key_intent_jack_info_data", jackInfoDto);
        i.putExtra("key_intent_jack_is_info_data", isInfoDto);
        i.putExtra("key_intent_reflection_data", listDto);
        i.putExtra("itn_rsv_yoyaku_status", yoyakuStatus);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent the rest of setup is skipped, so the view fields and the adapter stay
        // null.
        if(intent == null) {
            return;
        }

        // 必要なデータ取得
        // Reflection一覧のListデータ取得
        ReflectionListBodyListDto listDto =
                (ReflectionListBodyListDto)intent.getSerializableExtra("key_intent_reflection_data");
        // ジャック用の共通データ取得
        HomePreLoginJackInfoDto homeJackDto =
                (HomePreLoginJackInfoDto)intent.getSerializableExtra("key_intent_jack_info_data");
        // IS企業ジャック用の共通データ取得
        HomePreLoginJackInfoDto jackIsDto =
                (HomePreLoginJackInfoDto)intent.getSerializableExtra("key_intent_jack_is_info_data");
        // 予約ステータスの値
        int yoyakuStatus =intent.getIntExtra("itn_rsv_yoyaku_status", -1);

        // タイトル/コンテンツ/Close/Recyclerviewの初期設定
        // タイトル/コンテンツ
        mTvHeaderTitle = (TextView)findViewById(R.id.login_jack_entry_is_layout_header_title_textview);
        mTvHeaderContent = (TextView)findViewById(R.id.login_jack_entry_is_layout_header_content_textview);
        // 閉じるボタン
        mImgClose = (ImageView)findViewById(R.id.login_jack_entry_is_layout_close_button);
        // The close button's id is handled by the last case in onClick, which finishes the screen.
        mImgClose.setOnClickListener(new ActivityClickListener(this));
        // Recycler View
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvEntryList = (RecyclerView)findViewById(R.id.login_jack_entry_is_layout_recyclerview);
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes need not re-measure the list view itself.
        mRvEntryList.setHasFixedSize(true);
        mRvEntryList.setLayoutManager(layoutManager);
        // Adapter
        mEntryListAdapter = new EntryListAdapter(this, listDto.list, jackIsDto, yoyakuStatus, this);
        // listDto.list is read on the line above with no null check, so the reflection extra must
        // be present. The adapter also gets the IS jack data, the status and this activity as
        // listener.
        mRvEntryList.setAdapter(mEntryListAdapter);

        // ヘッダーのタイトルとコンテンツを設定
        if(homeJackDto != null) {
            // The title is shown only with non-empty text; null or "" makes it GONE, so it takes
            // no layout space.
            if(!TextUtils.isEmpty(homeJackDto.title)) {
                mTvHeaderTitle.setText(homeJackDto.title);
                mTvHeaderTitle.setVisibility(View.VISIBLE);
            } else {
                mTvHeaderTitle.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(homeJackDto.content)) {
                mTvHeaderContent.setText(homeJackDto.content);
                mTvHeaderContent.setVisibility(View.VISIBLE);
            } else {
                mTvHeaderContent.setVisibility(View.GONE);
            }
        } else {
            // With no jack data at all, both header views are collapsed.
            mTvHeaderTitle.setVisibility(View.GONE);
            mTvHeaderContent.setVisibility(View.GONE);
        }
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return JackTrackingPages.knEntListMode;
    }

    @Override
    public void onClick(View v) {

        // The cast runs for every click, including the close button, whose tag is not used in its
        // case.
        ReflectionListBodyListItemDto itemDto = (ReflectionListBodyListItemDto)v.getTag();

        Map<String, String> params = null;

        switch(v.getId()) {
            // 企業詳細
            case R.id.login_jack_entry_is_item_cardview:
                // Opens the company top screen for the item's kokyakuCd with its appealImgB1
                // image, then records a card-tap event keyed by that code.
                startActivity(CompanyTopActivity.createIntentWithImage(this, itemDto.kokyakuCd, true, itemDto.appealImgB1));

                params = new HashMap<>();
                params.put("kokyakucd", itemDto.kokyakuCd);
                AnalyticsTracker.trackWithParams(this, JackTrackingPages.noEntReflectionCompanyCard, params);
                break;
            case R.id.login_jack_entry_is_item_entry_button:
                // 事前エントリー一覧
                startActivity(PreEntryListActivity.createIntent(this,
                        itemDto.kokyakuCd,
                        itemDto.companyName));

                params = new HashMap<>();
                params.put("kokyakucd", itemDto.kokyakuCd);
                // The entry button tracks a different event from the card tap, with the same
                // kokyakucd parameter.
                AnalyticsTracker.trackWithParams(this, JackTrackingPages.openWesListKn, params);
                break;
            case R.id.login_jack_entry_is_layout_close_button:
                // Finishes the screen first, then records the close event.
                finish();
                AnalyticsTracker.track(this, JackTrackingPages.closeKn);
                break;
        }
    }

    @Override
    public void setContentLayout() {
        // Every id that onCreate looks up must exist in this layout.
        setContentView(R.layout.login_jack_entry_is_layout);
    }
}
