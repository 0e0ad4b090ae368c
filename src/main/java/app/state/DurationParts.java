package app.state;

/**
 * 残り時間を時・分・秒に分けた書式済みの文字列
 */
public class DurationParts {

    public final String hours;
    public final String minutes;
    public final String seconds;

    /**
     * The parts are stored already formatted; no padding or range check is done here.
     */
    public DurationParts(String hours, String minutes, String seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }
}
