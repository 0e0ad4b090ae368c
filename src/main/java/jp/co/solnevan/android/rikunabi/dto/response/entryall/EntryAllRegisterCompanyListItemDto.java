/*
 * One company from the success company list of a bulk entry result, read from XML and Parcelable
 * so it can be parceled inside EntryAllRegisterBodyDto. It differs from the fault item by the
 * required int iweb_flg, which is written last and read last.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entryall;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class EntryAllRegisterCompanyListItemDto implements Parcelable {

	@Element(name="kokyaku_cd")
	public String kokyakuCd;

	@Element(name="company_name")
	public String companyName;

	@Element(name="company_name_supplement", required=false)
	public String companyNameSupplement;

	/**
	 * Required element; a success item without iweb_flg fails to parse.
	 */
	@Element(name="iweb_flg")
	public int iwebFlg;

	/**
	 * Simple XML builds instances through a no-argument constructor; the Parcel constructor cannot
	 * serve that role.
	 */
	public EntryAllRegisterCompanyListItemDto() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.kokyakuCd);
		dest.writeString(this.companyName);
		dest.writeString(this.companyNameSupplement);
		dest.writeInt(this.iwebFlg);
	}

	/**
	 * Used by Parcel.createTypedArrayList in EntryAllRegisterBodyDto to rebuild
	 * successCompanyList.
	 */
	public static final Creator<EntryAllRegisterCompanyListItemDto> CREATOR = new Creator<EntryAllRegisterCompanyListItemDto>() {
		public EntryAllRegisterCompanyListItemDto createFromParcel(Parcel source) {
			return new EntryAllRegisterCompanyListItemDto(source);
		}

		public EntryAllRegisterCompanyListItemDto[] newArray(int size) {
			return new EntryAllRegisterCompanyListItemDto[size];
		}
	};

	/**
	 * Mirrors writeToParcel; reading the int before the strings would shift every value.
	 */
	protected EntryAllRegisterCompanyListItemDto(Parcel in) {
		this.kokyakuCd = in.readString();
		this.companyName = in.readString();
		this.companyNameSupplement = in.readString();
		this.iwebFlg = in.readInt();
	}

}
