/*
 * Builds one horizontal strip of company cassettes in the home screen's personalized area, taken
 * from the list in the response body, with a heading and "see more" controls. The constructor
 * stores its inputs and then calls attachScrollListener, which inflates up to ten rows, wires each
 * row's buttons, and finishes with the superclass version. For each row, the shared entryButton,
 * seminarButton and seminarLinkView fields are pointed at that row's views before bindEntryButton
 * runs, and the bind methods read those fields. Image loading and company taps go through the
 * nested CompanyImageCallback and CompanyClickListener classes. Button, link and "see more" taps
 * come back through this class's onClick or openCompanyList.
 */
package app.companytype;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;

/**
 * ホーム画面・パーソナライズエリアの企業リスト表示用のビュークラスです。
 */
public class HomeCompanyRowsView extends CompanyListBase implements View.OnClickListener{

    /** 親コンテナ */
    private LinearLayout leftContainer;
    /** 見出しを追加するコンテナ */
    private LinearLayout rightContainer;
    /** レスポンスのbodyオブジェクト */
    private PersonalizedBodyDto body;
    /** 表示中のパーソナライズ項目 */
    private HomeInfoPersonalizedCompanyListItemDto currentItem;
    /** パーソナライズ項目リスト */
    private List<HomeInfoPersonalizedCompanyListItemDto> items;
    /** 見出し */
    private String title;
    /** 表示位置 index */
    private int index;
    /** エントリーボタン */
    private Button entryButton;
    /** セミナー予約ボタン */
    private Button seminarButton;
    /** セミナー予約リンク */
    private TextView seminarLinkView;

    /**
     * コンストラクタ
     * @param activity アクティビティ
     * @param leftContainer　親コンテナ
     * @param rightContainer　見出しを追加するコンテナ
     * @param index　表示位置
     */
    public HomeCompanyRowsView(Activity activity, LinearLayout leftContainer, LinearLayout rightContainer,PersonalizedBodyDto body, List<HomeInfoPersonalizedCompanyListItemDto> items, int index) {

        // super(activity) comes first, and all fields are assigned before attachScrollListener,
        // because the overridden method reads body, title, index and items while it builds the
        // rows.
        super(activity);
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.body= body;
        this.items= items;
        // index must be a valid position in items, or get throws IndexOutOfBoundsException; the
        // chosen item supplies the heading and the buttonEntry/buttonSeminar switches that all
        // bind methods read.
        this.currentItem = items.get(index);
        this.title = currentItem.title;
        this.index = index;
        // All rows are built here during construction, so one instance fills its containers
        // exactly once.
        this.attachScrollListener();
    }

