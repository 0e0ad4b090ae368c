/*
 * Extends the base search result item with profile text, appeal copy, three appeal image sizes and
 * an optional internship profile, plus a UI-only selection flag with no XML binding. Parceling
 * chains to the base class first. Both writeToParcel and the Parcel constructor call super before
 * handling their own fields, so the two sides stay aligned.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * おすすめ企業一覧の要素のDTOクラス
 *
 */
@Root(name = "item", strict = false)
public class PersonalizedCompanyListItemDto extends BaseSearchResultListItemDto {

    @Element(name = "company_profile", required = false)
    public String companyNameProfile;

    //アピールキャッチ
    @Element(name = "appeal_catch", required=false)
    public String appealCatch;

    //会社訴求画像サイズ-B
    @Element(name = "appeal_img_b", required=false)
    public String appealImgB;

    //会社訴求画像サイズ-M
    @Element(name = "appeal_img_m", required=false)
    public String appealImgM;

    //会社訴求画像サイズ-S
    @Element(name = "appeal_img_s", required=false)
    public String appealImgS;

    // インターン（ジョブ型）プロファイル
    @Element(name = "internship_profile", required = false)
    public PersonalizedCompanyInternshipProfileDto internshipProfile;

    //エントリー対象としてチェックされているか
    //UI用
    public boolean isEntryChecked = true;


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base class fields go first because the Parcel constructor calls super(in) before reading
		// the fields below, and both sides must follow the same order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.companyNameProfile);
		dest.writeString(this.appealCatch);
		dest.writeString(this.appealImgB);
		dest.writeString(this.appealImgM);
		dest.writeString(this.appealImgS);
        dest.writeParcelable(this.internshipProfile, flags);
		// The flag is stored as one byte, 1 or 0, and read back with readByte() != 0. An item
		// built from XML keeps its initial true, because Simple XML never sets this unannotated
		// field.
		dest.writeByte(this.isEntryChecked ? (byte) 1 : (byte) 0);
	}

	/**
	 * Simple XML uses this no-argument constructor to create items before it fills the annotated
	 * fields.
	 */
	public PersonalizedCompanyListItemDto() {
	}

	protected PersonalizedCompanyListItemDto(Parcel in) {
		super(in);
		this.companyNameProfile = in.readString();
		this.appealCatch = in.readString();
		this.appealImgB = in.readString();
		this.appealImgM = in.readString();
		this.appealImgS = in.readString();
        // The nested profile is resolved by its stored class name, and a null written above comes
        // back as null.
        this.internshipProfile = in.readParcelable(PersonalizedCompanyInternshipProfileDto.class.getClassLoader());
        this.isEntryChecked = in.readByte() != 0;
	}

	public static final Parcelable.Creator<PersonalizedCompanyListItemDto> CREATOR = new Parcelable.Creator<PersonalizedCompanyListItemDto>() {
		public PersonalizedCompanyListItemDto createFromParcel(Parcel source) {
			return new PersonalizedCompanyListItemDto(source);
		}

		public PersonalizedCompanyListItemDto[] newArray(int size) {
			return new PersonalizedCompanyListItemDto[size];
		}
	};
}
