/*
 * Binds a list of company items into RecyclerView rows, using either a favorites layout or a
 * ranking layout as fixed by favoriteMode at construction. onCreateViewHolder inflates the layout
 * for that mode. The view holder looks up its child views, with the ranking views looked up only
 * outside favorite mode, and attaches the shared click listener, wrapped in ActivityClickListener,
 * to the row layout. onBindViewHolder stores the row position as that layout's tag, fills name,
 * checkbox and ranking badge, and starts an asynchronous image load. The image listener swaps the
 * progress bar and image, falling back to a placeholder drawable on failure or cancel.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.NoPaddingTextView;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder> {

    /**
     * Kept by reference, not copied. getItemCount treats null as empty, so no row is ever bound
     * against a null list.
     */
    private final ArrayList<PersonalInfoCompanyListItemDto> companies;
    /**
     * Built once per adapter and reused on every bind: images are cached in memory and on disk and
     * stretched exactly to the view's size.
     */
    private final DisplayImageOptions imageOptions;
    private final Context context;
    private final View.OnClickListener clickListener;
    /**
     * Decides both which layout is inflated and whether the ranking views exist, so holder
     * creation and binding must agree on it; being final keeps them in step.
     */
    private final boolean favoriteMode;


    public CompanyListAdapter(final Context context, final ArrayList<PersonalInfoCompanyListItemDto> companies, final View.OnClickListener clickListener, final boolean favoriteMode) {
        this.context = context;
        this.companies = companies;
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .build();
        this.clickListener = clickListener;
        this.favoriteMode = favoriteMode;
    }


    @Override
    public void onBindViewHolder(final CompanyViewHolder holder, final int position) {
        final PersonalInfoCompanyListItemDto item = this.companies.get(position);

        // Rewritten on every bind because rows are recycled; a stale tag would still carry the
        // position of the item this view showed before.
        holder.itemLayout.setTag(position);

        final ImageLoader imageLoader = ImageLoader.getInstance();
        final String appealImgUrl = item.appealImg;
        final ImageView appealImageView = holder.companyImage;
        // A new listener is made per bind and captures this holder's own progress bar and image
        // view, so callbacks change only this row.
        imageLoader.displayImage(
                appealImgUrl,
                appealImageView,
                imageOptions,
                new AppealImageListener(holder.progressBar, appealImageView, appealImgUrl));
        holder.companyNameText.setText(item.companyName);

        // Ranking views are left null in favorite mode (see CompanyViewHolder), so touching them
        // outside this guard would throw a NullPointerException.
        if (!this.favoriteMode) {
            //ランキング時のみ順位を表示
            final int colorGray = ContextCompat.getColor(this.context, R.color.gray_03);
            final int colorWhite = ContextCompat.getColor(this.context, R.color.white);

            // Rank is one-based: position 0 shows "1", position 9 shows "10".
            holder.rankingNumber.setText(String.valueOf(position + 1));
            // Positions 0, 1 and 2 each get their own badge and positions 3 to 9 (ranks 4 to 10)
            // share one; from position 10 (rank 11) on, the background is plain white.
            switch (position) {
                case 0:
                    holder.rankingLayout.setBackgroundResource(R.drawable.budge_ranking_01);
                    break;
                case 1:
                    holder.rankingLayout.setBackgroundResource(R.drawable.budge_ranking_02);
                    break;
                case 2:
                    holder.rankingLayout.setBackgroundResource(R.drawable.budge_ranking_03);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    holder.rankingLayout.setBackgroundResource(R.drawable.budge_ranking_04_10);
                    break;
                default:
                    holder.rankingLayout.setBackgroundColor(colorWhite);
                    break;
            }
            //10位までのみ白文字
            if (position <= 9) {
                holder.rankingText.setTextColor(colorWhite);
                holder.rankingNumber.setTextColor(colorWhite);
            } else {
                holder.rankingText.setTextColor(colorGray);
                holder.rankingNumber.setTextColor(colorGray);
            }
        }

        // Set on every bind so a recycled row does not keep the previous item's check state.
        holder.checkBox.setChecked(item.isChecked);
    }

    /**
     * Callbacks arrive from the image loader for one row; each one decides whether the spinner or
     * the image view is showing.
     */
    private static class AppealImageListener implements ImageLoadingListener {

        ProgressBar progressBar;
        ImageView imageView;
        String url;

        AppealImageListener(ProgressBar progressBar, ImageView imageView, String url) {
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
            // Failure hides the spinner and shows a placeholder in place of the missing image.
            this.progressBar.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(R.drawable.no_image_160x120);
        }

        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            // While loading, only the spinner is visible.
            this.progressBar.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {

            // A completed load with an empty URL is routed to the cancel path, so the placeholder
            // is shown instead of the bitmap.
            if (TextUtils.isEmpty(imageUrl)) {
                onLoadingCancelled(imageUrl, view);
                return;
            }

            this.progressBar.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);

            this.imageView.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(final String imageUrl, final View view) {
            // Same end state as a failure: spinner hidden, placeholder shown.
            this.progressBar.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(R.drawable.no_image_160x120);
        }
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final int layout;
        // Favorite rows have no ranking badge, so each mode inflates its own item layout.
        if(this.favoriteMode){
            layout = R.layout.login_jack_entry_all_favorite_item;
        }else{
            layout = R.layout.login_jack_entry_all_personalized_item;
        }
        final View view = LayoutInflater.from(this.context).inflate(layout, viewGroup, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.companies == null ? 0 : this.companies.size();
    }

    /**
     * Inner, not static, so it can read favoriteMode and clickListener from the enclosing adapter.
     */
    class CompanyViewHolder extends RecyclerView.ViewHolder {

        View rankingLayout;
        NoPaddingTextView rankingText;
        NoPaddingTextView rankingNumber;
        ImageView companyImage;
        ProgressBar progressBar;
        TextView companyNameText;
        CheckBox checkBox;
        View itemLayout;


        CompanyViewHolder(final View itemView) {
            super(itemView);

            // In favorite mode these three stay null, which is why onBindViewHolder reads them
            // only outside that mode.
            if(!CompanyListAdapter.this.favoriteMode) {
                this.rankingLayout = itemView.findViewById(R.id.login_jack_entry_ranking_layout);
                this.rankingNumber = (NoPaddingTextView) itemView.findViewById(R.id.login_jack_entry_ranking_number);
                this.rankingText = (NoPaddingTextView) itemView.findViewById(R.id.login_jack_entry_ranking_text);
            }
            this.companyImage = (ImageView) itemView.findViewById(R.id.login_jack_entry_appeal_image);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.login_jack_appeal_progress_bar);
            this.companyNameText = (TextView) itemView.findViewById(R.id.login_jack_entry_company_name_tv);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.login_jack_entry_company_checkbox);
            this.itemLayout = itemView.findViewById(R.id.login_jack_item_entry_parent_layout);
            // Attached once when the holder is created, not on each bind; the per-row position
            // travels through the layout's tag instead.
            this.itemLayout.setOnClickListener(new ActivityClickListener(CompanyListAdapter.this.clickListener));
        }
    }
}
