/*
 * A question option parsed from an item element that also carries UI state, and is Parcelable so
 * that both survive a Parcel round trip. The XML fills three fields. isSelectedPosition and
 * textInputFreeword are set only in code and travel only through the parcel.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class EnqueteQFunctionListItemDto implements Parcelable {
    @Element(name = "sm_stu_enquete_q_function_id")
    public String smStuEnqueteQFunctionId;

    @Element(name = "title")
    public String title;

    @Element(name = "supplement", required = false)
    public String supplement;

    /**
     * -1 means no position is chosen. Each parsed item starts here because Simple XML creates it
     * through the no-argument constructor.
     */
    public int isSelectedPosition = -1;

    public String textInputFreeword;

    public EnqueteQFunctionListItemDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: the three XML strings, then the free
        // text, then the int last.
        dest.writeString(this.smStuEnqueteQFunctionId);
        dest.writeString(this.title);
        dest.writeString(this.supplement);
        dest.writeString(this.textInputFreeword);
        dest.writeInt(this.isSelectedPosition);
    }

    protected EnqueteQFunctionListItemDto(Parcel in) {
        this.smStuEnqueteQFunctionId = in.readString();
        this.title = in.readString();
        this.supplement = in.readString();
        this.textInputFreeword = in.readString();
        this.isSelectedPosition = in.readInt();
    }

    /**
     * Android uses this to rebuild items read from a Parcel and to allocate typed arrays of a
     * given size.
     */
    public static final Creator<EnqueteQFunctionListItemDto> CREATOR = new Creator<EnqueteQFunctionListItemDto>() {
        @Override
        public EnqueteQFunctionListItemDto createFromParcel(Parcel source) {
            return new EnqueteQFunctionListItemDto(source);
        }

        @Override
        public EnqueteQFunctionListItemDto[] newArray(int size) {
            return new EnqueteQFunctionListItemDto[size];
        }
    };
}
