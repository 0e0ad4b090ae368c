/*
 * Builds a horizontal strip of up to ten recently viewed companies and puts it into a
 * caller-supplied container. The strip ends with a button that opens the my-page screen on its
 * history view. The constructor stores the container and item list, then runs
 * attachScrollListener, which builds every view before calling the base implementation. Each row's
 * image loads asynchronously, and a per-row ImageLoadingListener swaps the progress bar for the
 * picture or a placeholder. Only then does the listener attach a throttled click that opens the
 * company screen. The read-more header and the trailing button both lead to the same history
 * screen.
 */
package app.companytype;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.HomeTrackingItems;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

public class HistoryCompanyView extends CompanyListBase implements View.OnClickListener {

    private LinearLayout container;
    private List<HistoryCompanyBodyListItemDto> historyItems;

    public HistoryCompanyView(Activity activity, LinearLayout container, List<HistoryCompanyBodyListItemDto> historyItems) {
        super(activity);
        this.container = container;
        this.historyItems = historyItems;
        // Called after both fields are assigned, because the overriding method reads historyItems
        // and container.
        attachScrollListener();
    }


    @Override
    protected void attachScrollListener() {

        // scrollView is assigned first, so it is already set when the base implementation runs at
        // the end of this method.
        scrollView = (ScrollView) activity.findViewById(R.id.home_scrollview);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.checked_company);

        readMoreLayout.setOnClickListener(new ActivityClickListener(this));
        readMoreLayout.setVisibility(View.VISIBLE);

        // Caps the strip at ten company rows; the loop below makes one extra pass for the trailing
        // button.
        int max = (historyItems.size() > 10) ? 10 : historyItems.size();

        // The bound is inclusive. With 3 items, i = 0..2 add company rows and i = 3 adds the
        // see-more button and breaks. With 15 items, 10 rows are added, then the button. With an
        // empty list, max is 0 and only the button is added.
        for (int i = 0; i <= max; i++) {

            if (i == max) {
                Button seeMoreButton = createReadMoreButton();
                seeMoreButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MyPageActivity.class);
                        intent.putExtra("show_history", true);
                        activity.startActivity(intent);
                    }
                }));
                horizontalLayout.addView(seeMoreButton);
                break;
            }
            final RelativeLayout companyLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_company_type_home_landscape_row, null);
            final RelativeLayout cassetteLayout = (RelativeLayout) companyLayout.findViewById(R.id.item_company_type_landscape_row_company_cassette_layout);
            final ImageView iconImageView = (ImageView) companyLayout.findViewById(R.id.item_company_type_landscape_row_company_imageview);
            ProgressBar progress = (ProgressBar) companyLayout.findViewById(R.id.item_company_type_landscape_row_progress);
            final TextView nameTextView = (TextView) companyLayout.findViewById(R.id.item_company_type_landscape_row_name_textview);
            // setFallbackLineSpacing exists only from API 28 (P), so older devices skip this call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                nameTextView.setFallbackLineSpacing(false);
            }
            HistoryCompanyBodyListItemDto company = historyItems.get(i);
            nameTextView.setText(company.companyName);
            String appealImg = company.appealImg;
            if (! TextUtils.isEmpty(appealImg)) {
                // Each match of r= followed by word characters is replaced with the current time
                // in milliseconds, so the URL changes on every build. The result is then passed
                // through stripCdnPrefix.
                String appealImgStripKey = company.appealImg.replaceAll("r=\\w+", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                appealImg = JobTextUtils.stripCdnPrefix(appealImgStripKey);
            }
            // An empty appealImg is passed unchanged; the listener turns an empty URI into the
            // placeholder image.
            ImageLoader.getInstance().displayImage(appealImg, iconImageView,
                            new HistoryCompanyImageLoadListener(activity, progress, company.kokyakuCd, cassetteLayout, iconImageView, nameTextView, company.appealImg));

            horizontalLayout.addView(companyLayout);
        }

        // Clears whatever the container held before, so a rebuild does not stack a second strip.
        container.removeAllViews();
        container.addView(containerView);
        container.setVisibility(View.VISIBLE);

        // Runs last, once the rows are in place and scrollView is set.
        super.attachScrollListener();
    }

    @Override
    public void onClick(View v) {
        // Only the read-more layout is routed here; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.item_company_type_landscape_container_read_more:
                Intent intent = new Intent(activity, MyPageActivity.class);
                intent.putExtra("show_history", true);
                activity.startActivity(intent);
                AdobeAnalyticsTracker.track(activity, HomeTrackingItems.homeHistoryCompanyList);
                break;
        }
    }


    /**
     * Opens the company top screen for one history row and logs the tap, dropping taps that
     * isClickAllowed rejects for the current time.
     */
    private static class HistoryCompanyClickListener extends ThrottledClickListener implements View.OnClickListener {
        Context context;
        String companyId, companyName;

        public HistoryCompanyClickListener(Context context, String companyId, String companyName) {
            this.context = context;
            this.companyId = companyId;
            this.companyName = companyName;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (isClickAllowed(clickTime)) {
                /**
                 * 会社詳細画面
                 */
                Intent intent = CompanyTopActivity.createIntentWithImage(context, companyId, true, companyName);
                context.startActivity(intent);
                AdobeAnalyticsTracker.track(context, HomeTrackingItems.homeHistoryCompany);
            }

            // Recorded after every tap, accepted or not, so the next check is measured from the
            // most recent tap.
            lastClickTime = clickTime;
        }
    }

    /**
     * Drives one row's loading state. While loading, the image is hidden, the progress bar is
     * shown and the cell has no click listener. Success, failure or cancel all hide the progress
     * bar, show an image or the placeholder and attach a fresh click listener.
     */
    private static class HistoryCompanyImageLoadListener implements ImageLoadingListener {
        Context context;
        ProgressBar progressBar;
        String companyId, companyName;
        RelativeLayout cassetteLayout;
        ImageView imageView;
        TextView nameView;

        public HistoryCompanyImageLoadListener(Context context, ProgressBar progressBar, String companyId,
                                               RelativeLayout cassetteLayout, ImageView imageView, TextView nameView, String companyName) {
            this.context = context;
            this.progressBar = progressBar;
            this.companyId = companyId;
            this.cassetteLayout = cassetteLayout;
            this.imageView = imageView;
            this.nameView = nameView;
            this.companyName = companyName;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            cassetteLayout.setOnClickListener(new HistoryCompanyClickListener(context, companyId, companyName));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An empty URI is treated as a cancellation, so the row gets the placeholder instead
            // of an empty bitmap.
            if (TextUtils.isEmpty(imageUri)) {
                onLoadingCancelled(imageUri, view);
                return;

            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(loadedImage);
                cassetteLayout.setOnClickListener(new HistoryCompanyClickListener(context, companyId, companyName));
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            cassetteLayout.setOnClickListener(new HistoryCompanyClickListener(context, companyId, companyName));
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
            // Removes the tap target so the cell cannot be opened until loading ends.
            cassetteLayout.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

    }


}
