/*
 * Shows an optional header row followed by one card per entry item in a RecyclerView. Position 0
 * is always the header slot, so the item count is one more than the list size and content rows
 * read the item at position - 1. The header collapses to zero size unless showHeader is 1 and the
 * header DTO has a title or content. Each card shows name, asynchronously loaded image, category
 * text, location and an optional deadline. It also has an entry button whose label, enablement and
 * style depend on the search form's order value, the item's reservation status and the profile
 * display mode. Card and button share one click listener and carry the item DTO as their tag.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ExtendedCalendar;
import app.state.ProfileState;
import app.state.SearchFormState;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.util.DimenUtil;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreLoginJackInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * エントリ一覧 {@link EntryListAdapter}.<br>
 */
public class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ReflectionListBodyListItemDto> items; // 企業情報のリスト
    /**
     * May be null; the header row then collapses.
     */
    private final HomePreLoginJackInfoDto headerDto;
    private final View.OnClickListener clickListener;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions imageOptions;
    /**
     * Only the value 1 lets the header show; any other value collapses it.
     */
    private final int showHeader;
    /**
     * Eight dp converted to pixels once here, used as left and right button padding for internship
     * labels.
     */
    private final int horizontalPadding;
    private final int smallPadding;

    /**
     * Item view type (Header)
     */
    private static final int HEADER_ITEM = 1;

    /**
     * Item view type (Content)
     */
    private static final int CONTENT_ITEM = 0;


    public EntryListAdapter(final Context context,
                            final List<ReflectionListBodyListItemDto> items,
                            final HomePreLoginJackInfoDto headerDto,
                            final int showHeader,
                            final View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.items = items;
        this.headerDto = headerDto;
        this.clickListener = clickListener;

        // 画像ローダー定義
        this.imageLoader = ImageLoader.getInstance();
        // Built once and shared by all cards: memory and disk caching, images stretched exactly to
        // the view size.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .build();
        this.showHeader = showHeader;
        this.horizontalPadding = DimenUtil.dpToPx(context, 8);
        this.smallPadding = DimenUtil.dpToPx(context, 4);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields a single row. items must
        // not be null, since size() is called without a check.
        return this.items.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder

                                         viewHolder, final int position) {
        // Dispatches on holder class; this matches the position because getItemViewType gives the
        // header type only to position 0.
        if (viewHolder instanceof HeaderViewHolder) {
            // ヘッダ
            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.bind(this.headerDto);
        } else {
            // ヘッダ以外
            final EntryItemViewHolder holder = (EntryItemViewHolder) viewHolder;
            // Shifts past the header: position 1 binds items[0], and position n binds items[n -
            // 1].
            holder.bind(this.items.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, so only position 0 ever gets the header layout.
        if (viewType == HEADER_ITEM) {
            viewHolder = new HeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.login_jack_entry_is_header_item, parent, false));
        } else {
            viewHolder = new EntryItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.login_jack_entry_is_item, parent, false), clickListener);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(final int position) {
        // Any position other than 0 is content.
        return position == 0 ? HEADER_ITEM : CONTENT_ITEM;
    }

    /**
     * Unlike a placeholder approach, failures hide the whole image container, so a card without an
     * image shows no image area at all.
     */
    private static class AppealImageListener implements ImageLoadingListener {
        private final ProgressBar progressBar;
        private final ImageView imageView;
        private final LinearLayout container;

        AppealImageListener(final ProgressBar progressBar, final ImageView imageView, final LinearLayout container) {
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.container = container;
        }

        @Override
        public void onLoadingFailed(final String imageUrl, final View view, final FailReason failReason) {
            this.progressBar.setVisibility(View.GONE);
            // The container is hidden rather than showing a fallback picture.
            this.container.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(final String imageUrl, final View view) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(final String imageUrl, final View view, final Bitmap loadedImage) {

            // An empty URL is routed to the cancel path, leaving the container hidden.
            if (TextUtils.isEmpty(imageUrl)) {
                onLoadingCancelled(imageUrl, view);
                return;
            }

            this.progressBar.setVisibility(View.GONE);
            this.container.setVisibility(View.VISIBLE);

            this.imageView.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(final String imageUrl, final View view) {
            // Same end state as a failure: spinner and container both hidden.
            this.progressBar.setVisibility(View.GONE);
            this.container.setVisibility(View.GONE);
        }
    }

    // 通常の企業情報部品のヘッダ
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerTitleText; // ヘッダタイトル部分
        private final TextView headerContentText; // ヘッダ内容部分

        HeaderViewHolder(final View itemView) {
            super(itemView);
            this.headerTitleText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_header_title_textview);
            this.headerContentText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_header_content_textview);
        }

        /**
         * 情報をセット
         */
        void bind(final HomePreLoginJackInfoDto dto) {
            // Collapses when there is no DTO, when showHeader is not 1, or when both texts are
            // empty. With showHeader 1, an empty title and content "x", the header shows only the
            // content line.
            if ((dto == null) || (EntryListAdapter.this.showHeader !=1) || (TextUtils.isEmpty(dto.title) && TextUtils.isEmpty(dto.content))) {
                // その場合非表示
                this.itemView.setVisibility(View.GONE);
                // Besides hiding the view, the row is shrunk to zero width and height.
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // その場合、ヘッダタイトルとヘッダ内容を表示
                if (TextUtils.isEmpty(dto.title)) {
                    this.headerTitleText.setVisibility(View.GONE);
                } else {
                    this.headerTitleText.setText(dto.title);
                }

                if (TextUtils.isEmpty(dto.content)) {
                    // ヘッダの内容はない場合
                    this.headerTitleText.setPadding(0, 0, 0, 0);
                    this.headerContentText.setVisibility(View.GONE);
                } else {
                    // ヘッダの内容もある場合
                    this.headerContentText.setText(dto.content);
                }
            }
        }
    }

    private class EntryItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read once when the holder is created, so a later change to the search form's order does
         * not reach holders that already exist.
         */
        private final String userStatus;
        private final View.OnClickListener clickListener;

        private final CardView cardView;
        private final TextView companyNameText;
        private final ImageView companyImage;
        private final LinearLayout imageContainer;
        private final ProgressBar progressBar;
        private final TextView bcdMainText;
        private final TextView bcdSubText;
        private final TextView mainOfficeText;
        private final TextView deadlineText;
        private final RelativeLayout deadlineLayout;
        private final Button entryButton;

        EntryItemViewHolder(final View itemView, final View.OnClickListener clickListener) {
            super(itemView);
            this.userStatus = SearchFormState.getInstance().getOrder();

            this.clickListener = clickListener;

            this.cardView = (CardView) itemView.findViewById(R.id.login_jack_entry_is_item_cardview);
            this.companyNameText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_company_name_textview);
            this.companyImage = (ImageView) itemView.findViewById(R.id.login_jack_entry_is_item_company_imageview);
            this.imageContainer = (LinearLayout) itemView.findViewById(R.id.login_jack_entry_is_item_image_layout);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.login_jack_entry_is_item_progress);
            this.bcdMainText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_bcd_textview);
            this.bcdSubText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_sub_bcd_textview);
            this.mainOfficeText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_mainoffice_textview);
            this.deadlineText = (TextView) itemView.findViewById(R.id.login_jack_entry_is_item_entry_deadline_textview);
            this.deadlineLayout = (RelativeLayout) itemView.findViewById(R.id.login_jack_entry_is_item_entry_deadline_layout);
            this.entryButton = (Button) itemView.findViewById(R.id.login_jack_entry_is_item_entry_button);
        }

        void bind(final ReflectionListBodyListItemDto dto) {
            // Set on each bind with the DTO as tag, so the wrapped listener receives the item
            // through the clicked card view.
            this.cardView.setOnClickListener(new ActivityClickListener(this.clickListener));
            this.cardView.setTag(dto);

            this.companyNameText.setText(dto.companyName);

            // The image URL comes from appealImgB1; the listener toggles this card's spinner and
            // image container.
            EntryListAdapter.this.imageLoader.displayImage(
                    dto.appealImgB1,
                    this.companyImage,
                    EntryListAdapter.this.imageOptions,
                    new AppealImageListener(this.progressBar, this.companyImage, this.imageContainer));

            this.bcdMainText.setText(dto.bcdMain);
            // Sub categories are joined from four fields; the row is shown only when the result is
            // non-empty. Visibility is set in both branches because cards are recycled.
            final String bcdSub = JobTextUtils.buildCompanyAddress(this.itemView.getContext(), null, dto.bcdSub1, dto.bcdSub2, dto.bcdSub3, dto.bcdSub4);
            if (!TextUtils.isEmpty(bcdSub)) {
                this.bcdSubText.setVisibility(View.VISIBLE);
                this.bcdSubText.setText(bcdSub);
            } else {
                this.bcdSubText.setVisibility(View.GONE);
            }
            this.mainOfficeText.setText(JobTextUtils.formatPrefecturePlace(this.itemView.getContext(), dto.prefecture1, dto.prefecture2));

            // 表示モードに応じてエントリボタンの表記を切り替える。

            final boolean isInternship = ProfileState.getInstance().getDisplayMode(EntryListAdapter.this.context)
                    != 4097;

            // エントリ締め切り
            final ExtendedCalendar entryLimit = ExtendedCalendar.parseDate(dto.itnEntryLimitYmd, "yyyyMMdd");
            // When parseDate returns null the deadline row is hidden. Otherwise a yyyyMMdd value
            // is shown as M/d, month and day without leading zeros.
            if (entryLimit != null) {
                this.deadlineLayout.setVisibility(View.VISIBLE);
                this.deadlineText.setText(ExtendedCalendar.formatDate(entryLimit, "M/d"));
            } else {
                this.deadlineLayout.setVisibility(View.GONE);
            }

            // 予約済みの場合はボタンを非アクティブで表示
            if (TextUtils.equals(this.userStatus, "0") && TextUtils.equals(dto.itnRsvStatus, "1")) {
                // Reached only when the order value is "0" and itnRsvStatus is "1";
                // TextUtils.equals tolerates nulls. isInternship is true for every display mode
                // except the single value 4097 and picks the label set.
                if (isInternship) {
                    this.entryButton.setText(R.string.booking_internship_career_entry_reservation_inactive_button_text);
                    // The internship label gets 4sp of extra line spacing (multiplier 1) and 13sp
                    // text.
                    this.entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, context.getResources().getDisplayMetrics()), 1);
                    this.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    this.entryButton.setText(R.string.pre_entry_reserved_button_label_break2);
                }
                // Disabled and stripped of its listener, so taps on a reserved entry do nothing.
                this.entryButton.setEnabled(false);
                this.entryButton.setBackgroundResource(R.drawable.shape_seminar_button_disabled);
                this.entryButton.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.gray_04));
                this.entryButton.setOnClickListener(null);
            } else {
                // Restores the active look, enablement and listener, since a recycled card may
                // arrive from the reserved branch.
                this.entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                this.entryButton.setTextColor(Color.WHITE);
                this.entryButton.setEnabled(true);
                this.entryButton.setOnClickListener(new ActivityClickListener(this.clickListener));
                // The tag is set only in the active branch; a disabled button has no listener to
                // read it.
                this.entryButton.setTag(dto);
                if (isInternship) {
                    this.entryButton.setText(R.string.internship_career_entry_button_break_text);
                    this.entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, context.getResources().getDisplayMetrics()), 1);
                    this.entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    this.entryButton.setText(R.string.pre_entry_button_label);
                }
            }
            // Internship labels get 8dp of horizontal padding and no vertical padding; other modes
            // leave padding untouched.
            if(isInternship) {
                this.entryButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
        }
    }
}
