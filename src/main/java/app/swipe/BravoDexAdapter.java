/*
 * Feeds a swipeable deck of recommended company cards and relays the deck's events to a
 * BravoDexListener. getView builds or reuses a RecommendViewHolder kept in each card's tag, which
 * binds texts, a countdown number and an image loaded through Universal Image Loader. swipedCount
 * follows the positions the deck reports as swiped, and the deck counts as empty once it reaches
 * getCount(). Drags and button-driven swipes toggle a dim mask on the top card, which is the
 * deck's last child.
 */
package app.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnSwipeDeck;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class BravoDexAdapter extends ArrayAdapter<PersonalizedCompanyListItemDto> implements RnSwipeDeck.EventCallback {
	private RnSwipeDeck deck;
	private int swipedCount;
	private BravoDexListener listener;
	private View.OnClickListener clickListener;
	private boolean animating;

	public interface BravoDexListener {
		void onRightSwiped();
		void onLeftSwiped();
		void onEmptyChanged(boolean empty);
		void onRightSwipedAt(int idx);
		void onLeftSwipedAt(int idx);
		void onSwipeProgress(float progress);
	}

	/**
	 * Constructing the adapter wires the deck: it names the allow and deny button ids and
	 * registers this adapter for the deck's events.
	 */
	public BravoDexAdapter(Context context, BravoDexListener listener, RnSwipeDeck deck, View.OnClickListener clickListener) {
		super(context, R.layout.swipe_recommend_item, R.id.swipe_recommend_title);
		this.listener = listener;
		this.deck = deck;
		this.deck.setButtonAllow(R.id.swipe_recommend_allow);
		this.deck.setButtonDeny(R.id.swipe_recommend_deny);
		this.deck.setEventCallback(this);
		this.clickListener = clickListener;
		animating = false;
	}

	/**
	 * Expects at least one card in the deck, because the top card's tag is read from the last
	 * child without checking that the child exists.
	 */
	private void setTopCardMasked(boolean masked) {
		int cardCount = deck.getChildCount();

		View topCard = deck.getChildAt(cardCount - 1);
		RecommendViewHolder viewHolder = (RecommendViewHolder) topCard.getTag();
		if (viewHolder != null) {
			viewHolder.setMaskVisible(masked);
		}
	}

	public int getSwipedCount() {
		return swipedCount;
	}

	public boolean isDeckEmpty() {
		// For example, with 10 cards, a swipe of position 9 sets swipedCount to 10 and the deck
		// counts as empty.
		return getCount() <= swipedCount;
	}

	@Override
	public void onDragStart() {
		setTopCardMasked(true);
		listener.onRightSwiped();
	}

	public boolean isAnimating() {
		return animating;
	}

	@Override
	public void onDeckEmpty() {
	}

	@Override
	public void onDragEnd() {
		setTopCardMasked(false);
		listener.onLeftSwiped();
	}

	@Override
	public void onSwipedLeft(int pos) {
		listener.onRightSwipedAt(pos);
		// The count is set to position plus one rather than incremented, so it follows the deck's
		// index: swiping position 4 records 5.
		swipedCount = pos + 1;
		if (isDeckEmpty())
			listener.onEmptyChanged(true);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		PersonalizedCompanyListItemDto item = getItem(pos);
		// ArrayAdapter inflates swipe_recommend_item or reuses convertView, and writes
		// item.toString() into the title view. bindItem then overwrites the title with the company
		// name.
		View v = super.getView(pos, convertView, parent);
		RecommendViewHolder vh = (RecommendViewHolder) v.getTag();

		// The holder is created once per card view and cached in the tag, so the view lookups run
		// only when a view is first inflated.
		if (vh == null) {
			vh = new RecommendViewHolder(v, clickListener, getCount());
			v.setTag(vh);
		}

		vh.bindItem(item, pos);
		return v;
	}

	public void setSwipedCount(int swipedCount) {
		this.swipedCount = swipedCount;
	}

	/**
	 * A button-driven swipe masks the top card before deck.swipeRight and clears the mask on
	 * whichever card is on top once the call returns.
	 */
	public void swipeAllow() {
		setTopCardMasked(true);
		animating = true;
		deck.swipeRight(200);
		animating = false;
		setTopCardMasked(false);
	}

	public void swipeDeny() {
		setTopCardMasked(true);
		animating = true;
		deck.swipeLeft(200);
		animating = false;
		setTopCardMasked(false);
	}

	@Override
	public void onSwipedRight(int pos) {
		listener.onLeftSwipedAt(pos);
		swipedCount = pos + 1;
		if (isDeckEmpty())
			listener.onEmptyChanged(false);
	}

	@Override
	public void onDrag(float progress) {
		listener.onSwipeProgress(progress);
	}

	/**
	 * Holds one card's views. maskAlpha keeps the mask's alpha from the layout, so setMaskVisible
	 * can restore it after hiding the mask.
	 */
	private static class RecommendViewHolder {
		public final TextView titleText;
		public final TextView subTitleText;
		public final TextView catchText;
		public final TextView bcdText;
		public final TextView prefectureText;
		public final TextView numText;
		public final View maskView;
		private final float maskAlpha;
		public final ProgressBar progressBar;
		public final ImageView imageView;
		private final int total;

		public RecommendViewHolder(final View view, final View.OnClickListener listener, int total) {
			titleText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_title);
			subTitleText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_sub_title);
			catchText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_catch);
			bcdText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_bcd);
			prefectureText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_prefecture);
			numText = (TextView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_num);
			maskView = ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_mask);
			// Both buttons pass their taps to the same shared click listener.
			ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_allow).setOnClickListener(new ActivityClickListener(listener));
			ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_deny).setOnClickListener(new ActivityClickListener(listener));
			progressBar = (ProgressBar) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_img_progress);
			imageView = (ImageView) ViewUtils.findViewOrThrow(view, R.id.swipe_recommend_img);
			maskAlpha = maskView.getAlpha();
			this.total = total;
		}

		private void appendPart(StringBuilder builder, String part) {
			if (!TextUtils.isEmpty(part))
				builder.append("/" + part);
		}

		/**
		 * Joins the main category with each non-empty sub category using "/". For example, main
		 * "A" with subs "B", "", "C" and null gives "A/B/C". bcdMain must be non-null, because a
		 * StringBuilder built from null throws.
		 */
		private String buildBcdText(PersonalizedCompanyListItemDto item) {
			StringBuilder builder = new StringBuilder(item.bcdMain);

			appendPart(builder, item.bcdSub1);
			appendPart(builder, item.bcdSub2);
			appendPart(builder, item.bcdSub3);
			appendPart(builder, item.bcdSub4);

			return builder.toString();
		}

		/**
		 * Joins the two prefectures with "、" when the second is non-empty. prefecture1 must be
		 * non-null for the StringBuilder.
		 */
		private String buildPrefectureText(PersonalizedCompanyListItemDto item) {
			StringBuilder prefecture = new StringBuilder(item.prefecture1);
			if (!TextUtils.isEmpty(item.prefecture2)) {
				prefecture.append("、" + item.prefecture2);
			}
			return prefecture.toString();
		}

		public void bindItem(PersonalizedCompanyListItemDto item, int position) {
			setMaskVisible(false);
			ViewUtils.setTextAndFit(titleText, item.companyName);
			// The subtitle is shown only when a supplement is present and hidden otherwise.
			if (!TextUtils.isEmpty(item.companyNameSupplement)) {
				subTitleText.setVisibility(View.VISIBLE);
				subTitleText.setText(item.companyNameSupplement);
			} else {
				subTitleText.setVisibility(View.GONE);
			}
			catchText.setText(item.appealCatch);
			bcdText.setText(buildBcdText(item));
			prefectureText.setText(buildPrefectureText(item));
			// The number counts down from the total: with 10 cards, position 0 shows "10" and
			// position 9 shows "1".
			numText.setText(Integer.toString(total - position));

			ImageLoader imgLoader = ImageLoader.getInstance();
			// Cancels any earlier load for this reused ImageView, so a late image from the
			// previous card cannot replace this one.
			imgLoader.cancelDisplayTask(imageView);
			// An empty image address shows the placeholder at once, without using the loader.
			if (TextUtils.isEmpty(item.appealImgB)) {
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.no_image_160x120);
			} else
				imgLoader.displayImage(item.appealImgB, imageView, new ImageLoadingListener() {
					private void showResource(int resourceId, boolean finished) {
						progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
						imageView.setImageResource(resourceId);
						imageView.setVisibility(finished ? View.VISIBLE : View.INVISIBLE);
					}

					private void showBitmap(Bitmap bmp, boolean finished) {
						progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
						imageView.setImageBitmap(bmp);
						imageView.setVisibility(finished ? View.VISIBLE : View.INVISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						showResource(R.drawable.no_image_160x120, true);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						showBitmap(null, false);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						showBitmap(bitmap, true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						showBitmap(null, true);
					}
				});
		}

		/**
		 * Hiding the mask sets its alpha to 0 instead of changing its visibility, so the mask view
		 * stays in the layout.
		 */
		public void setMaskVisible(boolean visible) {
			maskView.setAlpha(visible ? maskAlpha : 0.0f);
		}
	}
}
