/*
 * Body of a bulk entry registration result, read from XML and Parcelable so the whole result can
 * be passed between Android components. It carries counts for successes, faults and iweb faults,
 * the matching company lists, and registration flags. The lists hold
 * EntryAllRegisterCompanyListItemDto and EntryAllFaultCompanyListItemDto, which parcel themselves
 * through their own CREATOR objects. writeToParcel and the Parcel constructor must keep the same
 * field order and types.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entryall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class EntryAllRegisterBodyDto  implements Parcelable {

	/**
	 * Required count from the server; nothing here checks it against the size of
	 * successCompanyList.
	 */
	@Element(name="success_results_returned")
	public int successResultsReturned;

	@Element(name="fault_results_returned")
	public int faultResultsReturned;

	@Element(name="iweb_fault_results_returned")
	public int iwebFaultResultsReturned;

	/**
	 * Missing list elements leave these fields null; the two fault lists share one item type.
	 */
	@ElementList(data=true, entry="item", name="success_company_list", empty=true, required=false, type=EntryAllRegisterCompanyListItemDto.class)
	public List<EntryAllRegisterCompanyListItemDto> successCompanyList;

	@ElementList(data=true, entry="item", name="fault_company_list", empty=true, required=false, type=EntryAllFaultCompanyListItemDto.class)
	public List<EntryAllFaultCompanyListItemDto> faultCompanyList;

	@ElementList(data=true, entry="item", name="iweb_fault_company_list", empty=true, required=false, type=EntryAllFaultCompanyListItemDto.class)
	public List<EntryAllFaultCompanyListItemDto> iwebFaultCompanyList;

	@Element(name="first_entry_flag")
	public String firstEntryFlag;

	@Element(name="action_uu_kbn", required=false)
	public String actionUuKbn;

	/**
	 * Required element held as an int, unlike the string flags above.
	 */
	@Element(name="iweb_include_flg")
	public int iwebIncludeFlg;

	public EntryAllRegisterBodyDto() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.successResultsReturned);
		dest.writeInt(this.faultResultsReturned);
		dest.writeInt(this.iwebFaultResultsReturned);
		// writeTypedList records a null list as a -1 length, which createTypedArrayList turns back
		// into null, so a list absent from the XML stays null after a round trip.
		dest.writeTypedList(this.successCompanyList);
		dest.writeTypedList(this.faultCompanyList);
		dest.writeTypedList(this.iwebFaultCompanyList);
		dest.writeString(this.firstEntryFlag);
		dest.writeString(this.actionUuKbn);
		dest.writeInt(this.iwebIncludeFlg);
	}

	public static final Creator<EntryAllRegisterBodyDto> CREATOR = new Creator<EntryAllRegisterBodyDto>() {
		public EntryAllRegisterBodyDto createFromParcel(Parcel source) {
			return new EntryAllRegisterBodyDto(source);
		}

		public EntryAllRegisterBodyDto[] newArray(int size) {
			return new EntryAllRegisterBodyDto[size];
		}
	};

	/**
	 * Reads fields in write order; each list is rebuilt through its item type's CREATOR, so a
	 * mismatched item type there would misread the rest of the parcel.
	 */
	protected EntryAllRegisterBodyDto(Parcel in) {
		this.successResultsReturned = in.readInt();
		this.faultResultsReturned = in.readInt();
		this.iwebFaultResultsReturned = in.readInt();
		this.successCompanyList = in.createTypedArrayList(EntryAllRegisterCompanyListItemDto.CREATOR);
		this.faultCompanyList = in.createTypedArrayList(EntryAllFaultCompanyListItemDto.CREATOR);
		this.iwebFaultCompanyList = in.createTypedArrayList(EntryAllFaultCompanyListItemDto.CREATOR);
		this.firstEntryFlag = in.readString();
		this.actionUuKbn = in.readString();
		this.iwebIncludeFlg = in.readInt();
	}

}
