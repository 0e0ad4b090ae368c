/*
 * A pair of optional strings from an item element, made Parcelable so lists of them can be rebuilt
 * from a Parcel.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class PersonalInfoListItemDto implements Parcelable {

    @Element(name = "universal_id", required = false)
    public String universalId;

    @Element(name = "universal_value", required = false)
    public String universalValue;

    /**
     * Simple XML instantiates the object through this constructor before setting its fields.
     */
    public PersonalInfoListItemDto(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either field may be null because neither element is required, and writeString keeps
        // null. The id must stay first to match the Parcel constructor.
        dest.writeString(this.universalId);
        dest.writeString(this.universalValue);
    }

    protected PersonalInfoListItemDto(Parcel in) {
        this.universalId = in.readString();
        this.universalValue = in.readString();
    }

    public static final Creator<PersonalInfoListItemDto> CREATOR = new Creator<PersonalInfoListItemDto>() {
        @Override
        public PersonalInfoListItemDto createFromParcel(Parcel source) {
            return new PersonalInfoListItemDto(source);
        }

        @Override
        public PersonalInfoListItemDto[] newArray(int size) {
            return new PersonalInfoListItemDto[size];
        }
    };
}
