/*
 * Keeps five on/off flags as 0 or 1 in one shared instance. applyFlags sets them all to 1 in test
 * mode and to 0 otherwise, and each setter takes effect only when isAllowed passes.
 */
package app.state;

import app.config.AppConfig;

/**
 * 機能フラグ
 */
public class FeatureFlags {

    /**
     * シングルトン
     */
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private int dataFlag;
    private int trackFlag;
    private int syncFlag;
    private int cacheFlag;
    private int adFlag;
    private FeatureFlags() {}

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    /**
     * Accepts only 0 or 1, and only while AppConfig.testMode is on. For example, setAdFlag(1)
     * outside test mode and setAdFlag(2) in test mode both leave the flag unchanged.
     */
    private boolean isAllowed(int s) {
        return (s == 0 || s == 1) && AppConfig.testMode;
    }

    /**
     * Overwrites every flag, including any value set earlier through a setter, so individual
     * overrides must come after this call.
     */
    public void applyFlags() {
        if (AppConfig.testMode) {
            this.dataFlag = 1;
            this.cacheFlag = 1;
            this.syncFlag = 1;
            this.adFlag = 1;
            this.trackFlag = 1;
        } else {
            this.dataFlag = 0;
            this.cacheFlag = 0;
            this.syncFlag = 0;
            this.adFlag = 0;
            this.trackFlag = 0;
        }
    }

    /**
     * Getters compare with 1, so the initial 0 reads as false until applyFlags or a setter changes
     * it.
     */
    public boolean isAdFlag() {
        return this.adFlag == 1;
    }

    public boolean isDataFlag() {
        return this.dataFlag == 1;
    }

    public boolean isSyncFlag() {
        return this.syncFlag == 1;
    }

    public boolean isCacheFlag() {
        return this.cacheFlag == 1;
    }

    /**
     * 広告フラグ
     */
    public void setAdFlag(int adFlag) {
        if (this.isAllowed(adFlag)) {
            this.adFlag = adFlag;
        }
    }

    /**
     * 計測フラグ
     */
    public void setTrackFlag(int trackFlag) {
        if (this.isAllowed(trackFlag)) {
            this.trackFlag = trackFlag;
        }
    }

    public void setDataFlag(int dataFlag) {
        if (this.isAllowed(dataFlag)) {
            this.dataFlag = dataFlag;
        }
    }

    /**
     * SYNCフラグ
     */
    public void setSyncFlag(int syncFlag) {
        if (this.isAllowed(syncFlag)) {
            this.syncFlag = syncFlag;
        }
    }

    /**
     * CACHEフラグ
     */
    public void setCacheFlag(int cacheFlag) {
        if (this.isAllowed(cacheFlag)) {
            this.cacheFlag = cacheFlag;
        }
    }
}
