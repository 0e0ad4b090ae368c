/*
 * Lists the dates of one seminar as rows, masking dates that cannot be booked and giving bookable
 * ones a radio mark, a deadline line and an optional map link. A date is bookable when isBookable
 * finds its reception flag at "1" and its full flag not at "1"; that same test drives the styling
 * in getView, the result of isEnabled, and which dates get a summary. At construction,
 * buildSummaries formats each bookable date into a text keyed by seminar id, which getSummary
 * returns later. The stored selected id, compared with each row's id, decides which radio mark is
 * checked.
 */
package app.seminar.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailDateListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class SeminarDateAdapter extends ArrayAdapter<SeminarDetailDateListItemDto> {

    private View.OnClickListener clickListener;
    /**
     * Seminar id of the row whose radio mark is checked; null or empty leaves every row unchecked.
     */
    private String selectedId;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps seminar id to summary text, filled only for bookable dates and only from the list given
     * to the constructor.
     */
    private HashMap<String,String> summaries = new HashMap<>();

    public SeminarDateAdapter(Context context, List<SeminarDetailDateListItemDto> data, String selectedId, View.OnClickListener clickListener) {
        // getView is overridden and inflates its own row layout, so the superclass's resource id
        // is not used for list rows.
        super(context, -1, data);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedId = selectedId;
        this.clickListener = clickListener;
        // This must run after context is assigned, because formatting the dates reads string
        // resources through it.
        summaries = buildSummaries(data);
    }

    /**
     * Reception "1" with full "0" gives true, reception "1" with full "1" gives false, and any
     * other reception value gives false whatever the full flag holds.
     */
    private boolean isBookable(String receiveEnableDateFlg,String fullDispFlg){
        boolean isReceiveEnableDate = "1".equals(receiveEnableDateFlg);
        boolean isFull = isReceiveEnableDate && "1".equals(fullDispFlg);
        boolean isBookable = isReceiveEnableDate && !isFull;
        return isBookable;
    }

    private static class ViewHolder {
        TextView dateText;
        TextView commentText;
        TextView areaText;
        TextView limitText;
        LinearLayout mapLayout;
        LinearLayout limitLayout;
        View dividerView;
        TextView statusText;
        CheckedTextView radioButton;
        RelativeLayout datePlaceLayout;
        FrameLayout frameLayout;
        FrameLayout maskFrame;
        RelativeLayout parentLayout;
        LinearLayout videoLayout;
        TextView videoText;
        LinearLayout tagLayout;
        ImageView seminarInterviewIcon;
        ImageView seminarIcon;
        ImageView interviewIcon;
        ImageView movieIcon;
    }

    /**
     * All four tag icons are hidden for every row; the item's fields are not read.
     */
    private void hideTagIcons(ViewHolder holder,SeminarDetailDateListItemDto dto){
        holder.seminarInterviewIcon.setVisibility(View.GONE);
        holder.seminarIcon.setVisibility(View.GONE);
        holder.interviewIcon.setVisibility(View.GONE);
        holder.movieIcon.setVisibility(View.GONE);
    }

    /**
     * Expects ymd to start with eight digits (year, month, day) and each time to start with four
     * digits (hours, then minutes); shorter text makes substring throw and non-digits make
     * parseInt throw. A time of "0930" gives hh 9 and mi 30 for the time format resource. An end
     * time is appended, after the separator, only when a start time exists.
     */
    private String formatDateRange(SeminarDetailDateListItemDto dto) {
        String ymd = dto.ymd;
        String timeFrom = dto.timeFrom;
        String timeTo = dto.timeTo;

        final StringBuilder dateSb = new StringBuilder();
        if (TextUtils.isEmpty(ymd)) {
            dateSb.append(context.getString(R.string.seminar_date_unknown));
        } else {
            String yyyy = ymd.substring(0, 4);
            String mm = ymd.substring(4, 6);
            String dd = ymd.substring(6, 8);
            Calendar calendar = Calendar.getInstance(Locale.JAPANESE);
            // Clearing first removes the time of day and other fields that getInstance fills in,
            // so only the parsed date is set.
            calendar.clear();
            // Calendar months count from zero, hence the minus one; the plus one below turns the
            // month back into the displayed value.
            calendar.set(Integer.parseInt(yyyy),
                         Integer.parseInt(mm) - 1,
                         Integer.parseInt(dd));
            // The %ta conversion gives the abbreviated weekday name, in the Japanese locale, of
            // the date just set.
            String week = String.format(Locale.JAPAN, "%1$ta", calendar);
            dateSb.append(context.getString(R.string.seminar_date_list_date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE),
                    week));
            dateSb.append(" ");
            if (!TextUtils.isEmpty(timeFrom)) {
                int hh = Integer.parseInt(timeFrom.substring(0, 2));
                int mi = Integer.parseInt(timeFrom.substring(2, 4));
                dateSb.append(context.getString(R.string.seminar_date_list_time_format, hh, mi));
                dateSb.append("\uff5e");
                if (!TextUtils.isEmpty(timeTo)) {
                    hh = Integer.parseInt(timeTo.substring(0, 2));
                    mi = Integer.parseInt(timeTo.substring(2, 4));
                    dateSb.append(context.getString(R.string.seminar_date_list_time_format, hh, mi));
                }
            }
        }
        return dateSb.toString();
    }

    /**
     * A later item with the same seminar id overwrites the earlier summary; items that are not
     * bookable get no entry, so getSummary returns null for their ids.
     */
    private HashMap<String,String> buildSummaries(List<SeminarDetailDateListItemDto> data) {
        HashMap<String,String> summaries = new HashMap<>();
        for(SeminarDetailDateListItemDto seminarData : data) {
            boolean isBookable = isBookable(seminarData.receiveEnableDateFlg,seminarData.fullDispFlg);
            if(isBookable) {
                String dateRangeText = formatDateRange(seminarData);
                String summary = buildSummary(dateRangeText,seminarData.prefecture,seminarData.comment);
                summaries.put(seminarData.kmSeminarId,summary);
            }
        }
        return summaries;
    }

    /**
     * Joins the date range, a space and the prefecture (or nothing), then a line break and the
     * comment.
     */
    private String buildSummary(String dateRangeText,String prefecture,String comment) {
        StringBuilder sb = new StringBuilder();
        sb.append(dateRangeText);
        sb.append(" ");
        sb.append(TextUtils.isEmpty(prefecture) ? "" : prefecture);
        sb.append("\n");
        sb.append(comment);

        return sb.toString();
    }

    public String getSummary(String kmSeminarId) {
        return summaries.get(kmSeminarId);
    }

    /**
     * This only stores the id; rows show the new check state when they are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        View v = null;

        // A row is inflated only when no recycled view is offered; the holder stored as the view's
        // tag lets recycled rows skip the findViewById lookups.
        if (convertView == null) {
            v = inflater.inflate(R.layout.seminar_date_list_list_row, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) v.findViewById(R.id.seminar_date_list_list_row_date_textview);
            holder.commentText = (TextView) v.findViewById(R.id.seminar_date_list_list_row_comment_textview);
            holder.areaText = (TextView) v.findViewById(R.id.seminar_date_list_list_row_area_textview);
            holder.limitText = (TextView) v.findViewById(R.id.seminar_date_list_list_row_limit_textview);
            holder.mapLayout = (LinearLayout) v.findViewById(R.id.seminar_date_list_list_row_map_view);
            holder.limitLayout = (LinearLayout) v.findViewById(R.id.seminar_date_list_list_row_layout_limit);
            holder.dividerView = v.findViewById(R.id.seminar_date_list_list_row_divider_comment);
            holder.statusText = (TextView) v.findViewById(R.id.seminar_date_list_list_row_status_textview);
            holder.radioButton = (CheckedTextView) v.findViewById(R.id.seminar_date_list_list_row_radio_btn);
            holder.datePlaceLayout = (RelativeLayout) v.findViewById(R.id.seminar_date_list_list_row_layout_date_place);
            holder.frameLayout = (FrameLayout)v.findViewById(R.id.seminar_date_list_list_row_frame_layout);
            holder.videoLayout = v.findViewById(R.id.seminar_date_list_list_row_video_seminar_layout);
            holder.videoText = v.findViewById(R.id.seminar_date_list_list_row_video_seminar_text);

            holder.maskFrame = (FrameLayout)v.findViewById(R.id.mask_background_gray_framelayout);
            holder.parentLayout = (RelativeLayout)v.findViewById(R.id.seminar_date_list_list_row_parent);
            holder.tagLayout = v.findViewById(R.id.semianr_date_list_tag_layout);
            holder.seminarInterviewIcon = v.findViewById(R.id.seminar_date_list_tag_icon_seminar_interview);
            holder.seminarIcon = v.findViewById(R.id.seminar_date_tag_icon_seminar);
            holder.interviewIcon = v.findViewById(R.id.seminar_date_tag_icon_interview);
            holder.movieIcon = v.findViewById(R.id.seminar_date_tag_icon_movie_seminar);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // A null item leaves the recycled view exactly as it was, with nothing bound.
        SeminarDetailDateListItemDto dto = getItem(position);

        if ( dto != null ) {

            boolean isBookable = isBookable(dto.receiveEnableDateFlg,dto.fullDispFlg);

            String dateRangeText = formatDateRange(dto);
            holder.dateText.setText(dateRangeText);

            holder.commentText.setText(dto.comment);
            // The video area is hidden for every row, bookable or not.
            holder.videoLayout.setVisibility(View.GONE);
            // An empty or null prefecture shows a placeholder character instead of blank text.
            holder.areaText.setText(TextUtils.isEmpty(dto.prefecture) ? "\u30fc" : dto.prefecture);

            // Rows are recycled, so each branch resets every color, visibility, tag and listener
            // that the other branch sets; otherwise a bookable row could keep the mask or the
            // cleared listeners of an unbookable row that used the same view.
            if(isBookable) {
                holder.frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(),android.R.color.white));
                holder.datePlaceLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.default_text));
                holder.areaText.setTextColor(ContextCompat.getColor(context,R.color.default_text));
                holder.commentText.setTextColor(ContextCompat.getColor(context,R.color.gray_02));
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.limitLayout.setVisibility(View.VISIBLE);
                {
                    final StringBuilder limitSb = new StringBuilder();
                    // The deadline is parsed like the date range, eight digits for the date and
                    // four for the time, but only one time is shown, and a placeholder character
                    // replaces an empty date.
                    final String limitYmd = dto.limitYmd;
                    final String limitTime = dto.limitTime;
                    if (TextUtils.isEmpty(limitYmd)) {
                        limitSb.append("\u30fc");
                    } else {
                        String yyyy = limitYmd.substring(0, 4);
                        String mm = limitYmd.substring(4, 6);
                        String dd = limitYmd.substring(6, 8);
                        Calendar calendar = Calendar.getInstance(Locale.JAPANESE);
                        calendar.clear();
                        calendar.set(Integer.parseInt(yyyy),
                                Integer.parseInt(mm) - 1,
                                Integer.parseInt(dd));
                        String week = String.format(Locale.JAPAN, "%1$ta", calendar);
                        limitSb.append(context.getString(R.string.seminar_date_list_date_format,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DATE),
                                week));
                        limitSb.append(" ");
                        if (!TextUtils.isEmpty(limitTime)) {
                            int hh = Integer.parseInt(limitTime.substring(0, 2));
                            int mi = Integer.parseInt(limitTime.substring(2, 4));
                            limitSb.append(context.getString(R.string.seminar_date_list_time_format, hh, mi));
                        }
                    }
                    holder.limitText.setText(limitSb.toString());
                }
                // 地図コードがある場合のみMAPアイコンを表示
                if (TextUtils.isEmpty(dto.mapCd)) {
                    holder.mapLayout.setVisibility(View.GONE);
                } else {
                    holder.mapLayout.setVisibility(View.VISIBLE);
                    // The map code is kept as the view's tag, so the click handling receives it
                    // with the clicked view.
                    holder.mapLayout.setTag(dto.mapCd);
                    holder.mapLayout.setOnClickListener(new ActivityClickListener(clickListener));
                }

                holder.radioButton.setVisibility(View.VISIBLE);
                // The position tags on the radio mark and on the frame identify the row; the frame
                // takes the click because the radio mark is made non-focusable and non-clickable
                // below.
                holder.radioButton.setTag(Integer.valueOf(position));

                boolean checked = false;
                // A row is checked only when a non-empty selected id equals its seminar id; with
                // nothing selected, no row is checked.
                if ( !TextUtils.isEmpty(selectedId)) {
                    if (TextUtils.equals(selectedId, dto.kmSeminarId)) {
                        checked = true;
                    }
                }
                holder.radioButton.setChecked(checked);
                // ラジオボタン自体はフォーカス・クリックを受けず、フレームでクリックを受ける
                holder.radioButton.setFocusable(false);
                holder.radioButton.setFocusableInTouchMode(false);
                holder.radioButton.setClickable(false);
                holder.statusText.setText("");
                holder.statusText.setVisibility(View.GONE);

                holder.frameLayout.setTag(Integer.valueOf(position));
                holder.frameLayout.setOnClickListener(clickListener);

                // Clearing the parent's listener drops any listener left over from earlier use of
                // the recycled view.
                holder.parentLayout.setOnClickListener(null);
                holder.maskFrame.setVisibility(View.GONE);


            } else {
                holder.maskFrame.setBackgroundColor(ContextCompat.getColor(context,R.color.seminar_unavailable_background));
                holder.datePlaceLayout.setBackgroundColor(Color.TRANSPARENT);
                holder.dateText.setTextColor(ContextCompat.getColor(context,R.color.seminar_unavailable_date_area));
                holder.areaText.setTextColor(ContextCompat.getColor(context,R.color.seminar_unavailable_date_area));
                holder.commentText.setTextColor(ContextCompat.getColor(context,R.color.seminar_unavailable_comment));
                holder.frameLayout.setTag(null);
                holder.frameLayout.setOnClickListener(null);
                // A null listener does not make a view unclickable, so clickable is cleared
                // explicitly; in the bookable branch, setOnClickListener turns it back on.
                holder.frameLayout.setClickable(false);

                holder.maskFrame.setVisibility(View.VISIBLE);
                holder.parentLayout.setOnClickListener(null);
                holder.parentLayout.setClickable(false);

                holder.limitLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.mapLayout.setVisibility(View.GONE);
                // Tags are reset to empty strings so a recycled view carries no map code or row
                // position from a bookable row.
                holder.mapLayout.setTag("");
                holder.mapLayout.setOnClickListener(null);
                holder.radioButton.setVisibility(View.GONE);
                holder.radioButton.setTag("");
                holder.radioButton.setOnClickListener(null);
                holder.radioButton.setChecked(false);
                holder.statusText.setVisibility(View.VISIBLE);

                // Not bookable means reception is off, or reception is on and the date is full, so
                // exactly one badge is applied. Example: reception "0" picks the reception-ended
                // badge; reception "1" with full "1" picks the no-vacancy badge.
                boolean isAccept = "1".equals(dto.receiveEnableDateFlg);
                boolean isFull = isAccept && "1".equals(dto.fullDispFlg);
                if (!isAccept) {
                    holder.statusText.setBackgroundResource(R.drawable.tagicon_reception_end_large);
                } else if (isFull) {
                    holder.statusText.setBackgroundResource(R.drawable.tagicon_no_vacant_large);
                }
            }
            hideTagIcons(holder,dto);


        }
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only bookable rows are enabled, so the list does not treat taps on masked dates as item
        // clicks.
        SeminarDetailDateListItemDto dto = getItem(position);
        boolean isBookable = isBookable(dto.receiveEnableDateFlg,dto.fullDispFlg);
        return isBookable;
    }
}
