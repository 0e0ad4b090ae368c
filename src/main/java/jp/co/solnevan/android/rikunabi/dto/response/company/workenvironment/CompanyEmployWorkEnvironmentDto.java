/*
 * Root of the work_environment XML block, aggregating thirteen sections that Simple XML parses
 * into their own DTO types. Every section element is declared required, so parsing fails if any
 * one is missing, while unknown children are skipped because strict=false. Each section pairs a
 * required input_flg int with optional text or figures, and the two past-employment sections add
 * repeated item rows. Callers read the public fields directly after parsing, since nothing here
 * validates or computes values.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 採用広報ページ 働く環境リプレゼンテーションDTO
 */
@Root(strict = false, name = "work_environment")
public class CompanyEmployWorkEnvironmentDto implements Serializable {
    /**
     * All thirteen nested DTO types shown implement Serializable as well, which Java serialization
     * of this whole object graph relies on.
     */
    private static final long serialVersionUID = 1L;
    /**教育研修・人材開発*/
    @Element(name = "training")
    public CompanyEmployWorkEnvironmentTrainingDto training;
    /**キャリアコンサルティング制度の有無*/
    @Element(name = "career_consult_system")
    public CompanyEmployWorkEnvironmentCareerConsultSystemDto careerConsultSystem;
    /**メンター制度の有無*/
    @Element(name = "mentor_system")
    public CompanyEmployWorkEnvironmentMentorSystemDto mentorSystem;
    /**自己啓発支援*/
    @Element(name = "self_develop_support")
    public CompanyEmployWorkEnvironmentSelfDevelopSupportDto selfDevelopSupport;
    /**社内検定制度*/
    @Element(name = "internal_certification_system")
    public CompanyEmployWorkEnvironmentInternalCertificationSystemDto internalCertificationSystem;
    /**平均年齢*/
    @Element(name = "average_age")
    public CompanyEmployWorkEnvironmentAverageAgeDto averageAge;
    /**平均勤続年数*/
    @Element(name = "average_working_years")
    public CompanyEmployWorkEnvironmentAverageWorkingYearsDto averageWorkingYears;
    /**平均月時間外労働時間*/
    @Element(name = "average_overtime_permonth")
    public CompanyEmployWorkEnvironmentAverageOvertimePermonthDto averageOvertimePermonth;
    /**平均有給休暇取得日数*/
    @Element(name = "average_paid_rest")
    public CompanyEmployWorkEnvironmentAveragePaidRestDto averagePaidRest;
    /**育児休業取得対象者*/
    @Element(name = "childcare_leave_employee")
    public CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto childcareLeaveEmployee;
    /**離職者実績*/
    @Element(name = "past_employment")
    public CompanyEmployWorkEnvironmentPastEmploymentDto pastEmployment;
    /**女性管理職比率*/
    @Element(name = "women_manager_rate")
    public CompanyEmployWorkEnvironmentWomenManagerRateDto womenManagerRate;
    /**採用実績(男女別)*/
    @Element(name = "past_employment_by_gender")
    public CompanyEmployWorkEnvironmentPastEmploymentByGenderDto pastEmploymentByGender;
}
