/*
 * Base list adapter for search-result rows that binds item DTO fields into a shared ViewHolder:
 * company name, free-word hit snippet, entry button and favorite button. Pixel sizes are converted
 * from dp once in the constructor and reused by the bind calls. bindEntryButton decides the entry
 * button's state and then calls bindButtonRow, which binds the favorite button and lays the two
 * buttons out side by side, shows the favorite button alone at full width, or hides the row.
 * Company names turn grey when the item's customer code is in the list given to a constructor or
 * to setCustomerCodes. daysUntil turns a month/day string into the number of whole days remaining.
 */
package app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.util.DimenUtil;
import util.StringUtils;
import app.config.AppConfig;
import app.state.ProfileState;
import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * Clickable views in a row get the row position as their tag and an ActivityClickListener built
 * around clickListener.
 */
public class BaseRowAdapter<T extends BaseSearchResultListItemDto> extends ArrayAdapter<T> {
    public LayoutInflater inflater;
    public Context context;
    public View.OnClickListener clickListener;
    /**
     * Built once per adapter, with memory and disk caching both turned on.
     */
    public DisplayImageOptions imageOptions;

    /**
     * These pixel values are converted from 64, 48, 32, 8, 4 and 0 dp in the constructor, in the
     * order the fields are declared.
     */
    protected int largeIconSize;
    protected int buttonHeight;
    protected int marginLarge;
    protected int spacingSmall;
    protected int marginSmall;
    protected int noMargin;

    /**
     * Codes whose rows get a grey company name. It is never null after construction, because both
     * constructors assign a list.
     */
    private List<String> customerCodes;

    public BaseRowAdapter(Context context, List<T> objects, View.OnClickListener clickListener) {
        super(context, -1, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.clickListener = clickListener;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        largeIconSize = DimenUtil.dpToPx(context, 64);
        buttonHeight = DimenUtil.dpToPx(context, 48);
        marginLarge = DimenUtil.dpToPx(context, 32);
        spacingSmall = DimenUtil.dpToPx(context, 8);
        marginSmall = DimenUtil.dpToPx(context, 4);
        noMargin = DimenUtil.dpToPx(context, 0);

        // An empty list keeps the contains check in bindCompanyName working before
        // setCustomerCodes is called.
        customerCodes = Collections.emptyList();
    }

    public void setCustomerCodes(List<String> customerCodes) {
        // The wrapper is a read-only view of the caller's list, so later changes to that list
        // still show here. A null list throws NullPointerException.
        this.customerCodes = Collections.unmodifiableList(customerCodes);
    }

    /**
     * Sets the entry button from two string flags. preOpenKeisaiEntFlg "0" with preEntryNav "1"
     * gives a disabled grey completed button. Flag "1" with preEntryNav "0" or empty gives an
     * active orange entry button. Flag "1" with preEntryNav "1" gives a completed button that
     * stays clickable. Every other combination hides the button. Text size and spacing then follow
     * the display mode, and bindButtonRow runs last because it reads the visibility chosen here.
     */
    public void bindEntryButton(T dto, ViewHolder holder, int position) {

        holder.entryButton.setHeight(buttonHeight);

        String preEntryNav = dto.preEntryNav; // エントリ後遷移フラグ
        String preOpenKeisaiEntFlg = dto.preOpenKeisaiEntFlg;
        int displayMode = ProfileState.getInstance().getDisplayMode(context);


        // エントリーボタン
        if (TextUtils.equals("0", preOpenKeisaiEntFlg)) {
            // エントリー不可

            if (TextUtils.equals("1", preEntryNav)) {
                // エントリー済み

                // 非アクティブ化＋エントリー済みテキスト
                holder.entryButton.setEnabled(false);
                // Rows are recycled, so each branch sets background, text, color and listener
                // again rather than relying on what the previous row left. Clearing the listener
                // below keeps a recycled button from an active row from still firing.
                holder.entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);
                holder.entryButton.setText(R.string.internship_career_entry_completed_button_break_text);
                holder.entryButton.setTextColor(ContextCompat.getColor(context, R.color.gray_04));

                // クリック時の動作を削除
                holder.entryButton.setOnClickListener(null);
                holder.entryButton.setVisibility(View.VISIBLE);

            } else {
                holder.entryButton.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("1", preOpenKeisaiEntFlg)) {
            // エントリー可

            if (TextUtils.equals("0", preEntryNav) || TextUtils.isEmpty(preEntryNav)) {
                // 未応募

                // アクティブ化＋エントリーテキスト
                holder.entryButton.setEnabled(true);
                holder.entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                holder.entryButton.setText(R.string.internship_career_entry_button_break_text);
                holder.entryButton.setTextColor(Color.WHITE);

                // クリック時の動作を設定
                holder.entryButton.setOnClickListener(new ActivityClickListener(clickListener));
                // The tag carries the row position for the click handler.
                holder.entryButton.setTag(position);
                holder.entryButton.setVisibility(View.VISIBLE);

            } else if (TextUtils.equals("1", preEntryNav)) {
                // エントリー済み

                // アクティブ化＋エントリー済みテキスト
                holder.entryButton.setEnabled(true);
                // Unlike the disabled completed state, this one stays enabled and keeps a
                // listener, and its text takes a color state list rather than a single color.
                holder.entryButton.setBackgroundResource(R.drawable.selector_entry_white_gray_02_default_button);
                holder.entryButton.setText(R.string.internship_career_entry_completed_button_break_text);
                holder.entryButton.setTextColor(context.getResources().getColorStateList(R.color.selector_blue_0087e6_006cb8_text));

                // クリック時の動作を設定
                holder.entryButton.setTag(position);
                holder.entryButton.setOnClickListener(new ActivityClickListener(clickListener));

                holder.entryButton.setVisibility(View.VISIBLE);

            } else {
                holder.entryButton.setVisibility(View.GONE);
            }
        } else {
            holder.entryButton.setVisibility(View.GONE);
        }

        // Display mode 4097 gets 13dp text and leaves padding and line spacing untouched. Any
        // other mode gets 8dp padding, 4sp of added line spacing and 11dp text. The sizes use dip
        // units, so the user's font scale does not enlarge them.
        if (displayMode == 4097) {
            holder.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            holder.entryButton.setPadding(spacingSmall, spacingSmall, spacingSmall, spacingSmall);

            // applyDimension converts 4sp to pixels for the added spacing, and the multiplier of 1
            // leaves the normal line height unchanged.
            holder.entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, context.getResources().getDisplayMetrics()), 1);

            holder.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        // setFallbackLineSpacing exists only from API 28. Turning it off stops line height from
        // growing to fit the ascent and descent of fallback fonts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.entryButton.setFallbackLineSpacing(false);
        }

