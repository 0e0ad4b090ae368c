/*
 * Builds the home screen's horizontal ranking strip from a HadoopListBodyDto: up to ten company
 * rows with rank icon, rank number, image, name, entry button and seminar booking link, followed
 * by a read-more button that opens the full ranking for rankingKey. The constructor stores its
 * arguments and calls attachScrollListener(), which hides the whole container when the list is
 * empty. For each row the entryButton and bookingLinkView fields are pointed at that row's views
 * and then configured by bindButtons(), so the two steps must keep that order. The section itself
 * handles taps on the rank label, entry button, booking link and read-more area, reading the item
 * from each view's tag, while the image cell gets CompanyClickListener once its image finishes
 * loading.
 */
package app.companytype;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListCompanyInternshipProfileDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsConstants;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.PreSeminarIntents;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import app.config.AppConfig;
import app.state.ProfileState;
import app.state.SearchFormState;

public class RankingSection extends CompanyListBase implements View.OnClickListener {

    /**
     * Passed unchanged to HadoopRankingListActivity as the "hadoop_ranking_key" extra.
     */
    private String rankingKey;
    private HadoopListBodyDto dto;
    private LinearLayout container;
    /**
     * Reassigned for every row just before bindButtons(); after the loop both fields point at the
     * last row's views.
     */
    private Button entryButton;
    private TextView bookingLinkView;

    /**
     * One icon per row index 0 to 9: three distinct icons for the top three and one shared icon
     * for ranks four to ten. The array length must stay at least the row cap used in attachScrollListener(), or
     * rankIcons[i] throws.
     */
    private int[] rankIcons = new int[]{
            R.drawable.icon_rank_small_1st,
            R.drawable.icon_rank_small_2nd,
            R.drawable.icon_rank_small_3rd,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small,
            R.drawable.icon_rank_small
    };
    /**
     * showEntryArea false hides both the entry button and the booking link in every row;
     * showBookingLink is only checked when showEntryArea is true, and it hides the link alone.
     */
    private boolean showEntryArea;
    private boolean showBookingLink;

    /**
     * attachScrollListener() runs from the constructor, so every field it reads must be assigned before that
     * call.
     */
    public RankingSection(Activity activity, LinearLayout container, HadoopListBodyDto body, String rankingKey, boolean showEntryArea, boolean showBookingLink) {
        super(activity);
        this.rankingKey = rankingKey;
        this.container = container;
        this.dto = body;
        this.showEntryArea = showEntryArea;
        this.showBookingLink = showBookingLink;
        attachScrollListener();
    }

