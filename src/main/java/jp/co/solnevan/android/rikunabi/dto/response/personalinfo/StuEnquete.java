/*
 * Holds a student survey element parsed from XML so it can be passed between Android components as
 * a Parcelable. Simple XML fills the three fields from stu_enquete. writeToParcel and the
 * protected Parcel constructor must move those fields in the same order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 学生アンケートのDTO
 *  <stu_enquete>
 */
@Root(name = "stu_enquete", strict = false)
public class StuEnquete implements Parcelable {

    @Element(name = "gt_stu_enquete_a_base_hst_id", required = false)
    public String gtStuEnqueteABaseHstId;

    /**
     * Required, so a stu_enquete without disp_kbn fails to parse.
     */
    @Element(name = "disp_kbn")
    public String dispKbn;

    /**
     * アイテムリスト
     */
    @ElementList(name = "enquete_q_function_list", entry = "item", inline = false,
            required = false)
    public ArrayList<EnqueteQFunctionListItemDto> enqueteQFunctionList;


    public StuEnquete() {
        
    }
    
    /*
     * インタフェースオーバーライド
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes dispKbn, then the history id, then the list, which is the order the Parcel
        // constructor reads them in; swapping two strings would silently put each value in the
        // wrong field.
        dest.writeString(this.dispKbn);
        dest.writeString(this.gtStuEnqueteABaseHstId);
        dest.writeTypedList(this.enqueteQFunctionList);
    }

    public static final Parcelable.Creator<StuEnquete> CREATOR = new Parcelable.Creator<StuEnquete>() {
        public StuEnquete createFromParcel(Parcel source) {
            return new StuEnquete(source);
        }

        public StuEnquete[] newArray(int size) {
            return new StuEnquete[size];
        }
    };

    protected StuEnquete(Parcel in) {

        this.dispKbn = in.readString();
        this.gtStuEnqueteABaseHstId = in.readString();
        this.enqueteQFunctionList = in.createTypedArrayList(EnqueteQFunctionListItemDto.CREATOR);
    }
}
