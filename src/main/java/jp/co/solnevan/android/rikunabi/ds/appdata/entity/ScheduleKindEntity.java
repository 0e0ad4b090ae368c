/*
 * Holds one schedule kind row, with an action code, kind, type and display text, and copies it
 * between a ContentValues map, a database cursor and a Parcel. The same four column names are used
 * for writing and reading, and the parcel order matches the constructor's read order.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import provider.DbRecord;

@SuppressWarnings("serial")
public class ScheduleKindEntity extends DbRecord implements Parcelable {

    public String actionCd;
    public String scheduleKbn; // スケジュール種類
    public String scheduleType; // スケジュールタイプ
    public String scheduleKindName; // スケジュール関連文言

    @Override
    public ContentValues toContentValues() {
        // These keys must match the names looked up in loadFromCursor.
        final ContentValues values = new ContentValues();
        values.put("action_cd", actionCd);
        values.put("schedule_kbn", scheduleKbn);
        values.put("schedule_type", scheduleType);
        values.put("schedule_kind_name", scheduleKindName);
        return values;
    }

    /**
     * getColumnIndex returns -1 for an absent column, so a projection without some columns leaves
     * those fields unchanged instead of failing.
     */
    public void loadFromCursor(Cursor cursor) {
        int column;

        column = cursor.getColumnIndex("action_cd");
        if (column >= 0) {
            actionCd = cursor.getString(column);
        }

        column = cursor.getColumnIndex("schedule_kbn");
        if (column >= 0) {
            scheduleKbn = cursor.getString(column);
        }

        column = cursor.getColumnIndex("schedule_type");
        if (column >= 0) {
            scheduleType = cursor.getString(column);
        }

        column = cursor.getColumnIndex("schedule_kind_name");
        if (column >= 0) {
            scheduleKindName = cursor.getString(column);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(actionCd);
        dest.writeString(scheduleKbn);
        dest.writeString(scheduleType);
        dest.writeString(scheduleKindName);
    }

    public static final Parcelable.Creator<ScheduleKindEntity> CREATOR = new Creator<ScheduleKindEntity>() {
        public ScheduleKindEntity createFromParcel(Parcel source) {
            return new ScheduleKindEntity(source);
        }

        public ScheduleKindEntity[] newArray(int size) {
            return new ScheduleKindEntity[size];
        }
    };

    /**
     * Must read the four strings in the same order writeToParcel wrote them.
     */
    protected ScheduleKindEntity(Parcel in) {
        actionCd = in.readString();
        scheduleKbn = in.readString();
        scheduleType = in.readString();
        scheduleKindName = in.readString();
    }

    public ScheduleKindEntity() {
        // do nothing
    }

}
