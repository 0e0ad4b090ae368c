/*
 * Fills a portrait company-type section with personalized company rows from a response body, gives
 * each row seminar and entry buttons, and routes clicks to other screens with analytics tracking.
 * The constructor stores its inputs and then calls populateList. populateList attaches the
 * inherited rootView to the given container and adds up to five rows, plus a see-more button that
 * adds the rest, capped at ten in all. createRow builds each row and points the inherited button
 * fields at that row before bindButtons sets their state and updateButtons lays them out.
 * Image-loading callbacks swap a progress bar for the image or a placeholder and re-enable the
 * card's company click, which ignores taps within 500 ms of the previous one.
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.personalized.PersonalizedCompanyListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.SeminarTrackingItems;

public class PersonalizedCompanyTypeView extends PortraitCompanyTypeView implements View.OnClickListener {
    private LinearLayout container;
    private PersonalizedBodyDto body;
    /**
     * Supplies the section switches buttonSeminar and buttonEntry, plus the title and
     * hadoopFileNumber used when starting other screens.
     */
    private SeminarModeItemDto seminarModeItem;
    /**
     * Passed unchanged to every screen started from this view.
     */
    private int position;
    /**
     * One options object shared by all rows of this view; images are cached on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    public PersonalizedCompanyTypeView(Activity activity, LinearLayout container, SeminarModeItemDto seminarModeItem, PersonalizedBodyDto body, int position) {
        super(activity);
        this.container = container;
        this.body = body;
        this.seminarModeItem = seminarModeItem;
        this.position = position;
        // Must follow the assignments above because populateList reads body and seminarModeItem.
        // The superclass constructor has already inflated rootView and found contentLayout,
        // titleText and readMoreLayout.
        populateList();
    }

    /**
     * A flag counts only when it equals "1". TextUtils.equals treats null as unequal, so a missing
     * flag acts like any other value. A section switch that is not "1" hides its button. Otherwise
     * a nav flag of "1" shows the button disabled with no listener, an open flag of "1" shows it
     * enabled with the item as tag, and anything else hides it.
     */
    private void bindButtons(PersonalizedCompanyListItemDto item) {
        if (TextUtils.equals(seminarModeItem.buttonSeminar, "1")) {
            if (TextUtils.equals(item.exYoyakuNav, "1")) {
                seminarButton.setEnabled(false);
                seminarButton.setOnClickListener(null);
                seminarButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(item.openKeisaiExFlg, "1")) {
                seminarButton.setEnabled(true);
                seminarButton.setOnClickListener(new ActivityClickListener(this));
                // The tag carries the row's item, so onClick can read kokyakuCd and companyName.
                // Disabled buttons get no tag because they have no click listener.
                seminarButton.setTag(item);
                seminarButton.setVisibility(View.VISIBLE);
            } else {
                seminarButton.setVisibility(View.GONE);
            }
        } else {
            seminarButton.setVisibility(View.GONE);
        }

        if (TextUtils.equals(seminarModeItem.buttonEntry, "1")) {
            if (TextUtils.equals(item.entryNav, "1")) {
                entryButton.setEnabled(false);
                entryButton.setOnClickListener(null);
                entryButton.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(item.openKeisaiEntFlg, "1")) {
                entryButton.setEnabled(true);
                entryButton.setOnClickListener(new ActivityClickListener(this));
                entryButton.setTag(item);
                entryButton.setVisibility(View.VISIBLE);
            } else {
                entryButton.setVisibility(View.GONE);
            }
        } else {
            entryButton.setVisibility(View.GONE);
        }

        // Runs only after both buttons' visibility and enabled state are final, because
        // updateButtons picks layout, label and background from them.
        updateButtons();
    }

    /**
     * Inflates one row, fills its texts, starts the image load, then binds the row's buttons.
     */
    private View createRow(PersonalizedCompanyListItemDto item) {
        RelativeLayout row = (RelativeLayout) LayoutInflater.from(activity).
                inflate(R.layout.item_company_type_portrait_row, null);
        
        CardView cardView = (CardView) row.findViewById(R.id.item_company_type_portrait_row_cardview);
        ImageView companyImage = (ImageView) row.findViewById(R.id.item_company_type_portrait_row_company_imageview);
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.item_company_type_portrait_row_progress);
        TextView companyName = (TextView) row.findViewById(R.id.item_company_type_portrait_row_company_name_textview);
        TextView bcdText = (TextView) row.findViewById(R.id.item_company_type_portrait_row_bcd_textview);
        TextView mainOffice = (TextView) row.findViewById(R.id.item_company_type_portrait_row_mainoffice_textview);
        
        companyName.setText(item.companyName);
        bcdText.setText(item.bcdMain);
        mainOffice.setText(JobTextUtils.formatPrefecturePlace(activity, item.prefecture1, item.prefecture2));
        // The listener gets this row's own progress bar, card, image view and kokyakuCd, so each
        // load's callbacks update only this row.
        ImageLoader.getInstance().displayImage(item.appealImgB, companyImage, displayOptions,
                new ImageLoadListener(getContext(), progressBar, cardView, companyImage, item.kokyakuCd));
                
        // The inherited fields must be reassigned to this row's views because bindButtons and
        // updateButtons act on those fields, not on parameters. Afterwards the fields still refer
        // to the most recently created row.
        buttonRow = (LinearLayout) row.findViewById(R.id.item_company_type_portrait_row_add_layout);
        entryButton = (Button) row.findViewById(R.id.item_company_type_portrait_row_entry_button);
        seminarButton = (Button) row.findViewById(R.id.item_company_type_portrait_row_seminar_button);
        bindButtons(item);
        return row;
    }

    private void populateList() {
        // A null list wrapper or a null list leaves the view empty and the container untouched.
        PersonalizedCompanyListDto listDto = body.personalizedCompanyList;
        if (listDto == null) return;
        List<PersonalizedCompanyListItemDto> items = listDto.personalizedCompanyList;
        
        if (items == null) return;
        int size = items.size();

        // An empty list adds nothing and leaves the container's visibility unchanged.
        if (size > 0) {
            // At most 10 rows; the first 5 are shown, the rest after "see more"
            if (size < 6) {
                readMoreLayout.setVisibility(View.VISIBLE);
            } else if (size > 10) {
                size = 10;
            }

            container.setVisibility(View.VISIBLE);
            // rootView joins the caller's container only when there is at least one item.
            container.addView(rootView);
            String title = seminarModeItem.personalizedCompanyDto.title;
            titleText.setText(title == null ? "" : title);
            titleText.setVisibility(View.VISIBLE);
            // Clicks on this layout reach onClick, which recognises the layout by its id.
            readMoreLayout.setOnClickListener(new ActivityClickListener(this));

            for (int i = 0; i < size; ++i) {
                if (i == 5) {
                    Button seeMoreButton = createSeeMoreButton();
                    // size may have been reassigned above, so it is copied to a final local for
                    // the inner class. With 14 items, count is 10 and the tap adds rows 5 to 9.
                    final int count = size;
                    seeMoreButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button hides itself and readMoreLayout appears, so the expansion
                            // happens only once per button.
                            v.setVisibility(View.GONE);
                            readMoreLayout.setVisibility(View.VISIBLE);
                            for (int j = 5; j < count; j++) {
                                contentLayout.addView(createRow(items.get(j)));
                            }
                            AdobeAnalyticsTracker.track(activity, SeminarTrackingItems.personalizedAreaMore);
                        }
                    }));
                    contentLayout.addView(seeMoreButton);
                    // Rows from index 5 onward are not built until the see-more tap.
                    break;
                }
                contentLayout.addView(createRow(items.get(i)));
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. For the entry and seminar buttons, the tag set in
     * bindButtons supplies the company. readMoreLayout carries no tag, so item is null in that
     * branch and is never read there.
     */
    @Override
    public void onClick(View v) {
        PersonalizedCompanyListItemDto item =
                (PersonalizedCompanyListItemDto) v.getTag();
        // Holds the analytics action label, the company's kokyakuCd, for the two button branches.
        Map<String, String> params = new HashMap();
        Intent intent;
        int id = v.getId();
        if (id == R.id.item_company_type_portrait_container_read_more) {
            // Opens the full personalized list for this section, passing the section's
            // hadoopFileNumber, the seminar-mode item and the position.
            intent = PersonalizedCompanyListActivity.createSeminarIntent(activity,
                    this.seminarModeItem.personalizedCompanyDto.hadoopFileNumber, null,
                    this.seminarModeItem, this.position);
            activity.startActivity(intent);
            AdobeAnalyticsTracker.track(activity, SeminarTrackingItems.personalizedAreaMore);
        } else if (id == R.id.item_company_type_portrait_row_entry_button) {
            intent = PreEntryListActivity.createIntent(activity, item.kokyakuCd, item.companyName,
                    this.position, this.seminarModeItem.personalizedCompanyDto.hadoopFileNumber, null);
            activity.startActivity(intent);
            params.put("actionlabel", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(activity, SeminarTrackingItems.personalizedAreaEntryButton, params);
        } else if (id == R.id.item_company_type_portrait_row_seminar_button) {
            intent = PreSeminarIntents.createIntentWithCompanies(activity, item.kokyakuCd,
                    item.companyName, this.position, this.seminarModeItem.personalizedCompanyDto.hadoopFileNumber,
                    null);
            activity.startActivity(intent);
            params.put("actionlabel", item.kokyakuCd);
            AdobeAnalyticsTracker.trackWithParams(activity, SeminarTrackingItems.personalizedAreaSeminarButton, params);
        }
    }

    /**
     * Per-row image callbacks. While loading, a progress bar replaces the image and the card
     * ignores taps. On every outcome the progress bar is hidden and the card's company click is
     * set again.
     */
    private static class ImageLoadListener implements ImageLoadingListener {
        private Context context;
        private ProgressBar progressBar;
        private CardView cardView;
        private ImageView imageView;
        private CompanyClickListener clickListener;

        public ImageLoadListener(Context context, ProgressBar progress, CardView cardView,
                                 ImageView imageView, String companyCd) {
            this.context = context;
            this.progressBar = progress;
            this.cardView = cardView;
            this.imageView = imageView;
            // One click listener per row, created up front and reused by every callback, so its
            // throttle state carries across reloads.
            this.clickListener = new CompanyClickListener(context, companyCd);
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason errorReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // On failure, the no_image drawable is shown center-cropped inside the padding instead
            // of a scaled bitmap.
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(clickListener);
        }

        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            progressBar.setVisibility(View.VISIBLE);
            // The card does not respond to taps until loading ends.
            cardView.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
            // A completion with an empty imageUrl is handled exactly like a cancellation, showing
            // the placeholder.
            if (TextUtils.isEmpty(imageUrl)) {
                onLoadingCancelled(imageUrl, view);
                return;
            }
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // A loaded image keeps its aspect ratio through adjusted view bounds and FIT_CENTER,
            // unlike the center-cropped placeholder.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            cardView.setOnClickListener(clickListener);
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCropToPadding(true);
            imageView.setImageResource(R.drawable.no_image);
            cardView.setOnClickListener(clickListener);
        }
    }

    /**
     * Opens the company screen for one company code and tracks the tap, ignoring taps that come
     * within 500 ms of the previous one.
     */
    private static class CompanyClickListener
            extends PortraitCompanyTypeView.ThrottleClickGuard implements View.OnClickListener {
        private Context context;
        private String companyCode;

        public CompanyClickListener(Context context, String companyCode) {
            this.context = context;
            this.companyCode = companyCode;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (isIntervalElapsed(now)) {
                Intent intent = CompanyTopActivity.createIntentWithImage(this.context, this.companyCode, false, null);
                // setFlags replaces any flags the factory set. With CLEAR_TOP, if the company
                // screen is already in the task, the activities above it are cleared instead of
                // another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Map<String, String> params = new HashMap();
                params.put("actionlabel", companyCode);
                AdobeAnalyticsTracker.trackWithParams(context, SeminarTrackingItems.personalizedAreaCompanyCell, params);
            }
            // Updated on every tap, throttled or not, so steady tapping stays ignored. Taps at
            // 1000, 1300 and 1700 ms fire only at 1000, because each later gap (300 and 400 ms) is
            // not over 500.
            lastClickTime = now;
        }
    }
}
