/*
 * Builds the rows of a company list. Each row shows a favorite toggle, the company name, an
 * industry text and the company's booths, each booth with an entry button. getView reuses a
 * recycled row through a ViewHolder stored as the view's tag, and rebuilds the booth rows from the
 * item on every call. All clickable views share the one listener passed to the constructor, and
 * each carries a tag saying what was hit. The favorite image and company name carry an Integer
 * list position; an entry button carries a BoothPosition. setFavorite updates one item's flag and
 * redraws the list.
 */
package app.dorvidex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexBoothListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

@SuppressLint("ViewConstructor")
public class DorviDexAdapter extends ArrayAdapter<DorviDexCompanyListItemDto> {

    /**
     * Taken from the system service in the constructor, and used for every row and booth-row
     * inflation.
     */
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * This one listener gets favorite, company name and entry button clicks. The tags set in
     * getView identify the item and booth behind each click.
     */
    private final View.OnClickListener clickListener;


    public DorviDexAdapter(Context context, List<DorviDexCompanyListItemDto> objects, View.OnClickListener clickListener) {
        // The resource id is -1 because getView inflates its own layouts, so ArrayAdapter's
        // built-in view creation is never used.
        super(context, -1, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setFavorite(String kokyakuCd, boolean isFavorite) {
        // A linear scan that compares kokyakuCd with TextUtils.equals, which also treats two nulls
        // as equal. Only the first match is changed, and the list is then redrawn and the method
        // returns. If nothing matches, there is no redraw.
        for (int i = 0; i < getCount(); i++) {
            DorviDexCompanyListItemDto item = getItem(i);
            if (TextUtils.equals(item.kokyakuCd, kokyakuCd)) {
                item.isFavorite = isFavorite;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DorviDexCompanyListItemDto item = getItem(position);

        // An item with a null kokyakuCd gets a freshly inflated empty-row layout on every call.
        // That view has no tag, so the reuse check below never picks it up as a recycled row.
        if (item.kokyakuCd == null) {
            return inflater.inflate(R.layout.event_company_list_empty_row, null);
        }

        View v;
        final ViewHolder holder;
        // A recycled view with no tag is the empty-row layout, so it cannot be cast to a holder
        // and a new row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.event_company_list_row, null);
            holder = new ViewHolder();
            holder.favoriteImage = (ImageView) v.findViewById(R.id.event_company_list_row_favorite_image);
            holder.favoriteText = (TextView) v.findViewById(R.id.event_company_list_row_favorite_text);
            holder.companyNameLayout = v.findViewById(R.id.event_company_list_row_company_name_layout);
            holder.companyName = (TextView) v.findViewById(R.id.event_company_list_row_company_name);
            holder.companyNameDisclosure = v.findViewById(R.id.event_company_list_row_company_name_disclosure);
            holder.bcd = (TextView) v.findViewById(R.id.event_company_list_row_bcd);
            holder.boothLayout = (LinearLayout) v.findViewById(R.id.event_company_list_row_booth_layout);
            holder.boothEmptyLayout = v.findViewById(R.id.event_company_list_row_booth_empty_layout);
            // Keeping the holder as the tag lets later binds of this view skip the findViewById
            // lookups.
            v.setTag(holder);
        }

        // お気に入り
        holder.favoriteImage.setSelected(item.isFavorite);
        holder.favoriteImage.setOnClickListener(clickListener);
        // The tag is the list position, so the shared listener can find the item. It is set again
        // on every bind because a recycled view moves between positions.
        holder.favoriteImage.setTag(Integer.valueOf(position));
        holder.favoriteText.setSelected(item.isFavorite);
        // 社名
        if (TextUtils.equals("1", item.companyLinkFlg)) {
            // A flag of "1" makes the name clickable. The background comes from the theme's
            // selectableItemBackground for touch feedback, and the TypedArray is recycled once the
            // drawable has been read.
            TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            holder.companyNameLayout.setBackground(a.getDrawable(0));
            a.recycle();
            holder.companyNameLayout.setOnClickListener(clickListener);
            holder.companyNameLayout.setTag(Integer.valueOf(position));
            holder.companyName.setText(item.companyName);
            holder.companyName.setTextColor(ContextCompat.getColor(this.context, R.color.default_text));
            holder.companyNameDisclosure.setVisibility(View.VISIBLE);
        } else {
            // This branch resets each property the clickable branch sets, because the view may
            // come from a row that was clickable before.
            holder.companyNameLayout.setBackgroundResource(0);
            holder.companyNameLayout.setOnClickListener(null);
            holder.companyNameLayout.setTag(Integer.valueOf(position));
            holder.companyName.setText(item.companyName);
            holder.companyName.setTextColor(ContextCompat.getColor(this.context, R.color.gray_02));
            holder.companyNameDisclosure.setVisibility(View.INVISIBLE);
        }
        // BCD
        holder.bcd.setText(item.companyIndustry);
        // ブース
        holder.boothLayout.removeAllViews();
        // The booth container was emptied just above and is refilled from scratch, so a recycled
        // row never shows another company's booths. A null list and an empty list both show the
        // empty layout.
        if (item.boothList == null || item.boothList.isEmpty()) {
            holder.boothEmptyLayout.setVisibility(View.VISIBLE);
            holder.boothLayout.setVisibility(View.GONE);
        } else {
            holder.boothEmptyLayout.setVisibility(View.GONE);
            holder.boothLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.boothList.size(); i++) {
                DorviDexBoothListItemDto booth = item.boothList.get(i);
                View rowV = inflater.inflate(R.layout.event_company_list_booth_row, null);
                TextView dorviDexBoothName = (TextView) rowV.findViewById(R.id.event_company_list_booth_name);
                View dorviDexBoothEntryButtonLayout = rowV.findViewById(R.id.event_company_list_booth_entry_button_layout);
                TextView dorviDexBoothEntryButtonText = (TextView) rowV.findViewById(R.id.event_company_list_booth_entry_button_text);
                View dorviDexBoothNonDisplayMessageText = rowV.findViewById(R.id.event_company_list_booth_non_display_message_text);
                dorviDexBoothName.setText(booth.boothName);
                // エントリーボタン
                if (TextUtils.equals("1", booth.buttonDisplayFlg)) {
                    dorviDexBoothEntryButtonLayout.setVisibility(View.VISIBLE);
                    dorviDexBoothNonDisplayMessageText.setVisibility(View.GONE);
                    dorviDexBoothEntryButtonLayout.setOnClickListener(clickListener);
                    // The tag records the adapter position and the booth's index in boothList. For
                    // example, the third booth of row 5 gives (5, 2).
                    dorviDexBoothEntryButtonLayout.setTag(new BoothPosition(position, i));
                    // エントリー済み
                    if (TextUtils.equals("1", booth.boothRegisteredFlg)) {
                        dorviDexBoothEntryButtonLayout.setBackgroundResource(R.drawable.ripple_event_registered_button);
                        dorviDexBoothEntryButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_passport, 0, 0, 0);
                        dorviDexBoothEntryButtonText.setText(R.string.event_company_list_entry_sumi_button);
                        dorviDexBoothEntryButtonText.setTextColor(ContextCompat.getColor(this.context, R.color.orange_100));
                    } else {
                        dorviDexBoothEntryButtonLayout.setBackgroundResource(R.drawable.selector_orange_button);
                        dorviDexBoothEntryButtonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        dorviDexBoothEntryButtonText.setText(R.string.event_company_list_entry_button);
                        dorviDexBoothEntryButtonText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    }
                } else {
                    dorviDexBoothEntryButtonLayout.setVisibility(View.GONE);
                    dorviDexBoothNonDisplayMessageText.setVisibility(View.VISIBLE);
                }
                holder.boothLayout.addView(rowV);
            }
        }

        return v;
    }

    /**
     * Caches one row's child views. One instance is attached to each inflated row as its tag.
     */
    private static class ViewHolder {
        public ImageView favoriteImage;
        public TextView favoriteText;
        public View companyNameLayout;
        public TextView companyName;
        public View companyNameDisclosure;
        public TextView bcd;
        public LinearLayout boothLayout;
        public View boothEmptyLayout;
    }

    /**
     * Tag for a booth entry button. companyIndex is the adapter position, and boothIndex is the
     * index into that item's boothList.
     */
    public class BoothPosition {

        public int companyIndex;
        public int boothIndex;

        BoothPosition(int c, int b) {
            companyIndex = c;
            boothIndex = b;
        }
    }
}
