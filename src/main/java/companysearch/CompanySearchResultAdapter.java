/*
 * Builds each row of a company search result list, reusing a recycled row view through a view
 * holder stored in its tag. getView fills the card's media (a video thumbnail, a photo PR image,
 * or an appeal image and catch text), the company texts and the hiring count. It then lays out the
 * entry and favorite buttons and finally syncs the entry checkbox with the entry button. That
 * order matters, because the button layout and the checkbox both read the visibility and enabled
 * state that bindEntryButton leaves on the entry button. The methods rely on shared fields such as
 * clickListener, context, imageOptions, buttonHeight and marginSmall.
 */
package companysearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.search.adapter.BaseRowAdapter;

import app.calendar.ExtendedCalendar;

import app.config.ThumbnailQuality;

import app.view.ImageLoadListener;
import app.view.ViewImageLoadListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.DimenUtil;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

public class CompanySearchResultAdapter extends BaseRowAdapter<CompanySearchResultListBodyListItemDto> {
    /**
     * Attached to each row's entry checkbox only after its checked state is restored in getView,
     * so that restoring the state programmatically does not report a user change.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;


    /**
     * Items, the row click listener and the favorite codes go to the base adapter; only the
     * checkbox listener is kept here.
     */
    public CompanySearchResultAdapter(Context context, List<CompanySearchResultListBodyListItemDto> items, View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkChangeListener, List<String> favoriteCodes) {
        super(context, items, clickListener, favoriteCodes);
        this.checkChangeListener = checkChangeListener;
    }

    private void prepareRow(CompanySearchResultListBodyListItemDto item, BaseRowAdapter.ViewHolder viewHolder, int position) {
    }

