/*
 * Maps diagnosis questions between the server response, database rows and Android parcels, holding
 * each question's kind, its two option texts and the chosen answer. QuestionKind is the hub: it
 * turns a stored integer into a DiagnosisAnswer, lists the selectable answers and builds the page
 * class for the question. YesNoChoice, ABChoice and NoAnswerChoice encode answers differently, but
 * all three use 4 for no answer. toEntities seeds every question as unanswered, and toAnswerCodes
 * later joins the chosen values into one code string.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import appdata.columns.DiagnosisAnswerColumns;
import app.diagnosis.page.ABHandler;
import app.diagnosis.page.DiagnosisPage;
import app.diagnosis.page.YesNoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class RikunabiDiagnosisQuestionAnswerEntity extends provider.DbRecord implements Parcelable {

    /**
     * Each constant ties a server question code to how its stored answer value is decoded, which
     * choices are offered and which page shows it.
     */
    public enum QuestionKind {

        /** 区分1のQ＋回答 はい or いいえ */
        Q_KBN1("1") {
            @Override
            public DiagnosisAnswer getAnswer(int value) {
                // Looks up by the stored value, not by position. For example, 3 gives YES and 4
                // gives NO_ANSWER, and a value matching no constant gives null.
                return YesNoChoice.fromValue(value);
            }

            @Override
            public List<DiagnosisAnswer> getAnswerChoices() {
                // Keeps declaration order and leaves out NO_ANSWER, giving YES, MOST_LIKELY_YES,
                // MOST_LIKELY_NO, NO.
                final List<DiagnosisAnswer> answerChoices = new ArrayList<DiagnosisAnswer>();
                for (YesNoChoice choice : YesNoChoice.values()) {
                    if (choice == YesNoChoice.NO_ANSWER) {
                        continue;
                    }
                    answerChoices.add(choice);
                }
                return answerChoices;
            }

            @Override
            public Class<? extends DiagnosisPage> getPageClass() {
                return YesNoHandler.class;
            }
        },

        /** 区分2のQ＋回答 AもしくはB */
        Q_KBN2("2") {
            @Override
            public DiagnosisAnswer getAnswer(int value) {
                // Decodes by ordinal. For example, 0 gives A, 3 gives B, 4 gives NO_ANSWER, and 5
                // or more gives null.
                return ABChoice.fromOrdinal(value);
            }

            @Override
            public List<DiagnosisAnswer> getAnswerChoices() {
                // Yields A, MOST_LIKELY_A, MOST_LIKELY_B, B, dropping the unanswered constant.
                final List<DiagnosisAnswer> answerChoices = new ArrayList<DiagnosisAnswer>();
                for (ABChoice choice : ABChoice.values()) {
                    if (choice == ABChoice.NO_ANSWER) {
                        continue;
                    }
                    answerChoices.add(choice);
                }
                return answerChoices;
            }

            @Override
            public Class<? extends DiagnosisPage> getPageClass() {
                return ABHandler.class;
            }
        },

        /** 未定義のQ＋回答 */
        ERROR(null) {
            @Override
            public DiagnosisAnswer getAnswer(int value) {
                // Ignores the value, so a row of unknown kind still gets a non-null choice whose
                // value is 4.
                return NoAnswerChoice.NO_ANSWER;
            }

            @Override
            public List<DiagnosisAnswer> getAnswerChoices() {
                return null;
            }

            @Override
            public Class<? extends DiagnosisPage> getPageClass() {
                return null;
            }

        };

        private final String mCode;

        /**
         * A null or unmatched code falls through to ERROR.
         */
        public static QuestionKind fromCode(String code) {
            for (QuestionKind kind : values()) {
                // ERROR is skipped because its code is null, and calling equals on it would throw.
                if (kind == ERROR) {
                    continue;
                }

                if (kind.getCode().equals(code)) {
                    return kind;
                }
            }

            return ERROR;
        }

        public String getCode() {
            return mCode;
        }

        private QuestionKind(String code) {
            mCode = code;
        }

        public abstract DiagnosisAnswer getAnswer(int value);

        public abstract List<DiagnosisAnswer> getAnswerChoices();

        public abstract Class<? extends DiagnosisPage> getPageClass();

        /**
         * Each call builds a fresh instance through the page class's no-argument constructor, and
         * reflective failures are rethrown unchecked.
         */
        public DiagnosisPage createPage() {
            final DiagnosisPage handler;
            try {
                handler = getPageClass().newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return handler;
        }
    }

    /**
     * The persisted value is the ordinal, so the declaration order is the stored format, and
     * reordering constants would change what saved answers mean.
     */
    private enum ABChoice implements DiagnosisAnswer {
        A(R.drawable.selector_btn_rikunabi_diagnosis_a),
        MOST_LIKELY_A(R.drawable.selector_btn_rikunabi_diagnosis_maybe_a),
        MOST_LIKELY_B(R.drawable.selector_btn_rikunabi_diagnosis_maybe_b),
        B(R.drawable.selector_btn_rikunabi_diagnosis_b),
        /** 無回答 */
        NO_ANSWER(R.drawable.no_image);

        private final int mImageResId;

        private ABChoice(int imageResId) {
            mImageResId = imageResId;
        }

        public static ABChoice fromOrdinal(int value) {
            return values().length > value ? values()[value] : null;
        }

        public int getImageResId() {
            return mImageResId;
        }

        public int getValue() {
            return this.ordinal();
        }
    }

    /**
     * Values are fixed per constant rather than taken from order. NO_ANSWER uses 4, the same code
     * as the other unanswered constants.
     */
    private enum YesNoChoice implements DiagnosisAnswer {
        /** はい */
        YES(R.drawable.selector_btn_rikunabi_diagnosis_yes, 3), // この数値はDB登録している値
        MOST_LIKELY_YES(R.drawable.selector_btn_rikunabi_diagnosis_maybe_yes, 2), // この数値はDB登録している値
        MOST_LIKELY_NO(R.drawable.selector_btn_rikunabi_diagnosis_maybe_no, 1), // この数値はDB登録している値
        NO(R.drawable.selector_btn_rikunabi_diagnosis_no, 0), // この数値はDB登録している値
        /** 無回答 */
        NO_ANSWER(R.drawable.no_image, 4); // この数値はDB登録している値

        private final int mImageResId;
        private final int mValue;

        private YesNoChoice(int imageResId, int value) {
            mImageResId = imageResId;
            mValue = value;
        }

        public static YesNoChoice fromValue(int value) {
            for (YesNoChoice rawValue : values()) {
                if (rawValue.getValue() == value) {
                    return rawValue;
                }
            }
            return null;
        }

        public int getImageResId() {
            return mImageResId;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** 無回答 */
    private enum NoAnswerChoice implements DiagnosisAnswer {
        /**
         * Unanswered answer used when the question kind is unknown.
         */
        NO_ANSWER;

        public int getImageResId() {
            return R.drawable.no_image;
        }

        public int getValue() {
            return 4; // この数値はDB登録している値
        }
    }

    /**
     * Extends Serializable so writeToParcel can write the choice with writeSerializable.
     */
    public interface DiagnosisAnswer extends Serializable{
        public int getImageResId();

        public int getValue();
    }

    /**
     * The -1 and null defaults mark fields not yet filled.
     */
    public long edition = -1;
    public int questionNo = -1;
    public QuestionKind kind = null;
    public String answerA = null;
    public String answerB = null;
    public DiagnosisAnswer choice = null;
    public Date answeredAt = null;

    /**
     * A null questionList yields an empty array. editionId, and each qNo, are parsed as numbers,
     * so non-numeric text throws NumberFormatException. All entities from one call share the same
     * answeredAt instant.
     */
    public static RikunabiDiagnosisQuestionAnswerEntity[] toEntities(RikunabiDiagnosisQuestionBodyDto body) {
        final List<RikunabiDiagnosisQuestionAnswerEntity> result = new ArrayList<RikunabiDiagnosisQuestionAnswerEntity>();
        if (body.questionList != null) {
            final Date now = new Date();
            for (RikunabiDiagnosisQuestionItemDto question : body.questionList) {
                RikunabiDiagnosisQuestionAnswerEntity e = new RikunabiDiagnosisQuestionAnswerEntity();
                e.edition = Long.parseLong(body.editionId);
                e.questionNo = Integer.parseInt(question.qNo);
                e.kind = QuestionKind.fromCode(question.qKbn);
                e.answerA = question.qA;
                e.answerB = question.qB;
                // Value 4 resolves to the unanswered constant of each kind: YesNoChoice.NO_ANSWER
                // for kind 1, ABChoice.NO_ANSWER (ordinal 4) for kind 2, and NoAnswerChoice for
                // ERROR.
                e.choice = e.kind.getAnswer(4); // 初期値は無回答
                e.answeredAt = now;
                result.add(e);
            }
        }
        return result.toArray(new RikunabiDiagnosisQuestionAnswerEntity[result.size()]);
    }

    /**
     * Appends each choice's value in list order. For example, YES, MOST_LIKELY_A and an unanswered
     * entry give "314".
     */
    public static String toAnswerCodes(List<RikunabiDiagnosisQuestionAnswerEntity> answers) {
        final StringBuilder answerCodes = new StringBuilder();
        for (RikunabiDiagnosisQuestionAnswerEntity answerEntity : answers) {
            answerCodes.append(answerEntity.choice.getValue());
        }
        return answerCodes.toString();
    }

    @Override
    public ContentValues toContentValues() {
        return DiagnosisAnswerColumns.toContentValues(this);
    }

    /**
     * Reads by fixed column position, so the query must select edition, number, kind code, answer
     * A, answer B, answer value and time in exactly this order.
     */
    public void loadFromCursor(Cursor cursor) {
        edition = cursor.getLong(0);
        questionNo = cursor.getInt(1);
        kind = QuestionKind.fromCode(cursor.getString(2));
        answerA = cursor.getString(3);
        answerB = cursor.getString(4);
        // kind must be set first, because the same integer decodes differently per kind.
        choice = kind.getAnswer(cursor.getInt(5));
        // The time is stored as epoch milliseconds.
        answeredAt = new Date(cursor.getLong(6));
    }

    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(edition);
        dest.writeInt(questionNo);
        // The kind is written as an ordinal, with -1 for null, and read back through
        // values()[ordinal], so both sides need the same enum order.
        dest.writeInt(kind == null ? -1 : kind.ordinal());
        dest.writeString(answerA);
        dest.writeString(answerB);
        dest.writeSerializable(choice);
        // -1 stands for a null answeredAt, and the reading constructor maps it back to null.
        dest.writeLong(answeredAt != null ? answeredAt.getTime() : -1);
    }

    public RikunabiDiagnosisQuestionAnswerEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected RikunabiDiagnosisQuestionAnswerEntity(Parcel in) {
        edition = in.readLong();
        questionNo = in.readInt();
        final int tmpKind = in.readInt();
        kind = tmpKind == -1 ? null : QuestionKind.values()[tmpKind];
        answerA = in.readString();
        answerB = in.readString();
        choice = (DiagnosisAnswer)in.readSerializable();
        final long tmpAnsweredAt = in.readLong();
        answeredAt = tmpAnsweredAt != -1 ? new Date(tmpAnsweredAt) : null;
    }

    public static final Creator<RikunabiDiagnosisQuestionAnswerEntity> CREATOR = new Creator<RikunabiDiagnosisQuestionAnswerEntity>() {
        public RikunabiDiagnosisQuestionAnswerEntity createFromParcel(Parcel in) {
            return new RikunabiDiagnosisQuestionAnswerEntity(in);
        }

        public RikunabiDiagnosisQuestionAnswerEntity[] newArray(int size) {
            return new RikunabiDiagnosisQuestionAnswerEntity[size];
        }
    };
}
