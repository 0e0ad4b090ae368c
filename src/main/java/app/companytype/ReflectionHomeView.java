/*
 * Fills the inherited container with up to ten company cards from a reflection list response, plus
 * a trailing read-more button, then starts the base class's scroll-arrow handling. The constructor
 * stores its inputs and the current order value from SearchFormState, then calls the overridden
 * attachScrollListener, which builds every row before delegating to the base version. Each card's
 * image loads asynchronously. CompanyImageLoadListener swaps the progress bar for the image or a
 * placeholder and only then makes the card clickable through a throttled CompanyTopClickListener.
 * Entry and read-more taps reach onClick, which opens an in-app browser, a pre-entry list or
 * MyPageActivity and records a tracking event.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppEndpoints;
import app.state.SearchFormState;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;

public class ReflectionHomeView extends CompanyListBase implements View.OnClickListener {
    private LinearLayout containerLayout;
    private LinearLayout extraContainer;
    private ReflectionListBodyDto reflectionData;
    private boolean internshipMode;
    private boolean entryEnabled;
    /**
     * Reassigned for every row, so once building ends it refers only to the last row's button.
     */
    private Button entryButton;
    /**
     * Order value read once at construction; "0" here together with a company's itnRsvStatus "1"
     * selects the disabled button state.
     */
    private String bookingStatus;

    public ReflectionHomeView(Activity activity, LinearLayout extraContainer, LinearLayout containerLayout,
                              ReflectionListBodyDto reflectionData, boolean internshipMode, boolean entryEnabled) {
        super(activity);
        this.extraContainer = extraContainer;
        this.containerLayout = containerLayout;
        // Clears earlier content so building again does not stack a second container into the same
        // layout.
        this.containerLayout.removeAllViews();
        this.reflectionData = reflectionData;
        this.internshipMode = internshipMode;
        this.entryEnabled = entryEnabled;
        this.bookingStatus = SearchFormState.getInstance().getOrder();
        // Must run after the assignments above because the override reads reflectionData,
        // internshipMode, entryEnabled and bookingStatus.
        attachScrollListener();
    }

    @Override
    protected void attachScrollListener() {
        // Assumes reflectionData, its list and the inner list are non-null; an empty list still
        // yields the read-more button.
        List<ReflectionListBodyListItemDto> companies = reflectionData.list.list;

        containerLayout.setVisibility(VISIBLE);
        // The container goes into the caller's layout, not into this view itself.
        containerLayout.addView(containerView);

        // Looked up in the activity before the base attachScrollListener runs, which skips all
        // arrow handling if no such view is found.
        scrollView = (ScrollView)activity.findViewById(R.id.home_scrollview);
        titleView.setVisibility(VISIBLE);
        if (internshipMode) {
            // Internship mode drops the container's top padding, gives it a dp_28 bottom padding
            // in pixels, and drops the title's top padding.
            landscapeContainer.setPadding(landscapeContainer.getPaddingLeft(), 0, landscapeContainer.getPaddingRight(), this.getResources().getDimensionPixelSize(R.dimen.dp_28));
            titleView.setText(R.string.home_not_yet_booking_is_title_no_break_line);
            titleView.setPadding(titleView.getPaddingLeft(), 0, titleView.getPaddingRight(), titleView.getPaddingBottom());
        } else {
            // The extra container is optional and is only shown outside internship mode.
            if(this.extraContainer != null) {
                this.extraContainer.setVisibility(VISIBLE);
            }
            titleView.setText(R.string.home_not_yet_booking_entry_is_title_for_home);
        }
        // Read-more area clicks pass through ActivityClickListener to this view's onClick, which
        // matches them by id.
        readMoreLayout.setOnClickListener(new ActivityClickListener(this));
        readMoreLayout.setVisibility(View.VISIBLE);

        // rowCount is the list size capped at 10, and the loop runs rowCount+1 times so its last
        // pass adds the button. For example, 3 companies give cards 0-2 and then the button at
        // i=3, while 15 give cards 0-9 and then the button.
        int rowCount = (companies.size() < 10) ? companies.size() : 10;
        for (int i = 0; i <= rowCount; i++) {
            if (i == rowCount) {
                Button readMoreButton = createReadMoreButton();
                readMoreButton.setOnClickListener(new ActivityClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false sends the MoreList label, while the read-more area sends
                        // MoreButton by way of onClick.
                        openMyPage(false);
                    }
                }));
                horizontalLayout.addView(readMoreButton);
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                RelativeLayout companyLayout = (RelativeLayout) inflater.inflate(R.layout.item_company_type_home_landscape_row, null);
                RelativeLayout rowLinearLayout = (RelativeLayout) companyLayout.findViewById(R.id.item_company_type_landscape_row_company_cassette_layout);
                ImageView rowImageView = (ImageView) companyLayout.findViewById(R.id.item_company_type_landscape_row_company_imageview);
                ProgressBar rowProgressBar = (ProgressBar) companyLayout.findViewById(R.id.item_company_type_landscape_row_progress);
                TextView nameView = (TextView) companyLayout.findViewById(R.id.item_company_type_landscape_row_name_textview);
                // setFallbackLineSpacing exists only from API 28, so older devices keep their
                // default spacing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    nameView.setFallbackLineSpacing(false);
                }
                nameView.setText(companies.get(i).companyName);
                // The card's click listener is set inside the load callbacks, so a card cannot be
                // tapped until its image load has finished, failed or been cancelled.
                ImageLoader.getInstance().displayImage(
                        companies.get(i).appealImgB1,
                        rowImageView, new CompanyImageLoadListener(
                                activity,
                                rowProgressBar,
                                rowLinearLayout,
                                rowImageView,
                                companies.get(i).kokyakuCd,
                                nameView, internshipMode));

                entryButton = (Button) companyLayout.findViewById(R.id.item_company_type_landscape_row_entry_button);
                // Hidden on every row when entry is disabled, though its text, tag and listener
                // are still set below.
                entryButton.setVisibility(entryEnabled ? View.VISIBLE : View.GONE);
                if (internshipMode) {
                    entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                    entryButton.setTextColor(Color.WHITE);
                    entryButton.setOnClickListener(new ActivityClickListener(this));
                    // The tag holds the kokyakuCd string, which onClick reads back in internship
                    // mode.
                    entryButton.setTag(companies.get(i).kokyakuCd);
                    entryButton.setText(R.string.booking_internship_career_entry_reservation_button_text);
                    entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP ,10);
                    // 3 sp converted to pixels with the device's scaled density, e.g. 6 px at a
                    // scale of 2, added to each line with multiplier 1.
                    entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getContext().getResources().getDisplayMetrics()), 1.0f);
                } else if (TextUtils.equals(bookingStatus, "0") && TextUtils.equals(companies.get(i).itnRsvStatus, "1")) {
                    entryButton.setText(R.string.booking_internship_career_entry_reservation_inactive_button_text);
                    entryButton.setEnabled(false);
                    entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive_home);
                    entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                    entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP ,10);
                    entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getContext().getResources().getDisplayMetrics()), 1.0f);

                    entryButton.setOnClickListener(null);
                } else {
                    entryButton.setBackgroundResource(R.drawable.ripple_orange_button_home);
                    entryButton.setTextColor(Color.WHITE);
                    entryButton.setOnClickListener(new ActivityClickListener(this));
                    // Here the tag holds the whole list item, which onClick casts back to read
                    // kokyakuCd and companyName.
                    entryButton.setTag(companies.get(i));
                    entryButton.setText(R.string.internship_career_entry_button_break_text);
                    entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getContext().getResources().getDisplayMetrics()), 1.0f);
                }

                horizontalLayout.addView(companyLayout);
            }
        }

        // Called last so the arrow checks start only after every row has been added.
        super.attachScrollListener();
    }
    /**
     * Start shows the progress bar and hides the image, and failure and cancel show a placeholder
     * while success shows the bitmap. Each final outcome hides the progress bar and makes the card
     * open the company top screen, passing on the image URI.
     */
    private static class CompanyImageLoadListener implements ImageLoadingListener {
        Context context;
        ProgressBar progressBar;
        RelativeLayout cassetteLayout;
        ImageView imageView;
        String companyCode;
        TextView nameView;
        boolean internshipMode;

        public CompanyImageLoadListener(Context context, ProgressBar progressBar, RelativeLayout cassetteLayout, ImageView imageView,
                                        String companyCode, TextView nameView, boolean internshipMode) {
            this.context = context;
            this.progressBar = progressBar;
            this.cassetteLayout = cassetteLayout;
            this.imageView = imageView;
            this.companyCode = companyCode;
            this.nameView = nameView;
            this.internshipMode = internshipMode;
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            // The URI that failed to load is still passed on to the company screen.
            cassetteLayout.setOnClickListener(new CompanyTopClickListener(context, this.companyCode, s, internshipMode));
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // An empty URI is handled as a cancellation, so the placeholder is shown instead of
            // the returned bitmap.
            if(TextUtils.isEmpty(s)){
                onLoadingCancelled(s, view);
                return;
            }

            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            cassetteLayout.setOnClickListener(new CompanyTopClickListener(context, this.companyCode, s, internshipMode));
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            cassetteLayout.setOnClickListener(new CompanyTopClickListener(context, this.companyCode, s, internshipMode));
        }
    }

    private void openMyPage(boolean isReadMoreButton) {
        Intent intent = new Intent(activity, MyPageActivity.class);
        intent.putExtra("reflection", true);
        activity.startActivity(intent);
        Map<String, String> map = new HashMap<>();
        map.put("actionlabel", isReadMoreButton ? "MoreButton" : "MoreList");
        // The event is chosen by internshipMode, and actionlabel separates the read-more area
        // (MoreButton) from the trailing button (MoreList).
        AdobeAnalyticsTracker.trackWithParams(activity, (internshipMode) ? TrackingEvents.homeNoRsvReflectionCompanyList : TrackingEvents.homeNoEntReflectionCompanyList, map);
    }

    /**
     * A new instance is made by each final load callback, so the 500 ms throttle counts taps per
     * listener instance.
     */
    private static class CompanyTopClickListener extends ThrottledClickListener implements OnClickListener {
        Context context;
        String companyCode;
        String imageUrl;
        boolean internshipMode;

        public CompanyTopClickListener(Context context, String companyCode, String imageUrl, boolean internshipMode) {
            this.context = context;
            this.companyCode = companyCode;
            this.imageUrl = imageUrl;
            this.internshipMode = internshipMode;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();

            if (this.isClickAllowed(currentTime)) {
                Intent intent = CompanyTopActivity.createIntentWithImage(context, companyCode ,true, imageUrl);
                context.startActivity(intent);
                Map<String, String> map = new HashMap<String, String>();
                map.put("kokyakucd", companyCode);
                AdobeAnalyticsTracker.trackWithParams(context, (internshipMode) ? TrackingEvents.homeNoRsvReflectionCompanyCard : TrackingEvents.homeNoEntReflectionCompanyCard, map);
            }
            // Updated on every tap, even rejected ones, so steady tapping keeps the block alive.
            // Taps at 1000, 1300, 1700 and 2300 ms open the screen at 1000, are rejected at 1300
            // (300 ms gap) and 1700 (400 ms gap), and open it again at 2300 (600 ms gap).
            lastClickTime = currentTime;
        }
    }

    /**
     * エントリーボタンおよびもっと見るのクリックイベント
     */
    @Override
    public void onClick(View v) {
        // Entry buttons on every row share one id, so the tag is what tells the rows apart.
        switch (v.getId()) {
            case R.id.item_company_type_landscape_row_entry_button:
                if(internshipMode) {
                    // In internship mode the tag is the kokyakuCd string set while building the
                    // row.
                    String openCompanyCode = String.valueOf(v.getTag());
                    // The company code fills the format placeholder of the confirmation URL, then
                    // addVosParam adds the vos value taken from resources.
                    String url = RnWebViewUtil.addVosParam(String.format(AppEndpoints.internshipRsvConfirmFormatUrl, openCompanyCode), activity.getString(R.string.vos_home_confirm_internship_booking));
                    Intent intent = InnerBrowserActivity.createIntent(activity, activity.getString(R.string.booking_internship_career_entry_reservation_webview_title), url, "1");
                    activity.startActivity(intent);
                    // The slide-up transition is applied right after startActivity, as
                    // overridePendingTransition must follow the call that starts the activity.
                    activity.overridePendingTransition(R.anim.inner_browser_slide_up,
                            R.anim.inner_browser_stay);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("kokyakucd", openCompanyCode);
                    AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homeInternshipReserve, map);
                } else {
                    // Outside internship mode the tag is the list item itself; disabled buttons
                    // have no listener and never reach this branch.
                    ReflectionListBodyListItemDto company = (ReflectionListBodyListItemDto)v.getTag();
                    // Passes kokyakuCd, companyName and the fixed value 6 to PreEntryListActivity.
                    activity.startActivity(PreEntryListActivity.createIntent(activity, company.kokyakuCd,
                            company.companyName, 6));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("kokyakucd", company.kokyakuCd);
                    AdobeAnalyticsTracker.trackWithParams(activity, TrackingEvents.homeOpenWESList, map);
                }
                break;
            case R.id.item_company_type_landscape_container_read_more:
                // true gives the tracking event the MoreButton label.
                openMyPage(true);
                break;
        }
    }
}
