/*
 * Carries a course's optional application deadline string. Simple XML reads it from a course
 * element, and the class sends it through a Parcel as a single string.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * インターン（ジョブ型）プロファイル-コース
 *
 */
@Root(name = "course", strict = false)
public class PersonalizedCompanyInternshipProfileCourseDto implements Parcelable {

    /** 申込期限 */
    @Element(name ="entry_limit_md", required = false)
    public String entryLimitMd;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, and the Parcel constructor reads exactly one back, so any
        // new field must be added to both in the same position.
        dest.writeString(this.entryLimitMd);
    }

    public PersonalizedCompanyInternshipProfileCourseDto() {
    }

    protected PersonalizedCompanyInternshipProfileCourseDto(Parcel in) {
        this.entryLimitMd = in.readString();
    }

    /**
     * readParcelable in the parent profile looks this CREATOR up by class name to rebuild the
     * course.
     */
    public static final Parcelable.Creator<PersonalizedCompanyInternshipProfileCourseDto> CREATOR = new Parcelable.Creator<PersonalizedCompanyInternshipProfileCourseDto>() {
        @Override
        public PersonalizedCompanyInternshipProfileCourseDto createFromParcel(Parcel source) {
            return new PersonalizedCompanyInternshipProfileCourseDto(source);
        }

        @Override
        public PersonalizedCompanyInternshipProfileCourseDto[] newArray(int size) {
            return new PersonalizedCompanyInternshipProfileCourseDto[size];
        }
    };
}
