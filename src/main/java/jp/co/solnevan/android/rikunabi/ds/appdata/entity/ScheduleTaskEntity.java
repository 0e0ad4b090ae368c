/*
 * Holds one schedule task row and copies it between ContentValues, a cursor and a Parcel using the
 * same seven column names and field order. It also sorts by the number in its task id.
 * loadFromCursor tolerates partial projections, while writeToParcel and the Parcel constructor
 * must stay in matching order.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import provider.DbRecord;

@SuppressWarnings("serial")
public class ScheduleTaskEntity extends DbRecord implements Parcelable, Comparable<ScheduleTaskEntity> {

    public String actionCd;
    public String scheduleKbn; // スケジュール種類
    public String scheduleType; // スケジュールタイプ
    public String taskId; // タスクコード
    public String taskName; // タスク名
    public String taskStatusFlg; // タスクステータス
    public String insDate; // 登録日

    @Override
    public ContentValues toContentValues() {
        // Keys mirror the column names read back in loadFromCursor, so renaming one side alone
        // loses that field.
        final ContentValues values = new ContentValues();
        values.put("action_cd", actionCd);
        values.put("schedule_kbn", scheduleKbn);
        values.put("schedule_type", scheduleType);
        values.put("task_id", taskId);
        values.put("task_name", taskName);
        values.put("task_status_flg", taskStatusFlg);
        values.put("ins_date", insDate);
        return values;
    }

    /**
     * TaskIdから「Z」を除いた数値で比較する.
     */
    @Override
    public int compareTo(ScheduleTaskEntity another) {
        // For example, "Z12" becomes 12 and "3" stays 3, so "3" sorts before "Z12". Both ids must
        // be non-null, and any remainder that is not an integer throws NumberFormatException.
        final Integer leftTaskId = Integer.valueOf(taskId.replaceAll("Z", ""));
        final Integer rightTaskId = Integer.valueOf(another.taskId.replaceAll("Z", ""));
        // Comparing Integer values gives numeric order, so 9 sorts before 10, unlike string order.
        return leftTaskId.compareTo(rightTaskId);
    }

    /**
     * Each column is looked up by name, and a column missing from the cursor is skipped, leaving
     * that field as it was.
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

        column = cursor.getColumnIndex("task_id");
        if (column >= 0) {
            taskId = cursor.getString(column);
        }

        column = cursor.getColumnIndex("task_name");
        if (column >= 0) {
            taskName = cursor.getString(column);
        }

        column = cursor.getColumnIndex("task_status_flg");
        if (column >= 0) {
            taskStatusFlg = cursor.getString(column);
        }

        column = cursor.getColumnIndex("ins_date");
        if (column >= 0) {
            insDate = cursor.getString(column);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in a fixed order that the Parcel constructor reads in the
        // same sequence.
        dest.writeString(actionCd);
        dest.writeString(scheduleKbn);
        dest.writeString(scheduleType);
        dest.writeString(taskId);
        dest.writeString(taskName);
        dest.writeString(taskStatusFlg);
        dest.writeString(insDate);
    }

    public static final Parcelable.Creator<ScheduleTaskEntity> CREATOR = new Creator<ScheduleTaskEntity>() {
        public ScheduleTaskEntity createFromParcel(Parcel source) {
            return new ScheduleTaskEntity(source);
        }

        public ScheduleTaskEntity[] newArray(int size) {
            return new ScheduleTaskEntity[size];
        }
    };

    /**
     * Must mirror writeToParcel's order, or fields would be assigned each other's values.
     */
    protected ScheduleTaskEntity(Parcel in) {
        actionCd = in.readString();
        scheduleKbn = in.readString();
        scheduleType = in.readString();
        taskId = in.readString();
        taskName = in.readString();
        taskStatusFlg = in.readString();
        insDate = in.readString();
    }

    public ScheduleTaskEntity() {
        // do nothing
    }

}
