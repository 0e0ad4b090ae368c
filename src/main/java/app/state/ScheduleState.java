/*
 * Shares one selected schedule and its index through getInstance. The index starts at 0, while the
 * schedule stays null until setSchedule is called.
 */
package app.state;

import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;

/**
 * スケジュールの状態を管理するシングルトンクラス
 */
public class ScheduleState {

    /**
     * シングルトン
     */
    private static final ScheduleState INSTANCE = new ScheduleState();

    /**
     * 現在選択されているインデックス
     */
    private Integer selectedIndex;

    /**
     * 選択されているスケジュール
     */
    private ScheduleInfoDto schedule;

    private ScheduleState() {
        this.selectedIndex = 0;
    }

    public static ScheduleState getInstance() {
        return INSTANCE;
    }

    public Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    public ScheduleInfoDto getSchedule() {
        return this.schedule;
    }

    /**
     * The two setters are independent, so index and schedule match only if callers update both.
     */
    public void setSelectedIndex(Integer index) {
        this.selectedIndex = index;
    }

    public void setSchedule(ScheduleInfoDto schedule) {
        this.schedule = schedule;
    }
}
