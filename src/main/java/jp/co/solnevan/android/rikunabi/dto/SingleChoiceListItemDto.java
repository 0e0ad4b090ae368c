/*
 * Holds a label and a value for one list choice and carries them across Parcel boundaries. CREATOR
 * rebuilds an instance through the protected Parcel constructor, which must read the two strings
 * in the same order writeToParcel wrote them.
 */
package jp.co.solnevan.android.rikunabi.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleChoiceListItemDto implements Parcelable {

    public String label;
    public String value;

    /**
     * Leaves both fields null, and a null string survives parceling as null.
     */
    public SingleChoiceListItemDto() {}

    public SingleChoiceListItemDto(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public static final Creator<SingleChoiceListItemDto> CREATOR
            = new Creator<SingleChoiceListItemDto>() {

        @Override
        public SingleChoiceListItemDto[] newArray(int size) {
            return new SingleChoiceListItemDto[size];
        }

        @Override
        public SingleChoiceListItemDto createFromParcel(Parcel parcel) {
            return new SingleChoiceListItemDto(parcel);
        }
    };

    /**
     * コンストラクタ
     */
    protected SingleChoiceListItemDto(Parcel parcel) {
        label = parcel.readString();
        value = parcel.readString();
    }

    @Override
    public int  describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeString(value);
    }
}
