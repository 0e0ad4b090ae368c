/*
 * One company from the fault company lists of a bulk entry result, read from XML and also
 * Parcelable so those lists can travel inside EntryAllRegisterBodyDto through a Parcel.
 * writeToParcel and the Parcel constructor must treat the three strings in one shared order.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entryall;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class EntryAllFaultCompanyListItemDto  implements Parcelable{

	@Element(name="kokyaku_cd")
	public String kokyakuCd;

	@Element(name="company_name")
	public String companyName;

	@Element(name="company_name_supplement", required=false)
	public String companyNameSupplement;

	/**
	 * Simple XML builds instances through a no-argument constructor; the Parcel constructor cannot
	 * serve that role.
	 */
	public EntryAllFaultCompanyListItemDto() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.kokyakuCd);
		dest.writeString(this.companyName);
		dest.writeString(this.companyNameSupplement);
	}

	/**
	 * Used by Parcel.createTypedArrayList in EntryAllRegisterBodyDto to rebuild the fault lists.
	 */
	public static final Creator<EntryAllFaultCompanyListItemDto> CREATOR = new Creator<EntryAllFaultCompanyListItemDto>() {
		public EntryAllFaultCompanyListItemDto createFromParcel(Parcel source) {
			return new EntryAllFaultCompanyListItemDto(source);
		}

		public EntryAllFaultCompanyListItemDto[] newArray(int size) {
			return new EntryAllFaultCompanyListItemDto[size];
		}
	};

	/**
	 * Reads the strings back in write order; a null supplement written as null comes back as null.
	 */
	protected EntryAllFaultCompanyListItemDto(Parcel in) {
		this.kokyakuCd = in.readString();
		this.companyName = in.readString();
		this.companyNameSupplement = in.readString();
	}
}
