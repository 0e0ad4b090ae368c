/*
 * Binds a list of company DTOs into card rows and reuses each row's views through a holder kept in
 * the view's tag. Each bind fills the name, an optional supplement line, a location line, an
 * optional remote image and a formatted date. The shared click listener is set on the card, and
 * the card's tag is set to the bound item, so the listener can read which item was tapped from the
 * clicked view.
 */
package app.company.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.calendar.ExtendedCalendar;
import app.view.ImageLoadListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.JobTextUtils;

public class CompanyHistoryAdapter extends ArrayAdapter<HistoryCompanyBodyListItemDto> {

	private final LayoutInflater inflater;
	private final View.OnClickListener clickListener;
	/**
	 * Built once and shared by all rows: images are cached in memory and on disk and scaled with
	 * EXACTLY_STRETCHED.
	 */
	private final DisplayImageOptions imageOptions;

	public CompanyHistoryAdapter(Context context, List<HistoryCompanyBodyListItemDto> items, View.OnClickListener onClickListener) {
		// The resource id is -1 because getView inflates its own layout and never falls back to
		// the base class's view creation.
		super(context, -1, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = onClickListener;
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).build();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHistoryRowHolder holder;

		if (convertView == null) {
			// Inflation and the findViewById lookups happen only when no recycled view is given;
			// later binds read the holder back from the tag.
			convertView = inflater.inflate(R.layout.show_history_list_row, null);

			holder = new ViewHistoryRowHolder();
			holder.cardView = (CardView) convertView.findViewById(R.id.show_history_list_row_cardview);
			holder.companyNameTextView = (TextView) convertView.findViewById(R.id.company_name_textview);
			holder.companyNameSupplementTextView = (TextView) convertView
					.findViewById(R.id.company_name_supplement_textview);
			holder.bcdTextView = (TextView) convertView.findViewById(R.id.bcd_textview);
			holder.mainOfficeTextView = (TextView) convertView.findViewById(R.id.mainoffice_textview);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.search_photo_image);
			holder.photoProgressBar = (ProgressBar) convertView.findViewById(R.id.search_photo_image_progress);
			holder.showHistoryDateTextView = (TextView) convertView.findViewById(R.id.show_history_date_textview);
			holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.search_photo_image_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHistoryRowHolder) convertView.getTag();
		}

		final HistoryCompanyBodyListItemDto item = getItem(position);

		// The card's tag is reset to the current item at the end of this method, so a recycled
		// card never reports the item it showed before.
		holder.cardView.setOnClickListener(clickListener);
		holder.companyNameTextView.setText(item.companyName);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state; a null or empty supplement hides the view with GONE.
		if (TextUtils.isEmpty(item.companyNameSupplement)) {
			holder.companyNameSupplementTextView.setVisibility(View.GONE);
		} else {
			holder.companyNameSupplementTextView.setVisibility(View.VISIBLE);
			holder.companyNameSupplementTextView.setText(item.companyNameSupplement);
		}
		holder.bcdTextView.setText(item.bcdMainName);
		holder.mainOfficeTextView
				.setText(JobTextUtils.formatPrefecturePlace(getContext(), item.placeName1, item.placeName2));

		boolean visibleProgressBar = false;
		ImageLoadListener imageLoadListener;
		String image = item.appealImg;
		// With no image, displayImage is still called with the empty or null value, and the
		// listener gets GONE for the progress bar.
		if (TextUtils.isEmpty(item.appealImg)) {
			imageLoadListener = new ImageLoadListener(getContext(), holder.photoProgressBar, View.GONE);
		} else {
			visibleProgressBar = true;
			// Each match of "r=" followed by word characters is replaced, as a whole, by the
			// current time in milliseconds, so the URL string changes on every bind; the result is
			// then passed to stripCdnPrefix.
			image = item.appealImg.replaceAll("r=\\w+", String.valueOf(Calendar.getInstance().getTimeInMillis()));
			image = JobTextUtils.stripCdnPrefix(image);
			imageLoadListener = new ImageLoadListener(getContext(), holder.photoProgressBar, View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(image, holder.photoImageView, imageOptions, imageLoadListener);
		// The photo area is shown only when the item has a non-empty image value.
		if (visibleProgressBar) {
			holder.photoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.photoLayout.setVisibility(View.GONE);
		}

		// A 14-digit timestamp in the yyyyMMddHHmmss pattern is reduced to year, month and day,
		// with month and day written without leading zeros.
		if (!TextUtils.isEmpty(item.etsuranDate)) {
			ExtendedCalendar showHistoryDate = ExtendedCalendar.parseDate(item.etsuranDate, "yyyyMMddHHmmss");
			String dateText = ExtendedCalendar.formatDate(showHistoryDate, "yyyy年M月d日");
			holder.showHistoryDateTextView.setText(dateText);
		}

		holder.cardView.setTag(item);
		return convertView;
	}

	/**
	 * Holds the views found at inflation so that binds skip repeated lookups.
	 */
	private static class ViewHistoryRowHolder {
		public CardView cardView;
		public TextView companyNameTextView;
		public TextView companyNameSupplementTextView;
		public TextView bcdTextView;
		public TextView mainOfficeTextView;
		public ImageView photoImageView;
		public ProgressBar photoProgressBar;
		public TextView showHistoryDateTextView;
		public LinearLayout photoLayout;
	}

}
