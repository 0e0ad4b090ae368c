/*
 * Renders a titled block of up to ten recommended companies into a supplied container and routes
 * taps to company-detail, pre-entry or full-list screens. The constructor stores its inputs and
 * immediately builds the rows, so everything is added to the container during construction. For
 * each row, the inherited button fields are first pointed at that row's views and then configured
 * by bindCompanyButtons, which reads the seminar-mode switches and the company's own flags. Card
 * taps are wired per row through an image-load listener that enables the tap only once the image
 * has finished, failed or been cancelled, and the tap itself goes through a throttle.
 */
package app.companytype;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyDetailIntents;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.ScreenId;

/**
 * The seminarMode switches decide whether each kind of button can appear at all, and per-company
 * flags then choose between disabled, enabled or hidden. The view is its own click handler for the
 * seminar, entry and read-more taps.
 */
public class RecommendCompanyView extends PortraitCompanyTypeView implements View.OnClickListener {
    /**
     * The nested companyList.companyList supplies the rows, and the outer companyList is passed
     * whole to the read-more screen.
     */
    private HbaseRecommendBodyDto companyBody;
    /**
     * Supplies the block title and the buttonSeminar and buttonEntry switches that gate both
     * buttons.
     */
    private SeminarModeItemDto seminarMode;
    /**
     * Passed unchanged, together with listPosition and sourceScreen, to every screen this view
     * opens.
     */
    private ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyItems;
    private int listPosition;
    private String sourceScreen;
    /**
     * Stays untouched unless at least one company exists; only then is it made visible and given
     * rootView.
     */
    private LinearLayout container;
    /**
     * Shared by every row's image load, and keeps loaded images in the memory cache.
     */
    private DisplayImageOptions imageDisplayOptions;

    /**
     * コンストラクタ
     */
    public RecommendCompanyView(Activity activity, LinearLayout container,
                                SeminarModeItemDto seminarMode, HbaseRecommendBodyDto companyBody,
                                int listPosition, String sourceScreen, ArrayList<HomeInfoPersonalizedCompanyListItemDto> companyItems) {
        super(activity);
        this.container = container;
        this.companyBody = companyBody;
        this.seminarMode = seminarMode;
        this.listPosition = listPosition;
        this.sourceScreen = sourceScreen;
        this.companyItems = companyItems;

        imageDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();

        // Must stay last, because it reads every field assigned above.
        buildCompanyRows();
    }

    /**
     * ボタンタグ、ボタンを押した際のリスナーをセット
     */
    private void bindCompanyButtons(HbaseRecommendCompanyListItemDto companyItem) {
        //フラグが「1：利用」であれば、ボタンタグとボタンを押した際のリスナーをセット
        if (TextUtils.equals(this.seminarMode.buttonSeminar, "1")) {
            //フラグが「1」であれば、ボタンは押せないようにする
            if (TextUtils.equals(companyItem.exYoyakuNav, "1")) {
                // A navigation flag of 1 shows the button greyed out with no listener and no tag,
                // so taps on it do nothing.
                this.seminarButton.setEnabled(false);
                this.seminarButton.setOnClickListener(null);
                this.seminarButton.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(companyItem.ex, "1")) {
                    this.seminarButton.setEnabled(true);
                    // The wrapped listener ends in this view's onClick, which casts the tag set
                    // next back to the company item, so listener and tag must be set together.
                    this.seminarButton.setOnClickListener(new ActivityClickListener(this));

                    this.seminarButton.setTag(companyItem);
                    this.seminarButton.setVisibility(View.VISIBLE);
                } else {
                    //該当データが無ければボタンは表示させない
                    this.seminarButton.setVisibility(View.GONE);
                }
            }
        } else {
            //フラグが「1」以外であれば非表示
            this.seminarButton.setVisibility(View.GONE);
        }

