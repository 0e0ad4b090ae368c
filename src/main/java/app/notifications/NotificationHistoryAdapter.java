/*
 * A list adapter that shows notification history rows, each with alert text, a timestamp formatted
 * by its age, and a round icon badge chosen from the entry's data string. Rows reuse a ViewHolder
 * kept in a keyed view tag. Each row's root view gets the context's click listener and carries its
 * NotificationHistoryEntity under notification_item_data_tag, so the listener can tell which entry
 * was tapped. The constructor casts the context to View.OnClickListener, so a context that doesn't
 * implement it fails with ClassCastException.
 */
package app.notifications;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import androidx.core.content.ContextCompat;
import app.config.AppEndpoints;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

public class NotificationHistoryAdapter extends ArrayAdapter<NotificationHistoryEntity> {

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {

        public TextView alertText;
        public TextView dateTimeText;
        public ImageView iconImage;
        public View rootView;
    }

    private Context context;
    private boolean enableRanking;
    private View.OnClickListener clickListener;

    public NotificationHistoryAdapter(Context context, List<NotificationHistoryEntity> historyList, boolean enableRanking) {
        // The resource id -1 is never used for inflation, because getView inflates
        // notification_history_item itself.
        super(context, -1, historyList);

        this.context = context;
        this.enableRanking = enableRanking;
        this.clickListener = (View.OnClickListener) context;
    }

    /**
     * Draws the icon over a light-blue oval. Layer 1 (the icon) is inset by dp_8 on every side, so
     * the oval shows as a circle around it.
     */
    private LayerDrawable makeBadgeDrawable(Drawable baseDrawable) {
        ShapeDrawable back = new ShapeDrawable(new OvalShape());
        back.getPaint().setColor(
                ContextCompat.getColor(this.getContext(), R.color.light_blue_100));
        LayerDrawable ld = new LayerDrawable(new Drawable[] { back, baseDrawable });
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        ld.setLayerInset(1, padding, padding, padding, padding);
        return ld;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.notification_history_item, null);

            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView.findViewById(R.id.notification_history_root_view);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.notification_history_image_icon);
            viewHolder.alertText = (TextView) convertView.findViewById(R.id.notification_history_alert_text);
            viewHolder.dateTimeText = (TextView) convertView.findViewById(R.id.notification_history_date_time);
            // A keyed tag keeps the holder separate from the entity tag set on the root view
            // below.
            convertView.setTag(R.id.notification_item_holder_tag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.notification_item_holder_tag);
        }
        NotificationHistoryEntity entry = getItem(position);
        viewHolder.rootView.setOnClickListener(clickListener);
        // Stores the entity on the clicked view, so the shared listener can look up which entry
        // the row stands for.
        viewHolder.rootView.setTag(R.id.notification_item_data_tag, entry);

        viewHolder.alertText.setText(entry.alert);
        // notificationDate must be a yyyyMMddHHmmss string. When parsing gives null, the date text
        // view is left untouched, so a recycled row keeps the text it showed before.
        Date date = DateFormatUtils.parseDate(entry.notificationDate, "yyyyMMddHHmmss");
        if (date != null) {
            // When isAfterDaysAgo(date, 7) holds, the row shows the weekday and time; otherwise it
            // shows month, day and time.
            String dateFormatPatter =
                    DateFormatUtils.isAfterDaysAgo(date, 7) ? "EEE曜日 HH:mm" : "M月d日 HH:mm";
            viewHolder.dateTimeText.setText(DateFormatUtils.formatDate(date, dateFormatPatter));
        }

        int iconResource;
        int typeId = 0;
        // Maps the data string to a type id, and any unlisted string gives -1. Switching on a
        // String throws NullPointerException when entry.data is null.
        switch(entry.data) {
            case "browser":
                typeId = 7;
                break;
            case "showhistory":
                typeId = 5;
                break;
            case "entrypush":
                typeId = 3;
                break;
            case "reflectionlist":
                typeId = 1;
                break;
            case "companytop":
                typeId = 0;
                break;
            case "hadoopranking":
                typeId = 2;
                break;
            case "personalize":
                typeId = 4;
                break;
            case "schedulereminder":
                typeId = 9;
                break;
            case "companymailcheck":
                typeId = 6;
                break;
            case "bravodex":
                typeId = 8;
                break;
            default:
                typeId = -1;
                break;
        }

        // Ids 0, 1, 3, 4, 5 and 8 share one icon. The remaining ids pick an icon by type, and -1
        // uses the default.
        switch (typeId) {
            // 業種の場合
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
                iconResource = R.drawable.icon_gyousyu_fff;
                break;
            // 記事の場合
            case 7:
                // A browser entry whose url contains the personalize feature path on
                // AppEndpoints.apiHost gets the same icon as the personalize type; any other url
                // gets the article icon.
                if (entry.url.contains(
                        "https://" + AppEndpoints.apiHost + "/2026/search/feature/personalize/")) {
                    iconResource = R.drawable.icon_gyousyu_fff;
                } else {
                    iconResource = R.drawable.icon_kiji_fff;
                }
                break;
            case 2:
                // Ranking entries use the default icon only when enableRanking was passed as true
                // to the constructor.
                if (enableRanking) {
                    iconResource = R.drawable.icon_rikunabi_fff;
                } else {
                    iconResource = R.drawable.icon_gyousyu_fff;
                }
                break;
            // スケジュールの場合
            case 9:
                iconResource = R.drawable.icon_schedule_fff;
                break;
            case 6:
                iconResource = R.drawable.icon_message_fff;
                break;
            default:
                iconResource = R.drawable.icon_rikunabi_fff;
                break;

        }

        // A new badge LayerDrawable is built on every bind, including for recycled rows.
        Drawable savedIcon = ContextCompat.getDrawable(context, iconResource);
        viewHolder.iconImage.setImageDrawable(makeBadgeDrawable(savedIcon));

        return convertView;
    }
}
