/*
 * Builds a vertical card list of recommended companies inside a given container, from the response
 * body and the seminar-mode item's settings. The constructor stores its inputs and immediately
 * calls populate, which adds the inherited root view to the container and fills contentLayout with
 * rows made by createCompanyRow. Each row points the inherited button fields at its own views
 * before bindPortraitButtons decides what they show. At most five rows are shown at first; a "see
 * more" button appends the rest, up to ten. Button and read-more taps go to onClick, and card taps
 * go through the nested image callback and its click listener.
 */
package app.companytype;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.shiftsearch.ShiftSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;

/**
 * 縦コンテナ内部に配置される縦のテーブル型、企業表示ビューです。
 */
public class PortraitCompanyListView extends PortraitCompanyTypeView implements View.OnClickListener {

    /** 親コンテナ */
    private LinearLayout container;
    /** レスポンスのbodyオブジェクト */
    private HbaseRecommendBodyDto body;
    /** セミナーモード項目情報 */
    private SeminarModeItemDto seminarItem;
    /** 遷移先に渡すコード */
    private String companyCode;
    /** パーソナライズ項目リスト */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> items;
    /** 表示位置 index */
    private int index;
    /** 画像オプション */
    private DisplayImageOptions displayOptions;

    /**
     * コンストラクタ
     * @param activity アクティビティ
     * @param container 親コンテナ
     * @param seminarItem セミナーモード項目情報
     */
    public PortraitCompanyListView(Activity activity, LinearLayout container, SeminarModeItemDto seminarItem, HbaseRecommendBodyDto body, int index, String companyCode, ArrayList<HomeInfoPersonalizedCompanyListItemDto> items) {
        // All fields are assigned before populate, because populate and the row builders read
        // body, seminarItem and displayOptions.
        super(activity);
        this.container = container;
        this.body = body;
        this.seminarItem = seminarItem;
        this.companyCode = companyCode;
        this.items = items;
        this.index = index;
        // One options object with memory caching is shared by every row's image load.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        populate();
    }

    /**
     * エントリー・セミナー予約ボタンの表示非表示
     * @param item 現在表示されている企業行（カセット）のアイテム
     */
    private void bindPortraitButtons(HbaseRecommendCompanyListItemDto item) {

        // Seminar and entry are decided separately here, so a card can show both buttons, either
        // one, or none; a null flag never equals "1".
        if (TextUtils.equals(seminarItem.buttonSeminar, "1")) {

            if (TextUtils.equals(item.exYoyakuNav, "1")) {
                seminarButton.setEnabled(false);
                seminarButton.setOnClickListener(null);
                seminarButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(item.ex, "1")) {
                seminarButton.setEnabled(true);
                seminarButton.setOnClickListener(new ActivityClickListener(PortraitCompanyListView.this));
                seminarButton.setTag(item);
                seminarButton.setVisibility(View.VISIBLE);
            } else {
                // A company without a bookable seminar loses the button entirely (GONE), unlike
                // the disabled state above, which stays visible.
                seminarButton.setVisibility(View.GONE);
            }
        } else {
            seminarButton.setVisibility(View.GONE);
        }
        // Entry follows the same three-way rule, using entryNav for the disabled state and web for
        // the active one.
        if (TextUtils.equals(seminarItem.buttonEntry, "1")) {
            if (TextUtils.equals(item.entryNav, "1")) {
                entryButton.setEnabled(false);
                entryButton.setOnClickListener(null);
                entryButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(item.web, "1")) {
                entryButton.setEnabled(true);
                entryButton.setOnClickListener(new ActivityClickListener(PortraitCompanyListView.this));
                entryButton.setTag(item);
                entryButton.setVisibility(View.VISIBLE);
            } else {
                entryButton.setVisibility(View.GONE);
            }
        } else {
            entryButton.setVisibility(View.GONE);
        }
        // updateButtons runs after both buttons have their final visibility, so it sees this row's
        // state.
        updateButtons();
    }

