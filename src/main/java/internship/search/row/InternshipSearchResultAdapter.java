/*
 * Binds internship search result items into list rows for an Android list, using fields not
 * declared here (inflater, clickListener, imageOptions, largeIconSize, context) from the base row
 * adapter. getView creates or reuses a row and its ViewHolder, sets edge padding, then binds media
 * as a chain: a YouTube video thumbnail when the item has a video id, then the PR photo, then the
 * profile appeal image and catch copy. When a video id is present, the PR photo and profile are
 * bound only from the thumbnail loader's callbacks, so they update after getView has returned. The
 * remaining steps bind company text, location, entry button, deadline icon area, PR label, rating
 * and booking icons.
 */
package internship.search.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.search.adapter.BaseRowAdapter;

import app.config.ThumbnailQuality;
import app.view.ImageLoadListener;
import app.view.ViewImageLoadListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.DimenUtil;
import util.StringUtils;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListCourseItem;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListProfileDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListRatingAllDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * Rows are typed on InternShipSearchResultListBodyListItemDto; getView is the entry point, and the
 * private bind helpers are called only from it or from the image-load callbacks it creates.
 */
public class InternshipSearchResultAdapter extends BaseRowAdapter<InternShipSearchResultListBodyListItemDto> {
    /**
     * コンストラクタ
     */
    public InternshipSearchResultAdapter(final Context context, final List<InternShipSearchResultListBodyListItemDto> tempInternShipSearchResultList,
                                         final View.OnClickListener tempClickListener, final List<String> tempFeatureLabelsList) {
        // The item list, click listener and feature labels are handed to BaseRowAdapter unchanged.
        super(context, tempInternShipSearchResultList, tempClickListener, tempFeatureLabelsList);
    }

