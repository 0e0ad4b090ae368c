/*
 * Carries one row of the company mail list, filled by Simple from an item element and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same eleven strings and then one byte in the same order. CREATOR hands the Parcel to that
 * constructor, so a field added on one side must be added on the other at the same position, or
 * every later value is read into the wrong field.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 企業メール一覧のResponseにあるListの要素のDto.
 */
@Root(name = "item", strict = false)
public class CompanyMailListListItemDto implements Parcelable {

    @Element(name = "jisseki_id")
    public String jissekiId;
    @Element(name = "read_stat")
    public String readStat;
    @Element(name = "send_date")
    public String sendDate;
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;
    @Element(name = "company_name")
    public String companyName;
    @Element(name = "company_name_short")
    public String companyNameShort;
    @Element(name = "title")
    public String title;
    @Element(name = "ex_exist_flg")
    public String exExistFlg;
    @Element(name = "oes_exist_flg")
    public String oesExistFlg;
    @Element(name = "spi_exist_flg")
    public String spiExistFlg;
    @Element(name = "msg_count", required = false)
    public String msgCount;

    /**
     * Not annotated, so Simple never reads it from XML; it starts false and survives only through
     * the parcel.
     */
    public boolean isChecked;

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one, so this restores it
     * for code that builds the object empty.
     */
    public CompanyMailListListItemDto() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jissekiId);
        dest.writeString(this.readStat);
        dest.writeString(this.sendDate);
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.companyName);
        dest.writeString(this.companyNameShort);
        dest.writeString(this.title);
        dest.writeString(this.exExistFlg);
        dest.writeString(this.oesExistFlg);
        dest.writeString(this.spiExistFlg);
        dest.writeString(this.msgCount);
        // Encodes the flag as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected CompanyMailListListItemDto(Parcel in) {
        this.jissekiId = in.readString();
        this.readStat = in.readString();
        this.sendDate = in.readString();
        this.kokyakuCd = in.readString();
        this.companyName = in.readString();
        this.companyNameShort = in.readString();
        this.title = in.readString();
        this.exExistFlg = in.readString();
        this.oesExistFlg = in.readString();
        this.spiExistFlg = in.readString();
        this.msgCount = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CompanyMailListListItemDto> CREATOR = new Parcelable.Creator<CompanyMailListListItemDto>() {
        @Override
        public CompanyMailListListItemDto createFromParcel(Parcel source) {
            return new CompanyMailListListItemDto(source);
        }

        @Override
        public CompanyMailListListItemDto[] newArray(int size) {
            return new CompanyMailListListItemDto[size];
        }
    };
}
