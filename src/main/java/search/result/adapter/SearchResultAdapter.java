/*
 * Builds the card rows of a result list from HadoopListBodyListItemDto items. getView inflates or
 * reuses a row, keeps its child views in a RowViewHolder stored in the view tag, then fills in the
 * ranking, names, sub values, location, image, deadline and buttons in turn. Private helpers bind
 * the ranking badge and the two buttons, and getView then arranges the bottom area from the
 * visibility and text those helpers leave, so the helpers must run first. The caller's click and
 * check listeners are shared by all rows, and each clickable view is tagged with its row's item.
 * Spacing in px and the image options are built once in the constructor.
 */
package search.result.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.state.ProfileState;
import app.view.ImageLoadListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.util.DimenUtil;

import java.util.List;

import app.search.adapter.BaseRowAdapter;

import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

public class SearchResultAdapter extends ArrayAdapter<HadoopListBodyListItemDto> {

    /** チェックボックス用リスナ */
    public interface RowCheckListener extends CompoundButton.OnCheckedChangeListener {
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final View.OnClickListener clickListener;
    private final RowCheckListener checkedChangeListener;
    /**
     * Shared by every row: images are cached in memory and on disk and stretched to the exact size
     * of the target view.
     */
    private final DisplayImageOptions imageOptions;
    /**
     * Read once at construction, so a display mode change after this adapter exists only affects
     * rows built by a new adapter. bindEntryButton, by contrast, asks ProfileState on every bind.
     */
    private final boolean compactMode;

    // 余白サイズ(px)
    private final int gapTiny;
    private final int gapSmall;
    private final int gapMedium;
    private final int gapLarge;
    private final int gapXLarge;

    /**
     * コンストラクタ
     * @param context Context
     * @param items Data
     */
    public SearchResultAdapter(Context context, List<HadoopListBodyListItemDto> items, View.OnClickListener onClickListener, RowCheckListener checkedChangeListener) {
        // The resource id -1 is never used for inflation, because getView is overridden and
        // inflates its own layout.
        super(context, -1, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.clickListener = onClickListener;
        this.checkedChangeListener = checkedChangeListener;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .build();

        compactMode = ProfileState.getInstance().getDisplayMode(context) != 4097;

        // Converted from 4, 8, 16, 32 and 48 dp once here, so getView does no conversion per row.
        // gapXLarge serves as the button height, and the rest serve as margins and padding.
        gapTiny = DimenUtil.dpToPx(context, 4);
        gapSmall = DimenUtil.dpToPx(context, 8);
        gapMedium = DimenUtil.dpToPx(context, 16);
        gapLarge = DimenUtil.dpToPx(context, 32);
        gapXLarge = DimenUtil.dpToPx(context, 48);
    }

    /**
     * Picks one of three entry-button states from preEntryNav and preWeb. preEntryNav "1" gives a
     * disabled grey button with no listener. preEntryNav "0" together with preWeb "1" gives an
     * enabled orange button. Any other pair, null values included, hides the button. Every branch
     * sets visibility, so a recycled row never keeps the previous item's visibility.
     */
    private void bindEntryButton(HadoopListBodyListItemDto data, RowViewHolder holder) {
        String preEntryNav = data.preEntryNav;
        String preWeb = data.preWeb;
        if (TextUtils.equals("1", preEntryNav)) {
            // 申込済み
            holder.entryButton.setEnabled(false);
            holder.entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);
            holder.entryButton.setText(ProfileState.getInstance().getDisplayMode(context) == 4097
                    ? R.string.internship_entry_sumi
                    : R.string.internship_career_entry_completed_button_break_text);
            holder.entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
            // Clearing the listener matters because a recycled row may still hold the listener
            // from an enabled item.
            holder.entryButton.setOnClickListener(null);
            holder.entryButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("0", preEntryNav) && TextUtils.equals("1", preWeb)) {
            // エントリーボタン表示
            holder.entryButton.setEnabled(true);
            holder.entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
            holder.entryButton.setText(ProfileState.getInstance().getDisplayMode(context) == 4097
                    ? R.string.internship_entry
                    : R.string.internship_career_entry_button_break_text);
            holder.entryButton.setTextColor(Color.WHITE);
            // The tag is set to this row's item because the same wrapped listener serves the entry
            // button of every row.
            holder.entryButton.setOnClickListener(new ActivityClickListener(clickListener));
            holder.entryButton.setTag(data);
            holder.entryButton.setVisibility(View.VISIBLE);
        } else {
            // エントリー非表示
            holder.entryButton.setVisibility(View.GONE);
        }

        // ユーザーステートに合わせて挙動を変える
        if (ProfileState.getInstance().getDisplayMode(context) == 4097) {
            // Display mode 4097 keeps 14dip text. Any other mode uses 11dip text, gapSmall padding
            // on all sides and 4sp of extra line spacing for the line-broken labels chosen above.
            holder.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            holder.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            holder.entryButton.setPadding(gapSmall, gapSmall, gapSmall, gapSmall);
            // 行間調整
            float lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    4, context.getResources().getDisplayMetrics());
            holder.entryButton.setLineSpacing(lineSpacing, 1);
        }
        // setFallbackLineSpacing exists only from API 28, hence the version check. Turning it off
        // stops fallback fonts from enlarging the line height.
        if (Build.VERSION.SDK_INT >= 28) {
            holder.entryButton.setFallbackLineSpacing(false);
        }
    }