    /**
     * 評価
     *
     * @param item 表示するアイテムの情報
     * @param holder 行のViewHolder
     */
    private void bindRating(InternShipSearchResultListBodyListItemDto item, ViewHolder holder) {
        // The rating block is shown only when itnRatingDispFlg is exactly 1; any other value hides
        // the whole statisticLayout without touching its children, whose old state stays hidden
        // inside it.
        if (item.itnRatingDispFlg == 1) {
            holder.statisticLayout.setVisibility(View.VISIBLE);

            // With ratingAllFlg equal to 1, the text and star values come from ratingAll, and the
            // bar and axis name are made visible again because the dash branch hides them on a row
            // that may be reused.
            if (item.itnRating.ratingAllFlg == 1) {
                // 総合評価
                final InternShipSearchResultListRatingAllDto ratingAll = item.itnRating.ratingAll;
                holder.ratingAllText.setText(ratingAll.ratingAllRaw);
                holder.ratingBar.setRating(ratingAll.ratingAllRound);

                // 評価高項目
                holder.highRatingScoreText.setText(ratingAll.highRatingRaw);
                holder.highRatingAxisNameText.setText(ratingAll.highRatingAxisName);
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.highRatingAxisNameText.setVisibility(View.VISIBLE);

            } else {
                // 総合評価が無い場合はダッシュ表示
                holder.ratingAllText.setText(getContext().getResources().getString(R.string.search_result_statistic_dash));
                holder.highRatingScoreText.setText(getContext().getResources().getString(R.string.search_result_statistic_dash));
                holder.highRatingAxisNameText.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.statisticLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 人物訴求画像・キャッチの表示
     */
    private void bindProfile(InternShipSearchResultListBodyListItemDto dto, ProgressBar appealProgress, ImageView appealImage,
            LinearLayout appealContent, TextView appealCatchTextView) {
        // The listener, visibility flag and URL start empty; they are filled from
        // internshipProfile and used once, at the single displayImage call below.
        ImageLoadListener appealListener = null;
        boolean appealVisible = false;
        String appealImgUrl = null;
        
        // When internshipProfile is null, the listener and URL stay null and only the catch text
        // is hidden.
        if (dto.internshipProfile != null) { 
            // プロフィール画像(人物訴求画像)
            if (StringUtils.isNotEmpty(dto.internshipProfile.imgL)) {
                // A large image makes the appeal block visible; its listener receives the progress
                // bar with INVISIBLE, whereas the no-image branch passes GONE.
                appealListener = new ImageLoadListener(getContext(), appealProgress, View.INVISIBLE);
                appealVisible = true;
                appealImgUrl = dto.internshipProfile.imgL;
            } else {
                appealListener = new ImageLoadListener(getContext(), appealProgress, View.GONE);
            }
            
            // 訴求キャッチコピー
            if (StringUtils.isNotEmpty(dto.internshipProfile._catch)) {
                appealCatchTextView.setVisibility(View.VISIBLE);
                appealCatchTextView.setText(dto.internshipProfile._catch);
                appealVisible = true;
            } else {
                appealCatchTextView.setVisibility(View.GONE);
            }
        } else {
            appealCatchTextView.setVisibility(View.GONE);
        }

        // This call runs on every path: appealImgUrl is null when there is no profile or no large
        // image, and appealListener is null when there is no profile.
        ImageLoader.getInstance().displayImage(appealImgUrl, appealImage, imageOptions, appealListener);
        
        // appealContent is visible when either the image URL or the catch text was set; for
        // example, imgL empty and _catch empty give GONE.
        if (appealVisible) {
            appealContent.setVisibility(View.VISIBLE);
        } else {
            appealContent.setVisibility(View.GONE);
        }
    }

    /** 予約アイコンの表示制御 */
    private void bindBookingIcons(final InternShipSearchResultListBodyListItemDto item, final ViewHolder holder) {
        // If both flags are 0, the whole booking row is hidden. Otherwise each icon shows only
        // when its own flag equals 1; for example, isFlg 1 with oneDayFlg 0 shows the row with
        // only bookingIsIcon, and isFlg 2 with oneDayFlg 0 shows the row with both icons gone.
        if (item.isFlg == 0 && item.oneDayFlg == 0) {
            holder.internshipLayout.setVisibility(View.GONE);
        } else {
            holder.internshipLayout.setVisibility(View.VISIBLE);
            holder.bookingIsIcon.setVisibility(item.isFlg == 1 ? View.VISIBLE : View.GONE);
            holder.bookingOneDayIcon.setVisibility(item.oneDayFlg == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * PR生写真表示、人物訴求画像表示
     *
     * @param item 検索結果アイテム
     * @param searchPhotoImageProgress 生写真読み込み状態表示用プログレスバー
     * @param searchPhotoImage 生写真画像表示用イメージビュー
     * @param searchPhotoLayout 生写真表示レイアウト
     * @param appealUniversalImageProgress 人物訴求画像読み込み状態表示用プログレスバー
     * @param appealUniversalImage 人物訴求画像表示用イメージビュー
     * @param appealContentLayout 人物訴求画像キャチコピー画像表示レイアウト
     * @param appealCatchTextView 人物訴求画像キャチコピー画像表示TextView
     */
    private void bindPhotoPr(final InternShipSearchResultListBodyListItemDto item, final ProgressBar searchPhotoImageProgress,
            final ImageView searchPhotoImage, final View searchPhotoLayout, final ProgressBar appealUniversalImageProgress,
            final ImageView appealUniversalImage, LinearLayout appealContentLayout, TextView appealCatchTextView) {

        // The PR photo path needs photoPrFlg equal to the string "1" and a non-empty photoPrImgSp;
        // TextUtils.equals and isEmpty accept null, so missing fields fall through to the else
        // branch.
        if (TextUtils.equals(item.photoPrFlg, "1") && !TextUtils.isEmpty(item.photoPrImgSp)) {
            // PR生写真の表示

            // 画像が無いとき用に事前に非表示にする
            searchPhotoImage.setVisibility(View.GONE);
            // Clearing the drawable first stops a reused row from showing the previous item's
            // photo while the new load is pending.
            searchPhotoImage.setImageDrawable(null);
            // The loader gets a listener built with the photo progress bar, GONE and
            // largeIconSize, plus a callback that decides what happens to the profile block.
            ImageLoader.getInstance().displayImage(item.photoPrImgSp, searchPhotoImage, imageOptions, new ImageLoadListener(
                getContext(), searchPhotoImageProgress, View.GONE, 1.0, largeIconSize, new ImageLoadListener.ImageLoadCallback() {
                @Override
                public void onLoadComplete() {
                    searchPhotoImage.setVisibility(View.GONE);
                    // Profile binding waits for this callback, so on this path the appeal block
                    // updates only after the photo load finishes.
                    bindProfile(item, appealUniversalImageProgress, appealUniversalImage, appealContentLayout, appealCatchTextView);
                }

                @Override
                public void onLoadFailed() {
                    // On failure, the photo layout becomes clickable only when photoPrLink is
                    // non-empty, with the item as its tag; otherwise the tag, listener and
                    // clickable state are all cleared, so a reused row cannot forward a previous
                    // item.
                    if (!TextUtils.isEmpty(item.photoPrLink)) {
                        searchPhotoLayout.setTag(item);
                        searchPhotoLayout.setOnClickListener(new ActivityClickListener(clickListener));
                        searchPhotoLayout.setClickable(true);
                    } else {
                        searchPhotoLayout.setTag(null);
                        searchPhotoLayout.setOnClickListener(null);
                        searchPhotoLayout.setClickable(false);
                    }

                    // 人物訴求訴求欄も非表示で
                    appealContentLayout.setVisibility(View.GONE);
                    appealUniversalImage.setVisibility(View.GONE);
                    appealCatchTextView.setVisibility(View.GONE);
                }
                })
            );

        } else {
            // PR生写真が存在しない場合は非表示
            searchPhotoImage.setVisibility(View.GONE);
            // Without a PR photo, the profile is bound immediately instead of from a callback.
            bindProfile(item, appealUniversalImageProgress, appealUniversalImage, appealContentLayout, appealCatchTextView);
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        // A null convertView means a fresh row: the layout is inflated, every child is looked up
        // once into the holder, and the holder is stored in the view's tag; reused rows read it
        // back in the else branch.
        if (convertView == null) {
            // Viewの初期化
            view = inflater.inflate(R.layout.search_result_list_row, null);

            // ViewHolderの設定
            holder = new ViewHolder();
            holder.cardView = view.findViewById(R.id.search_result_list_cardview);
            holder.appealContentLayout = view.findViewById(R.id.search_result_list_row_appeal_content_linearlayout);
            holder.appealUniversalImage = view.findViewById(R.id.search_result_list_row_appeal_universal_image);
            holder.appealUniversalImageProgress = view.findViewById(R.id.search_result_list_row_appeal_universal_image_progress);
            holder.searchPhotoLayout = view.findViewById(R.id.search_result_list_row_search_photo_layout);
            holder.searchPhotoImage = view.findViewById(R.id.search_result_list_row_search_photo_image);
            holder.searchPhotoImageProgress = view.findViewById(R.id.search_result_list_row_search_photo_image_progress);
            holder.searchVideoImage = view.findViewById(R.id.search_result_list_row_search_video_image);
            holder.searchVideoYoutubeIcon = view.findViewById(R.id.search_result_list_row_search_video_youtube_icon);
            holder.searchPhotoVideoThumbnailProgress = view.findViewById(R.id.search_result_list_row_search_photo_video_thumbnail_progress);
            holder.videoThumbnailLayout = view.findViewById(R.id.search_result_list_row_layout_video_thumbnail);
            holder.prTextView = view.findViewById(R.id.search_result_list_row_pr_textview);
            holder.companyNameText = view.findViewById(R.id.search_result_list_row_company_name_textview);
            holder.companyNameSupplementText = view.findViewById(R.id.search_result_list_row_company_name_supplement_textview);
            holder.bcdTextView = view.findViewById(R.id.search_result_list_row_bcd_textview);
            holder.bcdSubTextView = view.findViewById(R.id.search_result_list_row_bcd_sub_textview);
            holder.mainOfficeTextView = view.findViewById(R.id.search_result_list_row_mainoffice_textview);
            holder.seminarLayout = view.findViewById(R.id.search_result_list_row_seminar_linearlayout);
            holder.appealCatchTextView = view.findViewById(R.id.search_result_list_row_appeal_catch_textview);
            holder.freewordHitLayout = view.findViewById(R.id.search_result_list_row_freewordhit_relativelayout);
            holder.freewordHitTitle = view.findViewById(R.id.search_result_list_row_freewordhit_title_textview);
            holder.freewordHitText = view.findViewById(R.id.search_result_list_row_freewordhit_text_textview);
            holder.goodIsFeedbackLayout = view.findViewById(R.id.search_result_list_row_good_is_feedback_relativelayout);
            holder.favoriteButton = view.findViewById(R.id.search_result_list_row_reflection_button);
            holder.entryButton = view.findViewById(R.id.search_result_list_row_entry_button);
            // アイコンエリア
            holder.iconAreaLayout = view.findViewById(R.id.search_result_list_row_icon_area_layout);
            holder.iconAreaDivider = view.findViewById(R.id.search_result_list_row_icon_area_divider);
            holder.iconAreaDateLayout = view.findViewById(R.id.search_result_list_row_icon_area_date_layout);
            holder.deadlineDateIcon = view.findViewById(R.id.search_result_list_row_deadline_date_icon);
            holder.deadlineDateText = view.findViewById(R.id.search_result_list_row_deadline_date_text);
            // インターンシップ情報
            holder.buttonRowLayout = view.findViewById(R.id.search_result_list_row_bottom_linearlayout);
            holder.internshipLayout = view.findViewById(R.id.search_result_list_internship_linearlayout);
            holder.bookingIsIcon = view.findViewById(R.id.internship_search_result_list_booking_is_icon);
            holder.bookingOneDayIcon = view.findViewById(R.id.internship_search_result_list_booking_one_day_icon);
            // 評価
            holder.statisticLayout = view.findViewById(R.id.search_result_list_statistic_layout);
            holder.ratingAllText = view.findViewById(R.id.search_result_statistic_rating_all);
            holder.highRatingAxisNameText = view.findViewById(R.id.search_result_statistic_rating_high_name);
            holder.highRatingScoreText = view.findViewById(R.id.search_result_statistic_rating_high_score);
            holder.ratingBar = view.findViewById(R.id.search_result_statistic_rating_star);

            // Without this tag, the reuse branch would get a null holder and the first field
            // access on it would throw.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // リストの最初と最後だけマージンつける
        int listItemTopMargin = 0;
        int listItemBottomMargin = 0;
        // Padding, not margin, spaces the edge rows. Position 0 gets 10dp on top, the last
        // position gets 18dp at the bottom, and every other row gets 0 on both, which also clears
        // values left on a reused view; a single-item list gets both.
        if (position == 0) {
            listItemTopMargin = DimenUtil.dpToPx(getContext(), 10);
        }
        if (position == getCount() - 1) {
            listItemBottomMargin = DimenUtil.dpToPx(getContext(), 18);
        }
        view.setPadding(view.getPaddingLeft(), listItemTopMargin, view.getPaddingRight(), listItemBottomMargin);

        // The PR photo and seminar layout are hidden before binding; nothing in this file shows
        // the seminar layout again.
        holder.searchPhotoImage.setVisibility(View.GONE);
        holder.seminarLayout.setVisibility(View.GONE);

        // 現在の項目のデータを取得
        final InternShipSearchResultListBodyListItemDto item = getItem(position);
        // Every card shares clickListener, and the card's tag carries this row's item.
        holder.cardView.setOnClickListener(clickListener);
        holder.cardView.setTag(item);

        // With a video id, the thumbnail URL is built on YouTube's image host from the id and the
        // HqDefault quality string, so an id of abc gives a path ending in /vi/abc/ followed by
        // that quality name and .jpg.
        if (!TextUtils.isEmpty(item.videoId)) {
            // 動画のサムネイルを表示
            String thumbnailImageUrl = String.format("https://i.ytimg.com/vi/%1$s/%2$s.jpg", item.videoId,
                    ThumbnailQuality.HqDefault.toString());
            // This row's PR photo and profile are bound only from the callbacks below, so until
            // the thumbnail load reports back they keep whatever state the holder already had.
            ImageLoader.getInstance().displayImage(thumbnailImageUrl, holder.searchVideoImage, imageOptions,
                    new ViewImageLoadListener(getContext(), holder.searchPhotoVideoThumbnailProgress, holder.searchVideoYoutubeIcon, View.GONE, 1.0,
                            largeIconSize, new ViewImageLoadListener.ViewImageLoadCallback() {

                                @Override
                                public void onLoadFailed() {
                                    // onLoadFailed shows the thumbnail layout, makes it clickable
                                    // with the item as its tag, and hides the PR photo and the
                                    // whole appeal block; bindPhotoPr is not called on this path.
                                    holder.videoThumbnailLayout.setVisibility(View.VISIBLE);
                                    holder.videoThumbnailLayout.setOnClickListener(new ActivityClickListener(clickListener));
                                    holder.videoThumbnailLayout.setTag(item);
                                    holder.searchPhotoImage.setVisibility(View.GONE);

                                    // 人物訴求欄も非表示に
                                    holder.appealContentLayout.setVisibility(View.GONE);
                                    holder.appealUniversalImage.setVisibility(View.GONE);
                                    holder.appealCatchTextView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadComplete() {
                                    // onLoadComplete hides the thumbnail layout, drops its click
                                    // listener, and continues into the PR photo and profile chain.
                                    holder.videoThumbnailLayout.setVisibility(View.GONE);
                                    holder.videoThumbnailLayout.setOnClickListener(null);
                                    bindPhotoPr(item, holder.searchPhotoImageProgress, holder.searchPhotoImage, holder.searchPhotoLayout,
                                            holder.appealUniversalImageProgress, holder.appealUniversalImage, holder.appealContentLayout,
                                            holder.appealCatchTextView);
                                }
                            }));
        } else {
            // 動画がないときはサムネイルは非表示
            holder.videoThumbnailLayout.setVisibility(View.GONE);
            // Clearing the listener matters for a reused row whose previous item had a clickable
            // thumbnail.
            holder.videoThumbnailLayout.setOnClickListener(null);

            bindPhotoPr(item, holder.searchPhotoImageProgress, holder.searchPhotoImage, holder.searchPhotoLayout,
                    holder.appealUniversalImageProgress, holder.appealUniversalImage, holder.appealContentLayout, holder.appealCatchTextView);
        }

        // フィードバック
        bindCompanyName(item, holder);

        // The first address line is built from bcdMain alone and the second from bcdSub1 to
        // bcdSub4 alone, each through JobTextUtils.buildCompanyAddress.
        holder.bcdTextView.setText(JobTextUtils.buildCompanyAddress(getContext(), item.bcdMain, null, null, null, null));
        holder.bcdSubTextView.setText(JobTextUtils.buildCompanyAddress(getContext(), null, item.bcdSub1, item.bcdSub2, item.bcdSub3, item.bcdSub4));
        // The sub line is hidden when the built text is empty, judged from the TextView after
        // setText rather than from the source fields.
        if (holder.bcdSubTextView.getText().length() == 0) {
            holder.bcdSubTextView.setVisibility(View.GONE);
        } else {
            holder.bcdSubTextView.setVisibility(View.VISIBLE);
        }

        // 本社所在地
        holder.mainOfficeTextView.setText(JobTextUtils.formatPrefecturePlace(getContext(), item.prefecture1, item.prefecture2));

        // イベント情報表示部の表示
        bindFreewordHit(item, holder, position);

        // 「参考になったよ！」欄は非表示
        for (InternShipSearchResultListCourseItem courseItem : item.internshipCourse.list) {
            if (courseItem.feedbackFlg == 1) {
                break;
            }
        }
        // The feedback layout is hidden for every row, so the hasNoOtherContent check below
        // depends only on the freeword hit layout.
        holder.goodIsFeedbackLayout.setVisibility(View.GONE);

        // bindEntryButton runs before the deadline block, which reads the entry button's
        // visibility and enabled state.
        bindEntryButton(item, holder, position);
        boolean hasEntryRecentLimit = false;
        // If the layout has no deadline text view, hasEntryRecentLimit stays false and the icon
        // area is hidden below.
        if (holder.deadlineDateText != null) {
            // The deadline shows only with a visible and enabled entry button; a hidden or
            // disabled button hides both the icon and the text, whatever recentLimitMd holds.
            if (holder.entryButton.getVisibility() != View.VISIBLE || !holder.entryButton.isEnabled()) {
                // エントリーボタンが有効でない場合は非表示
                holder.deadlineDateIcon.setVisibility(View.GONE);
                holder.deadlineDateText.setVisibility(View.GONE);
            } else if (item.recentLimitMd != null) {
                // 直近期限が存在する場合
                int recentLimitDays = daysUntil(item.recentLimitMd);
                // daysUntil of recentLimitMd must fall between 0 and 6: a result of 3 shows the
                // icon and the raw recentLimitMd text, while 7 or any negative result hides them.
                if (0 <= recentLimitDays && recentLimitDays < 7) {
                    // 直近期限が7日未満の場合に表示
                    hasEntryRecentLimit = true;
                    holder.deadlineDateIcon.setVisibility(View.VISIBLE);
                    holder.deadlineDateText.setVisibility(View.VISIBLE);
                    holder.deadlineDateText.setText(item.recentLimitMd);
                } else {
                    holder.deadlineDateIcon.setVisibility(View.GONE);
                    holder.deadlineDateText.setVisibility(View.GONE);
                }
            } else {
                // 直近期限が存在しない場合は非表示
                holder.deadlineDateIcon.setVisibility(View.GONE);
                holder.deadlineDateText.setVisibility(View.GONE);
            }
        }
        
        // アイコンエリア表示
        if (!hasEntryRecentLimit) {
            // The icon area holds only the recent-deadline display here, so without it the whole
            // area is removed.
            holder.iconAreaLayout.setVisibility(View.GONE);
        } else {
            // 直近期限表示あり
            holder.iconAreaLayout.setVisibility(View.VISIBLE);

            // 区切り線表示
            boolean hasNoOtherContent = holder.freewordHitLayout.getVisibility() == View.GONE
                    && holder.goodIsFeedbackLayout.getVisibility() == View.GONE;
            if (hasNoOtherContent) {
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.iconAreaDivider.getLayoutParams();
                dividerParams.setMargins(dividerParams.leftMargin, dividerParams.topMargin, dividerParams.rightMargin,
                        context.getResources().getDimensionPixelSize(R.dimen.small_margin));
                holder.iconAreaDivider.setVisibility(View.VISIBLE);
            } else {
                holder.iconAreaDivider.setVisibility(View.GONE);
            }
            
            // 期限日レイアウトのマージン
            LinearLayout.LayoutParams deadlineParams = (LinearLayout.LayoutParams) holder.iconAreaDateLayout.getLayoutParams();
            // The deadline layout's top margin is forced to 0 and its bottom margin to
            // small_margin, by changing its existing layout params object in place.
            deadlineParams.setMargins(deadlineParams.leftMargin, 0, deadlineParams.rightMargin,
                    context.getResources().getDimensionPixelSize(R.dimen.small_margin));
        }
        
        // 底部のマージンを設定
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.buttonRowLayout.getLayoutParams();
        // Only the button row's top margin changes, to 0; its left, right and bottom margins keep
        // their current values.
        dividerParams.setMargins(dividerParams.leftMargin, 0, dividerParams.rightMargin, dividerParams.bottomMargin);

        // PR表示
        holder.prTextView.setVisibility(TextUtils.isEmpty(item.prCarryYmd) ? View.GONE : View.VISIBLE);

        // 評価表示
        bindRating(item, holder);
        
        // 予約アイコンの表示
        bindBookingIcons(item, holder);

        // Rating and booking icons are bound last; the returned view can still change afterwards
        // when the image callbacks fire.
        return view;
    }
}
