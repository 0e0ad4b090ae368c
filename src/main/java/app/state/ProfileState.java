/*
 * Holds one shared copy of profile data, most of it set and read as plain fields.
 * resolveDisplayMode picks a mode from the debug flag, the toggle value and the stored preference,
 * then saves it back. When that mode is 4097, loadDisplayMode goes on to pick and save a booking
 * mode using fallbackMode. setToggleValue also flips AppConfig.debugMode, so setting the toggle to
 * "1" makes later resolutions return 4097.
 */
package app.state;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import app.messages.AppPreferences;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoFavoriteNoentry;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.StuEnquete;

/**
 * 学生プロフィールの状態を保持するシングルトンクラス
 */
public class ProfileState {

    /**
     * シングルトン
     */
    private static final ProfileState INSTANCE = new ProfileState();


    /**
     * 状態
     */
    private Integer stateCode = -1;
    public StuEnquete enquete;
    private PersonalInfoFavoriteNoentry favoriteNoentry;
    private PersonalInfoNormalBodyDto normalBody;
    private String fallbackMode;
    private String toggleValue;
    private String extraInfo;
    private String token;

    public String subject;
    public String comment;
    public String region;
    public String label;
    private int sortOrder;
    public boolean visible;
    public String code;



    private ProfileState() {

    }

    public static ProfileState getInstance() {
        return INSTANCE;
    }

    /**
     * Starts from 4099. Debug mode or a toggle of "1" gives 4097, and a toggle of "0" keeps 4099.
     * Any other toggle, null included, reads the stored mode, maps -1 to 4099, and turns debug
     * mode on when it finds 4097. The result is always written back, so the stored mode follows
     * the toggle.
     */
    private int resolveDisplayMode(Context context) {
        int mode = 4099;
        if (AppConfig.debugMode || TextUtils.equals("1", toggleValue)) {
            mode = 4097;
        } else if (!TextUtils.equals("0", toggleValue)) {
            mode = AppPreferences.getApplicationMode(context);
            if (mode == -1) {
                mode = 4099;
            } else if (mode == 4097) {
                AppConfig.debugMode = true;
            }
        }

        AppPreferences.setApplicationMode(context, mode);
        return mode;
    }

    /**
     * Only "1" and "0" change the global debug flag; any other value is stored but leaves the flag
     * as it was.
     */
    public void setToggleValue(String value) {
        toggleValue = value;
        if (TextUtils.equals("1", value)) {
            AppConfig.debugMode = true;
        } else if (TextUtils.equals("0", value)) {
            AppConfig.debugMode = false;
        }
    }
    public String getExtraInfo() {
        return extraInfo;
    }

    public int getDisplayMode(Context context) {
        return resolveDisplayMode(context);
    }

    /**
     * Modes other than 4097 are returned as they are. For 4097 the stored booking mode is read:
     * fallbackMode "1" forces 65554, "0" or a stored -1 gives 65553, and otherwise the stored
     * value stands. The choice is saved before returning, so fallbackMode null with a stored 65554
     * returns 65554.
     */
    public int loadDisplayMode(Context context) {
        int mode = getDisplayMode(context);
        if (mode == 4097) {
            mode = AppPreferences.getBookingMode(context);
            if (TextUtils.equals("1", fallbackMode)) {
                mode = 65554;
            } else if (TextUtils.equals("0", fallbackMode) || mode == -1) {
                mode = 65553;
            }

            AppPreferences.setBookingMode(context, mode);
        }
        return mode;
    }

    public PersonalInfoFavoriteNoentry getFavoriteNoentry() {
        return favoriteNoentry;
    }

    public PersonalInfoNormalBodyDto getNormalBody() {
        return normalBody;
    }

    public Integer getStateCode() {
        return this.stateCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFallbackMode(String fallbackMode) {
        this.fallbackMode = fallbackMode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFavoriteNoentry(PersonalInfoFavoriteNoentry favoriteNoentry) {
        this.favoriteNoentry = favoriteNoentry;
    }

    public void setNormalBody(PersonalInfoNormalBodyDto normalBody) {
        this.normalBody = normalBody;
    }

    public void setStateCode(int code) {
        this.stateCode = code;
    }

    public void setEnquete(StuEnquete enquete) {
        this.enquete = enquete;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Ignores the context and always returns -1.
     */
    public int getDefaultDisplayMode(Context context) {
        return -1;
    }
}
