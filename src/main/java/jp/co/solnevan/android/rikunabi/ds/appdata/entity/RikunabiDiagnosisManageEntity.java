/*
 * Records the progress and result of one diagnosis edition: edition id, status, finish time, three
 * culture code and comment pairs, and the last update time. Three factories build it from an
 * answer entity, a question DTO or a calculation DTO; each stamps the current time and sets status
 * ANSWERED, ON_GOING or COMPLETE. In a Parcel the enum is stored as its ordinal and the dates as
 * epoch milliseconds, with -1 standing for null. Cursor reading goes by column position, and
 * writing is handled by DiagnosisManageColumns. Two nested enums map illustration letters to
 * drawable sets and stored integers to statuses.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import appdata.columns.DiagnosisManageColumns;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionBodyDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import provider.DbRecord;

public class RikunabiDiagnosisManageEntity extends DbRecord implements Parcelable {

    /**
     * Copies only the edition number; finishDate and every culture field stay null.
     */
    public static RikunabiDiagnosisManageEntity fromQuestionAnswer(RikunabiDiagnosisQuestionAnswerEntity answer) {
        Date updatedAt = new Date();
        RikunabiDiagnosisManageEntity manage = new RikunabiDiagnosisManageEntity();
        manage.editionId = answer.edition;
        manage.updateDate = updatedAt;
        manage.status = DiagnosisStatus.ANSWERED;
        return manage;
    }
    
    public static RikunabiDiagnosisManageEntity fromQuestionBody(RikunabiDiagnosisQuestionBodyDto dto) {
        Date updatedAt = new Date();
        RikunabiDiagnosisManageEntity manage = new RikunabiDiagnosisManageEntity();
        // The DTO carries the edition id as text, and Long.parseLong throws NumberFormatException
        // if it is null or not numeric.
        manage.editionId = Long.parseLong(dto.editionId);
        manage.updateDate = updatedAt;
        manage.status = DiagnosisStatus.ON_GOING;
        return manage;
    }

    public static RikunabiDiagnosisManageEntity fromCalculateBody(RikunabiDiagnosisCalculateBodyDto dto) {
        // Returns null when there is no culture list, so callers must check the result before use.
        if (dto.rstMatchCulture == null) {
            return null;
        }

        // The finish date string must be fourteen digits: year, month, day, hour, minute and
        // second. A ParseException is rethrown as an unchecked IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);

        Date updatedAt = new Date();
        RikunabiDiagnosisManageEntity manage = new RikunabiDiagnosisManageEntity();
        manage.editionId = Long.parseLong(dto.editionId);
        manage.updateDate = updatedAt;
        manage.status = DiagnosisStatus.COMPLETE;
        try {
            manage.finishDate = sdf.parse(dto.shindanExamFinishDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }

        // Reads entries 0, 1 and 2, so the list must hold at least three entries, or get throws
        // IndexOutOfBoundsException; any entries after the third are ignored.
        manage.matchCulture1Code = dto.rstMatchCulture.get(0).code;
        manage.matchCulture1Comment = dto.rstMatchCulture.get(0).comment;

        manage.matchCulture2Code = dto.rstMatchCulture.get(1).code;
        manage.matchCulture2Comment = dto.rstMatchCulture.get(1).comment;

        manage.matchCulture3Code = dto.rstMatchCulture.get(2).code;
        manage.matchCulture3Comment = dto.rstMatchCulture.get(2).comment;

        return manage;
    }

    /**
     * Every field starts at -1 or null until a factory, the Parcel constructor or readFromCursor
     * sets it.
     */
    public long editionId = -1;
    public DiagnosisStatus status = null;
    public Date finishDate = null;
    public String matchCulture1Code = null;
    public String matchCulture2Code = null;
    public String matchCulture3Code = null;
    public String matchCulture1Comment = null;
    public String matchCulture2Comment = null;
    public String matchCulture3Comment = null;
    public Date updateDate = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(editionId);
        // -1 marks a null status, and any other value is the ordinal. Reordering DiagnosisStatus
        // constants changes how existing parcels decode.
        dest.writeInt(status == null ? -1 : status.ordinal()); // Enum <-> int
        // -1 marks a null date in both date slots; the Parcel constructor maps -1 back to null.
        dest.writeLong(finishDate != null ? finishDate.getTime() : -1); // DateTime <-> long
        dest.writeString(matchCulture1Code);
        dest.writeString(matchCulture2Code);
        dest.writeString(matchCulture3Code);
        dest.writeString(matchCulture1Comment);
        dest.writeString(matchCulture2Comment);
        dest.writeString(matchCulture3Comment);
        dest.writeLong(updateDate != null ? updateDate.getTime() : -1); // DateTime <-> long
    }

    public static final Parcelable.Creator<RikunabiDiagnosisManageEntity> CREATOR = new Creator<RikunabiDiagnosisManageEntity>() {
        @Override
        public RikunabiDiagnosisManageEntity createFromParcel(Parcel source) {
            return new RikunabiDiagnosisManageEntity(source);
        }

        @Override
        public RikunabiDiagnosisManageEntity[] newArray(int size) {
            return new RikunabiDiagnosisManageEntity[size];
        }
    };

    public RikunabiDiagnosisManageEntity() {
        // do nothing.
    }

    /**
     * Fields are read in the same order as writeToParcel: edition, status, finish date, three
     * codes, three comments, update date.
     */
    private RikunabiDiagnosisManageEntity(Parcel parcel) {
        editionId = parcel.readLong();

        int statusNum = parcel.readInt();
        // An ordinal of 1 gives ANSWERED, and -1 gives null.
        status = statusNum == -1 ? null : DiagnosisStatus.values()[statusNum]; // int <-> Enum

        long finishDateLong = parcel.readLong();
        finishDate = finishDateLong == -1 ? null : new Date(finishDateLong); // long <-> Date

        matchCulture1Code = parcel.readString();
        matchCulture2Code = parcel.readString();
        matchCulture3Code = parcel.readString();
        matchCulture1Comment = parcel.readString();
        matchCulture2Comment = parcel.readString();
        matchCulture3Comment = parcel.readString();

        long updateDateLong = parcel.readLong();
        updateDate = updateDateLong == -1 ? null : new Date(updateDateLong); // long <-> Date
    }

    @Override
    public ContentValues toContentValues() {
        return DiagnosisManageColumns.toContentValues(this);
    }

    /**
     * Formats finishDate, which among the three factories only fromCalculateBody sets.
     */
    public String getFormattedFinishDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5 HH:mm", Locale.JAPAN);
        return sdf.format(finishDate);
    }

    /**
     * Reads by position, not by name, so the projection must list exactly these ten columns in
     * this order. A status integer outside 0–2 becomes null through fromIndex. Only the finish
     * date is checked for NULL; the update date is converted without a check.
     */
    public void readFromCursor(Cursor c) {
        editionId = c.getLong(0);
        status = DiagnosisStatus.fromIndex(c.getInt(1));
        finishDate = c.isNull(2) ? null : new Date(
                c.getLong(2));
        matchCulture1Code = c.getString(3);
        matchCulture2Code = c.getString(4);
        matchCulture3Code = c.getString(5);
        matchCulture1Comment = c.getString(6);
        matchCulture2Comment = c.getString(7);
        matchCulture3Comment = c.getString(8);
        updateDate = new Date(c.getLong(9));
    }

    /**
     * Each letter A to L carries small, medium and large drawable ids, and ERROR uses the same
     * fallback image for all three sizes.
     */
    public enum DiagnosisIllust {
        A(R.drawable.img_rikunabi_diagnosis_illust_a_56_56, R.drawable.img_rikunabi_diagnosis_illust_a_86_96, R.drawable.img_rikunabi_diagnosis_illust_a_88_68),
        B(R.drawable.img_rikunabi_diagnosis_illust_b_56_56, R.drawable.img_rikunabi_diagnosis_illust_b_86_96, R.drawable.img_rikunabi_diagnosis_illust_b_88_68),
        C(R.drawable.img_rikunabi_diagnosis_illust_c_56_56, R.drawable.img_rikunabi_diagnosis_illust_c_86_96, R.drawable.img_rikunabi_diagnosis_illust_c_88_68),
        D(R.drawable.img_rikunabi_diagnosis_illust_d_56_56, R.drawable.img_rikunabi_diagnosis_illust_d_86_96, R.drawable.img_rikunabi_diagnosis_illust_d_88_68),
        E(R.drawable.img_rikunabi_diagnosis_illust_e_56_56, R.drawable.img_rikunabi_diagnosis_illust_e_86_96, R.drawable.img_rikunabi_diagnosis_illust_e_88_68),
        F(R.drawable.img_rikunabi_diagnosis_illust_f_56_56, R.drawable.img_rikunabi_diagnosis_illust_f_86_96, R.drawable.img_rikunabi_diagnosis_illust_f_88_68),
        G(R.drawable.img_rikunabi_diagnosis_illust_g_56_56, R.drawable.img_rikunabi_diagnosis_illust_g_86_96, R.drawable.img_rikunabi_diagnosis_illust_g_88_68),
        H(R.drawable.img_rikunabi_diagnosis_illust_h_56_56, R.drawable.img_rikunabi_diagnosis_illust_h_86_96, R.drawable.img_rikunabi_diagnosis_illust_h_88_68),
        I(R.drawable.img_rikunabi_diagnosis_illust_i_56_56, R.drawable.img_rikunabi_diagnosis_illust_i_86_96, R.drawable.img_rikunabi_diagnosis_illust_i_88_68),
        J(R.drawable.img_rikunabi_diagnosis_illust_j_56_56, R.drawable.img_rikunabi_diagnosis_illust_j_86_96, R.drawable.img_rikunabi_diagnosis_illust_j_88_68),
        K(R.drawable.img_rikunabi_diagnosis_illust_k_56_56, R.drawable.img_rikunabi_diagnosis_illust_k_86_96, R.drawable.img_rikunabi_diagnosis_illust_k_88_68),
        L(R.drawable.img_rikunabi_diagnosis_illust_l_56_56, R.drawable.img_rikunabi_diagnosis_illust_l_86_96, R.drawable.img_rikunabi_diagnosis_illust_l_88_68),
        ERROR(R.drawable.no_image, R.drawable.no_image, R.drawable.no_image),
        ;

        private final int smallIconResId;
        private final int mediumIconResId;
        private final int largeIconResId;

        private DiagnosisIllust(int smallIconResId, int mediumIconResId, int largeIconResId) {
            this.smallIconResId = smallIconResId;
            this.mediumIconResId = mediumIconResId;
            this.largeIconResId = largeIconResId;
        }

        /**
         * Matching ignores case: "b" gives B. Null or an unknown name such as "Z" falls back to
         * ERROR. Locale.ENGLISH keeps the upper-casing independent of the device locale.
         */
        public static DiagnosisIllust fromName(String name) {
            if (name != null) {
                String key = name.toUpperCase(Locale.ENGLISH);
                for (DiagnosisIllust illust : values()) {
                    if (illust.name().equals(key)) {
                        return illust;
                    }
                }
            }
            return ERROR;
        }

        public int getSmallIconResId() {
            return smallIconResId;
        }

        public int getMediumIconResId() {
            return mediumIconResId;
        }

        public int getLargeIconResId() {
            return largeIconResId;
        }

    }

    public enum DiagnosisStatus {
        ON_GOING, ANSWERED, COMPLETE,
        ;

        /**
         * 0 gives ON_GOING and 2 gives COMPLETE; any index outside 0–2, such as 3 or -1, gives
         * null.
         */
        public static DiagnosisStatus fromIndex(int index) {
            // NOTE: index -> status
            return index > -1 && index < values().length ? values()[index] : null;
        }

        /**
         * COMPLETE gives ANSWERED and ANSWERED gives ON_GOING, while ON_GOING asks for index -1
         * and so gives null.
         */
        public DiagnosisStatus getPrevious() {
            return DiagnosisStatus.fromIndex(this.getOrdinal() - 1);
        }

        public int getOrdinal() {
            // NOTE: status -> index
            return ordinal();
        }
    }
}
