/*
 * Renders up to ten personalized company cards under a seminar-mode title inside a caller-supplied
 * container, and does nothing when the list is missing or empty. The constructor builds
 * memory-cached image options and populates immediately. For each card it fills the text and
 * starts an async image load; the load's listener attaches a throttled card click only once
 * loading ends. It also points the inherited buttonRow, entryButton and seminarButton fields at
 * the card's views before bindButtons sets their state. Entry and seminar buttons carry their
 * company as the view tag, which onClick reads to choose the target screen and the analytics
 * label.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.CompanyTrackingItems;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;

public class PersonalizedCompanyView extends PortraitCompanyTypeView implements View.OnClickListener {

    private DisplayImageOptions displayOptions;


    private LinearLayout container;
    private PersonalizedBodyDto body;
    private SeminarModeItemDto seminarItem;
    private int pageType;

    public PersonalizedCompanyView(Activity activity, LinearLayout container, SeminarModeItemDto item, PersonalizedBodyDto dto, int pageType) {
        super(activity);
        this.container = container;
        this.body = dto;
        this.seminarItem = item;
        this.pageType = pageType;

        // Only in-memory caching is enabled; this one options object is shared by every card's
        // image load.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();

        populateCompanies();
    }

    private void populateCompanies() {
        // A missing list at either level returns early, leaving the container untouched and its
        // visibility unchanged.
        if (body.personalizedCompanyList == null ||
                body.personalizedCompanyList.personalizedCompanyList == null) {
            return;
        }

        String title;

        List<PersonalizedCompanyListItemDto> companyDtoList = body.personalizedCompanyList.personalizedCompanyList;
        // Takes the smaller of the list size and ten: 4 items give 4 cards, 25 items give 10.
        int max = (companyDtoList.size() < 10) ? companyDtoList.size() : 10;

        // An empty list returns before rootView is added, so the container keeps its previous
        // visibility and children.
        if(max <= 0) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        // rootView is added without clearing the container, so any existing children stay in
        // place.
        container.addView(rootView);

        // The title comes from seminarItem rather than from body; a null title is shown as an
        // empty string.
        title = seminarItem.personalizedCompanyDto.title;

        titleText.setText(title == null ? "" : title);
        titleText.setVisibility(View.VISIBLE);

        readMoreLayout.setOnClickListener(new ActivityClickListener(this));
        readMoreLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < max; i++) {
            RelativeLayout companyLayout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.item_company_type_portrait_row, null);
            CardView cardView = (CardView)companyLayout.findViewById(R.id.item_company_type_portrait_row_cardview);
            ImageView companyImage = (ImageView)companyLayout.findViewById(R.id.item_company_type_portrait_row_company_imageview);
            ProgressBar progress = (ProgressBar)companyLayout.findViewById(R.id.item_company_type_portrait_row_progress);
            TextView companyName = (TextView)companyLayout.findViewById(R.id.item_company_type_portrait_row_company_name_textview);
            companyName.setText(companyDtoList.get(i).companyName);
            TextView mainOffice = (TextView)companyLayout.findViewById(R.id.item_company_type_portrait_row_bcd_textview);
            mainOffice.setText(companyDtoList.get(i).bcdMain);
            TextView location = (TextView)companyLayout.findViewById(R.id.item_company_type_portrait_row_mainoffice_textview);
            location.setText(JobTextUtils.formatPrefecturePlace(activity, companyDtoList.get(i).prefecture1, companyDtoList.get(i).prefecture2));
            // Each card gets its own listener, which holds that card's progress bar, card view and
            // image view.
            ImageLoader.getInstance().displayImage(companyDtoList.get(i).appealImgB, companyImage, displayOptions,
                    new CompanyImageLoadListener(getContext(), progress, cardView, companyImage, companyDtoList.get(i).kokyakuCd, companyDtoList.get(i).appealImgB));

            // These inherited fields are overwritten for each card and must point at the current
            // card before bindButtons reads them. After the loop they refer to the last card.
            buttonRow = (LinearLayout) companyLayout.findViewById(R.id.item_company_type_portrait_row_add_layout);
            entryButton = (Button) companyLayout.findViewById(R.id.item_company_type_portrait_row_entry_button);
            seminarButton = (Button) companyLayout.findViewById(R.id.item_company_type_portrait_row_seminar_button);
            bindButtons(companyDtoList.get(i));
            contentLayout.addView(companyLayout);
        }
    }
    /**
     * A button is considered only when the seminar item enables it with "1". An already-done flag
     * of "1" shows it disabled with no listener. Otherwise an open flag of "1" shows it enabled
     * and tagged with the company, and any other value hides it. TextUtils.equals treats a null
     * flag as not equal to "1".
     */
    private void bindButtons(PersonalizedCompanyListItemDto company) {
        if (TextUtils.equals(seminarItem.buttonSeminar, "1")) {
            if (TextUtils.equals(company.exYoyakuNav, "1")) {
                // 予約ナビ済み
                seminarButton.setEnabled(false);
                seminarButton.setOnClickListener(null);
                seminarButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(company.openKeisaiExFlg, "1")) {
                seminarButton.setEnabled(true);
                seminarButton.setOnClickListener(new ActivityClickListener(this));
                // The tag is how onClick learns which company was tapped.
                seminarButton.setTag(company);
                seminarButton.setVisibility(View.VISIBLE);
            } else {
                seminarButton.setVisibility(View.GONE);

                // ボタンなし
            }
        } else {
            seminarButton.setVisibility(View.GONE);
        }

        if (TextUtils.equals(seminarItem.buttonEntry, "1")) {
            if (TextUtils.equals(company.entryNav, "1")) {
                // エントリーナビ済み
                entryButton.setEnabled(false);
                entryButton.setOnClickListener(null);
                entryButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(company.openKeisaiEntFlg, "1")) {

                // 出展中
                entryButton.setEnabled(true);
                entryButton.setOnClickListener(new ActivityClickListener(this));
                entryButton.setTag(company);
                entryButton.setVisibility(View.VISIBLE);
            } else {
                entryButton.setVisibility(View.GONE);

                // ボタンなし
            }
        } else {
            entryButton.setVisibility(View.GONE);
        }

        // Runs after the visibility of both buttons is settled for this card.
        updateButtons();


    }

    /**
     * Opens the company top screen with FLAG_ACTIVITY_CLEAR_TOP and logs the company id as
     * actionlabel, skipping taps for which isIntervalElapsed is false.
     */
    private static class CompanyClickListener extends ThrottleClickGuard implements View.OnClickListener {

        private Context context;
        private String companyId;
        private String companyName;

        public CompanyClickListener(Context context, String companyId, String companyName) {
            this.context = context;
            this.companyId = companyId;
            this.companyName = companyName;
        }

        @Override
        public void onClick(View view) {
            long clickTime = System.currentTimeMillis();
            if (isIntervalElapsed(clickTime)) {
                Intent intent = CompanyTopActivity.createIntentWithImage(context, companyId, true, companyName);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Map<String, String> map = new HashMap<String, String>();
                map.put("actionlabel", companyId);
                AdobeAnalyticsTracker.trackWithParams(context, CompanyTrackingItems.companyShiftAreaCompanyCell, map);
            }

            // Updated on every tap, accepted or not, so the interval is measured from the most
            // recent tap.
            lastClickTime = clickTime;
        }
    }

    private static class CompanyImageLoadListener implements ImageLoadingListener {

        private Context context;
        private ProgressBar progressBar;
        private CardView cardView;
        private ImageView imageView;
        /**
         * Created once per card and reattached after each load ending, so its throttle state
         * carries across reloads of the same card.
         */
        private CompanyClickListener clickListener;

        public CompanyImageLoadListener(Context context, ProgressBar progressBar, CardView cardView, ImageView imageView, String companyId, String companyName) {
            this.context = context;
            this.progressBar = progressBar;
            this.cardView = cardView;
            this.imageView = imageView;
            this.clickListener = new CompanyClickListener(context, companyId, companyName);

        }
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Placeholder layout uses fixed bounds with centre-crop inside the padding, unlike the
            // fit-centre layout used for a real image.
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(clickListener);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            // The card cannot be tapped while its image loads.
            cardView.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // An empty URI is handled like a cancellation, so the placeholder is shown.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
                return;
            }

            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // A loaded image keeps its aspect ratio and is fitted inside the view.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(loadedImage);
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

    @Override
    public void onClick(View view) {
        // Null for the read-more layout, which is never tagged; only the two button branches use
        // it.
        PersonalizedCompanyListItemDto company = (PersonalizedCompanyListItemDto) view.getTag();
        // Filled only in the button branches; the read-more event is tracked without parameters.
        Map<String, String> map = new HashMap<String, String>();

        switch (view.getId()) {
            // もっと見る
            case R.id.item_company_type_portrait_container_read_more:
                // Opens the full list using the seminar item's hadoopFileNumber and the page type
                // given to the constructor.
                activity.startActivity(PersonalizedCompanyListActivity.createSeminarIntent(activity, seminarItem.personalizedCompanyDto.hadoopFileNumber, null, seminarItem, pageType));
                AdobeAnalyticsTracker.track(activity, CompanyTrackingItems.companyShiftAreaMore);
                break;

            case R.id.item_company_type_portrait_row_entry_button:
                // Starts the pre-entry list for the tapped company, then logs its kokyakuCd.
                activity.startActivity(PreEntryListActivity.createIntent(activity, company.kokyakuCd, company.companyName,
                        pageType, seminarItem.personalizedCompanyDto.hadoopFileNumber, null));
                map.put("actionlabel", company.kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(activity, CompanyTrackingItems.companyShiftAreaEntryButton, map);
                break;

            case R.id.item_company_type_portrait_row_seminar_button:
                // Starts the seminar flow for the tapped company with the same file number and
                // page type, then logs its kokyakuCd.
                activity.startActivity(PreSeminarIntents.createIntentWithCompanies(activity, company.kokyakuCd, company.companyName,
                        pageType, seminarItem.personalizedCompanyDto.hadoopFileNumber,
                        null));
                map.put("actionlabel", company.kokyakuCd);
                AdobeAnalyticsTracker.trackWithParams(activity, CompanyTrackingItems.companyShiftAreaSeminarButton, map);
                break;


        }
    }
}