    /**
     * Builds one card for an item; it reassigns the shared buttonRow, entryButton and
     * seminarButton fields, so rows must be built one after another.
     */
    private View createCompanyRow(HbaseRecommendCompanyListItemDto item) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_company_type_portrait_row, null);
        CardView cardView = layout.findViewById(R.id.item_company_type_portrait_row_cardview);
        ImageView imageView = layout.findViewById(R.id.item_company_type_portrait_row_company_imageview);
        ProgressBar progressBar = layout.findViewById(R.id.item_company_type_portrait_row_progress);

        //企業名の設定
        TextView companyName = layout.findViewById(R.id.item_company_type_portrait_row_company_name_textview);
        companyName.setText(item.companyName);
        //業種名の設定
        TextView bcdName = layout.findViewById(R.id.item_company_type_portrait_row_bcd_textview);
        bcdName.setText(item.mainGyoshuName);
        //本社所在地の設定
        TextView location = layout.findViewById(R.id.item_company_type_portrait_row_mainoffice_textview);
        // The head-office location text is formatted from headOfficeFt and headOfficeSn.
        String locationName = JobTextUtils.formatPrefecturePlace(activity, item.headOfficeFt,item.headOfficeSn);
        location.setText(locationName);
        // The card becomes tappable only through this callback, which also owns the company click
        // listener for kokyakuCd.
        ImageLoader.getInstance().displayImage(item.appealImgL, imageView, displayOptions, new PortraitCompanyImageCallback(getContext(), progressBar, cardView, imageView, item.kokyakuCd));

        // ボタン領域
        buttonRow = layout.findViewById(R.id.item_company_type_portrait_row_add_layout);
        // These fields must point at this card's views before bindPortraitButtons runs, because
        // that method reads only the fields.
        entryButton = layout.findViewById(R.id.item_company_type_portrait_row_entry_button);
        seminarButton = layout.findViewById(R.id.item_company_type_portrait_row_seminar_button);
        //エントリー・セミナー予約ボタン表示設定
        bindPortraitButtons(item);
        return layout;
    }

    /**
     * Does nothing when the list is null or empty, leaving the container as it was.
     */
    private void populate() {
        HbaseRecommendCompanyListDto companyListDto= body.companyList;
        if(companyListDto != null && companyListDto.companyList != null){
            final List<HbaseRecommendCompanyListItemDto> companies = companyListDto.companyList;
            int totalItemCount = companyListDto.companyList.size();
            if(totalItemCount > 0){
                // With fewer than six companies every row fits without the "see more" button, so
                // the read-more link is shown at once; for 6 to 10 it waits for the button tap.
                if (totalItemCount < 6) {
                    readMoreLayout.setVisibility(View.VISIBLE);
                } else if (totalItemCount > 10) {
                    totalItemCount = 10;
                }
                container.setVisibility(View.VISIBLE);
                // rootView is attached here, and a View can have only one parent, so populate must
                // run once per instance.
                container.addView(rootView);
                // set title text
                String title = seminarItem.hBaseCompanyDto.title;
                // A null title is shown as an empty string instead of failing.
                titleText.setText(title != null ? title : "");
                titleText.setVisibility(View.VISIBLE);
                readMoreLayout.setOnClickListener(new ActivityClickListener(PortraitCompanyListView.this));
                // add company
                final int count = totalItemCount;
                // Rows 0 to 4 are added directly, and at i == 5 the button is added and the loop
                // stops; with 5 or fewer companies the loop ends before i reaches 5, so no button
                // appears.
                for (int i = 0; i < count; i++) {
                    // displays an button
                    if (i == 5) {
                        Button button = createSeeMoreButton();
                        button.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tap hides the button, shows read-more and appends rows 5 to
                                // count-1 after it; with 8 companies that adds rows 5, 6 and 7.
                                view.setVisibility(View.GONE);
                                readMoreLayout.setVisibility(View.VISIBLE);
                                for (int j = 5; j < count; j++) {
                                    contentLayout.addView(createCompanyRow(companies.get(j)));
                                }
                                AdobeAnalyticsTracker.track(activity, SeminarTrackingItems.companyShiftAreaMore);
                            }
                        }));
                        contentLayout.addView(button);
                        break;
                    }
                    contentLayout.addView(createCompanyRow(companies.get(i)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast runs before the switch; read-more has no tag set here, so bodyItem is null in
        // that case and is not used.
        HbaseRecommendCompanyListItemDto bodyItem = (HbaseRecommendCompanyListItemDto) v.getTag();
        Map<String, String> eventInformation = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.item_company_type_portrait_container_read_more: {
                // Passes the whole company list and the constructor inputs on to the result-list
                // screen.
                activity.startActivity(ShiftSearchResultListActivity.createIntent(activity, body.companyList, companyCode, items, seminarItem, index));
                AdobeAnalyticsTracker.track(activity, SeminarTrackingItems.companyShiftAreaMore);
                break;
            }
            case R.id.item_company_type_portrait_row_seminar_button: {
                // The seminar and entry cases track the company's kokyakuCd as the label, not a
                // list code.
                activity.startActivity(PreSeminarIntents.createIntentWithCompanies(activity, bodyItem.kokyakuCd, bodyItem.companyName, index, companyCode, items));
                eventInformation.put("actionlabel", bodyItem.kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(activity, SeminarTrackingItems.companyShiftAreaSeminarButton, eventInformation);
                break;
            }
            case R.id.item_company_type_portrait_row_entry_button: {
                // This last case has no break, but it is the final one, so nothing follows it.
                activity.startActivity(PreEntryListActivity.createIntent(activity, bodyItem.kokyakuCd, bodyItem.companyName, index, companyCode, items));
                eventInformation.put("actionlabel", bodyItem.kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(activity, SeminarTrackingItems.companyShiftAreaEntryButton, eventInformation);
            }
        }
    }

    /** 企業クリックリスナー */
    private static class PortraitCompanyClickListener extends PortraitCompanyTypeView.ThrottleClickGuard implements View.OnClickListener {

        /** コンテキスト */
        private Context context;
        /** 企業コード */
        private String companyCode;

        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param companyCode 企業コード
         */
        public PortraitCompanyClickListener(Context context, String companyCode) {
            this.context = context;
            this.companyCode = companyCode;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (isIntervalElapsed(currentTime)) {
                Intent intent = CompanyTopActivity.createIntentWithImage(context, companyCode, false, null);
                // FLAG_ACTIVITY_CLEAR_TOP replaces any other flags on the intent and clears
                // activities above an existing CompanyTopActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Map<String, String> map = new HashMap<>();
                map.put("actionlabel", companyCode);
                AdobeAnalyticsTracker.trackWithParams(context, SeminarTrackingItems.companyShiftAreaCompanyCell, map);
            }
            // The time is recorded on every tap, including taps the interval check refused.
            lastClickTime = currentTime;
        }
    }

    /** 画像ロード用リスナー */
    private static class PortraitCompanyImageCallback implements ImageLoadingListener {
        /** コンテキスト */
        private Context context;
        /** プログレスバー */
        private ProgressBar progressBar;
        /** カード型ビュー */
        private CardView cardView;
        /** 画像用ビュー */
        private ImageView imageView;
        /** クリックリスナー */
        private PortraitCompanyClickListener clickListener;

        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param progressBar プログレスバー
         * @param cardView カード型コンテナ
         * @param imageView 画像用ビュー
         * @param companyCode 企業コード
         */
        public PortraitCompanyImageCallback(Context context, ProgressBar progressBar, CardView cardView,
                                            ImageView imageView, String companyCode) {
            this.context = context;
            this.progressBar = progressBar;
            this.cardView = cardView;
            this.imageView = imageView;
            // One click listener is created per card and reused by all load outcomes.
            clickListener = new PortraitCompanyClickListener(context, companyCode);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            // The card loses its tap handler while the image loads and gets it back in each of the
            // three end callbacks.
            cardView.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // A loaded bitmap keeps its aspect ratio and is fitted inside the view.
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(loadedImage);
                cardView.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The placeholder is instead cropped to fill the view within its padding.
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(clickListener);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(clickListener);
        }
    }
}
