/*
 * A company row bound from an item element, with an isChecked state kept only in code. It is
 * Parcelable, so the row and its checked state can be rebuilt from a Parcel.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class PersonalInfoCompanyListItemDto implements Parcelable {

    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    @Element(name = "company_name")
    public String companyName;

    @Element(name = "appeal_img", required = false)
    public String appealImg;

    /**
     * Starts true for every parsed row, because Simple XML builds rows through the no-argument
     * constructor and no element sets this field.
     */
    public boolean isChecked = true;

    public PersonalInfoCompanyListItemDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.companyName);
        dest.writeString(this.appealImg);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true, so this must stay the last write.
        dest.writeByte(isChecked ? (byte)1 : (byte)0);
    }

    protected PersonalInfoCompanyListItemDto(Parcel in) {
        this.kokyakuCd = in.readString();
        this.companyName = in.readString();
        this.appealImg = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<PersonalInfoCompanyListItemDto> CREATOR = new Creator<PersonalInfoCompanyListItemDto>() {
        @Override
        public PersonalInfoCompanyListItemDto createFromParcel(Parcel source) {
            return new PersonalInfoCompanyListItemDto(source);
        }

        @Override
        public PersonalInfoCompanyListItemDto[] newArray(int size) {
            return new PersonalInfoCompanyListItemDto[size];
        }
    };
}
