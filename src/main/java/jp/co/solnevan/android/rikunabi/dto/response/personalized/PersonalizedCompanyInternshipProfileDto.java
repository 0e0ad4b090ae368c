/*
 * Groups an internship profile's catch copy, large image path and nested course, parsed from
 * internship_profile and parceled so that a company item can carry it. writeToParcel and the
 * Parcel constructor use the same field order. The nested course goes through writeParcelable and
 * readParcelable, which store its class name along with its data.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * インターン（ジョブ型）プロファイル
 *
 */
@Root(name = "internship_profile", strict = false)
public class PersonalizedCompanyInternshipProfileDto implements Parcelable{

    // インターン（ジョブ型）プロファイル-コピー
    @Element(name = "catch", required = false)
    public String internshipCatch;

    // インターン（ジョブ型）プロファイル-画像(L)
    @Element(name = "img_l", required = false)
    public String internshipImgL;

    // インターン（ジョブ型）プロファイル-コース
    @Element(name = "course", required = false)
    public PersonalizedCompanyInternshipProfileCourseDto internshipCourse;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.internshipCatch);
        dest.writeString(this.internshipImgL);
        // writeParcelable records the class name before the course's own fields, and a null course
        // is written as null and reads back as null.
        dest.writeParcelable(this.internshipCourse, flags);
    }

    public PersonalizedCompanyInternshipProfileDto() {
    }

    protected PersonalizedCompanyInternshipProfileDto(Parcel in) {
        this.internshipCatch = in.readString();
        this.internshipImgL = in.readString();
        // The course class's loader is passed so that the stored class name can be resolved to its
        // CREATOR while unmarshalling.
        this.internshipCourse = in.readParcelable(PersonalizedCompanyInternshipProfileCourseDto.class.getClassLoader());
    }

    public static final Parcelable.Creator<PersonalizedCompanyInternshipProfileDto> CREATOR = new Parcelable.Creator<PersonalizedCompanyInternshipProfileDto>() {
        @Override
        public PersonalizedCompanyInternshipProfileDto createFromParcel(Parcel source) {
            return new PersonalizedCompanyInternshipProfileDto(source);
        }

        @Override
        public PersonalizedCompanyInternshipProfileDto[] newArray(int size) {
            return new PersonalizedCompanyInternshipProfileDto[size];
        }
    };
}
