/*
 * Feeds a RecyclerView with a seminar list built from a flat list of item DTOs, choosing for each
 * position one of four row kinds: a leading your-list row, a trailing load-more footer, ordinary
 * form rows and event rows. Callers fill it with addItem, setListBody and updateHeaderPosition,
 * and RecyclerView then calls getItemViewType, onCreateViewHolder and onBindViewHolder. Form and
 * event rows both go through bindAreaDates, which groups an item's venue dates by prefecture code
 * and renders one line per prefecture such as "name：[3月] 5、12". On form rows, full dates are
 * struck through. The click listener given to the constructor is shared by every clickable row.
 */
package app.seminar.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DimenUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyItemKaisaiAreaDateListDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

/**
 * Keeps no row state of its own beyond the item list, the event header index and the list body;
 * view state lives in recycled holders, so each bind has to reset whatever an earlier item may
 * have set.
 */
public class SeminarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder maps FOOTER, YOUR_LIST and
     * DATA to their own layouts and any other value, in practice FORM_EVENT_DETAIL, to the event
     * row layout.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_YOUR_LIST = 2;
    private static final int VIEW_TYPE_FORM_EVENT_DETAIL = 4;
    private Context context;
    private List<SeminarListBodyListItemDto> items;
    /**
     * Index of the first item whose seminarKbn is 1, where the event section header is drawn; it
     * starts at 0 and only updateHeaderPosition moves it.
     */
    private int headerPosition = 0;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * Set through setListBody; its rShipKbn decides whether event rows count as detail items, so
     * it has to be set before any event row is bound.
     */
    private SeminarListBodyDto listBody;

    /**
     * Fetches the inflater from the context once so onCreateViewHolder can reuse it; the item list
     * starts empty.
     */
    public SeminarListAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        items = new ArrayList<>();
        clickListener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Views of an ordinary form row: name, reservation label, tag icons and the container that
     * bindAreaDates fills.
     */
    private static class SeminarViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        public LinearLayout tagLayout;
        public TextView formNameView;
        public LinearLayout areaDateLayout;
        public TextView reserveTextView;
        public ImageView  interviewSeminarIcon;
        public ImageView seminarIcon;
        public ImageView interviewIcon;
        public ImageView movieSeminarIcon;

        public SeminarViewHolder(View row) {
            super(row);
            rowLayout = (RelativeLayout) row.findViewById(R.id.seminar_list_list_row);
            formNameView = (TextView) row.findViewById(R.id.seminar_list_list_row_form_name);
            areaDateLayout = (LinearLayout) row.findViewById(R.id.seminar_list_list_row_area_date_linearlayout);
            reserveTextView = (TextView) row.findViewById(R.id.seminar_list_list_row_reserve_text_view);
            interviewSeminarIcon = (ImageView) row.findViewById(R.id.seminar_list_tag_icon_seminar_interview);
            seminarIcon = (ImageView) row.findViewById(R.id.seminar_list_tag_icon_seminar);
            interviewIcon = (ImageView) row.findViewById(R.id.seminar_list_tag_icon_interview);
            movieSeminarIcon = (ImageView) row.findViewById(R.id.seminar_list_tag_icon_movie_seminar);
            tagLayout = (LinearLayout) row.findViewById(R.id.semianr_list_tag_layout);
        }
    }

    /**
     * Views of an event row; pattern1Layout and pattern2Layout are two alternative section
     * headers, at most one of which is shown, and only at headerPosition.
     */
    private static class RshipEventViewHolder extends RecyclerView.ViewHolder {
        public TextView eventNameView;
        public LinearLayout areaDateLayout;
        public View pattern1Layout;
        public View pattern2Layout;
        public RelativeLayout itemRow;
        public ImageView eventImage;

        public RshipEventViewHolder(View row) {
            super(row);
            eventNameView = (TextView) row.findViewById(R.id.seminar_rship_list_row_event_name);
            pattern1Layout = row.findViewById(R.id.seminar_list_rship_event_header_pattern1_layout);
            pattern2Layout = row.findViewById(R.id.seminar_list_rship_event_header_pattern2_layout);
            areaDateLayout = (LinearLayout) row.findViewById(R.id.seminar_rship_list_row_area_date_linearlayout);
            itemRow = (RelativeLayout) row.findViewById(R.id.seminar_rship_item_row);
            eventImage = (ImageView) row.findViewById(R.id.seminar_rship_list_row_img);
        }
    }

    /**
     * Leading row whose title and description come from fixed string resources, not from the item.
     */
    private static class YourListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        public TextView titleView;
        public TextView descriptionView;

        public YourListViewHolder(View row) {
            super(row);
            rowLayout = (RelativeLayout) row.findViewById(R.id.seminar_list_your_list_row);
            titleView = (TextView) row.findViewById(R.id.seminar_list_your_list_title);
            descriptionView = (TextView) row.findViewById(R.id.seminar_rship_list_description);
        }
    }

    /**
     * Footer row with no bound data; its click is handled by the listener attached in
     * onCreateViewHolder.
     */
    private static class MoreReadViewHolder extends RecyclerView.ViewHolder {
        public MoreReadViewHolder(View row) {
            super(row);
        }
    }

    // タグアイコンを全て隠す
    private void hideTagIcons(SeminarViewHolder holder, SeminarListBodyListItemDto item) {
        // Hides all four icons unconditionally, so the tag layout check in onBindViewHolder ends
        // up depending only on the reservation label.
        holder.interviewSeminarIcon.setVisibility(View.GONE);
        holder.seminarIcon.setVisibility(View.GONE);
        holder.interviewIcon.setVisibility(View.GONE);
        holder.movieSeminarIcon.setVisibility(View.GONE);
    }

    // DetailTextView作成
    private TextView createDetailTextView() {
        // Builds a fresh text view for one line of venue data: 10sp gray text, 5sp extra line
        // spacing converted to pixels with multiplier 1, and a small top padding taken from dp_2.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_02));
        textView.setTextSize(10);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, this.context.getResources().getDisplayMetrics()), 1);
        textView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dp_2), 0, 0);
        return textView;
    }

    // 先頭が0の場合は最初の0を1文字だけ取り除く
    private String trimLeadingZero(String s) {
        // Drops only the first character when it is '0', so "05" becomes "5", "10" stays "10" and
        // "00" becomes "0"; s needs at least one character, since charAt(0) throws on an empty
        // string.
        if (s.charAt(0) == '0') {
            return s.replaceFirst("0", "");
        }
        return s;
    }

    // 開催地と開催日
    private void bindAreaDates(SeminarViewHolder formHolder, RshipEventViewHolder rshipHolder, SeminarListBodyListItemDto item, boolean hasMarkup) {
        // 都道府県でグループ化
        TreeMap<String, List<SeminarListBodyItemKaisaiAreaDateListDto>> map =
                new TreeMap<>();
        // Builds one horizontal row per prefecture code, in the TreeMap's string order of codes,
        // and appends it to whichever holder is non-null; callers empty the container first
        // because this method only adds views.
        List<SeminarListBodyItemKaisaiAreaDateListDto> list = item.kaisaiAreaDateList;

        // A null or empty date list hides the whole area-date container rather than leaving an
        // empty gap.
        if (list != null && list.size() > 0) {
            for (SeminarListBodyItemKaisaiAreaDateListDto obj : list) {
                // The code is the grouping key even if entries carry different prefecture names;
                // the name shown is the first non-empty trimmed one in the group.
                String key = obj.prefectureCd;
                List<SeminarListBodyItemKaisaiAreaDateListDto> array = map.get(key);
                if (array == null) {
                    array = new ArrayList<>();
                }

                array.add(obj);
                map.put(key, array);
            }

            // 開催地毎の開催日を出力
            for (Map.Entry<String, List<SeminarListBodyItemKaisaiAreaDateListDto>> entry : map.entrySet()) {
                List<SeminarListBodyItemKaisaiAreaDateListDto> groupByArea = entry.getValue();
                String prefectureName = null;

                // 都道府県名を取得
                TreeSet<SeminarDate> kaisaiDateSet = new TreeSet<>();
                TreeSet<String> monthSet = new TreeSet<>();
                for (SeminarListBodyItemKaisaiAreaDateListDto kaisaiAreaDate : groupByArea) {
                    if (StringUtils.isEmpty(prefectureName)) {
                        prefectureName = kaisaiAreaDate.prefecture.trim();
                    }
                    // Dates are compared as strings, so the TreeSet keeps one entry per distinct
                    // date string. If the same date comes twice in a prefecture, a bookable slot
                    // wins over a full one. Dates are expected as yyyyMMdd, for example "20240305".
                    SeminarDate kaisaiDate = new SeminarDate(kaisaiAreaDate.date, kaisaiAreaDate.seminarYoyakuFlg);
                    if (!kaisaiDateSet.add(kaisaiDate) && kaisaiDate.yoyakuFlag != 0) {
                        // floor returns the element already stored with the same date, because
                        // compareTo looks only at the date string; any nonzero incoming flag
                        // overwrites the stored one.
                        kaisaiDateSet.floor(kaisaiDate).yoyakuFlag = kaisaiDate.yoyakuFlag;
                    }
                    // 開催日から月を抽出
                    monthSet.add(kaisaiAreaDate.date.substring(4, 6));
                }
                SpannableStringBuilder spannable = new SpannableStringBuilder();

                // Regroups the sorted, de-duplicated dates by their yyyyMM prefix, keeping only
                // the dd part and the flag; days in each month list stay ascending because the set
                // iterates in order. For example, 20240305, 20240312 and 20240401 give "202403" →
                // ["05","12"] and "202404" → ["01"].
                Iterator<SeminarDate> iterator = kaisaiDateSet.iterator();

                Map<String, List<SeminarDate>> monthMap = new HashMap<>();
                while (iterator.hasNext()) {
                    SeminarDate date = iterator.next();
                    String month = date.date.substring(0, 6); // 月でソートするためのキー
                    String day = date.date.substring(6, 8);
                    List<SeminarDate> monthArray = monthMap.get(month);
                    if(monthArray == null) {
                        monthArray = new ArrayList<>();
                    }
                    monthArray.add(new SeminarDate(String.valueOf(day), date.yoyakuFlag));
                    monthMap.put(String.valueOf(month), monthArray);
                }

                // 開催日を文字列として連結
                boolean firstRow = false;
                // Sorting by the full yyyyMM key puts a December date before the following
                // January, which sorting by month number alone would not.
                Map<String, List<SeminarDate>> sortedMap = new TreeMap<>(monthMap);
                for (Map.Entry<String, List<SeminarDate>> e : sortedMap.entrySet()) {
                    // Month groups are separated by a single space; firstRow turns true once the
                    // first group is written.
                    if (firstRow) {
                        spannable.append(" ");
                    } else {
                        firstRow = true;
                    }
                    List<SeminarDate> seminarList = e.getValue();
                    // Months with several days are written as "[3月] 5、12"; each day's span is
                    // measured so that only its digits get struck through, when hasMarkup is set
                    // and its flag is 0.
                    if (seminarList.size() > 1) {
                        spannable.append("[");
                        // 月はキーの4〜5文字目(0始まり)から取得
                        spannable.append(trimLeadingZero(e.getKey().substring(4, 6)));
                        spannable.append("月] ");
                        for (int i = 0; i < seminarList.size(); i++) {
                            if(i > 0) {
                                spannable.append("、");
                            }
                            String seminarDate = seminarList.get(i).date;
                            int startIndex = spannable.length();
                            spannable.append(trimLeadingZero(seminarDate));
                            int endIndex = spannable.length();

                            if (hasMarkup && seminarList.get(i).yoyakuFlag == 0) {
                                spannable.setSpan(new StrikethroughSpan(), startIndex, endIndex, 0);
                            }
                        }
                    } else {
                        // A single day uses the same "[4月] 1" form; the span start is the total
                        // length minus the day's length, so only the trailing "1" is struck.
                        String formatText = trimLeadingZero(seminarList.get(0).date);
                        spannable.append(String.format("[%s月] %s", trimLeadingZero(e.getKey().substring(4, 6)), formatText));
                        int index = spannable.length() - formatText.length();
                        if (hasMarkup && seminarList.get(0).yoyakuFlag == 0) {
                            spannable.setSpan(new StrikethroughSpan(), index, spannable.length(), 0);
                        }
                    }
                }

                // Each prefecture gets its own row: the name plus a full-width colon in one text
                // view, and the styled dates in another.
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 開催地を設定
                TextView prefectureTextView = createDetailTextView();
                prefectureTextView.setText(new StringBuilder(prefectureName).append("："));
                rowLayout.addView(prefectureTextView);

                // 日付を設定
                TextView dateTextView = createDetailTextView();
                // BufferType.SPANNABLE keeps the StrikethroughSpan objects attached when the text
                // is set.
                dateTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                rowLayout.addView(dateTextView);

                // Callers pass exactly one holder and null for the other; with both set, the
                // second addView would throw because the row would already have a parent.
                if (formHolder != null) {
                    formHolder.areaDateLayout.addView(rowLayout);
                }

                if (rshipHolder != null) {
                    rshipHolder.areaDateLayout.addView(rowLayout);
                }
            }
            if (formHolder != null) {
                formHolder.areaDateLayout.setVisibility(View.VISIBLE);
            }

            if (rshipHolder != null) {
                rshipHolder.areaDateLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (formHolder != null) {
                formHolder.areaDateLayout.setVisibility(View.GONE);
            }

            if (rshipHolder != null) {
                rshipHolder.areaDateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps in a new empty list without notifying the RecyclerView or resetting headerPosition;
     * the caller has to notify after changing items.
     */
    public void clearItems() {
        items = new ArrayList<>();
    }

    public SeminarListBodyListItemDto getItem(int position) {
        return items.get(position);
    }

    /**
     * Shifts later items down by one; headerPosition is not recomputed here, so call
     * updateHeaderPosition if the removed item was at or before it.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    public void addItem(SeminarListBodyListItemDto item) {
        items.add(item);
    }

    public void setListBody(SeminarListBodyDto bodyDto) {
        listBody = bodyDto;
    }

    /**
     * Scans from the top and keeps the first index whose seminarKbn is 1; if there is none, the
     * previous value remains, for example 0 on a fresh adapter.
     */
    public void updateHeaderPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).seminarKbn == 1) {
                headerPosition = i;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 becomes the your-list row only when it has no form name and seminarKbn 0;
        // otherwise it is classified like any other item.
        if (position == 0
                && TextUtils.isEmpty(items.get(position).formName)
                && items.get(position).seminarKbn == 0) {
            return VIEW_TYPE_YOUR_LIST;
        }
        // The last row is the footer only when it has neither a form name nor an event name and
        // seminarKbn is 0. A last row with empty names and any other seminarKbn, even 1, returns
        // VIEW_TYPE_DATA, because the else-if below is skipped.
        if (position == this.getItemCount() - 1
                && TextUtils.isEmpty(items.get(position).formName)
                && TextUtils.isEmpty(items.get(position).rShipEventName)) {
            if (items.get(position).seminarKbn == 0) {
                return VIEW_TYPE_FOOTER;
            }
            // Footer以外の時
        } else if (items.get(position).seminarKbn == 1) {
            return VIEW_TYPE_FORM_EVENT_DETAIL;
        }
        return VIEW_TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by the view type in onCreateViewHolder, picks the branch;
        // MoreReadViewHolder matches none and binds nothing.
        SeminarListBodyListItemDto item = items.get(position);
        if (holder instanceof SeminarViewHolder) {
            SeminarViewHolder seminarHolder = (SeminarViewHolder) holder;
            // 行の tag にデータモデルを設定
            seminarHolder.rowLayout.setTag(item);

            // An empty formName leaves whatever text this recycled holder showed for its previous
            // item.
            if (!TextUtils.isEmpty(item.formName)) {
                seminarHolder.formNameView.setText(item.formName.trim());
            }

            // 予約指定ラベルの設定 1 受付中 2 満席 3 受付終了 それ以外 ラベル表示なし
            switch (item.formYoyakuKbn) {
                // Code 1 sets only a width, codes 2 and 3 also fix the height at 18dp, and any
                // other code hides the label.
                case 1:
                    seminarHolder.reserveTextView.setBackgroundResource(R.drawable.tagicon_accepting);
                    // タグ幅は静的な値で設定
                    seminarHolder.reserveTextView.setWidth(DimenUtil.dpToPx(context, 34));
                    seminarHolder.reserveTextView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    seminarHolder.reserveTextView.setBackgroundResource( R.drawable.tagicon_reception_end);
                    // タグ幅は静的な値で設定
                    seminarHolder.reserveTextView.setWidth(DimenUtil.dpToPx(context, 46));
                    seminarHolder.reserveTextView.setHeight(DimenUtil.dpToPx(context, 18));
                    seminarHolder.reserveTextView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seminarHolder.reserveTextView.setBackgroundResource(R.drawable.tagicon_no_vacant);
                    // タグ幅は静的な値で設定
                    seminarHolder.reserveTextView.setWidth(DimenUtil.dpToPx(context, 34));
                    seminarHolder.reserveTextView.setHeight(DimenUtil.dpToPx(context, 18));
                    seminarHolder.reserveTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // ラベルなし
                    seminarHolder.reserveTextView.setVisibility(View.GONE);
                    break;
            };

            // 開催地と開催日を設定
            seminarHolder.areaDateLayout.removeAllViews();
            // Form rows pass hasMarkup true, so dates whose flag is 0 are struck through.
            bindAreaDates(seminarHolder, null, item, true);

            // タグアイコンを非表示に設定
            hideTagIcons(seminarHolder, item);

            // タグの表示非表示設定
            if (seminarHolder.reserveTextView.getVisibility() == View.GONE &&
                    seminarHolder.interviewSeminarIcon.getVisibility() == View.GONE &&
                    seminarHolder.movieSeminarIcon.getVisibility() == View.GONE &&
                    seminarHolder.seminarIcon.getVisibility() == View.GONE &&
                    seminarHolder.interviewIcon.getVisibility() == View.GONE) {
                // Since every icon was just hidden, the tag row is shown exactly when the
                // reservation label is visible, that is, for formYoyakuKbn 1, 2 or 3.
                seminarHolder.tagLayout.setVisibility(View.GONE);
            } else {
                seminarHolder.tagLayout.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof RshipEventViewHolder) {
            // An rShipKbn of 1 or 2 on the shared list body makes every event row a detail item:
            // clickable, image kept, and header pattern 1.
            boolean isDetailItem = false;
            RshipEventViewHolder rshipHolder = (RshipEventViewHolder) holder;

            if (listBody.rShipKbn == 1
                    || listBody.rShipKbn == 2) {
                isDetailItem = true;
            }

            // Only the row at headerPosition shows a section header, chosen by isDetailItem; all
            // other event rows hide both, clearing a header a recycled holder showed before.
            if (position == headerPosition) {
                if (isDetailItem) {
                    rshipHolder.pattern1Layout.setVisibility(View.VISIBLE);
                    rshipHolder.pattern2Layout.setVisibility(View.GONE);
                } else {
                    rshipHolder.pattern1Layout.setVisibility(View.GONE);
                    rshipHolder.pattern2Layout.setVisibility(View.VISIBLE);
                }
            } else {
                rshipHolder.pattern1Layout.setVisibility(View.GONE);
                rshipHolder.pattern2Layout.setVisibility(View.GONE);
            }

            // イベント名を設定
            rshipHolder.eventNameView.setText(item.rShipEventName);

            // 詳細情報を持たないイベントは画像を隠す
            if (!isDetailItem) {
                rshipHolder.eventImage.setVisibility(View.GONE);
            }

            // 開催地と開催日を設定
            rshipHolder.areaDateLayout.removeAllViews();
            // Event rows pass hasMarkup false, so dates show without strike-through whatever their
            // flags.
            bindAreaDates(null, rshipHolder, item, false);

            if (isDetailItem) {
                // Detail rows get the unwrapped listener on the inner row, unlike other row kinds,
                // whose root view gets it wrapped in ActivityClickListener; non-detail rows are
                // made unclickable.
                rshipHolder.itemRow.setClickable(true);
                rshipHolder.itemRow.setOnClickListener(clickListener);
            } else {
                rshipHolder.itemRow.setClickable(false);
            }
        } else if (holder instanceof YourListViewHolder) {
            YourListViewHolder myRshipHolder = (YourListViewHolder) holder;
            myRshipHolder.titleView.setText(R.string.your_seminar_title);
            myRshipHolder.descriptionView.setText(R.string.your_seminar_information);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer, your-list and form rows get the shared listener wrapped in ActivityClickListener
        // on their root view; every other type, including VIEW_TYPE_FORM_EVENT_DETAIL, inflates
        // the event row and leaves clicks to onBindViewHolder.
        if (viewType == VIEW_TYPE_FOOTER) {
            View row = inflater.inflate(R.layout.more_read, parent, false);
            ActivityClickListener listener = new ActivityClickListener(clickListener);
            row.setOnClickListener(listener);
            holder = new MoreReadViewHolder(row);
        } else if (viewType == VIEW_TYPE_YOUR_LIST) {
            View row = inflater.inflate(R.layout.seminar_list_your_list_row, parent, false);
            ActivityClickListener listener = new ActivityClickListener(clickListener);
            row.setOnClickListener(listener);

            holder = new YourListViewHolder(row);
        } else if (viewType == VIEW_TYPE_DATA) {
            View row = inflater.inflate(R.layout.seminar_list_list_row, parent, false);
            ActivityClickListener listener = new ActivityClickListener(clickListener);
            row.setOnClickListener(listener);

            holder = new SeminarViewHolder(row);
        } else {
            // それ以外はイベントの行
            View row = inflater.inflate(R.layout.seminar_list_rship_event_list_row, parent, false);
            holder = new RshipEventViewHolder(row);
        }
        return holder;
    }

    // ソートのために日付を保持する
    private class SeminarDate implements Comparable {
        /**
         * Holds a full yyyyMMdd date inside the TreeSet, or just the two-digit day after
         * regrouping by month.
         */
        public String date = "";
        public int yoyakuFlag = 0; // 0 の場合は取り消し線の対象

        public SeminarDate(String date, int yoyakuFlag) {
            this.date = date;
            this.yoyakuFlag = yoyakuFlag;
        }

        @Override
        public int compareTo(Object obj) {
            // Orders and equates entries by date string alone, ignoring yoyakuFlag, which is what
            // lets the TreeSet drop duplicate dates and floor find the stored twin; the cast
            // throws ClassCastException for any other type.
            SeminarDate seminarDate = (SeminarDate) obj;
            return this.date.compareTo(seminarDate.date);
        }
    }

}