    /**
     * Decides per row between two layouts: when buttonEntry is "1", an entry button (active or
     * completed) plus an optional seminar text link; otherwise no entry button and possibly a
     * seminar button instead. TextUtils.equals treats a null flag as not "1", so missing flags
     * fall through to the later branches.
     */
    private void bindEntryButton(PersonalizedCompanyListItemDto item) {
        String preEntryNav= item.preEntryNav;
        String preOpenKeisaiEntFlg = item.preOpenKeisaiEntFlg;
        if( TextUtils.equals(currentItem.buttonEntry,"1")){
            if(TextUtils.equals(preEntryNav, "1")){
                entryButton.setEnabled(false);
                entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive_home);
                entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                entryButton.setOnClickListener(null);
                // The completed state only disables and greys the button and drops its listener,
                // so a tap on it never reaches onClick.
                entryButton.setText(R.string.internship_career_entry_completed_button_break_text);
                // Adds 3sp of extra line spacing converted to pixels, with multiplier 1; at a
                // scaled density of 2.0 that is 6 px between the two lines of the break text.
                entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getContext().getResources().getDisplayMetrics()), 1f);
                updateEntryVisibility(item,true);

            }else if(TextUtils.equals(preOpenKeisaiEntFlg, "1")){
                entryButton.setEnabled(true);
                entryButton.setBackgroundResource(R.drawable.ripple_orange_button_home);
                entryButton.setTextColor(Color.WHITE);
                entryButton.setOnClickListener(new ActivityClickListener(HomeCompanyRowsView.this));
                // The tag carries the row's item so that onClick can read kokyakuCd and
                // companyName for the entry screen.
                entryButton.setTag(item);
                entryButton.setText(R.string.internship_career_entry_button_break_text);
                entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getContext().getResources().getDisplayMetrics()), 1f);
                updateEntryVisibility(item,true);
            }else{
                // With neither flag set, the entry button becomes INVISIBLE rather than GONE, so
                // it keeps its space in the row, and the seminar link may still be shown.
                updateEntryVisibility(item,false);
            }
        }else {
            // Without the entry switch the entry button and link are removed completely and the
            // seminar button decides what the row shows.
            entryButton.setVisibility(View.GONE);
            seminarLinkView.setVisibility(View.GONE);
            bindSeminarButton(item);
        }
    }
    /**
     * Shared by the inline "see more" button and the heading's read-more layout; both carry
     * body.hadoopListCd as their tag.
     */
    private void openCompanyList(View v) {

        // String.valueOf turns a null tag into "null" rather than failing; the raw ArrayList cast
        // needs items to be an ArrayList at runtime or a ClassCastException is thrown.
        Intent intent = PersonalizedCompanyListActivity.createIntent(activity, String.valueOf(v.getTag()), (ArrayList)items,currentItem,0);
        // Started with request code 1, so any result comes back to the hosting activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
        Map<String, String> eventInformation = new HashMap<>();
        eventInformation.put("actionlabel", body.hadoopListCd);
        AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homePersonalizedAreaMore, eventInformation);
    }

    /**
     * The parameter named items is a single row item and hides the list field of the same name
     * inside this method.
     */
    private void bindSeminarButton(PersonalizedCompanyListItemDto items) {
        String preExYoyakuNav= items.preExYoyakuNav;
        String preOpenKeisaiExFlg = items.preOpenKeisaiExFlg;
        if( TextUtils.equals(currentItem.buttonSeminar,"1")){
            if(TextUtils.equals(preExYoyakuNav, "1")){
                seminarButton.setEnabled(false);
                seminarButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);
                seminarButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                seminarButton.setOnClickListener(null);
                seminarButton.setVisibility(View.VISIBLE);
                seminarButton.setText(R.string.seminar_already_button_label_break_pattern2);
            }else if (TextUtils.equals(preOpenKeisaiExFlg, "1")){
                seminarButton.setEnabled(true);
                seminarButton.setBackgroundResource(R.drawable.ripple_orange_button);
                seminarButton.setTextColor(Color.WHITE);
                seminarButton.setOnClickListener(new ActivityClickListener(HomeCompanyRowsView.this));
                seminarButton.setTag(items);
                seminarButton.setVisibility(View.VISIBLE);
                seminarButton.setText(R.string.seminar_button_label_break);

            }else{
                // INVISIBLE keeps the slot in the layout when seminars are enabled but this
                // company has no bookable one; GONE below removes it when seminars are off
                // entirely.
                seminarButton.setVisibility(View.INVISIBLE);
            }
        }else {
            seminarButton.setVisibility(View.GONE);
        }
    }
    /**
     * Used only from the entry branch; visible decides between VISIBLE and INVISIBLE for the entry
     * button in every branch.
     */
    private void updateEntryVisibility(PersonalizedCompanyListItemDto item,boolean visible){
        String preExYoyakuNav= item.preExYoyakuNav;
        String preOpenKeisaiExFlg = item.preOpenKeisaiExFlg;
        // Hiding the seminar button here means a row that shows an entry button never shows the
        // seminar button as well; seminars then appear only as the text link.
        seminarButton.setVisibility(View.GONE);
        if(TextUtils.equals(currentItem.buttonSeminar,"1")){
            // The link needs preExYoyakuNav to be exactly "0"; a null value does not qualify, so
            // such a row shows no link even when preOpenKeisaiExFlg is "1".
            if(TextUtils.equals(preExYoyakuNav,"0") && TextUtils.equals(preOpenKeisaiExFlg,"1")){
                seminarLinkView.setOnClickListener(new ActivityClickListener(HomeCompanyRowsView.this));
                seminarLinkView.setTag(item);
                seminarLinkView.setVisibility(View.VISIBLE);
                seminarLinkView.setText(R.string.booking_seminar_label);
                entryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }else{
                entryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                seminarLinkView.setVisibility(View.GONE);
            }
        }else {
            entryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            seminarLinkView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachScrollListener() {

        // The scroll view is looked up on the activity, so the hosting layout must contain
        // home_scrollview.
        scrollView = activity.findViewById(R.id.home_scrollview);

        PersonalizedCompanyListDto companyListDto= body.personalizedCompanyList;
        //企業リスト情報がある場合
        if(companyListDto!=null){
            List<PersonalizedCompanyListItemDto> companyItems =companyListDto.personalizedCompanyList;
            //企業リスト情報がある場合
            if(companyItems!=null && !companyItems.isEmpty()){
                leftContainer.setVisibility(View.VISIBLE);
                //見出し
                if(!TextUtils.isEmpty(title)){
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
                PersonalizedCompanyListItemDto item;
                ImageView imageView; // 企業の画像
                ProgressBar progressBar; // プログレス
                TextView nameView; // 企業の名前
                RelativeLayout layout; // 行レイアウト
                // 見出しを追加するコンテナ
                rightContainer.setVisibility(View.VISIBLE);
                // containerView is added to rightContainer each time populate runs, and a View can
                // have only one parent, so this instance must populate only once.
                rightContainer.addView(containerView);   //コンテナに見出しビューを追加
                readMoreLayout.setOnClickListener(new ActivityClickListener(HomeCompanyRowsView.this));
                readMoreLayout.setVisibility(View.VISIBLE);
                // The tag is the list code read back by openCompanyList when onClick routes the
                // read-more tap there.
                readMoreLayout.setTag(body.hadoopListCd);
                if(index!=0) {
                    // 見出しビューを再レイアウト
                    this.containerView.requestLayout();
                }

                // At most ten cassettes are shown: 14 companies give 10, and 3 give 3.
                int totalItemCount = companyItems.size() < 10 ? companyItems.size() :10;


                // The bound is inclusive so that one extra pass adds the "see more" button after
                // the last row; with 3 companies, passes 0 to 2 add rows and pass 3 adds the
                // button.
                for (int i = 0; i <= totalItemCount; i++) {
                    // displays an item
                    if (i != totalItemCount) {
                        // Layout from resource
                        layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_company_type_home_landscape_row, null);
                        RelativeLayout container = layout.findViewById(R.id.item_company_type_landscape_row_company_cassette_layout);
                        imageView = layout.findViewById(R.id.item_company_type_landscape_row_company_imageview);
                        progressBar = layout.findViewById(R.id.item_company_type_landscape_row_progress);
                        nameView = layout.findViewById(R.id.item_company_type_landscape_row_name_textview);
                        // Android 9以降では行間のフォールバックを無効化
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            nameView.setFallbackLineSpacing(false);
                        }
                        //企業名の設定
                        nameView.setText(companyItems.get(i).companyName);
                        //企業画像URLの設定(インターンシッププロファイルがある場合は、優先してそのURLを使う)
                        String imageUri = companyItems.get(i).appealImgB;
                        item=companyItems.get(i);
                        // An internship image is preferred over appealImgB when the profile exists
                        // and its URL is non-empty; CompanyClickListener repeats the same choice
                        // for the next screen.
                        if(item.internshipProfile != null && !TextUtils.isEmpty(item.internshipProfile.internshipImgL)){
                            imageUri=item.internshipProfile.internshipImgL;
                        }
                        // The callback receives this row's own progress bar, container and image
                        // view, so each asynchronous load updates only its own cassette.
                        ImageLoader.getInstance().displayImage(imageUri, imageView,new CompanyImageCallback(activity, progressBar, container, imageView, item.kokyakuCd,item, nameView,body.hadoopListCd));

                        // エントリー・セミナー予約ボタン
                        entryButton = layout.findViewById(R.id.item_company_type_landscape_row_entry_button);
                        seminarButton = layout.findViewById(R.id.item_company_type_landscape_row_booking_seminar_button);
                        seminarLinkView = layout.findViewById(R.id.item_company_type_landscape_row_booking_seminar_link);
                        // The three shared button fields were just pointed at this row's views,
                        // and bindEntryButton must run now, before the next pass reassigns them;
                        // after the loop they refer to the last row.
                        bindEntryButton(item);
                        horizontalLayout.addView(layout);

                    } else {
                        // displays "see more" button
                        Button button = createReadMoreButton();
                        // The tag is what openCompanyList forwards as the list code.
                        button.setTag(body.hadoopListCd);
                        // This button gets its own listener that calls openCompanyList directly,
                        // so its taps never go through the switch in onClick.
                        button.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openCompanyList(view);
                            }
                        }));
                        horizontalLayout.addView(button);
                        break;
                    }
                }
            }
        }
        // The superclass version runs only after all rows are attached, and it also runs when the
        // list is null or empty and nothing was added.
        super.attachScrollListener();
    }

    /** ローディングリスナー */
    private static class CompanyImageCallback implements ImageLoadingListener {
        /**
         * Holds the views and data of one cassette so that the load outcome can update that
         * cassette alone.
         */
        Context context;
        ProgressBar progressBar;
        RelativeLayout container;
        ImageView imageView;
        String companyCode;
        PersonalizedCompanyListItemDto item;
        String trackingLabel;
        TextView nameView;

        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param progressBar プログレスバー
         * @param container コンテナ
         * @param imageView 企業画像オブジェクト
         * @param companyCode 企業コード
         * @param trackingLabel 計測用ラベル
         */
        public CompanyImageCallback(Context context, ProgressBar progressBar, RelativeLayout container, ImageView imageView, String companyCode,PersonalizedCompanyListItemDto item, TextView nameView,String trackingLabel) {
            this.context = context;
            this.progressBar = progressBar;
            this.container = container;
            this.imageView = imageView;
            this.companyCode = companyCode;
            this.item=item;
            this.nameView=nameView;
            this.trackingLabel = trackingLabel;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty URI is handled like a cancelled load, so the placeholder is shown instead
            // of the bitmap argument.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(loadedImage);
                // The cassette's company tap is attached only when loading ends, whichever of the
                // three outcomes it is.
                container.setOnClickListener(new CompanyClickListener(context, companyCode, item, trackingLabel));
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Failed and cancelled loads both fall back to the same placeholder and still make the
            // cassette tappable.
            imageView.setImageResource(R.drawable.no_image_160x120);
            container.setOnClickListener(new CompanyClickListener(context, companyCode, item, trackingLabel));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            container.setOnClickListener(new CompanyClickListener(context, companyCode, item, trackingLabel));
        }
    }

    /** クリックリスナー */
    private static class CompanyClickListener extends ThrottledClickListener implements View.OnClickListener {

        Context context;
        PersonalizedCompanyListItemDto item;
        String trackingLabel;
        String companyCode;

        /**
         * コンストラクタ
         * @param context コンテキスト
         * @param companyCode 企業コード
         * @param trackingLabel 計測用ラベル
         */
        public CompanyClickListener(Context context, String companyCode,PersonalizedCompanyListItemDto item,  String trackingLabel) {
            this.context = context;
            this.item=item;
            this.trackingLabel = trackingLabel;
            this.companyCode = companyCode;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // The throttle check comes from ThrottledClickListener and uses the current wall-clock
            // time.
            if (isClickAllowed(currentTime)) {
                // Picks the same image as the row did, so the company screen opens with the
                // picture that was on the cassette.
                String imageUrl =item.appealImgB;
                if(item.internshipProfile != null && !TextUtils.isEmpty(item.internshipProfile.internshipImgL)){
                    imageUrl=item.internshipProfile.internshipImgL;
                }
                Intent intent = CompanyTopActivity.createIntentWithImage(context, companyCode, true, imageUrl);
                context.startActivity(intent);
                Map<String, String> map = new HashMap<>();
                map.put("actionlabel", trackingLabel);
                AdobeAnalyticsTracker.trackWithParams(context, TrackingEvents.homePersonalizedAreaCompanyCell, map);
            }
            // lastClickTime is recorded on every tap, including taps the check refused.
            lastClickTime = currentTime;
        }
    }

    @Override
    public void onClick(View v) {
        // bodyItem stays null unless the tag is a row item; the seminar and entry cases rely on
        // the bind methods having set that tag.
        BaseSearchResultListItemDto bodyItem = null;
        // タグに設定された企業アイテム
        if (v.getTag() instanceof PersonalizedCompanyListItemDto) {
            PersonalizedCompanyListItemDto itemDto = (PersonalizedCompanyListItemDto) v.getTag();
            bodyItem = itemDto;
        }
        Map<String, String> eventInformation = new HashMap<String, String>();
        switch (v.getId()) {

            // Read-more taps carry hadoopListCd as their tag, so bodyItem is null here and is not
            // used.
            case R.id.item_company_type_landscape_container_read_more:
                openCompanyList(v);
                break;

            case R.id.item_company_type_landscape_row_booking_seminar_link:
                // Link and button open the same seminar screen with position 0 and the current
                // item's hadoopFileNumber; they differ only in the tracking event.
                activity.startActivity(PreSeminarIntents.createIntentWithCompanies(activity, bodyItem.kokyakuCd, bodyItem.companyName, 0, currentItem.hadoopFileNumber, (ArrayList)items));
                eventInformation.put("actionlabel", body.hadoopListCd);
                AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homePersonalizedAreaSeminarLink, eventInformation);
                break;
            case R.id.item_company_type_landscape_row_booking_seminar_button:
                activity.startActivity(PreSeminarIntents.createIntentWithCompanies(activity, bodyItem.kokyakuCd, bodyItem.companyName, 0, currentItem.hadoopFileNumber, (ArrayList)items));
                eventInformation.put("actionlabel", body.hadoopListCd);
                AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homePersonalizedAreaSeminarButton, eventInformation);
                break;
            // The entry screen receives the same arguments as the seminar screen, and the tap is
            // tracked under the list code rather than the company code.
            case R.id.item_company_type_landscape_row_entry_button:
                activity.startActivity(PreEntryListActivity.createIntent(activity,bodyItem.kokyakuCd,bodyItem.companyName,0,currentItem.hadoopFileNumber,(ArrayList)items));
                eventInformation.put("actionlabel", body.hadoopListCd);
                AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homePersonalizedAreaEntryButton, eventInformation);
                break;
        }
    }
}