        //フラグが「1：利用」であれば、ボタンタグとボタンを押した際のリスナーをセット
        if (TextUtils.equals(this.seminarMode.buttonEntry, "1")) {
            //フラグが「1」であれば、ボタンは押せないようにする
            if (TextUtils.equals(companyItem.entryNav, "1")) {
                // The entry button follows the same three-way rule as the seminar button, using
                // entryNav and web in place of exYoyakuNav and ex.
                this.entryButton.setEnabled(false);
                this.entryButton.setOnClickListener(null);
                this.entryButton.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(companyItem.web, "1")) {
                    this.entryButton.setEnabled(true);
                    this.entryButton.setOnClickListener(new ActivityClickListener(this));

                    this.entryButton.setTag(companyItem);
                    this.entryButton.setVisibility(View.VISIBLE);
                } else {
                    //該当データが無ければボタンは表示させない
                    this.entryButton.setVisibility(View.GONE);
                }
            }
        } else {
            //フラグが「1」以外であれば非表示
            this.entryButton.setVisibility(View.GONE);
        }

        // Runs once both buttons' visibility for this row is settled.
        updateButtons();
    }

    /**
     * おすすめの企業の表示
     */
    private void buildCompanyRows() {
        // A missing list at either level adds nothing and leaves the container as it was.
        if (this.companyBody.companyList == null) {
            return;
        }
        if (this.companyBody.companyList.companyList == null) {
            return;
        }

        List<HbaseRecommendCompanyListItemDto> list = this.companyBody.companyList.companyList;
        // 企業リストは最大10件
        int itemCount = 10;

        // Caps the rows at ten: a list of 25 gives 10 rows, a list of 4 gives 4, and an empty list
        // gives 0 and skips the whole block.
        if (list.size() < 10) {
            itemCount = list.size();
        }

        if (0 < itemCount) {
            this.container.setVisibility(LinearLayout.VISIBLE);
            // rootView is attached only here, so a view built with no companies never appears in
            // the container.
            this.container.addView(this.rootView);

            /**
             *  タイトルの表示
             */
            this.titleText.setText(this.seminarMode.hBaseCompanyDto.title == null ? "" : this.seminarMode.hBaseCompanyDto.title);
            this.titleText.setVisibility(View.VISIBLE);
            // The read-more tap reaches onClick like the buttons, but this code sets no company
            // tag on it, so that branch must not use companyItem.
            this.readMoreLayout.setOnClickListener(new ActivityClickListener(this));
            this.readMoreLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < itemCount; i++) {
                // Inflated with a null parent, so layout_ attributes on the row's root are ignored
                // and contentLayout supplies default params when the row is added.
                RelativeLayout row = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.item_company_type_portrait_row, null);
                CardView imageLayout = row.findViewById(R.id.item_company_type_portrait_row_cardview);
                ImageView imageView = row.findViewById(R.id.item_company_type_portrait_row_company_imageview);
                ProgressBar progress = row.findViewById(R.id.item_company_type_portrait_row_progress);
                TextView companyNameText = row.findViewById(R.id.item_company_type_portrait_row_company_name_textview);
                companyNameText.setText(list.get(i).companyName);
                TextView bcdText = row.findViewById(R.id.item_company_type_portrait_row_bcd_textview);
                bcdText.setText(list.get(i).mainGyoshuName);
                TextView mainofficeText = row.findViewById(R.id.item_company_type_portrait_row_mainoffice_textview);

                String headOffice = JobTextUtils.formatPrefecturePlace(this.activity, list.get(i).headOfficeFt, list.get(i).headOfficeSn);
                mainofficeText.setText(headOffice);

                // Loads asynchronously; the listener owns this row's progress bar, image and card
                // click handler, and carries the company code and image URL for the detail screen.
                ImageLoader.getInstance().displayImage(list.get(i).appealImgL, imageView, imageDisplayOptions,
                        new CompanyImageLoadListener(this.getContext(), progress, imageLayout, imageView, list.get(i).kokyakuCd, list.get(i).appealImgL));

                /**
                 * ボタン列の表示
                 */
                this.buttonRow = row.findViewById(R.id.item_company_type_portrait_row_add_layout);
                // Overwrites the inherited fields on each pass so that bindCompanyButtons acts on
                // this row's buttons; after the loop they refer to the last row's views.
                this.entryButton = row.findViewById(R.id.item_company_type_portrait_row_entry_button);
                this.seminarButton = row.findViewById(R.id.item_company_type_portrait_row_seminar_button);

                bindCompanyButtons(list.get(i));

                this.contentLayout.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast runs before the switch, so any tapped view's tag must be null or a company
        // item; the read-more branch ignores the value.
        HbaseRecommendCompanyListItemDto companyItem = (HbaseRecommendCompanyListItemDto) v.getTag();
        Map<String, String> paramMap = new HashMap<>();

        // The button ids are the same in every row, so the tag, not the id, tells which company
        // was tapped.
        switch (v.getId()) {
            case R.id.item_company_type_portrait_row_seminar_button:
                // Opens the company detail screen, passing along the personalized company list and
                // the origin data.
                this.activity.startActivity(CompanyDetailIntents.createIntentWithCompanies(this.activity
                        , companyItem.kokyakuCd
                        , companyItem.companyName
                        , listPosition
                        , sourceScreen
                        ,this.companyItems));

                // Tracked after the launch, labelled with the company code.
                paramMap.put("actionlabel", companyItem.kokyakuCd);
                AnalyticsTracker.trackWithParams(this.activity, ScreenId.companyShiftAreaSeminarButton, paramMap);
                break;
            case R.id.item_company_type_portrait_row_entry_button:
                this.activity.startActivity(PreEntryListActivity.createIntent(this.activity
                        , companyItem.kokyakuCd
                        , companyItem.companyName
                        , listPosition
                        , sourceScreen
                        , this.companyItems));

                paramMap.put("actionlabel", companyItem.kokyakuCd);
                AnalyticsTracker.trackWithParams(this.activity, ScreenId.companyShiftAreaEntryButton, paramMap);
                break;
            case R.id.item_company_type_portrait_container_read_more:
                // Passes the whole companyList, not just the ten rows shown.
                this.activity.startActivity(ShiftSearchResultListActivity.createIntent(this.activity,
                        this.companyBody.companyList,
                        sourceScreen,
                        this.companyItems,
                        this.seminarMode,
                        listPosition));

                AnalyticsTracker.track(this.activity, ScreenId.companyShiftAreaMore);
                break;
        }
    }

    /**
     * Throttled tap handler for a company card; it opens the company top screen with the card's
     * image and then records the tap.
     */
    private static class CompanyDetailClickListener extends ThrottleClickGuard implements View.OnClickListener {
        private Context context;
        private String companyCode;
        private String imageUrl;

        public CompanyDetailClickListener(Context context, String companyCode, String imageUrl) {
            this.context = context;
            this.companyCode = companyCode;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();

            // isIntervalElapsed and lastClickTime come from ThrottleClickGuard, and a tap that
            // fails the check opens nothing and logs nothing.
            if (isIntervalElapsed(currentTime)) {
                Intent intent = CompanyTopActivity.createIntentWithImage(this.context, this.companyCode, true, this.imageUrl);

                // setFlags replaces any flags the factory set; CLEAR_TOP closes activities above
                // an existing instance of the target rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(intent);

                Map<String, String> actionMap = new HashMap();
                actionMap.put("actionlabel", this.companyCode);

                AnalyticsTracker.trackWithParams(this.context, ScreenId.companyShiftAreaCompanyCell, actionMap);
            }

            // Updated on every tap, including taps the check ignored.
            lastClickTime = currentTime;
        }
    }

    /**
     * Per-row image callback that swaps the progress bar for the image and enables the card tap
     * only once loading has ended in any way.
     */
    private static class CompanyImageLoadListener implements ImageLoadingListener {
        private Context context;
        private ProgressBar progressBar;
        private CardView cardView;
        private ImageView imageView;
        private CompanyDetailClickListener detailClickListener;

        public CompanyImageLoadListener(Context context, ProgressBar progressBar, CardView cardView, ImageView imageView, String companyCode, String imageUrl) {
            this.context = context;
            this.progressBar = progressBar;
            this.cardView = cardView;
            this.imageView = imageView;
            // Created once per row and reused by every terminal callback, so they all share one
            // throttle state.
            this.detailClickListener = new CompanyDetailClickListener(context, companyCode, imageUrl);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            // Removes any card listener while a load is in flight; each of the later callbacks
            // puts it back.
            cardView.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The placeholder is cropped to fill the card, unlike a loaded image, which keeps its
            // own aspect ratio.
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(detailClickListener);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty URI means there was nothing to load, so it is handled like a cancel and
            // shows the placeholder.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // A real image keeps its aspect ratio: the view bounds follow the bitmap and
                // FIT_CENTER scales it whole.
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(loadedImage);
                cardView.setOnClickListener(detailClickListener);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Same placeholder setup as a failed load, and the card still becomes tappable.
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(detailClickListener);
        }
    }
}
