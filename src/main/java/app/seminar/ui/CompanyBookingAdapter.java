/*
 * Fills a RecyclerView with one row per company or per seminar, each with a name and a booking
 * button, plus an optional trailing "see more" footer row. The list that drives the rows is the
 * one that holds data: getItemCount checks companies first, onBindViewHolder checks seminars
 * first. While isShowAll is true, the count grows by one and getItemViewType marks the last
 * position as type 1, which onCreateViewHolder turns into the footer holder. One click listener
 * serves every booking button and the footer.
 */
package app.seminar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.FullYearEntryCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.FavoritedNotRsvSeminarListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 申込済みでない会社一覧の RecyclerView.Adapter の実装
 */
public class CompanyBookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<FullYearEntryCompanyListItemDto> companies;
	private List<FavoritedNotRsvSeminarListItemDto> seminars;
	private final View.OnClickListener clickListener;
	/**
	 * When true, one extra position at the end of the list is reserved for the footer row.
	 */
	private boolean isShowAll;
	private final LayoutInflater inflater;

	public CompanyBookingAdapter(final Context context, final List<FullYearEntryCompanyListItemDto> companies, final View.OnClickListener clickListener, final boolean isShowAll) {
		this.companies = companies;
		this.clickListener = clickListener;
		this.isShowAll = isShowAll;
		this.inflater = LayoutInflater.from(context);
	}

	public CompanyBookingAdapter(final List<FavoritedNotRsvSeminarListItemDto> seminars, final Context context, final View.OnClickListener clickListener, final boolean isShowAll) {
		this.seminars = seminars;
		this.clickListener = clickListener;
		this.isShowAll = isShowAll;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replacing the list also turns the footer off, so afterwards the count equals the list size;
	 * notifyDataSetChanged makes every visible row rebind.
	 */
	public void setSeminars(final List<FavoritedNotRsvSeminarListItemDto> seminars) {
		this.isShowAll = false;
		this.seminars = seminars;
		notifyDataSetChanged();
	}

	public void setCompanies(final List<FullYearEntryCompanyListItemDto> companies) {
		this.isShowAll = false;
		this.companies = companies;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Companies win when non-empty, else seminars are counted; with both empty the result is
		// zero even if isShowAll is set, so the footer never appears alone. Example: three
		// companies with isShowAll true give 4 positions, rows at 0 to 2 and the footer at 3.
		if(companies == null || companies.isEmpty()) {
			if(seminars == null || seminars.isEmpty()) {
				return 0;
			} else {
				return isShowAll ? seminars.size() + 1 : seminars.size();
			}
		} else {
			return isShowAll ? companies.size() + 1 : companies.size();
		}
	}

	@Override
	public int getItemViewType(final int position) {
		// With 3 items plus the footer, position 3 returns 1 and positions 0 to 2 return 0.
		if(isShowAll && position == getItemCount() - 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof CompanyViewHolder) {
			CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
			// Seminar rows carry no type icons, so the icon area is hidden and the button tag
			// holds the seminar DTO.
			if(seminars != null && seminars.size() > 0) {
				//セミナー
				FavoritedNotRsvSeminarListItemDto seminar = seminars.get(position);
				viewHolder.iconLayout.setVisibility(View.GONE);
				viewHolder.companyNameView.setText(seminar.companyName);
				viewHolder.bookingButton.setVisibility(View.VISIBLE);
				viewHolder.bookingButton.setOnClickListener(clickListener);
				viewHolder.bookingButton.setTag(seminar);
			} else {
				//会社
				FullYearEntryCompanyListItemDto company = companies.get(position);
				viewHolder.companyNameView.setText(company.companyName);
				// Both flags "0" hide the whole icon area; otherwise each icon shows only for a
				// flag of exactly "1", so a flag of any other value, null included, leaves the
				// area visible with that icon hidden.
				if(TextUtils.equals("0", company.seminarTypeVideoFlg) && TextUtils.equals("0", company.seminarTypePlusInterviewFlg)) {
					viewHolder.iconLayout.setVisibility(View.GONE);
				} else {
					viewHolder.iconLayout.setVisibility(View.VISIBLE);
					viewHolder.videoIcon.setVisibility(TextUtils.equals("1", company.seminarTypeVideoFlg) ? View.VISIBLE : View.GONE);
					viewHolder.seminarAndInterviewIcon.setVisibility(TextUtils.equals("1", company.seminarTypePlusInterviewFlg) ? View.VISIBLE : View.GONE);
				}

				viewHolder.bookingButton.setVisibility(View.VISIBLE);
				viewHolder.bookingButton.setOnClickListener(clickListener);
				// The tag puts the pressed row's company DTO on the view that the click listener
				// receives.
				viewHolder.bookingButton.setTag(company);
			}
		}
		if (holder instanceof SeeMoreViewHolder) {
			SeeMoreViewHolder viewHolder = (SeeMoreViewHolder) holder;
			viewHolder.seeMoreButton.setVisibility(View.VISIBLE);
			// The footer shares the booking buttons' listener, but no tag is set on it here.
			viewHolder.seeMoreButton.setOnClickListener(clickListener);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		if (viewType == 1) {
			View view = inflater.inflate(R.layout.item_footer_company_not_yet_booking_seminar, parent, false);
			return new SeeMoreViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_company_not_yet_booking_seminar_at_seminar_finish, parent, false);
			return new CompanyViewHolder(view);
		}
	}

	class CompanyViewHolder extends RecyclerView.ViewHolder {
		ImageView seminarAndInterviewIcon;
		ImageView videoIcon;
		TextView companyNameView;
		Button bookingButton;
		LinearLayout iconLayout;

		CompanyViewHolder(@NonNull final View view) {
			super(view);
			seminarAndInterviewIcon = view.findViewById(R.id.icon_company_type_landscape_seminar_and_interview);
			videoIcon = view.findViewById(R.id.icon_company_type_landscape_video_serminar);
			companyNameView = view.findViewById(R.id.company_name_not_yet_booking_seminar_textview);
			bookingButton = view.findViewById(R.id.booking_seminar_button);
			iconLayout = view.findViewById(R.id.parent_icon_booking_seminar_layout);
		}
	}

	class SeeMoreViewHolder extends RecyclerView.ViewHolder {
		LinearLayout seeMoreButton;

		SeeMoreViewHolder(@NonNull final View view) {
			super(view);
			seeMoreButton = view.findViewById(R.id.see_more_company_not_yet_booking_seminar_button);
		}
	}
}
