package app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.view.ImageLoadListener;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * 企業検索（プレ）結果の行。カード・インターンシップ情報リンク・予約ボタンにはアイテム、
 * エントリー・検討リスト・フリーワードヒットには行の位置をタグとして付ける。
 */
public class SearchResultAdapter extends BaseRowAdapter<PreCompanySearchResultListBodyListItemDto> {

    public SearchResultAdapter(Context context, List<PreCompanySearchResultListBodyListItemDto> items,
                               View.OnClickListener clickListener, List<String> alreadyReadCodes) {
        super(context, items, clickListener, alreadyReadCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout width and height set on the row root are
            // not applied.
            view = inflater.inflate(R.layout.search_result_list_row, null);
            holder = new ViewHolder();
            holder.cardView = view.findViewById(R.id.search_result_list_cardview);
            holder.entryCheck = view.findViewById(R.id.search_result_list_row_entry_check);
            holder.appealContentLayout = view.findViewById(R.id.search_result_list_row_appeal_content_linearlayout);
            holder.appealImage = view.findViewById(R.id.search_result_list_row_appeal_universal_image);
            holder.appealImageProgress = view.findViewById(R.id.search_result_list_row_appeal_universal_image_progress);
            holder.appealCatchText = view.findViewById(R.id.search_result_list_row_appeal_catch_textview);
            holder.companyNameText = view.findViewById(R.id.search_result_list_row_company_name_textview);
            holder.companyNameSupplementText = view.findViewById(R.id.search_result_list_row_company_name_supplement_textview);
            holder.bcdText = view.findViewById(R.id.search_result_list_row_bcd_textview);
            holder.bcdSubText = view.findViewById(R.id.search_result_list_row_bcd_sub_textview);
            holder.mainOfficeText = view.findViewById(R.id.search_result_list_row_mainoffice_textview);
            holder.freewordHitLayout = view.findViewById(R.id.search_result_list_row_freewordhit_relativelayout);
            holder.freewordHitTitle = view.findViewById(R.id.search_result_list_row_freewordhit_title_textview);
            holder.freewordHitText = view.findViewById(R.id.search_result_list_row_freewordhit_text_textview);
            holder.internshipLink = view.findViewById(R.id.search_result_internship_information_link_text);
            holder.bookingButton = view.findViewById(R.id.search_result_list_row_entry_booking_internship_button);
            holder.favoriteButton = view.findViewById(R.id.search_result_list_row_reflection_button);
            holder.entryButton = view.findViewById(R.id.search_result_list_row_entry_button);
            holder.buttonRowLayout = view.findViewById(R.id.search_result_list_row_bottom_linearlayout);
            view.setTag(holder);
        } else {
            // A recycled row brings its holder, so lookups by id are done only once per row view.
            holder = (ViewHolder) view.getTag();
        }

        PreCompanySearchResultListBodyListItemDto item = getItem(position);
        // Always hidden in this list.
        holder.entryCheck.setVisibility(View.GONE);
        // Listeners and tags are set again on every bind, because a recycled row keeps its
        // previous ones.
        holder.cardView.setOnClickListener(new ActivityClickListener(clickListener));
        // The shared clickListener reads this tag to find the item of the tapped card.
        holder.cardView.setTag(item);

        // アピール素材（画像・キャッチ）
        boolean hasImage = !TextUtils.isEmpty(item.appealImgB1);
        // This runs even for an empty URL, so a recycled row's previous image is replaced. The
        // progress view uses INVISIBLE when a URL exists and GONE when it does not.
        ImageLoader.getInstance().displayImage(item.appealImgB1, holder.appealImage, imageOptions,
                new ImageLoadListener(getContext(), holder.appealImageProgress, hasImage ? View.INVISIBLE : View.GONE));
        holder.appealCatchText.setVisibility(TextUtils.isEmpty(item.appealCatch1) ? View.GONE : View.VISIBLE);
        holder.appealCatchText.setText(item.appealCatch1);
        // Hidden only when both the image URL and the catch text are empty.
        holder.appealContentLayout.setVisibility(hasImage || !TextUtils.isEmpty(item.appealCatch1) ? View.VISIBLE : View.GONE);

        bindCompanyName(item, holder);
        holder.bcdText.setText(item.bcdMain);
        // An empty result hides the sub line, so a recycled row does not show old text.
        String bcdSub = JobTextUtils.buildCompanyAddress(getContext(), null, item.bcdSub1, item.bcdSub2, item.bcdSub3, item.bcdSub4);
        holder.bcdSubText.setVisibility(TextUtils.isEmpty(bcdSub) ? View.GONE : View.VISIBLE);
        holder.bcdSubText.setText(bcdSub);
        holder.mainOfficeText.setText(JobTextUtils.formatPrefecturePlace(getContext(), item.prefecture1, item.prefecture2));
        bindFreewordHit(item, holder, position);

        // インターンシップ情報のリンクと予約ボタンは、インターンシップのある企業だけ
        boolean hasInternship = TextUtils.equals("1", item.internshipFlg);
        holder.internshipLink.setVisibility(hasInternship ? View.VISIBLE : View.GONE);
        // The tag is set even while hidden, so it never points at an earlier row's item.
        holder.internshipLink.setTag(item);
        holder.internshipLink.setOnClickListener(new ActivityClickListener(clickListener));
        // Checked for null before unboxing; null counts as not bookable.
        boolean bookable = item.itnRsvFlg != null && item.itnRsvFlg == 1;
        holder.bookingButton.setVisibility(bookable ? View.VISIBLE : View.GONE);
        holder.bookingButton.setTag(item);
        holder.bookingButton.setOnClickListener(new ActivityClickListener(clickListener));

        // エントリー・検討リストのボタン
        bindEntryButton(item, holder, position);
        // The freeword and entry bindings above take the position, not the item, for their tags.
        return view;
    }
}