    /**
     * Shows rankNo as an image for ranks 1 to 10 and as plain text otherwise. For example, 3
     * selects icon_ranking_03, while 15 or 0 shows the text "15" or "0". rankNo must be a decimal
     * integer string, because Integer.parseInt throws NumberFormatException on anything else, null
     * included.
     */
    private void bindRankingBadge(HadoopListBodyListItemDto data, RowViewHolder holder) {
        holder.rankingParent.setVisibility(View.VISIBLE);
        int rankNo = Integer.parseInt(data.rankNo);

        // ランキングイメージは10位まで
        if (rankNo < 1 || rankNo > 10) {
            holder.rankingImage.setVisibility(View.GONE);
            holder.underRankingLayout.setVisibility(View.VISIBLE);
            holder.underRankingNumber.setVisibility(View.VISIBLE);
            holder.underRankingNumber.setText(String.valueOf(rankNo));
        } else {
            holder.rankingImage.setVisibility(View.VISIBLE);
            holder.underRankingLayout.setVisibility(View.GONE);
            holder.underRankingNumber.setVisibility(View.GONE);
            // Every value that reaches this switch is between 1 and 10, so each one matches a case
            // and no default is needed.
            switch (rankNo) {
                case 1:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_01);
                    break;
                case 2:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_02);
                    break;
                case 3:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_03);
                    break;
                case 4:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_04);
                    break;
                case 5:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_05);
                    break;
                case 6:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_06);
                    break;
                case 7:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_07);
                    break;
                case 8:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_08);
                    break;
                case 9:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_09);
                    break;
                case 10:
                    holder.rankingImage.setImageResource(R.drawable.icon_ranking_10);
                    break;
            }
        }
    }

    /**
     * Binds the favorite-labelled button from data.reflection. "1" gives a disabled grey button
     * with the added label and no listener. Anything else gives an enabled button with the
     * listener and this row's item as its tag. Both branches make the button visible, and each
     * label is picked by JobTextUtils.chooseLabel from a pair of string resources.
     */
    private void bindFavoriteButton(HadoopListBodyListItemDto data, RowViewHolder holder) {
        if (TextUtils.equals("1", data.reflection)) {
            // お気に入り追加済み
            holder.reflectionButton.setBackgroundResource(R.drawable.shape_favorite_button_disabled);
            holder.reflectionButton.setOnClickListener(null);
            holder.reflectionButton.setText(JobTextUtils.chooseLabel(
                    context.getResources().getString(R.string.favorite_added_button_label),
                    context.getResources().getString(R.string.favorite_added_button_label_hon_go_candidate_break)));
            holder.reflectionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
            holder.reflectionButton.setVisibility(View.VISIBLE);
            holder.reflectionButton.setEnabled(false);
        } else {
            // お気に入りボタン表示
            holder.reflectionButton.setBackgroundResource(R.drawable.ripple_favorite_button);
            holder.reflectionButton.setOnClickListener(new ActivityClickListener(clickListener));
            holder.reflectionButton.setTag(data);
            holder.reflectionButton.setText(JobTextUtils.chooseLabel(
                    context.getResources().getString(R.string.favorite_button_label),
                    context.getResources().getString(R.string.favorite_add_to_button_label_hon_go_candidate_break)));
            holder.reflectionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue_100));
            holder.reflectionButton.setVisibility(View.VISIBLE);
            holder.reflectionButton.setEnabled(true);
        }

        // Set after both branches so every row starts at 14dip. getView may later replace the
        // label, and it sets the same size again.
        holder.reflectionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RowViewHolder holder;
        if (convertView == null) {
            // With a null parent, the inflated root gets no layout params from the XML. The holder
            // lookups below run once per inflated row, not once per bind.
            convertView = inflater.inflate(R.layout.search_result_list_row_other, null);

            holder = new RowViewHolder();

            holder.cardView = (CardView) convertView.findViewById(R.id.search_result_list_row_other_cardview);
            holder.entryCheck = (CheckBox) convertView.findViewById(R.id.search_result_list_row_other_entry_check);
            holder.rankingParent = (LinearLayout) convertView.findViewById(R.id.search_result_list_row_other_ranking_parent_layout);
            holder.rankingImage = (ImageView) convertView.findViewById(R.id.search_result_list_row_other_ranking_imageview);
            holder.underRankingLayout = (LinearLayout) convertView.findViewById(R.id.search_result_list_row_other_under_ranking_layout);
            holder.underRankingNumber = (TextView) convertView.findViewById(R.id.search_result_list_row_other_under_ranking_number_text);
            holder.companyName = (TextView) convertView.findViewById(R.id.search_result_list_row_other_company_name_textview);
            holder.companyNameSupplement = (TextView) convertView.findViewById(R.id.search_result_list_row_other_company_name_supplement_textview);
            holder.bcdText = (TextView) convertView.findViewById(R.id.search_result_list_row_other_bcd_textview);
            holder.bcdSubText = (TextView) convertView.findViewById(R.id.search_result_list_row_other_bcd_sub_textview);
            holder.mainOfficeText = (TextView) convertView.findViewById(R.id.search_result_list_row_other_mainoffice_textview);
            holder.appealImage = (ImageView) convertView.findViewById(R.id.search_result_list_row_other_appeal_image);
            holder.appealProgress = (ProgressBar) convertView.findViewById(R.id.search_result_list_row_other_appeal_image_progress);
            holder.iconAreaLayout = convertView.findViewById(R.id.search_result_list_row_other_icon_area_layout);
            holder.deadlineIcon = (ImageView) convertView.findViewById(R.id.search_result_list_row_other_deadline_date_icon);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.search_result_list_row_other_deadline_date_text);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.search_result_list_row_other_bottom_linearlayout);
            holder.reflectionButton = (Button) convertView.findViewById(R.id.search_result_list_row_other_reflection_button);
            holder.entryButton = (Button) convertView.findViewById(R.id.search_result_list_row_other_entry_button);
            holder.iconAreaDateLayout = (RelativeLayout) convertView.findViewById(R.id.search_result_list_row_other_icon_area_date_layout);
            // Tagに保持
            convertView.setTag(holder);
        } else {
            // A reused row always carries the RowViewHolder set at inflation, so the lookups are
            // skipped.
            holder = (RowViewHolder) convertView.getTag();
        }
        // コンパクトモードの場合はサイズを調整する
        if (compactMode) {
            // Only compact mode touches these paddings and margins. Because compactMode is fixed
            // per adapter, every row of one adapter gets the same treatment, and repeating the
            // same values on each bind changes nothing.
            holder.bottomLayout.setPadding(gapMedium, gapSmall, gapMedium, gapSmall);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconAreaDateLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, gapSmall, layoutParams.rightMargin, gapTiny);
            holder.iconAreaDateLayout.setLayoutParams(layoutParams);
        }
        // 表示制御
        int paddingTop = (position == 0) ? DimenUtil.dpToPx(getContext(), 10) : 0;
        // Padding is recomputed on every bind because rows are recycled: the first row gets 10dp
        // on top, the last row gets 6dp at the bottom, and all others get 0. With a single item
        // both apply. With three items, position 0 gets top only, position 1 gets none and
        // position 2 gets bottom only.
        int paddingBottom = (position == getCount() - 1) ? DimenUtil.dpToPx(getContext(), 6) : 0;
        convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), paddingBottom);

        // 可視表示
        HadoopListBodyListItemDto data = getItem(position);

        // The card's listener and tag are reset on every bind, so a click on a recycled card
        // refers to the item now shown.
        holder.cardView.setOnClickListener(clickListener);
        holder.cardView.setTag(data);

        bindRankingBadge(data, holder);

        // 企業名
        holder.companyName.setText(data.companyName);
        // An empty or null supplement hides the view, so a recycled row never shows another item's
        // supplement.
        if (TextUtils.isEmpty(data.companyNameSupplement)) {
            holder.companyNameSupplement.setVisibility(View.GONE);
        } else {
            holder.companyNameSupplement.setVisibility(View.VISIBLE);
            holder.companyNameSupplement.setText(data.companyNameSupplement);
        }
        // BCD
        holder.bcdText.setText(data.bcdMain);
        // The four sub values are merged by JobTextUtils.joinBcdSubs. When the result is empty or
        // null, the sub line is hidden.
        String bcdSubText = JobTextUtils.joinBcdSubs(getContext(), null, data.bcdSub1, data.bcdSub2, data.bcdSub3, data.bcdSub4);
        if (!TextUtils.isEmpty(bcdSubText)) {
            holder.bcdSubText.setVisibility(View.VISIBLE);
            holder.bcdSubText.setText(bcdSubText);
        } else {
            holder.bcdSubText.setVisibility(View.GONE);
        }
        // 所在地
        holder.mainOfficeText.setText(JobTextUtils.joinPrefectures(getContext(), data.prefecture1, data.prefecture2));
        // アピール画像
        String appealImageUrl;
        // The internship image takes precedence. appealImgB is used only when the internship
        // profile is null or its image is empty.
        if (data.internshipProfile != null && !TextUtils.isEmpty(data.internshipProfile.internshipImgL)) {
            appealImageUrl = data.internshipProfile.internshipImgL;
        } else {
            appealImageUrl = data.appealImgB;
        }
        if (TextUtils.isEmpty(appealImageUrl)) {
            holder.appealImage.setVisibility(View.GONE);
            holder.appealProgress.setVisibility(View.GONE);
        } else {
            // The image view is set GONE here and is not made visible again in this method. The
            // load is handed to ImageLoader with the shared options and an ImageLoadListener that
            // holds the progress bar.
            holder.appealImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(appealImageUrl, holder.appealImage, imageOptions, new ImageLoadListener(getContext(), holder.appealProgress, 4));
        }
        // エントリー期限
        boolean isEntryLimitEnabled = false;
        // The deadline is shown only when the course exists, entryLimitMd is non-empty and
        // BaseRowAdapter.daysUntil returns 0 to 6. For 3 the icon and text appear; for 7 or -1
        // they become invisible. When the profile or course is null, nothing here changes the two
        // views, but the flag stays false and iconAreaLayout is hidden below.
        if (data.internshipProfile != null && data.internshipProfile.internshipCourse != null) {
            // 期限まで7日未満の場合のみエントリー期限を表示する
            if (!TextUtils.isEmpty(data.internshipProfile.internshipCourse.entryLimitMd)) {
                String entryLimitMd = data.internshipProfile.internshipCourse.entryLimitMd;
                int limitDays = BaseRowAdapter.daysUntil(entryLimitMd);
                if (0 <= limitDays && limitDays < 7L) {
                    holder.deadlineIcon.setVisibility(View.VISIBLE);
                    holder.deadlineText.setVisibility(View.VISIBLE);
                    holder.deadlineText.setText(entryLimitMd);
                    isEntryLimitEnabled = true;
                } else {
                    holder.deadlineIcon.setVisibility(View.INVISIBLE);
                    holder.deadlineText.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.deadlineIcon.setVisibility(View.INVISIBLE);
                holder.deadlineText.setVisibility(View.INVISIBLE);
            }
        }
        // iconAreaLayout depends only on the flag from this bind, so a recycled row that showed a
        // deadline loses it when the new item has none.
        if (isEntryLimitEnabled) {
            holder.iconAreaLayout.setVisibility(View.VISIBLE);
        } else {
            holder.iconAreaLayout.setVisibility(View.GONE);
        }

        // ボタン周り

        // ステータスによりエントリーの表示・お気に入りボタンの表示を制御
        bindEntryButton(data, holder);
        // Both helpers must run before the layout step below, because it reads the visibility and
        // text they set.
        bindFavoriteButton(data, holder);

        // どちらも非表示なら下部コンテナを消す
        if (holder.entryButton.getVisibility() == View.GONE && holder.reflectionButton.getVisibility() == View.GONE) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gapXLarge);
            params.weight = 0;
            // Buttons are gapXLarge high. A lone favorite-labelled button spans the full width,
            // with gapLarge side margins and gapTiny top and bottom margins.
            if (holder.entryButton.getVisibility() == View.GONE) {
                params.leftMargin = gapLarge;
                params.topMargin = gapTiny;
                params.rightMargin = gapLarge;
                params.bottomMargin = gapTiny;
                holder.reflectionButton.setLayoutParams(params);
                // お気に入りボタンのみの場合は改行なしの文言にする
                if (TextUtils.equals(holder.reflectionButton.getText(),
                        JobTextUtils.chooseLabel(context.getString(R.string.favorite_added_button_label),
                                context.getString(R.string.favorite_added_button_label_hon_go_candidate_break)))) {
                    holder.reflectionButton.setText(JobTextUtils.chooseLabel(
                            context.getString(R.string.favorite_added_button_label_no_break),
                            context.getString(R.string.favorite_added_button_label_hon_go_candidate_no_break)));
                } else if (TextUtils.equals(holder.reflectionButton.getText(),
                        JobTextUtils.chooseLabel(
                                context.getString(R.string.favorite_button_label),
                                context.getString(R.string.favorite_add_to_button_label_hon_go_candidate_break)))) {
                    holder.reflectionButton.setText(JobTextUtils.chooseLabel(
                            context.getString(R.string.favorite_button_label),
                            context.getString(R.string.favorite_add_to_button_label_hon_go_no_break)));
                }
            } else {
                // With both buttons shown, each gets width 0 and weight 1, so the two split the
                // row equally, with gapTiny on every side. Each button receives its own params
                // object.
                params = new LinearLayout.LayoutParams(0, gapXLarge);
                params.weight = 1;
                params.leftMargin = params.rightMargin = gapTiny;
                params.topMargin = params.bottomMargin = gapTiny;
                holder.reflectionButton.setLayoutParams(params);
                params = new LinearLayout.LayoutParams(0, gapXLarge);
                params.weight = 1;
                params.leftMargin = params.rightMargin = gapTiny;
                params.topMargin = params.bottomMargin = gapTiny;
                holder.entryButton.setLayoutParams(params);
            }
            holder.reflectionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // エントリーボタンの状態によりチェックボックスの状態を設定
        holder.entryCheck.setVisibility(View.GONE);
        holder.entryCheck.setTag(data);
        // The checkbox is always hidden but still gets this item's tag and state. Its listener is
        // removed before setChecked so that restoring a recycled row's state does not fire the
        // caller's listener, and it is attached again once the state is set.
        holder.entryCheck.setOnCheckedChangeListener(null);
        // The box is checkable only when the entry button is visible and enabled. Otherwise it is
        // forced unchecked and disabled, whatever isEntryChecked holds.
        if (holder.entryButton.getVisibility() != View.VISIBLE || !holder.entryButton.isEnabled()) {
            holder.entryCheck.setChecked(false);
            holder.entryCheck.setEnabled(false);
        } else {
            holder.entryCheck.setChecked(data.isEntryChecked);
            holder.entryCheck.setEnabled(true);
        }
        holder.entryCheck.setOnCheckedChangeListener(checkedChangeListener);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. It is stored in the row's tag and reused
     * on every later bind.
     */
    private static class RowViewHolder {
        CardView cardView;
        ImageView deadlineIcon;
        TextView deadlineText;
        View iconAreaLayout;
        TextView bcdText;
        TextView bcdSubText;
        TextView mainOfficeText;
        Button reflectionButton;
        CheckBox entryCheck;
        Button entryButton;
        TextView companyName;
        TextView companyNameSupplement;
        ProgressBar appealProgress;
        ImageView appealImage;
        LinearLayout rankingParent;
        ImageView rankingImage;
        LinearLayout underRankingLayout;
        TextView underRankingNumber;
        LinearLayout bottomLayout;
        RelativeLayout iconAreaDateLayout;

    }
}
