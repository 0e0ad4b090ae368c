package app.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.view.ImageLoadListener;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

/**
 * セミナー検索結果の行。企業名・業種・本社所在地・アピール素材と、エントリー・検討リスト・全セミナーのボタンを出す。
 * カードと写真にはアイテム、ボタンには行の位置をタグとして付ける。
 */
public class SeminarSearchResultListAdapter extends BaseRowAdapter<SeminarSearchResultListBodyListItemDto> {

    public SeminarSearchResultListAdapter(Context context, List<SeminarSearchResultListBodyListItemDto> items,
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
            holder.photoLayout = view.findViewById(R.id.search_result_list_row_search_photo_layout);
            holder.companyNameText = view.findViewById(R.id.search_result_list_row_company_name_textview);
            holder.companyNameSupplementText = view.findViewById(R.id.search_result_list_row_company_name_supplement_textview);
            holder.bcdText = view.findViewById(R.id.search_result_list_row_bcd_textview);
            holder.bcdSubText = view.findViewById(R.id.search_result_list_row_bcd_sub_textview);
            holder.mainOfficeText = view.findViewById(R.id.search_result_list_row_mainoffice_textview);
            holder.seminarLayout = view.findViewById(R.id.search_result_list_row_seminar_linearlayout);
            holder.freewordHitLayout = view.findViewById(R.id.search_result_list_row_freewordhit_relativelayout);
            holder.freewordHitTitle = view.findViewById(R.id.search_result_list_row_freewordhit_title_textview);
            holder.freewordHitText = view.findViewById(R.id.search_result_list_row_freewordhit_text_textview);
            holder.favoriteButton = view.findViewById(R.id.search_result_list_row_reflection_button);
            holder.entryButton = view.findViewById(R.id.search_result_list_row_entry_button);
            holder.buttonRowLayout = view.findViewById(R.id.search_result_list_row_bottom_linearlayout);
            view.setTag(holder);
        } else {
            // A recycled row brings its holder, so lookups by id are done only once per row view.
            holder = (ViewHolder) view.getTag();
        }

        final SeminarSearchResultListBodyListItemDto item = getItem(position);
        // Always hidden in this list.
        holder.entryCheck.setVisibility(View.GONE);
        // Listeners and tags are set again on every bind, because a recycled row keeps its
        // previous ones.
        holder.cardView.setOnClickListener(new ActivityClickListener(clickListener));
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

        // 写真PRのリンク
        holder.photoLayout.setTag(item);
        // With no photo PR link the listener is null, so a recycled row cannot pass on another
        // item's tap.
        holder.photoLayout.setOnClickListener(TextUtils.isEmpty(item.photoPrLink) ? null : new ActivityClickListener(clickListener));

        bindCompanyName(item, holder);
        holder.bcdText.setText(item.bcdMain);
        String bcdSub = JobTextUtils.buildCompanyAddress(getContext(), null, item.bcdSub1, item.bcdSub2, item.bcdSub3, item.bcdSub4);
        // An empty result hides the sub line, so a recycled row does not show old text.
        holder.bcdSubText.setVisibility(TextUtils.isEmpty(bcdSub) ? View.GONE : View.VISIBLE);
        holder.bcdSubText.setText(bcdSub);
        holder.mainOfficeText.setText(JobTextUtils.formatPrefecturePlace(getContext(), item.prefecture1, item.prefecture2));
        bindFreewordHit(item, holder, position);

        // 全セミナーボタン
        View allSeminarButton = holder.seminarLayout.findViewById(R.id.search_result_list_row_seminar_all_seminar_button_textview);
        // The tag holds the row position, not the item, so the click handler finds the item by
        // index.
        allSeminarButton.setTag(position);
        allSeminarButton.setOnClickListener(new ActivityClickListener(clickListener));
        // Set to visible on every bind, for every seminar result row.
        holder.seminarLayout.setVisibility(View.VISIBLE);

        // エントリー・検討リストのボタン
        bindEntryButton(item, holder, position);
        return view;
    }
}