    /**
     * Picks one of five entry states. Cleaning shows the cleaning notice instead of the button.
     * Entered and open gives an enabled white button. Entered and not open gives a disabled gray
     * button. Not entered and open gives an enabled orange button. Anything else hides the button.
     * For example, cleaningFlg "0", entryNav "1" and openKeisaiEntFlg "0" give a visible but
     * disabled "already entered" button.
     */
    private void bindEntryButton(CompanySearchResultListBodyListItemDto item, BaseRowAdapter.ViewHolder viewHolder, int position, int buttonHeight) {
        viewHolder.entryButton.setHeight(buttonHeight);

        // The cleaning flag is checked first, so it overrides both entry flags.
        if (TextUtils.equals("1", item.cleaningFlg)) {
            viewHolder.entryButton.setVisibility(View.GONE);
            viewHolder.cleaningLayout.setVisibility(View.VISIBLE);
            viewHolder.cleaningText.setText(R.string.company_search_result_cleaning_text);
        } else {
            // Row views are recycled, so a cleaning notice shown for an earlier item must be
            // hidden explicitly here.
            viewHolder.cleaningLayout.setVisibility(View.GONE);
            if (TextUtils.equals("1", item.entryNav)) { // エントリー済み

                if (TextUtils.equals("1", item.openKeisaiEntFlg)) { // 表示

                    viewHolder.entryButton.setEnabled(true);
                    // The entry button carries the row position as its tag, while the card carries
                    // the item itself.
                    viewHolder.entryButton.setTag(position);

                    viewHolder.entryButton.setBackgroundResource(R.drawable.selector_bg_white_corners_6dp_stroke_1dp_gray_02);
                    viewHolder.entryButton.setOnClickListener(new ActivityClickListener(clickListener));
                    viewHolder.entryButton.setText(R.string.entry_already_button_label);
                    viewHolder.entryButton.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_text_blue_0087e6_006cb8));

                } else { // 表示しない
                    viewHolder.entryButton.setEnabled(false);

                    viewHolder.entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);

                    // Clearing the listener stops a recycled button that was clickable before from
                    // still reacting to taps.
                    viewHolder.entryButton.setOnClickListener(null);
                    viewHolder.entryButton.setText(R.string.entry_already_button_label);
                    viewHolder.entryButton.setTextColor(ContextCompat.getColor(context, R.color.gray_04));
                }
                viewHolder.entryButton.setVisibility(View.VISIBLE);

            } else if (TextUtils.equals("1", item.openKeisaiEntFlg)) { // エントリー可能

                viewHolder.entryButton.setEnabled(true);

                viewHolder.entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                viewHolder.entryButton.setOnClickListener(new ActivityClickListener(clickListener));
                viewHolder.entryButton.setTag(position);
                viewHolder.entryButton.setText(R.string.entry_button_label);
                viewHolder.entryButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.entryButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.entryButton.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, including the ones that hide the button, so every row ends with
        // a 15dp entry label.
        viewHolder.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    }

    /**
     * Lays out the whole bottom button row, not only the favorite button. It binds the entry
     * button, then calls the four-argument overload, and then reads the visibility of both
     * buttons. If both are gone, the row is hidden. If only the favorite button shows, it spans
     * the full width with 15dp text. Otherwise both buttons get weight 1 and split the width, with
     * 13dp text on the favorite button.
     */
    private void bindFavoriteButton(CompanySearchResultListBodyListItemDto item, BaseRowAdapter.ViewHolder viewHolder, int position) {
        prepareRow(item, viewHolder, position);

        bindEntryButton(item, viewHolder, position, buttonHeight);

        bindFavoriteButton(item, viewHolder, position, buttonHeight);

        // The row is hidden only when both buttons are gone; one visible button keeps it shown.
        if (viewHolder.entryButton.getVisibility() == View.GONE && viewHolder.favoriteButton.getVisibility() == View.GONE) {
            viewHolder.buttonRowLayout.setVisibility(View.GONE);
        } else {
            viewHolder.buttonRowLayout.setVisibility(View.VISIBLE);
            // These full-width parameters are used only in the favorite-only case; the other
            // branch replaces them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            params.weight = 0F;

            if (viewHolder.entryButton.getVisibility() == View.GONE) {
                // With no entry button beside it, the favorite button needs no gap on its right.
                params.rightMargin = 0;

                params.topMargin = params.bottomMargin = marginSmall;

                viewHolder.favoriteButton.setLayoutParams(params);

                // 登録・解除
                if (viewHolder.favoriteButton.isEnabled()) {
                    // Whether the favorite button is enabled picks the label: enabled gets the add
                    // label, disabled gets the already-added label, both in their no-break forms
                    // for the wide button.
                    viewHolder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_button_label), context.getString(R.string.favorite_add_to_button_label_hon_go_no_break)));
                } else {
                    viewHolder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_added_button_label_no_break), context.getString(R.string.favorite_added_button_label_hon_go_candidate_no_break)));
                }
                viewHolder.favoriteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {

                // A width of 0 with weight 1 lets the favorite button and the entry button each
                // take half of the row. If only the entry button is visible, this branch still
                // runs, and the gone favorite button takes no space, so the entry button fills the
                // row.
                params = new LinearLayout.LayoutParams(0, buttonHeight);
                params.weight = 1F;

                // Only the favorite button gets a right margin, which makes the single gap between
                // the two buttons.
                params.rightMargin = marginSmall;

                params.topMargin = params.bottomMargin = marginSmall;

                viewHolder.favoriteButton.setLayoutParams(params);

                viewHolder.favoriteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // 登録・解除
                if (viewHolder.favoriteButton.isEnabled()) {
                    // The narrow half-width button uses the label variants that include a line
                    // break.
                    viewHolder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_button_label), context.getString(R.string.favorite_add_to_button_label_hon_go_candidate_break)));
                } else {
                    viewHolder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_added_button_label), context.getString(R.string.favorite_added_button_label_hon_go_candidate_break)));
                }

                // The entry button gets its own parameters object without a right margin rather
                // than sharing the favorite button's, so it keeps no trailing gap.
                params = new LinearLayout.LayoutParams(0, buttonHeight);
                params.weight = 1F;

                params.topMargin = params.bottomMargin = marginSmall;
                viewHolder.entryButton.setLayoutParams(params);
            }
        }


    }

    // 写真PR画像、またはアピール素材（画像・キャッチ）を表示する
    private void bindAppealImage(final CompanySearchResultListBodyListItemDto item, final ImageView photoImage, final ImageView appealImage, final View layoutVideoThumbnail, final ProgressBar photoImageProgress, ProgressBar appealImageProgress, LinearLayout appealContentLayout, TextView appealCatchText) {
        String photoPrFlg = item.photoPrFlg;
        // The photo PR layout needs both the flag "1" and a non-empty image URL. A flagged item
        // without an image falls through to the appeal branch.
        if (photoPrFlg != null && photoPrFlg.equals("1") && !TextUtils.isEmpty(item.photoPrImgSp)) { // 写真PRプランの場合

            // The photo view is hidden and cleared before loading, so a recycled row does not show
            // the previous company's photo while the new one loads. The listener receives the
            // progress bar, View.GONE, a 1.0 factor and the large icon size.
            photoImage.setVisibility(View.GONE);
            photoImage.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(item.photoPrImgSp, photoImage, imageOptions, new ImageLoadListener(getContext(), photoImageProgress, View.GONE, 1.0, largeIconSize));
            // In the photo PR case, the appeal image, the catch text and their container are all
            // hidden.
            appealContentLayout.setVisibility(View.GONE);
            appealImage.setVisibility(View.GONE);
            appealCatchText.setVisibility(View.GONE);

            // Both branches hide the video thumbnail and drop its click listener; only the video
            // path's failure callback in getView shows it.
            layoutVideoThumbnail.setVisibility(View.GONE);
            layoutVideoThumbnail.setOnClickListener(null);

        } else { // アピール素材プランの場合

            // The appeal container shows when either part is present. For example, an empty
            // appealImgB1 with a non-empty appealCatch1 shows the container with only the catch
            // text.
            boolean validAppealImage = false;
            boolean validAppealCatch = false;
            if (!TextUtils.isEmpty(item.appealImgB1)) {
                validAppealImage = true;
                // displayImage runs even for an empty URL, so the ImageView is always rebound to
                // this item. Only the visibility constant handed to the listener differs:
                // INVISIBLE for a real image and GONE for an empty one.
                ImageLoader.getInstance().displayImage(item.appealImgB1, appealImage, imageOptions, new ImageLoadListener(getContext(), appealImageProgress, View.INVISIBLE));
            } else {
                ImageLoader.getInstance().displayImage(item.appealImgB1, appealImage, imageOptions, new ImageLoadListener(getContext(), appealImageProgress, View.GONE));
            }

            if (!TextUtils.isEmpty(item.appealCatch1)) {
                validAppealCatch = true;
                appealCatchText.setVisibility(View.VISIBLE);
                appealCatchText.setText(item.appealCatch1);
            } else {
                appealCatchText.setVisibility(View.GONE);
            }

            if (!validAppealImage && !validAppealCatch) {
                appealContentLayout.setVisibility(View.GONE);
            } else {
                appealContentLayout.setVisibility(View.VISIBLE);
            }
            // The photo view is hidden in the appeal case as well, since only one of the two media
            // areas is shown.
            photoImage.setVisibility(View.GONE);

            layoutVideoThumbnail.setVisibility(View.GONE);
            layoutVideoThumbnail.setOnClickListener(null);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;

        if (convertView == null) {
            // Inflation happens only when there is no view to recycle; the holder is built once
            // here and stored in the view's tag at the end.
            view = inflater.inflate(R.layout.search_result_list_row, null);

            viewHolder = new ViewHolder();

            viewHolder.cardView = view.findViewById(R.id.search_result_list_cardview);

            viewHolder.entryCheck = view.findViewById(R.id.search_result_list_row_entry_check);

            // 誘い文句
            viewHolder.appealContentLayout = view.findViewById(R.id.search_result_list_row_appeal_content_linearlayout);
            viewHolder.appealImage = view.findViewById(R.id.search_result_list_row_appeal_universal_image);
            viewHolder.appealImageProgress = view.findViewById(R.id.search_result_list_row_appeal_universal_image_progress);

            // 写真PR
            viewHolder.photoImage = view.findViewById(R.id.search_result_list_row_search_photo_image);

            // 動画
            viewHolder.videoImage = view.findViewById(R.id.search_result_list_row_search_video_image);
            viewHolder.videoYoutubeIcon = view.findViewById(R.id.search_result_list_row_search_video_youtube_icon);
            viewHolder.videoThumbnailProgress = view.findViewById(R.id.search_result_list_row_search_photo_video_thumbnail_progress);
            viewHolder.videoThumbnailLayout = view.findViewById(R.id.search_result_list_row_layout_video_thumbnail);

            viewHolder.photoLayout = view.findViewById(R.id.search_result_list_row_search_photo_layout);
            viewHolder.photoImageProgress = view.findViewById(R.id.search_result_list_row_search_photo_image_progress);

            // 企業名
            viewHolder.companyNameText = view.findViewById(R.id.search_result_list_row_company_name_textview);
            // 企業名補足
            viewHolder.companyNameSupplementText = view.findViewById(R.id.search_result_list_row_company_name_supplement_textview);

            viewHolder.bcdText = view.findViewById(R.id.search_result_list_row_bcd_textview);

            viewHolder.bcdSubText = view.findViewById(R.id.search_result_list_row_bcd_sub_textview);

            // 本社所在地
            viewHolder.mainOfficeText = view.findViewById(R.id.search_result_list_row_mainoffice_textview);

            // 採用予定人数
            viewHolder.planHireNumLayout = view.findViewById(R.id.search_result_list_row_plan_hire_num_layout);
            viewHolder.hireNumText = view.findViewById(R.id.search_result_list_row_hire_num_text);
            viewHolder.hireInfoUpdateText = view.findViewById(R.id.search_result_list_row_hire_info_update_text);

            // セミナー情報
            viewHolder.seminarLayout = view.findViewById(R.id.search_result_list_row_seminar_linearlayout);

            // クリーニングの場合
            viewHolder.cleaningLayout = view.findViewById(R.id.search_result_list_row_cleaning_layout);

            // アピールキャッチ
            viewHolder.appealCatchText = view.findViewById(R.id.search_result_list_row_appeal_catch_textview);

            // Freeword Hit
            viewHolder.freewordHitLayout = view.findViewById(R.id.search_result_list_row_freewordhit_relativelayout);
            viewHolder.freewordHitTitle = view.findViewById(R.id.search_result_list_row_freewordhit_title_textview);
            viewHolder.freewordHitText = view.findViewById(R.id.search_result_list_row_freewordhit_text_textview);

            viewHolder.favoriteButton = view.findViewById(R.id.search_result_list_row_reflection_button);
            viewHolder.entryButton = view.findViewById(R.id.search_result_list_row_entry_button);

            viewHolder.buttonRowLayout = view.findViewById(R.id.search_result_list_row_bottom_linearlayout);


            // R-shipイベント
            viewHolder.rshipEventLink = view.findViewById(R.id.search_result_rship_event_link);

            // クリーニングテキスト
            viewHolder.cleaningText = view.findViewById(R.id.search_result_list_row_cleaning_textview);

            view.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder, so no findViewById lookups are repeated.
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the first row gets 10dp of top padding and only the last row gets 18dp of bottom
        // padding; with a single item, position 0 gets both. The padding is reset on every bind
        // because recycled views move between positions.
        int topPadding = (position == 0 ? DimenUtil.dpToPx(getContext(), 10) : 0);
        int bottomPadding = (position == getCount() - 1 ? DimenUtil.dpToPx(getContext(), 18) : 0);
        view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), bottomPadding);


        // The seminar area is hidden for every row.
        viewHolder.seminarLayout.setVisibility(View.GONE);

        final CompanySearchResultListBodyListItemDto item = getItem(position);

        viewHolder.cardView.setOnClickListener(clickListener);
        // The card's tag is the item, so the shared click listener receives the item on card taps.
        viewHolder.cardView.setTag(item);


        if (!TextUtils.isEmpty(item.videoId)) { // 動画再生
            // Youtubeのサムネイル画像のURLを設定
            String videoThumbnailUrl = String.format("https://i.ytimg.com/vi/%1$s/%2$s.jpg", item.videoId, ThumbnailQuality.HqDefault.toString());
            ImageLoader.getInstance().displayImage(videoThumbnailUrl, viewHolder.videoImage, imageOptions,
                    new ViewImageLoadListener(
                            getContext(),
                            viewHolder.videoThumbnailProgress,
                            viewHolder.videoYoutubeIcon,
                            View.GONE,
                            1.0,
                            largeIconSize,
                            new ViewImageLoadListener.ViewImageLoadCallback() {
                                @Override
                                public void onLoadComplete() {
                                    // When the load completes, the video thumbnail layout is
                                    // hidden and made unclickable, and the row falls back to the
                                    // photo or appeal binding.
                                    viewHolder.videoThumbnailLayout.setVisibility(View.GONE);
                                    viewHolder.videoThumbnailLayout.setOnClickListener(null);
                                    bindAppealImage(item, viewHolder.photoImage, viewHolder.appealImage, viewHolder.videoThumbnailLayout, viewHolder.photoImageProgress, viewHolder.appealImageProgress, viewHolder.appealContentLayout, viewHolder.appealCatchText);
                                }

                                @Override
                                public void onLoadFailed() {
                                    // When the load fails, the appeal and photo media are hidden,
                                    // and the video thumbnail layout is shown, made clickable and
                                    // tagged with the item.
                                    viewHolder.appealContentLayout.setVisibility(View.GONE);
                                    viewHolder.photoImage.setVisibility(View.GONE);
                                    viewHolder.videoThumbnailLayout.setVisibility(View.VISIBLE);
                                    viewHolder.videoThumbnailLayout.setOnClickListener(new ActivityClickListener(clickListener));
                                    viewHolder.videoThumbnailLayout.setTag(item);
                                }
                            }));
        } else {
            bindAppealImage(item, viewHolder.photoImage, viewHolder.appealImage, viewHolder.videoThumbnailLayout, viewHolder.photoImageProgress, viewHolder.appealImageProgress, viewHolder.appealContentLayout, viewHolder.appealCatchText);
        }

        // The photo area is clickable only when a photo PR link exists. On a recycled view, a
        // listener set earlier stays attached, but the view is made non-clickable.
        if (!TextUtils.isEmpty(item.photoPrLink)) {
            viewHolder.photoLayout.setTag(item);
            viewHolder.photoLayout.setOnClickListener(new ActivityClickListener(clickListener));
        } else {
            viewHolder.photoLayout.setClickable(false);
        }

        bindCompanyName(item, viewHolder);

        viewHolder.bcdText.setText(item.bcdMain);

        // The sub-area text is built from four sub codes with null as the second argument, and it
        // is hidden whenever the built string is empty.
        String bcdSubAddress = JobTextUtils.buildCompanyAddress(getContext(), null, item.bcdSub1, item.bcdSub2, item.bcdSub3, item.bcdSub4);
        if (!TextUtils.isEmpty(bcdSubAddress)) {
            viewHolder.bcdSubText.setVisibility(View.VISIBLE);
            viewHolder.bcdSubText.setText(bcdSubAddress);
        } else {
            viewHolder.bcdSubText.setVisibility(View.GONE);
        }

        viewHolder.mainOfficeText.setText(JobTextUtils.formatPrefecturePlace(getContext(), item.prefecture1, item.prefecture2));

        // 採用予定人数
        if (TextUtils.equals("1", item.hireDispFlg) && Integer.parseInt(item.planHireNum) >= 1) {
            viewHolder.planHireNumLayout.setVisibility(View.VISIBLE);
            viewHolder.hireNumText.setText(getContext().getString(R.string.company_search_result_plan_hire_number_format, item.planHireNum));
            ExtendedCalendar updateDate = ExtendedCalendar.parseDate(item.hireInfoUpdateYmd, "yyyyMMdd");
            viewHolder.hireInfoUpdateText.setText(getContext().getString(R.string.company_search_result_hire_info_update_format,
                    ExtendedCalendar.formatDate(updateDate, "yyyy/MM/dd")));
        } else {
            viewHolder.planHireNumLayout.setVisibility(View.GONE);
        }

        // セミナー情報
        bindFreewordHit(item, viewHolder, position);

        // The button row must be bound before the checkbox, because the checkbox logic below reads
        // the entry button's final state.
        bindFavoriteButton(item, viewHolder, position);

        // チェックボックス
        viewHolder.entryCheck.setVisibility(View.VISIBLE);
        viewHolder.entryCheck.setTag(item);
        // The listener is removed before setChecked so that restoring a recycled checkbox does not
        // fire checkChangeListener; it is reattached once the state is set.
        viewHolder.entryCheck.setOnCheckedChangeListener(null);

        // The checkbox restores item.isEntryChecked and accepts input only when the entry button
        // is both visible and enabled. A cleaning row, for example, has a gone entry button, so
        // its checkbox is shown unchecked and disabled, although the item's own flag is left
        // unchanged.
        if ((viewHolder.entryButton.getVisibility() == View.VISIBLE)
                && viewHolder.entryButton.isEnabled()) {
            viewHolder.entryCheck.setChecked(item.isEntryChecked);
            viewHolder.entryCheck.setEnabled(true);
        } else {
            // 非表示時、エントリーボタンがdisable時は強制非選択
            viewHolder.entryCheck.setChecked(false);
            viewHolder.entryCheck.setEnabled(false);
        }
        viewHolder.entryCheck.setOnCheckedChangeListener(checkChangeListener);

        return view;
    }

}
