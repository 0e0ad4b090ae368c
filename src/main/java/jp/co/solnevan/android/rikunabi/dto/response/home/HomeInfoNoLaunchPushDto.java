/*
 * Holds the notification settings sent for the app-not-launched period: text, a data value, a
 * link, a hadoop file number and two Integer timings. All are optional.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - アプリ未起動期間
 */
@Root(name = "no_launch_push", strict = false)
public class HomeInfoNoLaunchPushDto implements Serializable {
    @Element(name = "text", required = false)
    public String text;

    @Element(name = "data", required = false)
    public String data; // idっぽい参照

    @Element(name = "url", required = false)
    public String url;

    @Element(name = "hadoop_file_number", required = false)
    public String hadoopFileNumber;

    /**
     * schedule_time and span_day are Integer, so either can be null when absent and needs a check
     * before arithmetic.
     */
    @Element(name = "schedule_time", required = false)
    public Integer scheduleTime;

    @Element(name = "span_day", required = false)
    public Integer spanDay;
}
