/*
 * A seminar list entry with three string fields, bound from an item element. It is Parcelable, so
 * it can be written to a Parcel and rebuilt from it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class FavoritedNotRsvSeminarListItemDto implements Parcelable {
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    /**
     * Only kokyaku_cd is required. The name and image may be null, and writeString and readString
     * carry null through.
     */
    @Element(name = "company_name", required = false)
    public String companyName;

    @Element(name = "appeal_img", required = false)
    public String appealImg;

    /**
     * Simple XML creates the object through this constructor before filling its fields.
     */
    public FavoritedNotRsvSeminarListItemDto(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must equal the read order in the Parcel constructor. All three values are
        // strings, so swapping two calls would silently swap values instead of failing.
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.companyName);
        dest.writeString(this.appealImg);
    }

    protected FavoritedNotRsvSeminarListItemDto(Parcel in) {
        this.kokyakuCd = in.readString();
        this.companyName = in.readString();
        this.appealImg = in.readString();
    }

    public static final Creator<FavoritedNotRsvSeminarListItemDto> CREATOR = new Creator<FavoritedNotRsvSeminarListItemDto>() {
        @Override
        public FavoritedNotRsvSeminarListItemDto createFromParcel(Parcel source) {
            return new FavoritedNotRsvSeminarListItemDto(source);
        }

        @Override
        public FavoritedNotRsvSeminarListItemDto[] newArray(int size) {
            return new FavoritedNotRsvSeminarListItemDto[size];
        }
    };
}