    /**
     * Sets the current row's entry button and booking link from the item's flags, then applies the
     * two section-wide flags, which override both results.
     */
    private void bindButtons(HadoopListBodyListItemDto item) {
        String preEntryNav = item.preEntryNav;
        String preWeb = item.preWeb;

        // The checks run in order and the first match wins: display mode 4097 removes the button,
        // preEntryNav "1" shows a disabled grey button with the completed text, preWeb "1" shows
        // the active orange one, and anything else leaves it INVISIBLE so it keeps its space.
        // TextUtils.equals treats null as unequal, so a null flag falls through to the next case.
        if (ProfileState.getInstance().getDisplayMode(getContext()) == 4097) {
            entryButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(preEntryNav, "1")) { // グレーアウト
            entryButton.setEnabled(false);
            entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive_home);
            entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
            entryButton.setOnClickListener(null);
            entryButton.setVisibility(View.VISIBLE);
            entryButton.setText(R.string.internship_career_entry_completed_button_break_text);
            entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, activity.getResources().getDisplayMetrics()), 1);
        } else if (TextUtils.equals(preWeb, "1")) { // エントリー可能時 通常ボタン
            entryButton.setEnabled(true);
            entryButton.setBackgroundResource(R.drawable.ripple_orange_button_home);
            entryButton.setTextColor(Color.WHITE);
            // The tag is what onClick() reads back as the item, so each view wired to this section
            // must carry it.
            entryButton.setOnClickListener(new ActivityClickListener(this));
            entryButton.setTag(item);
            entryButton.setVisibility(View.VISIBLE);
            entryButton.setText(R.string.internship_career_entry_button_break_text);
            entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, activity.getResources().getDisplayMetrics()), 1);
        } else { // ボタン非表示
            entryButton.setVisibility(View.INVISIBLE);
        }

        // セミナー予約リンク
        if (TextUtils.equals(item.preExYoyakuNav, "1")
                || TextUtils.equals(item.preEx, "0")
                || ProfileState.getInstance().getDisplayMode(getContext()) == 4097) {
            // Reached when preExYoyakuNav is "1", preEx is "0" or the display mode is 4097; a null
            // preEx doesn't match "0", so it leaves the link visible. Example: preExYoyakuNav "0"
            // with preEx "1" shows the link.
            bookingLinkView.setVisibility(View.GONE);
        } else { // 表示
            bookingLinkView.setVisibility(View.VISIBLE);
            bookingLinkView.setText(R.string.booking_seminar_label);
            bookingLinkView.setOnClickListener(new ActivityClickListener(this));
            bookingLinkView.setTag(item);
        }
        // 表示フラグに応じて非表示
        if (!showEntryArea) {
            entryButton.setVisibility(View.GONE);
            bookingLinkView.setVisibility(View.GONE);
        } else if (!showBookingLink) {
            bookingLinkView.setVisibility(View.GONE);
        }
    }

    /**
     * Null at any level or an empty list counts as empty, which lets attachScrollListener() read
     * dto.companyList.list directly afterwards.
     */
    private boolean isCompanyListEmpty() {
        return dto == null || dto.companyList == null
                || dto.companyList.list == null || dto.companyList.list.isEmpty();
    }

    /**
     * Sends the read-more event before starting HadoopRankingListActivity; both the read-more
     * button and the read-more layout lead here.
     */
    private void openRankingList() {
        AnalyticsTracker.track(activity, AnalyticsConstants.homeHadoopRankingAreaMore);

        final Intent intent = new Intent(activity, HadoopRankingListActivity.class);
        intent.putExtra("hadoop_ranking_key", rankingKey);
        activity.startActivity(intent);
    }

    @Override
    protected void attachScrollListener() {
        this.scrollView = (ScrollView) activity.findViewById(R.id.home_scrollview);
        // Clears earlier content first, so running this again doesn't stack a second section.
        container.removeAllViews();
        if (isCompanyListEmpty()) {
            container.setVisibility(View.GONE);
            // Returning here also skips the base version called at the end.
            return;
        }
        final List<HadoopListBodyListItemDto> companies = dto.companyList.list;

        Map<String, String> employmentParams = RequestUtil.getMajorCodeMap(SearchFormState.getInstance().getEmployment());
        // Takes the first value of the employment code map for the title; an empty map would throw
        // NoSuchElementException here.
        String employment = employmentParams.values().iterator().next();
        titleView.setText(String.format(activity.getString(R.string.hadoop_ranking_pre_no_break_line), employment));
        titleView.setVisibility(View.VISIBLE);
        // Long titles wrap to at most two lines and end with an ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        container.setVisibility(View.VISIBLE);
        container.addView(containerView);

        // さらに見るボタンの設定
        readMoreLayout.setOnClickListener(new ActivityClickListener(this));
        readMoreLayout.setVisibility(View.VISIBLE);

        // Caps rows at ten, which is also the length of rankIcons.
        int counter = companies.size() > 10 ? 10 : companies.size();
        // The loop runs one step past the last row: indexes below counter build company rows, and
        // index counter adds the read-more button and breaks. Example: 3 companies give rows 0 to
        // 2 and the button at 3; 15 companies give rows 0 to 9 and the button at 10.
        for (int i = 0; i <= counter; i++) {
            if (i != counter) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_company_type_home_landscape_row, null);

                LinearLayout rankingBaseLayout = (LinearLayout) layout.findViewById(R.id.item_company_type_landscape_row_under_ranking_layout);
                rankingBaseLayout.setVisibility(View.VISIBLE);
                rankingBaseLayout.setOnClickListener(new ActivityClickListener(this));
                // The tag lets onClick() find the company behind this rank label.
                rankingBaseLayout.setTag(companies.get(i));

                ImageView rankingImageView = (ImageView)layout.findViewById(R.id.item_company_type_landscape_row_ranking_imageview);
                rankingImageView.setImageResource(rankIcons[i]);
                ((TextView) layout.findViewById(R.id.item_company_type_landscape_row_under_ranking_textview)).setText(companies.get(i).rankNo);

                RelativeLayout cassetteLayout = (RelativeLayout) layout.findViewById(R.id.item_company_type_landscape_row_company_cassette_layout);
                ImageView imageView = (ImageView) layout.findViewById(R.id.item_company_type_landscape_row_company_imageview);
                ProgressBar progress = (ProgressBar) layout.findViewById(R.id.item_company_type_landscape_row_progress);
                TextView nameView = (TextView) layout.findViewById(R.id.item_company_type_landscape_row_name_textview);
                // setFallbackLineSpacing() exists only from API 28, hence the version check.
                if (Build.VERSION.SDK_INT >= 28) {
                    nameView.setFallbackLineSpacing(false);
                }
                nameView.setText(companies.get(i).companyName);
                // The internship image replaces the appeal image when the item has an internship
                // profile with a non-empty internshipImgL; onClick() and CompanyClickListener
                // repeat this rule, so the company page is handed the image the row shows.
                String url = companies.get(i).appealImgB;
                if (companies.get(i).internshipProfile != null
                        && ! TextUtils.isEmpty(companies.get(i).internshipProfile.internshipImgL)) {
                    url = companies.get(i).internshipProfile.internshipImgL;
                }
                ImageLoader.getInstance().displayImage(url,
                        imageView, new CompanyImageListener(activity, companies.get(i), progress, cassetteLayout, imageView, nameView));
                // Points the shared fields at this row's views; bindButtons() works on whatever
                // they reference at the moment it runs.
                entryButton = (Button) layout.findViewById(R.id.item_company_type_landscape_row_entry_button);
                bookingLinkView = (TextView) layout.findViewById(R.id.item_company_type_landscape_row_booking_seminar_link);
                bindButtons(companies.get(i));

                horizontalLayout.addView(layout);
            } else {
                // 「さらに見る」ボタン
                final Button readMoreButton = createReadMoreButton();
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) readMoreButton.getLayoutParams();
                // getDimension() returns pixels as a float, and the cast drops the fraction.
                params.topMargin = (int) getResources().getDimension(R.dimen.dp_90);
                readMoreButton.setLayoutParams(params);
                readMoreButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRankingList();
                    }
                }));
                horizontalLayout.addView(readMoreButton);
                break;
            }
        }

        // Debug mode picks a different string resource; both receive two numbers, the parsed value
        // minus one and the parsed value itself, here 2025 and 2026.
        recommendView.setText(getResources().getString(
                AppConfig.debugMode ? R.string.hadoop_ranking_recommend_area_pre_seisaku : R.string.hadoop_ranking_recommend_area_pre_hontai, Integer.parseInt("2026") - 1, Integer.parseInt("2026")));

        descriptionLayout.setVisibility(View.VISIBLE);
        // The base version runs only for a non-empty list, after all rows and the read-more button
        // have been added.
        super.attachScrollListener();
    }

    /**
     * Dispatches by view id; every case except read-more relies on the item stored as the view's
     * tag by attachScrollListener() or bindButtons(). The three company actions send their event
     * with the company code under "actionlabel".
     */
    @Override
    public void onClick(View view) {
        // The cast runs before the switch; readMoreLayout gets no tag in this class, and its case
        // doesn't read the item.
        HadoopListBodyListItemDto item = (HadoopListBodyListItemDto) view.getTag();
        Map<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.item_company_type_landscape_row_under_ranking_layout:
                String internshipImg = item.appealImgB;
                HadoopListCompanyInternshipProfileDto profile = item.internshipProfile;
                if (profile != null && !TextUtils.isEmpty(profile.internshipImgL)) {
                    internshipImg = item.internshipProfile.internshipImgL;
                }
                Intent intent = CompanyTopActivity.createIntentWithImage(activity, item.kokyakuCd, true, internshipImg);
                activity.startActivity(intent);
                params.put("actionlabel", item.kokyakuCd);
                AnalyticsTracker.trackWithParams(activity, AnalyticsConstants.homeHadoopRankingAreaCompanyCell, params);
                break;
            case R.id.item_company_type_landscape_row_entry_button:
                activity.startActivity(PreEntryListActivity.createIntent(activity, item.kokyakuCd, item.companyName, 0));
                params.put("actionlabel", item.kokyakuCd);
                AnalyticsTracker.trackWithParams(activity, AnalyticsConstants.homeHadoopRankingAreaEntryButton, params);
                break;
            case R.id.item_company_type_landscape_row_booking_seminar_link:
                activity.startActivity(PreSeminarIntents.createIntent(activity, item.kokyakuCd, item.companyName, 0));
                params.put("actionlabel", item.kokyakuCd);
                AnalyticsTracker.trackWithParams(activity, AnalyticsConstants.homeHadoopRankingAreaSeminarLink, params);
                break;
            case R.id.item_company_type_landscape_container_read_more:
                openRankingList();
                break;
            default:
                break;
        }
    }

    /**
     * Blocks taps on the image cell while its image loads: onLoadingStarted() clears the
     * cassette's listener, and each of the three end callbacks installs a new
     * CompanyClickListener, showing the placeholder on failure, cancellation or an empty URL.
     */
    private static class CompanyImageListener implements ImageLoadingListener {

        Context context;
        HadoopListBodyListItemDto item;
        ProgressBar progress;
        ImageView imageView;
        RelativeLayout cassette;
        TextView nameView;

        public CompanyImageListener(Context context, HadoopListBodyListItemDto item, ProgressBar progress, RelativeLayout cassetteLayout, ImageView imageView, TextView nameView) {
            this.context = context;
            this.item = item;
            this.progress = progress;
            cassette = cassetteLayout;
            this.imageView = imageView;
            this.nameView = nameView;
        }

        @Override
        public void onLoadingStarted(String url, View view) {
            progress.setVisibility(View.VISIBLE);
            cassette.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason faileReason) {
            progress.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            cassette.setOnClickListener(new CompanyClickListener(context, item));
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
            // An empty URL on completion is treated as a cancellation, so the placeholder is
            // shown.
            if (TextUtils.isEmpty(url)) {
                onLoadingCancelled(url, view);
                return;
            }

            progress.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            cassette.setOnClickListener(new CompanyClickListener(context, item));
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
            progress.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
            cassette.setOnClickListener(new CompanyClickListener(context, item));
        }
    }

    /**
     * Opens the company page from the image cell, behind the inherited click throttle, with the
     * same image choice and analytics event as the rank-label case in RankingSection.onClick().
     */
    private static class CompanyClickListener extends ThrottledClickListener implements View.OnClickListener {
        Context context;
        HadoopListBodyListItemDto item;

        public CompanyClickListener(Context context, HadoopListBodyListItemDto item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // A rejected tap still records its time, so the throttle window restarts from every
            // tap.
            if (!this.isClickAllowed(clickTime)) {
                lastClickTime = clickTime;
                return;
            }

            String internshipImg = item.appealImgB;
            HadoopListCompanyInternshipProfileDto profile = item.internshipProfile;
            if (profile != null && !TextUtils.isEmpty(profile.internshipImgL)) {
                internshipImg = item.internshipProfile.internshipImgL;
            }
            Intent intent = CompanyTopActivity.createIntentWithImage(context, item.kokyakuCd, true, internshipImg);
            context.startActivity(intent);

            Map<String, String> params = new HashMap<>();
            params.put("actionlabel", item.kokyakuCd);
            AnalyticsTracker.trackWithParams(context, AnalyticsConstants.homeHadoopRankingAreaCompanyCell, params);

            // Stored only after an accepted tap has started the activity and sent the event.
            lastClickTime = clickTime;
        }
    }


}
