/*
 * Binds a list of company DTOs into card rows and reuses row views through a holder kept in the
 * view's tag. Each bind sets the company name, a dot indicator, two status badges chosen from "0",
 * "1" or other codes, and a formatted date. The footer and the label image are hidden on every
 * bind. The card carries the bound item as its tag and the shared click listener, so the listener
 * can tell which item was tapped.
 */
package app.company.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.calendar.ExtendedCalendar;

import java.util.Date;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class CompanyListAdapter extends ArrayAdapter<MyCompanyListItemDto> {

	/**
	 * Caches the row's views, which are looked up once when a row is inflated.
	 */
	private static class MyCompanyRowHolder {
		public CardView cardView;
		public TextView companyNameTextView;
		public TextView entryNavTextView;
		public TextView exYoyakuNavTextView;
		public View midokuView;
		public TextView registDateTextView;
		public ImageView isentLabelImage;
		// 会社説明会
		public LinearLayout footerLayout;
		public Button briefingReserveButton;
		public Button preEntryButton;
	}

	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	private Context context;

	public CompanyListAdapter(Context context, List<MyCompanyListItemDto> items, View.OnClickListener onClickListener) {
		// The resource id is -1 because getView always inflates my_company_list_row itself.
		super(context, -1, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = onClickListener;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyCompanyRowHolder holder;

		if (convertView == null) {
			// Views are looked up only for a newly inflated row; a recycled row reuses the holder
			// stored in its tag.
			convertView = inflater.inflate(R.layout.my_company_list_row, null);

			holder = new MyCompanyRowHolder();
			holder.cardView = (CardView) convertView.findViewById(R.id.my_company_list_row_cardview);
			holder.companyNameTextView = (TextView) convertView.findViewById(R.id.my_company_list_row_company_name);
			holder.entryNavTextView = (TextView) convertView.findViewById(R.id.my_company_list_row_entry_nav);
			holder.exYoyakuNavTextView = (TextView) convertView.findViewById(R.id.my_company_list_row_ex_yoyaku_nav);
			holder.midokuView = convertView.findViewById(R.id.my_company_list_row_midoku);
			holder.registDateTextView = (TextView) convertView.findViewById(R.id.my_company_list_row_regist_date);

			// 会社説明会
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.my_company_list_row_footer_layout);
			holder.briefingReserveButton = (Button) convertView
					.findViewById(R.id.my_company_list_row_briefing_event_reserve_button);
			holder.preEntryButton = (Button) convertView.findViewById(R.id.my_company_list_row_pre_entry_button);
			holder.isentLabelImage = (ImageView) convertView.findViewById(R.id.my_company_list_row_isent_label);

			convertView.setTag(holder);
		} else {
			holder = (MyCompanyRowHolder) convertView.getTag();
		}

		final MyCompanyListItemDto item = getItem(position);

		holder.cardView.setOnClickListener(clickListener);

		holder.companyNameTextView.setText(item.companyName);

		// The indicator shows when the count is above zero or when the flag is exactly "1".
		// TextUtils.equals accepts a null flag. For example, count 0 with flag "1" shows it, and
		// count 0 with a null flag hides it. INVISIBLE keeps the space reserved, so the layout
		// does not shift.
		if (item.midokuNumber > 0 || TextUtils.equals("1", item.rshipMidokuFlg)) { // RSHIP未読フラグ
			holder.midokuView.setVisibility(View.VISIBLE);
		} else {
			holder.midokuView.setVisibility(View.INVISIBLE);
		}

		//エントリーナビ
		String preEntryNav = item.preEntryNav;
		// The literal comes first, so a null code falls through to the last branch. "0" gives the
		// red shape with the warning color and the no-entry text, "1" gives the gray shape, and
		// any other value hides the badge.
		if ("0".equals(preEntryNav)) {
			holder.entryNavTextView.setVisibility(View.VISIBLE);
			holder.entryNavTextView.setText(R.string.my_company_list_no_entry);
			holder.entryNavTextView
					.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.warning_info_new_arrivals_new));
			holder.entryNavTextView.setBackgroundResource(R.drawable.shape_icon_red);
		} else if ("1".equals(preEntryNav)) {
			holder.entryNavTextView.setVisibility(View.VISIBLE);
			holder.entryNavTextView.setText(R.string.my_company_list_entry);
			holder.entryNavTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_03));
			holder.entryNavTextView.setBackgroundResource(R.drawable.shape_icon_gray);
		} else {
			// The badge is hidden with INVISIBLE rather than GONE, so its space stays reserved and
			// rows line up whether or not it shows.
			holder.entryNavTextView.setText(R.string.my_company_list_entry);
			holder.entryNavTextView.setBackgroundResource(R.drawable.shape_icon_gray);
			holder.entryNavTextView.setVisibility(View.INVISIBLE);
		}

		//予約ナビ
		String preExYoyakuNav = item.preExYoyakuNav;
		// Uses the same three-way scheme as the entry badge, with the booking strings: red for
		// "0", gray for "1", and hidden for anything else, including null.
		if ("0".equals(preExYoyakuNav)) {
			holder.exYoyakuNavTextView.setVisibility(View.VISIBLE);
			holder.exYoyakuNavTextView.setText(R.string.my_company_detail_not_booking_pre);
			holder.exYoyakuNavTextView
					.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.warning_info_new_arrivals_new));
			holder.exYoyakuNavTextView.setBackgroundResource(R.drawable.shape_icon_red);
		} else if ("1".equals(preExYoyakuNav)) {
			holder.exYoyakuNavTextView.setVisibility(View.VISIBLE);
			holder.exYoyakuNavTextView.setText(R.string.my_company_detail_already_booking_pre);
			holder.exYoyakuNavTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.gray_03));
			holder.exYoyakuNavTextView.setBackgroundResource(R.drawable.shape_icon_gray);
		} else {
			holder.exYoyakuNavTextView.setText(R.string.my_company_detail_already_booking_pre);
			holder.exYoyakuNavTextView.setBackgroundResource(R.drawable.shape_icon_gray);
			holder.exYoyakuNavTextView.setVisibility(View.INVISIBLE);
		}

		// 初めて全てに立てられた日付をフォーマットして表示
		if (!TextUtils.isEmpty(item.firstAllEntryDate)) {
			// Parses an eight-digit yyyyMMdd value and shows year, month and day without leading
			// zeros.
			ExtendedCalendar registDate = ExtendedCalendar.parseDate(item.firstAllEntryDate, "yyyyMMdd");
			String dateText = ExtendedCalendar.formatDate(registDate, "yyyy年M月d日");
			holder.registDateTextView.setText(dateText);
		} else {
			// Cleared explicitly so that a recycled row does not keep the previous item's date.
			holder.registDateTextView.setText("");
		}
		// Both are hidden on every bind, so the footer buttons never become visible through this
		// adapter.
		holder.isentLabelImage.setVisibility(View.GONE);
		holder.footerLayout.setVisibility(View.GONE);

		// The click listener reads the bound item from this tag.
		holder.cardView.setTag(item);
		return convertView;
	}

}
