/*
 * Backs a RecyclerView list of company mail items, optionally followed by one "read more" footer
 * row. Callers fill the list through addItems and setHasMore and empty it through clearItems;
 * getItemCount and getItemViewType turn that state into rows, and onBindViewHolder fills each row
 * with company name, title, a relative send date, read-state styling and type badges. Rows whose
 * customer code does not start with "e" get a tappable icon. Tapping it plays a flip animation
 * over the check container, stores the checked flag in the item, and calls the selection listener
 * when the animation ends.
 */
package app.message.company;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ExtendedCalendar;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.activity.message.MessageListByCompanyActivity;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class MessageListByCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows in display order. Positions below its size map one-to-one to rows, and the
     * footer, when shown, sits at position items.size().
     */
    private List<CompanyMailListListItemDto> items = new ArrayList<>();
    private Context context;
    private MessageListByCompanyActivity.SelectionListener listener;
    private View.OnClickListener clickListener;
    /**
     * Whether a footer row follows the items. It is set only through setHasMore and reset by
     * clearItems.
     */
    private boolean hasMore;

    public MessageListByCompanyAdapter(Context context, MessageListByCompanyActivity.SelectionListener listener, View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.listener = listener;
        this.clickListener = clickListener;
    }

    /**
     * Returns null for null, empty or too-short input, so formatSendDate gets null and the row
     * shows no date text. Input shorter than the 14-character yyyyMMddHHmmss pattern is rejected
     * before parsing, and longer input is passed to parseDate unchanged.
     */
    private ExtendedCalendar parseSendDate(String str) {
        if (TextUtils.isEmpty(str))
            return null;
        if (str.length() < "yyyyMMddHHmmss".length())
            return null;

        return ExtendedCalendar.parseDate(str, "yyyyMMddHHmmss");
    }

    /**
     * Chooses one of three labels against the current time in the Japanese locale. A send on the
     * same day shows "HH:mm", so hour 9 and minute 5 give "09:05". A send on the day before shows
     * "昨日", and anything else shows "yyyy/MM/dd". Null input gives null output.
     */
    private String formatSendDate(ExtendedCalendar cal) {
        if (cal == null)
            return null;

        ExtendedCalendar now = ExtendedCalendar.copy(ExtendedCalendar.forLocale(Locale.JAPANESE));

        if (isSameDay(cal, now)) {
            return String.format(Locale.JAPAN,"%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        } else {
            // Moves now back one day, so the second isSameDay call tests for yesterday rather than
            // today.
            now.add(Calendar.DAY_OF_MONTH, -1);

            if (isSameDay(cal, now))
                return "昨日";
            else
                return ExtendedCalendar.formatDate(cal, "yyyy/MM/dd");
        }
    }

    // Customer codes starting with "e" are shown with the service's own icon and cannot be checked
    private boolean isEsKokyakuCd(String kokyakuCd) {
        if (TextUtils.isEmpty(kokyakuCd) || kokyakuCd.trim().isEmpty()) {
            return false;
        }

        // Only the first character after trimming is compared. A code that is all whitespace
        // returns false above, before substring(0, 1) is reached.
        kokyakuCd = kokyakuCd.trim().substring(0, 1);
        return TextUtils.equals(kokyakuCd, "e");
    }

    /**
     * Compares only the year, month and day, so two times on the same date match, such as 23:59
     * and 00:00.
     */
    private boolean isSameDay(ExtendedCalendar lhs, ExtendedCalendar rhs) {
        return lhs.getYear() == rhs.getYear() && lhs.getMonth() == rhs.getMonth() && lhs.getDay() == rhs.getDay();
    }

    /**
     * Resets the adapter to no items and no footer.
     */
    public void clearItems() {
        if (!items.isEmpty())
            items.clear();

        hasMore = false;
    }

    public CompanyMailListListItemDto getItem(int index) { return items.get(index); }

    public int getDataSize() {
        return items.size();
    }

    /**
     * Returns the live list itself, so edits made through it change the rows this adapter shows.
     */
    public List<CompanyMailListListItemDto> getItems() {
        return items;
    }

    /**
     * Appends after the existing items, so each later page follows the earlier ones.
     */
    public void addItems(List<CompanyMailListListItemDto> items) {
        this.items.addAll(items);
    }

    public void setHasMore(boolean moreDataAvailable) {
        hasMore = moreDataAvailable;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the footer, whatever hasMore holds.
        if (items.isEmpty())
            return 0;

        // For example, 20 items with hasMore true give 21 rows, and the last of them is the
        // footer.
        return hasMore ? items.size() + 1 : items.size();
    }

    // View type 1 is the "read more" footer row
    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the footer, and only while hasMore is true. With 20 items
        // and hasMore true, position 20 gets type 1.
        if (position == getItemCount() - 1 && hasMore)
            return 1;

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof MessageRowViewHolder) {
            MessageRowViewHolder vh = (MessageRowViewHolder) viewHolder;

            // Item rows only occur at positions below items.size(), because the footer always
            // takes the last position.
            CompanyMailListListItemDto item = items.get(pos);

            vh.companyName.setText(item.companyName);
            vh.title.setText(item.title);
            ExtendedCalendar date = parseSendDate(item.sendDate);
            vh.sendDate.setText(formatSendDate(date));

            // readStat "0" gives the light_blue_100 date color and bold text, and "1" gives
            // gray_02 and normal text. Any other value leaves whatever styling the recycled view
            // last had.
            if (TextUtils.equals(item.readStat, "0")) {
                vh.sendDate.setTextColor(ContextCompat.getColor(context, R.color.light_blue_100));
                TextViewCompat.setTextAppearance(vh.sendDate, R.style.bold_text);
                TextViewCompat.setTextAppearance(vh.companyName, R.style.bold_text);
            } else if (TextUtils.equals(item.readStat, "1")) {
                vh.sendDate.setTextColor(ContextCompat.getColor(context, R.color.gray_02));
                TextViewCompat.setTextAppearance(vh.sendDate, R.style.normal_text);
                TextViewCompat.setTextAppearance(vh.companyName, R.style.normal_text);
            }

            vh.frontButton.setImageResource(isEsKokyakuCd(item.kokyakuCd) ? R.drawable.icon_message_rikunabi : R.drawable.icon_message_company);

            // Only checkable rows get both flip listeners: the front icon flips to checked and the
            // back icon flips to unchecked. Visibility follows item.isChecked, so a recycled view
            // shows this item's state rather than the state of the item it showed before.
            if (!isEsKokyakuCd(item.kokyakuCd)) {
                vh.frontButton.setOnClickListener(new FlipClickListener(this, item, vh.checkContainer, vh.frontButton, vh.backButton, true));
                vh.backButton.setOnClickListener(new FlipClickListener(this, item, vh.checkContainer, vh.frontButton, vh.backButton, false));

                vh.frontButton.setVisibility(item.isChecked ? View.INVISIBLE : View.VISIBLE);
                vh.backButton.setVisibility(item.isChecked ? View.VISIBLE : View.INVISIBLE);
            } else {
                vh.frontButton.setVisibility(View.VISIBLE);
                vh.backButton.setVisibility(View.INVISIBLE);
                // Clearing the front listener stops a recycled view from flipping an item that
                // cannot be checked.
                vh.frontButton.setOnClickListener(null);
            }

            // The badge row appears when any of the three flags equals "1". Otherwise it is made
            // INVISIBLE, which keeps its layout space, rather than GONE.
            boolean visible = false;
            if (TextUtils.equals("1", item.oesExistFlg) ||
                    TextUtils.equals("1", item.exExistFlg) ||
                    TextUtils.equals("1", item.spiExistFlg)) {
                vh.typeLayout.setVisibility(View.VISIBLE);
                visible = true;
            } else {
                vh.typeLayout.setVisibility(View.INVISIBLE);
            }

            if (visible) {
                // Each badge follows its own flag, and GONE lets the badges that are shown close
                // up.
                if (TextUtils.equals("1", item.oesExistFlg)) {
                    vh.openEsTypeText.setVisibility(View.VISIBLE);
                } else {
                    vh.openEsTypeText.setVisibility(View.GONE);
                }

                if (TextUtils.equals("1", item.exExistFlg)) {
                    vh.seminarTypeText.setVisibility(View.VISIBLE);
                    // The seminar badge's text, 96 dp width and background are set again on every
                    // bind.
                    vh.seminarTypeText.setText(R.string.message_list_item_event_type_seminar_pre);
                    ((LinearLayout.LayoutParams) vh.seminarTypeText.getLayoutParams()).width = DimenUtil.dpToPx(context, 96);
                    vh.seminarTypeText.setBackgroundResource(R.drawable.shape_white_stroke_gray_message_list);
                } else {
                    vh.seminarTypeText.setVisibility(View.GONE);
                }

                if (TextUtils.equals("1", item.spiExistFlg)) {
                    vh.spiTypeText.setVisibility(View.VISIBLE);
                } else {
                    vh.spiTypeText.setVisibility(View.GONE);
                }
            }

            // The tag carries the item, so the shared click listener can read which row was
            // tapped.
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(new ActivityClickListener(clickListener));
        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder vh = (MoreViewHolder) viewHolder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
            // The footer collapses to zero height when hasMore is false and wraps its content
            // otherwise.
            params.height = hasMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            vh.itemView.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.more_read, viewGroup, false);
            MoreViewHolder viewHolder = new MoreViewHolder(view);
            return viewHolder;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.message_list_by_company_row, viewGroup, false);
        MessageRowViewHolder viewHolder = new MessageRowViewHolder(view);
        return viewHolder;
    }

    private class MessageRowViewHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView title;
        private TextView sendDate;
        private RelativeLayout checkContainer;
        private ImageView frontButton;
        private ImageView backButton;
        private LinearLayout typeLayout;
        private TextView openEsTypeText;
        private TextView seminarTypeText;
        private TextView spiTypeText;

        MessageRowViewHolder(View v) {
            super(v);
            companyName = (TextView) v.findViewById(R.id.message_list_row_company_name_textview);
            title = (TextView) v.findViewById(R.id.message_list_row_title_textview);
            sendDate = (TextView) v.findViewById(R.id.message_list_row_send_date_textview);
            checkContainer = (RelativeLayout) v.findViewById(R.id.message_list_row_check_button_container);
            frontButton = (ImageView) v.findViewById(R.id.message_list_row_front_button);
            backButton = (ImageView) v.findViewById(R.id.message_list_row_back_button);
            typeLayout = (LinearLayout) v.findViewById(R.id.message_list_row_message_type_layout);
            openEsTypeText = (TextView) v.findViewById(R.id.message_list_row_open_es_type_textview);
            seminarTypeText = (TextView) v.findViewById(R.id.message_list_row_seminar_type_textview);
            spiTypeText = (TextView) v.findViewById(R.id.message_list_row_spi_type_textview);
        }
    }

    /**
     * Click handler for one icon of a checkable row. checked is true for the front icon and false
     * for the back icon. A click builds a flip animation, reverses it when unchecking, and plays
     * it on the container. It stores the new state in the item at once, before the animation
     * finishes.
     */
    private static class FlipClickListener implements View.OnClickListener {
        MessageListByCompanyAdapter adapter;
        CompanyMailListListItemDto dto;
        RelativeLayout container;
        ImageView frontButton;
        ImageView backButton;
        boolean checked;

        public FlipClickListener(MessageListByCompanyAdapter adapter, CompanyMailListListItemDto dto, RelativeLayout container, ImageView frontButton, ImageView backButton, boolean checked) {
            this.adapter = adapter;
            this.dto = dto;
            this.container = container;
            this.frontButton = frontButton;
            this.backButton = backButton;
            this.checked = checked;
        }

        @Override
        public void onClick(View v) {
            // The pivot is the centre of the back icon, so a 48 by 48 icon gives (24, 24).
            FlipAnimation animation = new FlipAnimation(frontButton, backButton, backButton.getWidth() / 2, backButton.getHeight() / 2);
            animation.setAnimationListener(new FlipAnimationListener(adapter));

            if (!checked)
                animation.reverse();

            container.startAnimation(animation);
            dto.isChecked = checked;
        }
    }

    /**
     * Rotates a view about a vertical axis over 300 ms with ease-in-out timing. At the halfway
     * point it swaps which of two views is visible, so the second view turns in as the far face.
     * fillAfter keeps the final transform once the animation ends.
     */
    private static class FlipAnimation extends Animation {
        private View fromView;
        private View toView;
        private float centerX;
        private float centerY;
        private Camera camera;
        private boolean flipped;
        private boolean front = true;

        public FlipAnimation(View fromView, View toView, int centerX, int centerY) {
            this.fromView = fromView;
            this.toView = toView;
            this.centerX = centerX;
            this.centerY = centerY;
            this.setDuration(300);
            this.setFillAfter(true);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final double pi = Math.PI;
            // Multiplying by pi and dividing by pi cancel out, so degree equals interpolatedTime
            // times 180: 0.25 gives 45 and 0.5 gives 90.
            float degree = (float) (interpolatedTime * pi * 180 / pi);

            if (interpolatedTime >= 0.5f) {
                // From halfway on, the angle runs from -90 to 0, so the incoming view turns from
                // edge-on to flat instead of being shown mirrored. For example, 0.75 gives 135,
                // which becomes -45.
                degree -= 180f;

                // This block runs on every frame after halfway, and flipped makes the visibility
                // swap happen once per animation.
                if (!flipped) {
                    fromView.setVisibility(View.GONE);
                    toView.setVisibility(View.VISIBLE);
                    flipped = true;
                }
            }

            // A reversed animation rotates the other way.
            float angle = front ? degree : -degree;

            final Matrix matrix = t.getMatrix();
            // save and restore undo each frame's rotation, so angles do not build up on the shared
            // camera.
            camera.save();
            camera.rotateY(angle);
            camera.getMatrix(matrix);
            camera.restore();

            // The translations move the pivot to (centerX, centerY), so the view turns about that
            // point rather than its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        /**
         * Used for unchecking. Swapping the views hides the back icon and shows the front one at
         * halfway, and the rotation direction is inverted. It must run before the animation
         * starts.
         */
        public void reverse() {
            front = false;

            View tmp = toView;
            toView = fromView;
            fromView = tmp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // applyTransformation depends on this camera, and the Animation framework calls
            // initialize before the first frame.
            camera = new Camera();
        }
    }

    /**
     * Calls the selection listener only when the flip ends, after the visible change and the
     * item's isChecked update are both done. Start and repeat events do nothing.
     */
    private static class FlipAnimationListener implements Animation.AnimationListener {
        MessageListByCompanyAdapter adapter;

        public FlipAnimationListener(MessageListByCompanyAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            adapter.listener.onSelectionChanged();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Footer holder. The inflated root is cast to RelativeLayout, so the more_read layout must
     * have one as its root.
     */
    private static class MoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        private MoreViewHolder(View view) {
            super(view);
            container = (RelativeLayout)view;
        }
    }
}
