/*
 * Feeds a RecyclerView with mail rows, plus an optional header at position 0 and an optional
 * footer at the last position that shows either a "more" view or a no-records view. Callers set
 * the flags and append items through the setters, and getItemCount and getItemViewType turn those
 * flags into the position layout. onBindViewHolder maps a row position back to an item by
 * subtracting one when a header exists. The header carries an all/unread switch with a text track
 * drawable and a freeword search field, and the listeners passed to the constructor are wired onto
 * those views and onto the rows. Lookup helpers scan the laid-out holders to reach the header's
 * views.
 */
package app.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.ExtendedCalendar;
import app.state.FeatureFlags;
import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.SwitchTextDrawable;
import jp.co.solnevan.android.rikunabi.util.SuggestAutoCompleteHelper;

/**
 * メッセージのメールリスト用アダプタ
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating layouts and for reading colors, dimensions, strings and drawables.
     */
    private Context context;
    /**
     * Holds only the mail rows; the header and footer slots are not in this list. getItems hands
     * out this same list, and clear replaces it with a new one.
     */
    private List<CompanyMailListListItemDto> items = new ArrayList<CompanyMailListListItemDto>();

    /** 通常のメール行 */
    private static final int VIEW_TYPE_ITEM = 0;

    /** ヘッダー */
    private static final int VIEW_TYPE_HEADER = 1;

    /** もっと見る */
    private static final int VIEW_TYPE_MORE_LOAD = 2;

    /** 0件表示 */
    private static final int VIEW_TYPE_NO_RECORD = 3;

    /**
     * Attached to the header switch in setupSwitch, next to switchListener.
     */
    private View.OnTouchListener touchListener;
    /**
     * Shared click target for row taps, the block-company link and the freeword clear button.
     */
    private View.OnClickListener clickListener;
    /**
     * Attached to the freeword field each time it gains focus; it is not attached at creation.
     */
    private TextWatcher textWatcher;
    /**
     * Set as the freeword field's editor action listener when the header holder is created.
     */
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * Receives the header switch's checked changes; it is set in setupSwitch after setChecked, so
     * the initial state set there is not reported through it.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;

    /** 次ページがあるか */
    private boolean hasMore;

    /** 取得件数が0件か */
    private boolean noRecord;

    /** ヘッダーが存在するか */
    private boolean hasHeader;

    /** スイッチボタンが存在するか */
    private boolean switchVisible;

    /** スイッチボタンの初期状態 */
    private boolean switchChecked;

    /** スイッチボタンの未読件数 */
    private int unreadCount;

    /** フリーワード検索エリアが表示されるか */
    private boolean hasSearchArea;

    /** フリーワード */
    private String freeword;

    /** ヘッダーの表示モード */
    private int mode;

    /** 行の表示モード. 1のとき件数バッジを表示する */
    private int rowMode;

    /**
     * Only stores the context and listeners; views and holders are created later in
     * onCreateViewHolder.
     */
    public MessageListAdapter(Context context, CompoundButton.OnCheckedChangeListener switchListener,
                              View.OnTouchListener touchListener, View.OnClickListener clickListener,
                              TextWatcher textWatcher, TextView.OnEditorActionListener editorActionListener) {
        this.context = context;
        this.switchListener = switchListener;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.textWatcher = textWatcher;
        this.editorActionListener = editorActionListener;
    }

    /** アダプタをクリアする */
    public void clear() {
        // Resets only the items, hasMore and hasHeader; noRecord, mode, rowMode, switch and search
        // settings keep their values. Nothing here or in the setters notifies the RecyclerView, so
        // the caller must do that after changing state.
        items = new ArrayList<CompanyMailListListItemDto>();
        hasMore = false;
        hasHeader = false;
    }

    /**
     * Enables or disables the header switch, but only if the header holder is currently laid out;
     * otherwise nothing changes.
     */
    public void setHeaderEnabled(RecyclerView listView, boolean isEnabled) {
        for (int i = 0; i < listView.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions that have no laid-out
            // holder, so an off-screen header is skipped by the instanceof check.
            RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);

            if (holder instanceof MessageListAdapter.HeaderViewHolder) {
                HeaderViewHolder h = (MessageListAdapter.HeaderViewHolder)holder;
                h.messageSwitch.setEnabled(isEnabled);
                break;
            }
        }
    }

    /**
     * Returns null when no header holder is laid out, for example when the header is scrolled away
     * or hasHeader is false.
     */
    public AppCompatAutoCompleteTextView getFreewordView(RecyclerView listView) {
        for (int i = 0; i < listView.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);

            if (holder instanceof MessageListAdapter.HeaderViewHolder) {
                HeaderViewHolder h = (MessageListAdapter.HeaderViewHolder) holder;
                return h.freewordEdit;
            }
        }
        return null;
    }


    /**
     * Returns 0 when no header holder is laid out.
     */
    public int measureFreewordWidth(RecyclerView listView) {
        int width = 0;
        for (int i = 0; i < listView.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);

            if (holder instanceof MessageListAdapter.HeaderViewHolder) {
                HeaderViewHolder h = (MessageListAdapter.HeaderViewHolder)holder;
                // measure(0, 0) passes UNSPECIFIED specs; the value returned is getWidth, the
                // width from the view's last layout pass.
                h.freewordEdit.measure(0, 0);
                width = h.freewordEdit.getWidth();
                break;
            }
        }
        return width;
    }

    /**
     * リスト一番上のヘッダーの高さを返す。
     */
    public int getHeaderHeight(RecyclerView listView) {
        // The -1 result means no header holder is laid out, which callers can tell apart from a
        // real height of 0.
        for (int i = 0; i < listView.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);

            if (holder instanceof MessageListAdapter.HeaderViewHolder) {
                return ((HeaderViewHolder)holder).itemView.getHeight();
            }
        }
        return -1;
    }

    /**
     * Takes an index into the item list, not an adapter position; with a header, adapter position
     * p maps to index p - 1.
     */
    public CompanyMailListListItemDto getItem(int position) {
        return items.get(position);
    }

    public int getListSize() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it affect what is bound next.
     */
    public List<CompanyMailListListItemDto> getItems() {
        return items;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public boolean getHasHeader() {
        return hasHeader;
    }

    public boolean getNoRecord() { return noRecord; }

    /**
     * @param freeword 設定するフリーワード
     */
    public void setFreeword(String freeword) {
        this.freeword = freeword;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNoRecord(boolean noRecord) {
        this.noRecord = noRecord;
    }

    public void setSearchArea(boolean hasSearchArea) {
        this.hasSearchArea = hasSearchArea;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setSwitchVisible(boolean switchVisible) {
        this.switchVisible = switchVisible;
    }

    public void setSwitchChecked(boolean switchChecked) {
        this.switchChecked = switchChecked;
    }

    /**
     * Appends to the current list, which supports page-by-page loading together with setHasMore.
     */
    public void addItems(List<CompanyMailListListItemDto> list) {
        items.addAll(list);
    }

    /**
     * ヘッダーの表示モードをセットする.
     * @param mode 0, 1, それ以外
     */
    public void setMode(int mode) {
        // 0 shows the switch, the search area, the divider and the block link; 1 shows only the
        // switch; any other value hides the search area and the link.
        this.mode = mode;
    }

    /**
     * 1 selects the two-line title with a count badge; any other value selects the one-line title
     * with type labels.
     */
    public void setRowMode(int rowMode) {
        this.rowMode = rowMode;
    }

    /**
     * Read when the switch labels are built, so it must be set before the header is bound.
     */
    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header and one for the footer, where the footer exists when
        // hasMore or noRecord is true. For example, 10 items with a header and hasMore give 12; 0
        // items without a header but with noRecord give 1.
        if (hasHeader && (hasMore || noRecord)) {
            return items.size() + 2;
        } else if (!hasHeader && !hasMore && !noRecord) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header position 0 is never taken as a footer,
        // even when the list is empty.
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;

        } else if (hasMore || noRecord) { // もっと見る、または0件表示がある場合
            // The footer is always the last position. When noRecord and hasMore are both true, the
            // no-record type wins.
            if (position == getItemCount() - 1) {
                return noRecord ? VIEW_TYPE_NO_RECORD : VIEW_TYPE_MORE_LOAD;
            }
        }

        // 通常の場合
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder)holder;
            // Hidden before the switch on mode so that modes other than 0 leave the link hidden on
            // a reused header.
            header.blockLink.setVisibility(View.GONE);
            switch (mode) {
                case 0:
                    // In mode 0, the switch follows switchVisible.
                    bindSwitch(header, switchVisible);
                    if (hasSearchArea) {
                        bindHeader((HeaderViewHolder)holder);
                    } else {
                        header.searchArea.setVisibility(View.GONE);
                    }
                    // The divider under the header is hidden when the no-record footer is shown.
                    header.divider.setVisibility( noRecord ? View.GONE : View.VISIBLE);
                    header.blockLink.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams blockLinkParams = (RelativeLayout.LayoutParams)header.blockLink.getLayoutParams();
                    // Runs after bindSwitch and bindHeader so that both visibilities read here are
                    // the ones just set.
                    if (header.messageSwitch.getVisibility() == View.GONE && header.searchArea.getVisibility() == View.GONE) {
                        // スイッチボタンもフリーワード検索がない時は14dp
                        blockLinkParams.setMargins(blockLinkParams.leftMargin, 
                                blockLinkParams.topMargin,
                                blockLinkParams.rightMargin,
                                context.getResources().getDimensionPixelSize(R.dimen.dp_14));
                    } else {
                        // その他の時は2dp
                        blockLinkParams.setMargins(blockLinkParams.leftMargin,
                                blockLinkParams.topMargin,
                                blockLinkParams.rightMargin,
                                context.getResources().getDimensionPixelSize(R.dimen.dp_2));
                    }
                    header.blockLink.setLayoutParams(blockLinkParams);
                    break;
                case 1:
                    // Visibility is tied to hasHeader. A header is only bound when hasHeader is
                    // true, so in this mode the switch is always shown.
                    bindSwitch(header, hasHeader);
                    header.searchArea.setVisibility(View.GONE);
                    break;
                default: // mode=2もこれに入る
                    header.searchArea.setVisibility(View.GONE);
            }
        } else if (holder instanceof RowViewHolder) {
            RowViewHolder row = (RowViewHolder)holder;
            // Subtracts the header slot. For example, with a header, position 3 binds
            // items.get(2).
            CompanyMailListListItemDto item = items.get(hasHeader ? position - 1 : position);
            row.companyName.setText(item.companyName);
            row.title.setText(item.title);
            // An empty or short sendDate makes parseSendDate return null, which formatSendDate
            // passes through, so the date text is set to null.
            row.sendDate.setText(formatSendDate(parseSendDate(item.sendDate)));

            // 修飾
            if (TextUtils.equals(item.readStat, "0")) { // 未読
                // Only "0" (unread) and "1" (read) restyle the row; any other value leaves the
                // color and appearance from the holder's previous bind.
                int color = ContextCompat.getColor(context, R.color.light_blue_100);
                row.sendDate.setTextColor(color);
                TextViewCompat.setTextAppearance(row.companyName, R.style.bold_text);
                TextViewCompat.setTextAppearance(row.sendDate, R.style.bold_text);
            } else if (TextUtils.equals(item.readStat, "1")) { // 既読
                int color = ContextCompat.getColor(context, R.color.gray_02);
                row.sendDate.setTextColor(color);
                TextViewCompat.setTextAppearance(row.companyName, R.style.normal_text);
                TextViewCompat.setTextAppearance(row.sendDate, R.style.normal_text);
            }

            // Uses the notice icon when the customer code starts with "e", and the company icon
            // otherwise.
            row.frontIcon.setImageResource(isOshirase(item.kokyakuCd) ?
                    R.drawable.icon_message_oshirase : R.drawable.icon_message_company);
            // Only rowMode 1 selects the two-line layout; every other value selects this branch.
            if (rowMode != 1) { // 1行表示、種別ラベルあり
                row.title.setMaxLines(1);
                row.title.setLines(1);
                row.title.setEllipsize(TextUtils.TruncateAt.END);
                // The label row appears when at least one of the three flags is exactly "1"; then
                // each label is shown or hidden on its own.
                if (TextUtils.equals("1", item.oesExistFlg) || TextUtils.equals("1", item.exExistFlg)
                        || TextUtils.equals("1", item.spiExistFlg)) {
                    row.typeLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", item.oesExistFlg)) {
                        row.openEsType.setVisibility(View.VISIBLE);
                    } else {
                        row.openEsType.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals("1", item.exExistFlg)) {
                        row.seminarType.setVisibility(View.VISIBLE);
                        row.seminarType.setText(R.string.message_list_item_event_type_seminar_pre);
                        ((LinearLayout.LayoutParams)row.seminarType.getLayoutParams()).width = DimenUtil.dpToPx(context, 96);
                        row.seminarType.setBackgroundResource(R.drawable.shape_white_stroke_gray_message_list);
                    } else {
                        row.seminarType.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals("1", item.spiExistFlg)) {
                        row.spiType.setVisibility(View.VISIBLE);
                    } else {
                        row.spiType.setVisibility(View.GONE);
                    }

                } else {
                    // INVISIBLE rather than GONE keeps the label row's space, so rows with and
                    // without labels keep the same layout.
                    row.typeLayout.setVisibility(View.INVISIBLE);
                }

                // The count badge is only used in the two-line layout.
                row.messageCount.setVisibility(View.GONE);
            } else { // 2行表示、件数バッジあり
                row.title.setMaxLines(2);
                row.title.setLines(2);
                row.title.setEllipsize(TextUtils.TruncateAt.END);
                row.typeLayout.setVisibility(View.GONE);

                // A non-empty msgCount must be numeric, since parseInt throws otherwise. For
                // example, "" or "1" hide the badge, "5" shows "5" and "120" shows "99+".
                if (TextUtils.isEmpty(item.msgCount) || Integer.parseInt(item.msgCount) <= 1) { // 2通以上のみ表示
                    row.messageCount.setVisibility(View.GONE);
                } else {
                    row.messageCount.setVisibility(View.VISIBLE);
                    // The badge is light blue only for readStat "0"; empty or any other value uses
                    // the gray badge.
                    if (!TextUtils.isEmpty(item.readStat) && TextUtils.equals("0", item.readStat)) { // 未読
                        row.messageCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_message_count_light_blue_100));
                    } else { // 既読
                        row.messageCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_message_count_gray_04));
                    }
                    row.messageCount.setText(Integer.parseInt(item.msgCount) > 99 ? "99+" : item.msgCount);
                }
            }

            // 行タップ
            row.itemView.setTag(item);
            // The DTO is stored as the view tag so the shared click listener can find which mail
            // was tapped.
            row.itemView.setOnClickListener(new ActivityClickListener(clickListener));
        } else if (holder instanceof MoreReadViewHolder) {
            // もっと見るViewを表示非表示させる
            MoreReadViewHolder vh = (MoreReadViewHolder)holder;
            ViewGroup.LayoutParams param = vh.itemView.getLayoutParams();
            // Collapses the footer to zero height when there is no next page, instead of removing
            // the slot.
            param.height = hasMore ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
            vh.itemView.setLayoutParams(param);
        }
    }

    /**
     * Called only from mode 0 when hasSearchArea is true. It restores the freeword text and shows
     * the clear button only when the text is non-empty.
     */
    private void bindHeader(HeaderViewHolder holder) {
        holder.freewordEdit.setText(freeword);
        holder.clearButton.setVisibility(TextUtils.isEmpty(freeword) ? View.GONE : View.VISIBLE);
        holder.searchArea.setVisibility(View.VISIBLE);

        int startMargin, endMargin;
        // The checks are made in order, so switchVisible decides before noRecord: a visible switch
        // always gives a top margin of 0.
        if (switchVisible) {
            // スイッチがある時は上マージンなし
            endMargin = context.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
            startMargin = 0;
        } else if (noRecord) {
            // 0件の時
            startMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
            endMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
        } else if (hasSearchArea) {
            // スイッチボタンなし、件数あり、フリーワード設定エリアを出す場合
            startMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
            endMargin = context.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
        } else {
            // スイッチボタンなし、件数あり、フリーワード設定エリアを出さない場合
            startMargin = 0;
            endMargin = context.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
        }

        // Replaces the search area's layout params with new wrap_content params, so any other
        // params set in the layout are dropped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, startMargin, 0, endMargin);
        holder.searchArea.setLayoutParams(layoutParams);
    }

    /** 日付文字列から扱いやすい日時情報に変換 */
    private ExtendedCalendar parseSendDate(String sendDate) {
        // Requires at least 14 characters to match the yyyyMMddHHmmss pattern; shorter or empty
        // input gives null.
        if (TextUtils.isEmpty(sendDate) || sendDate.length() < 14)
            return null;

        return ExtendedCalendar.parseDate(sendDate, "yyyyMMddHHmmss");
    }

    /** ユーザーに見せやすい日付フォーマットにする */
    private String formatSendDate(ExtendedCalendar cal) {
        if (cal == null)
            return null;

        // The reference date for the same-day and day-before checks.
        ExtendedCalendar now = ExtendedCalendar.copy(ExtendedCalendar.forLocale(Locale.JAPANESE));
        if (isSameDay(cal, now)) {
            // Same day as the reference date: shows the time only, for example 9:05 shows as
            // "09:05".
            return String.format(Locale.JAPAN, "%02d:%02d",
                    cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE));
        }
        // Moves the reference date back one day, so the next check matches the day before.
        now.add(Calendar.DATE, -1);
        if (isSameDay(cal, now)) {
            return "昨日";
        }

        // Dates older than the day before show as a full date, for example "2020/03/07".
        return ExtendedCalendar.formatDate(cal, "yyyy/MM/dd");
    }

    /** 顧客コードがお知らせかどうか */
    private boolean isOshirase(String kokyaku) {
        // The trim check keeps substring(0, 1) from failing on a whitespace-only code. For
        // example, " e12" is a notice code and "c12" is not.
        if (TextUtils.isEmpty(kokyaku) || kokyaku.trim().isEmpty())
            return false;

        return TextUtils.equals(kokyaku.trim().substring(0, 1), "e");
    }

    /** 同じ日か */
    private boolean isSameDay(ExtendedCalendar c1, ExtendedCalendar c2) {
        // Compares only year, month and day, so the time of day has no effect.
        return c1.getYear() == c2.getYear() && c1.getMonth() == c2.getMonth()
                && c1.getDay() == c2.getDay();
    }

    /**
     * With visible false, the switch is only hidden; its labels, listeners and checked state are
     * left as they were.
     */
    private void bindSwitch(HeaderViewHolder holder, boolean visible) {
        if (!visible) {
            holder.messageSwitch.setVisibility(View.GONE);
        } else {
            holder.messageSwitch.setVisibility(View.VISIBLE);
            setupSwitch(holder);
            // Under the flag, the unread label has no count and uses the high-load text.
            if (FeatureFlags.getInstance().isDataFlag()) { // 重い場合
                setSwitchLabels(holder.messageSwitch,
                        context.getResources().getString(R.string.message_list_switch_message_all),
                        context.getResources().getString(R.string.message_list_switch_messages_unread_high_load));
            } else { // 軽い場合
                // For counts 1 to 99 the count is put into the unread label, and above 99 a fixed
                // label is used. For 0 or below, no labels are set here, so the drawable keeps the
                // texts from setupSwitch.
                if (unreadCount > 0 && unreadCount <= 99) {
                    setSwitchLabels(holder.messageSwitch,
                            context.getResources().getString(R.string.message_list_switch_message_all),
                            String.format(context.getResources().getString(R.string.message_list_switch_messages_unread), unreadCount));
                } else if (unreadCount > 99) {
                    setSwitchLabels(holder.messageSwitch,
                            context.getResources().getString(R.string.message_list_switch_message_all),
                            context.getResources().getString(R.string.message_list_switch_99));
                }
            }
        }
    }

    /**
     * Runs on every visible bind, so each bind creates a new track drawable and sets the checked
     * state again from switchChecked.
     */
    private void setupSwitch(HeaderViewHolder holder) {
        holder.messageSwitch.setChecked(switchChecked);
        // Built with the unread label formatted with unreadCount; bindSwitch may replace both
        // texts afterwards.
        SwitchTextDrawable d = new SwitchTextDrawable(context,
                context.getResources().getString(R.string.message_list_switch_message_all),
                String.format(context.getResources().getString(R.string.message_list_switch_messages_unread), unreadCount),
                R.color.light_blue_100,
                R.color.blue_66b7f0,
                R.dimen.sp_11);
        holder.messageSwitch.setTrackDrawable(d);
        // Both listeners are set again on each bind, so a reused header keeps pointing at this
        // adapter's listeners.
        holder.messageSwitch.setOnTouchListener(touchListener);
        holder.messageSwitch.setOnCheckedChangeListener(switchListener);
    }

    private void setSwitchLabels(SwitchCompat messageSwitch, String offLabel, String onLabel) {
        // Clears SwitchCompat's cached on/off text layouts by reflection before the new texts are
        // set, so that they are laid out again. If the fields cannot be found or accessed, this is
        // ignored and the labels are still applied below.
        try {
            Field fWithoutOff = SwitchCompat.class.getDeclaredField("mOffLayout");
            Field fWithoutOn = SwitchCompat.class.getDeclaredField("mOnLayout");
            fWithoutOff.setAccessible(true);
            fWithoutOn.setAccessible(true);
            fWithoutOff.set(messageSwitch, null);
            fWithoutOn.set(messageSwitch, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignore
        }

        // Only a SwitchTextDrawable track gets the new texts; setupSwitch installs one just
        // before, so on the bindSwitch path this check holds.
        Drawable d = messageSwitch.getTrackDrawable();
        if (d instanceof SwitchTextDrawable) {
            ((SwitchTextDrawable)d).setOffText(offLabel);
            ((SwitchTextDrawable)d).setOnText(onLabel);
        }
        // SwitchCompat's own on/off texts are set as well, next to the drawable's texts.
        messageSwitch.setTextOn(onLabel);
        messageSwitch.setTextOff(offLabel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the four view types from getItemViewType has its own layout and holder class.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.message_list_row, parent, false);
            RecyclerView.ViewHolder vh = new RowViewHolder(v);
            return vh;
        } else if (viewType == VIEW_TYPE_MORE_LOAD || viewType == VIEW_TYPE_NO_RECORD) {
            // The footer layout is chosen from the view type when the holder is created. A holder
            // that is reused keeps whichever layout it was created with.
            if (viewType == VIEW_TYPE_NO_RECORD) { // フリーワード検索で0件
                View v = LayoutInflater.from(context).inflate(R.layout.message_list_no_record_has_freeword, parent, false);
                RecyclerView.ViewHolder vh = new NoRecordViewHolder(v);
                return vh;
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.more_read, parent, false);
                RecyclerView.ViewHolder vh = new MoreReadViewHolder(v);
                return vh;
            }
        } else if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.message_list_header, parent, false);
            RecyclerView.ViewHolder vh = new HeaderViewHolder(v);
            return vh;
        }
        // Reached only for a view type that getItemViewType does not return.
        return null;
    }

    /**
     * Caches the row's views once, so binding needs no view lookups.
     */
    private class RowViewHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView title;
        private TextView sendDate;
        private ImageView frontIcon;
        private TextView messageCount;
        private LinearLayout typeLayout;
        private TextView openEsType;
        private TextView seminarType;
        private TextView spiType;

        private RowViewHolder(View v) {
            super(v);
            companyName = (TextView)v.findViewById(R.id.message_list_row_company_name_textview);
            title = (TextView)v.findViewById(R.id.message_list_row_title_textview);
            sendDate = (TextView)v.findViewById(R.id.message_list_row_send_date_textview);
            frontIcon = (ImageView)v.findViewById(R.id.message_list_row_front_button);
            messageCount = (TextView)v.findViewById(R.id.message_list_row_message_count);
            typeLayout = (LinearLayout)v.findViewById(R.id.message_list_row_message_type_layout);
            openEsType = (TextView)v.findViewById(R.id.message_list_row_open_es_type_textview);
            seminarType = (TextView)v.findViewById(R.id.message_list_row_seminar_type_textview);
            spiType = (TextView)v.findViewById(R.id.message_list_row_spi_type_textview);
        }
    }

    /**
     * Footer holder for the "more" slot; onBindViewHolder changes only its height.
     */
    private class MoreReadViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;

        private MoreReadViewHolder(View v) {
            super(v);
            root = (RelativeLayout)v;
        }
    }

    /**
     * Footer holder for the no-records slot; onBindViewHolder has no branch for it, so it shows
     * its layout as inflated.
     */
    private class NoRecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;

        private NoRecordViewHolder(View v) {
            super(v);
            root = (LinearLayout)v;
        }
    }

    /**
     * An inner, non-static class so its listeners can reach the adapter's listeners and context.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        SwitchCompat messageSwitch;
        // フリーワード検索
        RelativeLayout searchArea;
        AppCompatAutoCompleteTextView freewordEdit;
        TextView clearButton;
        ImageView clearImage;
        View divider;
        TextView blockLink;

        private HeaderViewHolder(View v) {
            super(v);
            root = (RelativeLayout)v;
            messageSwitch = (SwitchCompat)v.findViewById(R.id.message_list_header_switch);
            searchArea = (RelativeLayout)v.findViewById(R.id.message_list_header_freeword_search_area);
            freewordEdit = (AppCompatAutoCompleteTextView) v.findViewById(R.id.message_list_header_freeword_edittext);
            clearButton = (TextView)v.findViewById(R.id.message_list_header_clear);
            clearImage = (ImageView)v.findViewById(R.id.message_list_header_freeword_clear_img);
            divider = (View)v.findViewById(R.id.message_list_header_divider);
            blockLink = (TextView)v.findViewById(R.id.message_list_header_block_message_company_list_text_link);
            // The block-company link shares the row click listener, wrapped the same way as row
            // taps.
            blockLink.setOnClickListener(new ActivityClickListener(clickListener));

            // サジェストセットアップ
            SuggestAutoCompleteHelper setupAutoComplete = new SuggestAutoCompleteHelper(
                    context,
                    null,
                    freewordEdit,
                    clearImage,
                    false,
                    0,
                    0);
            // The suggest helper is bound first and then set to disabled.
            setupAutoComplete.bind();
            setupAutoComplete.setEnabled(false);
            clearButton.setOnClickListener(clickListener);
            freewordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Removing before adding keeps a single copy of the watcher attached, however
                    // many times the field regains focus.
                    if (hasFocus) {
                        freewordEdit.removeTextChangedListener(getAdapter().getTextWatcher());
                        freewordEdit.addTextChangedListener(getAdapter().getTextWatcher());
                    }
                }
            });

            freewordEdit.setOnEditorActionListener(editorActionListener);
            freewordEdit.setOnKeyListener(new FreewordKeyListener());
        }

        /**
         * Returns the enclosing adapter, so the anonymous focus listener can call getTextWatcher
         * on it.
         */
        final MessageListAdapter getAdapter() {
            return MessageListAdapter.this;
        }
    }

    /**
     * Attached only to the freeword field, which is an EditText, so the casts in onKey hold.
     */
    private static class FreewordKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Returning true consumes a right key press at the end of the text or a left key press
            // at position 0, so the key is not handled further; every other key goes on normally.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && ((EditText)view).length() == ((EditText)view).getSelectionEnd()) {
                // 文字列末端でさらに右キー押下時
                return true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && ((EditText)view).getSelectionEnd() == 0) {
                // 文字列先頭で左キー押下時
                return true;
            }
            return false;
        }
    }
}