        // This call must come after the visibility above is set, since bindButtonRow chooses the
        // row layout from it.
        bindButtonRow(holder, holder.entryButton, dto, position);

    }

    /**
     * The supplement line is hidden when it is empty, so no blank line is left under the name.
     */
    public void bindCompanyName(T dto, ViewHolder holder) {
        holder.companyNameText.setText(dto.companyName);
        if (StringUtils.isNotEmpty(dto.companyNameSupplement)) {
            holder.companyNameSupplementText.setVisibility(View.VISIBLE);
            holder.companyNameSupplementText.setText(dto.companyNameSupplement);
        } else {
            holder.companyNameSupplementText.setVisibility(View.GONE);
        }

        // The name is grey when dto.kokyakuCd is in customerCodes, and the default text color
        // otherwise.
        holder.companyNameText.setTextColor(ContextCompat.getColor(getContext(),
                customerCodes.contains(dto.kokyakuCd) ? R.color.gray_04 : R.color.default_text));
    }

    /**
     * Shows the free-word hit block only for a non-empty title that is none of the five titles
     * listed below. Otherwise the block is hidden, and its listener and tag are cleared so a
     * recycled view keeps nothing from an earlier row.
     */
    public void bindFreewordHit(T dto, ViewHolder holder, int position) {

        if (!TextUtils.isEmpty(dto.freewordHitTitle) &&
                (!TextUtils.equals(dto.freewordHitTitle, "ブースト社名") &&
                        !TextUtils.equals(dto.freewordHitTitle, "正式社名") &&
                        !TextUtils.equals(dto.freewordHitTitle, "カナ社名") &&
                        !TextUtils.equals(dto.freewordHitTitle, "検索社名") &&
                        !TextUtils.equals(dto.freewordHitTitle, "メイン業種"))
        ) {

            holder.freewordHitLayout.setVisibility(View.VISIBLE);
            holder.freewordHitTitle.setText(dto.freewordHitTitle);

            if (TextUtils.isEmpty(dto.freewordHitText)) {
                holder.freewordHitText.setVisibility(View.GONE);
            } else {
                holder.freewordHitText.setVisibility(View.VISIBLE);
                StringBuilder text = new StringBuilder();
                // The snippet gets a leading ellipsis and its newlines become spaces, so
                // "foo\nbar" shows as "…foo bar".
                text.append("…").append(dto.freewordHitText.replace('\n', ' '));
                holder.freewordHitText.setText(text);
            }

            // With no link, or whenever AppConfig.debugMode is on, the block is still shown but is
            // disabled, unclickable, and has no tag or listener.
            if (TextUtils.isEmpty(dto.freewordHitLink) || AppConfig.debugMode) {
                holder.freewordHitLayout.setOnClickListener(null);
                holder.freewordHitLayout.setTag(null);
                holder.freewordHitLayout.setEnabled(false);
                holder.freewordHitLayout.setClickable(false);
            } else {
                holder.freewordHitLayout.setOnClickListener(new ActivityClickListener(clickListener));
                holder.freewordHitLayout.setTag(position);
                holder.freewordHitLayout.setEnabled(true);
                holder.freewordHitLayout.setClickable(true);
            }
        } else {
            holder.freewordHitLayout.setVisibility(View.GONE);
            holder.freewordHitLayout.setOnClickListener(null);
            holder.freewordHitLayout.setTag(null);

        }
    }

    /**
     * Maps reflectionFlg to the favorite button's state. "1" shows a disabled grey button, "0" or
     * an empty or null flag shows an active one, and any other value hides it. The height is
     * passed in by the caller; bindButtonRow passes buttonHeight.
     */
    public void bindFavoriteButton(T dto, ViewHolder holder, int position, int desiredButtonHeight) {

        //ボタンの高さを設定
        holder.favoriteButton.setHeight(desiredButtonHeight);

        String hanei_flg;

        if (this instanceof SearchResultAdapter) {
            hanei_flg = dto.reflectionFlg;
        } else {
            hanei_flg = dto.reflectionFlg;
        }

        // A missing flag counts as "0", so rows without the field still get an active button.
        if (TextUtils.isEmpty(hanei_flg)) {
            hanei_flg = "0";
        }

        if (TextUtils.equals("1", hanei_flg)) {
            // 反映済み
            holder.favoriteButton.setBackgroundResource(R.drawable.shape_favorite_button_disabled);
            // Clearing the listener keeps a recycled button from an active row from firing. The
            // tag is still set to the position.
            holder.favoriteButton.setOnClickListener(null);
            holder.favoriteButton.setTag(position);
            holder.favoriteButton.setTextColor(ContextCompat.getColor(context, R.color.gray_04));
            holder.favoriteButton.setVisibility(View.VISIBLE);
            holder.favoriteButton.setEnabled(false);
        } else if (TextUtils.equals("0", hanei_flg)) {
            // 未登録
            holder.favoriteButton.setBackgroundResource(R.drawable.ripple_favorite_button);
            holder.favoriteButton.setOnClickListener(new ActivityClickListener(clickListener));
            holder.favoriteButton.setTag(position);
            holder.favoriteButton.setTextColor(ContextCompat.getColor(context, R.color.light_blue_100));
            holder.favoriteButton.setVisibility(View.VISIBLE);
            holder.favoriteButton.setEnabled(true);
        } else {
            holder.favoriteButton.setVisibility(View.GONE);

        }
    }
    /**
     * Binds the favorite button, then arranges the row from the two buttons' visibility. If both
     * are hidden the row is hidden, if only the favorite is shown it goes full width, and
     * otherwise both buttons get equal weight.
     */
    protected void bindButtonRow(ViewHolder holder, Button leftButton, T dto, int position) {
        // レイアウトの調整をする

        // お気に入りボタンを設定する。
        bindFavoriteButton(dto, holder, position, buttonHeight);

        // Only GONE counts as hidden here; an INVISIBLE button would still keep the row shown.
        if (leftButton.getVisibility() == View.GONE && holder.favoriteButton.getVisibility() == View.GONE) {
            // 表示するボタンがない場合は行自体を非表示にする
            holder.buttonRowLayout.setVisibility(View.GONE);
        } else {
            holder.buttonRowLayout.setVisibility(View.VISIBLE);

            // Width MATCH_PARENT with weight 0 makes the lone favorite button span the row, less
            // the 32dp side margins set below.
            LinearLayout.LayoutParams onlyOneLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
            onlyOneLParams.weight = 0;

            if (leftButton.getVisibility() == View.GONE) {

                // お気に入りボタンのみだったら全幅で表示する

                onlyOneLParams.leftMargin = onlyOneLParams.rightMargin = marginLarge;
                onlyOneLParams.topMargin = onlyOneLParams.bottomMargin = marginSmall;
                holder.favoriteButton.setLayoutParams(onlyOneLParams);

                // The enabled state was set by bindFavoriteButton, and here it chooses between the
                // two label resource pairs for the full-width case.
                if (holder.favoriteButton.isEnabled()) {
                    holder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_button_label), context.getString(R.string.favorite_add_to_button_label_hon_go_no_break)));
                } else {
                    holder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_added_button_label_no_break), context.getString(R.string.favorite_added_button_label_hon_go_candidate_no_break)));
                }
                // The single wide button uses 15dp text, against 13dp when the buttons are paired.
                holder.favoriteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            } else {

                // 2つ並べて表示するようにする

                LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(0, buttonHeight);
                // Zero width with weight 1 on both buttons splits the row evenly, with 4dp margins
                // on each. If the favorite button is GONE at this point, LinearLayout gives it no
                // space, so the left button takes the whole width.
                lLParams.weight = 1;
                lLParams.rightMargin = marginSmall;
                lLParams.leftMargin = marginSmall;
                lLParams.bottomMargin = marginSmall;
                lLParams.topMargin = marginSmall;
                holder.favoriteButton.setLayoutParams(lLParams);
                holder.favoriteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                if (holder.favoriteButton.isEnabled()) {
                    holder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_button_label), context.getString(R.string.favorite_add_to_button_label_hon_go_candidate_break)));
                } else {
                    holder.favoriteButton.setText(JobTextUtils.passThrough(context.getString(R.string.favorite_added_button_label), context.getString(R.string.favorite_added_button_label_hon_go_candidate_break)));
                }
                LinearLayout.LayoutParams rLParams = new LinearLayout.LayoutParams(0, buttonHeight);
                rLParams.weight = 1;
                rLParams.rightMargin = marginSmall;
                rLParams.leftMargin = marginSmall;
                rLParams.bottomMargin = marginSmall;
                rLParams.topMargin = marginSmall;
                // Each button gets its own params object, so later changes to one button's params
                // do not affect the other.
                leftButton.setLayoutParams(rLParams);

            }
        }
    }
    /**
     * Same setup as the first constructor, but it takes the customer codes up front. A null list
     * throws NullPointerException.
     */
    public BaseRowAdapter(Context context, List<T> objects, View.OnClickListener clickListener, List<String> customerCodes) {
        super(context, -1, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.clickListener = clickListener;
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        this.largeIconSize = DimenUtil.dpToPx(context, 64);
        this.buttonHeight = DimenUtil.dpToPx(context, 48);
        this.marginLarge = DimenUtil.dpToPx(context, 32);
        this.spacingSmall = DimenUtil.dpToPx(context, 8);
        this.marginSmall = DimenUtil.dpToPx(context, 4);

        this.customerCodes = Collections.unmodifiableList(customerCodes);
    }

    /**
     * Returns the whole days left until 23:59:59 on the given month/day, placed in the current
     * year or, if that moment has already passed, in the next year. Null, empty or unparseable
     * input returns -1.
     */
    static public int daysUntil(final String posrenewsEnt) {
        if (TextUtils.isEmpty(posrenewsEnt)) {
            return -1;
        }
        Calendar currentCalendar = Calendar.getInstance();
        Calendar expireCalendar = Calendar.getInstance();
        // The pattern yyyy/M/d accepts one- or two-digit months and days. SimpleDateFormat is
        // lenient by default, so out-of-range values roll over instead of failing.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.JAPAN);
        try {
            currentCalendar.setTime(new Date());
            // The current year is put in front and the end of the day is appended, so the deadline
            // is the last second of the named day.
            expireCalendar.setTime(dateParser.parse(currentCalendar.get(Calendar.YEAR) + "/" + posrenewsEnt + " 23:59:59"));
            // A deadline earlier than now moves one year ahead, so the result is never negative
            // for input that parses.
            if (expireCalendar.getTimeInMillis() < currentCalendar.getTimeInMillis()) {
                expireCalendar.add(Calendar.YEAR, 1);
            }
            // Integer division by 86400000 ms truncates. At noon on the 10th, a deadline on the
            // 12th is 2 days 11 h 59 m 59 s away and gives 2; on the deadline day itself the
            // result is 0.
            return (int) ((expireCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Holds the view references that a row layout provides. Each bind method touches only its own
     * fields, so the caller must set those first; for example, bindEntryButton needs entryButton,
     * favoriteButton and buttonRowLayout.
     */
    public static class ViewHolder {

        public LinearLayout itemContainer;
        public ImageView logoImage;
        public ProgressBar logoProgress;

        public View tagView;
        public ImageView thumbnailImage;
        public ProgressBar thumbnailProgress;
        public ImageView iconImage;
        public ImageView photoImage;
        public ProgressBar photoProgress;
        public View dividerView;
        public TextView headerText;
        public TextView catchCopyText;
        public TextView industryText;
        public TextView locationText;
        public RelativeLayout detailLayout;
        public TextView detailTitleText;
        public TextView detailBodyText;
        public LinearLayout infoContainer;
        public TextView periodText;
        public TextView scheduleText;
        public TextView deadlineText;
        public TextView targetText;
        public TextView capacityText;
        public TextView rewardText;
        public TextView placeText;
        public TextView programText;
        public TextView featureText;
        public TextView categoryText;
        public TextView statusText;
        public TextView noteText;
        public TextView dateText;
        public TextView startDateText;
        public TextView endDateText;
        public TextView areaText;
        public TextView occupationText;
        public TextView employeeCountText;
        public TextView salaryText;
        public TextView labelText;
        public TextView subLabelText;
        public TextView countText;
        public RelativeLayout badgeLayout;
        public TextView badgeText;
        public View topDivider;
        public View bottomDivider;

        // 会社情報
        public TextView companyNameText; // 会社名
        public TextView companyNameSupplementText; // 会社名補足

        // 自由検索ヒット項目
        public RelativeLayout freewordHitLayout;
        public TextView freewordHitTitle;
        public TextView freewordHitText;

        public RelativeLayout eventLayout;
        public TextView eventNameText;
        public TextView eventDateText;
        public LinearLayout eventContainer;
        public TextView venueText;
        public LinearLayout tagContainer;
        public ImageView arrowImage;

        public ImageView markImage;
        public View overlayView;
        public RelativeLayout reviewLayout;
        public LinearLayout ratingContainer;
        public TextView ratingLabelText;
        public TextView reviewCountText;
        public TextView summaryText;
        public RatingBar ratingBar;
        public ImageView newArrivalIcon;
        public TextView newArrivalText;
        public RelativeLayout newArrivalLayout;
        public Button detailButton;
        public Button moreButton;


        // エントリーボタン
        public Button entryButton;

        // お気に入りボタン
        public Button favoriteButton;

        public LinearLayout buttonRowLayout; // ボタンを載せる行のレイアウト

        public CardView cardView;
        public CheckBox selectCheckBox;

        // 検索結果行（企業・インターンシップ）
        public CheckBox entryCheck;
        public LinearLayout appealContentLayout;
        public ImageView appealImage;
        public ProgressBar appealImageProgress;
        public TextView appealCatchText;
        public ImageView appealUniversalImage;
        public ProgressBar appealUniversalImageProgress;
        public TextView appealCatchTextView;
        public View photoLayout;
        public ProgressBar photoImageProgress;
        public ImageView searchPhotoImage;
        public ProgressBar searchPhotoImageProgress;
        public View searchPhotoLayout;
        public View videoThumbnailLayout;
        public ImageView videoImage;
        public View videoYoutubeIcon;
        public ProgressBar videoThumbnailProgress;
        public ImageView searchVideoImage;
        public View searchVideoYoutubeIcon;
        public ProgressBar searchPhotoVideoThumbnailProgress;
        public TextView bcdText;
        public TextView bcdSubText;
        public TextView bcdTextView;
        public TextView bcdSubTextView;
        public TextView mainOfficeText;
        public TextView mainOfficeTextView;
        public LinearLayout planHireNumLayout;
        public TextView hireNumText;
        public TextView hireInfoUpdateText;
        public LinearLayout seminarLayout;
        public LinearLayout cleaningLayout;
        public TextView cleaningText;
        public View rshipEventLink;
        public TextView prTextView;
        public RelativeLayout goodIsFeedbackLayout;
        public LinearLayout iconAreaLayout;
        public View iconAreaDivider;
        public RelativeLayout iconAreaDateLayout;
        public ImageView deadlineDateIcon;
        public TextView deadlineDateText;
        public LinearLayout internshipLayout;
        public ImageView bookingIsIcon;
        public ImageView bookingOneDayIcon;
        public LinearLayout statisticLayout;
        public TextView ratingAllText;
        public TextView highRatingAxisNameText;
        public TextView highRatingScoreText;
        public View internshipLink;
        public Button bookingButton;

    }
}
