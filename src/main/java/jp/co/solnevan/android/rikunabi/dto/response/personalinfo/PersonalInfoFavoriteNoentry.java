/*
 * Parsed from the favorite_noentry element: two required integer flags plus an optional company
 * list. It is Parcelable, so the whole block, rows included, can be rebuilt from a Parcel.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "favorite_noentry", strict = false)
public class PersonalInfoFavoriteNoentry implements Parcelable {
    @Element(name = "ikkatsu_flg")
    public Integer ikkatsuFlg;

    @Element(name = "response_count")
    public Integer responseCount;

    @ElementList(name = "company_list", entry = "item", type = PersonalInfoCompanyListItemDto.class,
            data = true, empty = true, required = false)
    public List<PersonalInfoCompanyListItemDto> companyList;

    protected PersonalInfoFavoriteNoentry(Parcel in) {
        // readInt results are boxed into the Integer fields. The order must match writeToParcel:
        // two ints, then the typed list.
        this.ikkatsuFlg = in.readInt();
        this.responseCount = in.readInt();
        // Builds each row with the CREATOR of PersonalInfoCompanyListItemDto. If a null list was
        // written, null comes back.
        this.companyList = in.createTypedArrayList(PersonalInfoCompanyListItemDto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes, so both fields must be non-null here. Parsing sets them because the
        // elements are required, but the no-argument constructor leaves them null.
        dest.writeInt(this.ikkatsuFlg);
        dest.writeInt(this.responseCount);
        dest.writeTypedList(this.companyList);
    }

    public PersonalInfoFavoriteNoentry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalInfoFavoriteNoentry> CREATOR = new Creator<PersonalInfoFavoriteNoentry>() {
        @Override
        public PersonalInfoFavoriteNoentry createFromParcel(Parcel source) {
            return new PersonalInfoFavoriteNoentry(source);
        }

        @Override
        public PersonalInfoFavoriteNoentry[] newArray(int size) {
            return new PersonalInfoFavoriteNoentry[size];
        }
    };
}
