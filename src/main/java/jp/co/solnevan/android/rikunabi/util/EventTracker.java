/*
 * Sends single tracking events as HTTP form posts. Each public method fills a form builder with a
 * page path "p", a company id "c", an event code "z" and a URL-encoded title "t", then hands it to
 * sendTrackingEvent together with an empty JSON event object. sendTrackingEvent finishes the form
 * on a new thread: it reads the advertising id, adds device, app, locale and search keyword
 * fields, and serializes the event object. It then posts back to the main thread to run the
 * request through ApiRequest. Results and errors are ignored, so callers get no signal of success
 * or failure.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import app.network.request.ApiRequest;
import app.state.SearchFormState;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リエルコ用のトラッキングイベントを送信する.
 */
public class EventTracker {

    /**
     * <p>
     * リエルコトラッキングイベント用のプライベートメソッド.<br>
     * リエルコ用のトラッキング情報を送信します<br>
     * 呼び出し時は各トラッキング情報を指定してください
     * </p>
     * @param context コンテキスト
     * @param formBuilder フォームビルダー
     * @param event イベント
     */
    private static void sendTrackingEvent(
            final Context context,
            final com.squareup.okhttp.FormEncodingBuilder formBuilder,
            final JSONObject event) {
        // Built on the caller's thread but bound to the context's main looper, so the request
        // below always runs on the main thread whichever thread called the track method.
        final Handler handler = new Handler(context.getMainLooper());
        // Play services does not allow AdvertisingIdClient.getAdvertisingIdInfo on the main thread
        // and the call blocks, so everything up to building the request runs on this new thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this or any later step throws one of the four caught exceptions, the
                    // thread ends in the catch block and no request is sent.
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // Produces "Android/<release>/<model>/2.0.0", read from Build on every send.
                    String agent = "Android/" + Build.VERSION.RELEASE + '/'
                            + Build.MODEL + "/"
                            + "2.0.0";
                    // The event object is changed here, after the public method has returned, so
                    // these three keys overwrite any values a caller put under the same names;
                    // TYPE is "pre" for every caller.
                    event.put("DVC", "4");
                    // 年度の下2桁を取得する（例: 2026 -> 26）
                    event.put("GEN", "2026".substring(2));
                    event.put("TYPE", "pre");

                    // キーワードがある場合のみ、exパラメータを追加する
                    String word = SearchFormState.getInstance().getKeyword();
                    // The keyword is read from SearchFormState at send time, not when the track
                    // method was called. Example: keyword "営業" adds ex = "2026:営業"; an empty or
                    // null keyword leaves ex out.
                    if (!TextUtils.isEmpty(word)) {
                        formBuilder.add("ex", "2026" + ":" + word);
                    }

                    // The builder passed in is finished and consumed here on the background
                    // thread, so a caller must not reuse it. The shared fields are appended after
                    // the caller's p, c, z and t, and "o" is "1" when limit ad tracking is on,
                    // otherwise "0".
                    com.squareup.okhttp.RequestBody body = formBuilder
                            .add("m", info.getId())
                            .add("o", info.isLimitAdTrackingEnabled() ? "1" : "0")
                            .add("h", context.getApplicationInfo().packageName)
                            .add("a", agent)
                            .add("l", String.valueOf(Locale.getDefault()))
                            .add("d", "90")
                            .add("e", event.toString())
                            .build();
                    // The endpoint comes from the string resource url_lierco, and every event is
                    // sent as a POST with the form body.
                    final com.squareup.okhttp.Request call = new com.squareup.okhttp.Request.Builder().url(context.getString(R.string.url_lierco)).post(body).build();
                    if (handler != null) {
                        // The request is handed to the main-thread handler, and both callbacks do
                        // nothing, so there is no retry and no response reaches the caller.
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ApiRequest request = ApiRequest.of(new ApiRequest.ApiCallback<BaseResponseDto>() {
                                            @Override
                                            public void onSuccess2(BaseResponseDto body) {
                                                // no-op
                                            }
                                            @Override
                                            public void onFailure(com.squareup.okhttp.Request call, IOException e) {
                                                // no-op
                                            }
                                        },  BaseResponseDto.class);
                                        request.execute(call);
                                    }
                                }
                        );
                    }
                } catch (IOException
                        | GooglePlayServicesNotAvailableException
                        | GooglePlayServicesRepairableException
                        | JSONException e) {
                    // no-op
                }
            }
        });
        // A new thread inherits its creator's priority; setting it explicitly gives the send
        // normal priority even when called from a thread with a different priority.
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    /**
     * 採用プレイベント_ブース参加完了のトラッキングを送信する.
     *
     * @param context コンテキスト
     * @param oid OID
     */
    public static void trackBoothAttendanceComplete(final Context context, final String oid) {
        // All the track methods follow this pattern: a fresh builder per call, the caller-specific
        // fields first, then sendTrackingEvent adds the shared ones.
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        builder.add("p", "rikunabi:shinsotsu:2026:pre:EventDetail")
                .add("c", oid)
                .add("z", "pre_event_booth_complete");
        try {
            // Java always supports UTF-8, so the catch does not run in practice; if it did, "t"
            // would be missing but the event would still be sent.
            builder.add("t", URLEncoder.encode(context.getString(R.string.event_register_booth_attendance_complete), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        // The empty JSON object is filled with DVC, GEN and TYPE only inside sendTrackingEvent.
        sendTrackingEvent(context, builder, new JSONObject());
    }

    /**
     * インターンシップ画面_情報送ってもらう 送信完了時のトラッキングを送信する.
     *
     * @param context コンテキスト
     * @param oid OID
     */
    public static void trackSeminarReserveComplete(final Context context, final String oid) {
        // Uses the same title resource, send_finish, as trackWesEntryComplete; the two differ only
        // in the page path and the "z" code.
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        builder.add("p", "rikunabi:shinsotsu:2026:pre:SeminarReserveComplete")
                .add("c", oid)
                .add("z", "internship_complete");
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.send_finish), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, new JSONObject());
    }

    /**
     * エントリーシート WESエントリー登録完了のトラッキングを送信する.
     *
     * @param context コンテキスト
     * @param oid OID
     */
    public static void trackWesEntryComplete(final Context context, final String oid) {
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        builder.add("p", "rikunabi:shinsotsu:2026:pre:WesEntryComplete")
                .add("c", oid)
                .add("z", "preentry_complete");
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.send_finish), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, new JSONObject());
    }

    /**
     * 企業TOPインターンシップのトラッキングを送信する.
     * (プレ）
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackCompanyTopInternship(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // The company top methods send "z" as an empty string and use company_top_title for "t",
        // so the last segments of "p" are the only thing that tells them apart.
        builder.add("p", "rikunabi:shinsotsu:2026:pre:Company:InternShip")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOP 昨年の採用情報のトラッキングを送信する.
     * (プレ）
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackCompanyLastYearRecruitInfo(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // The page path ends in LastYearRecruitInfo; changing that segment is the only way to
        // alter what this event reports.
        builder.add("p", "rikunabi:shinsotsu:2026:pre:Company:LastYearRecruitInfo")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOP 昨年の求める人物像のトラッキングを送信する.
     * (プレ）
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackCompanyLastYearRequiredHuman(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // The page path ends in LastYearRequiredHuman, matching the later hon method
        // trackHonCompanyRequiredHuman apart from the pre/hon segment and the LastYear prefix.
        builder.add("p", "rikunabi:shinsotsu:2026:pre:Company:LastYearRequiredHuman")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOPのトラッキングを送信する.
     * (プレ）
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackCompanyTop(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // The pre counterpart of trackHonCompanyTop; both send the same title and empty "z".
        builder.add("p", "rikunabi:shinsotsu:2026:pre:Company:Top")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOPのトラッキングを送信する.
     * (本卒)
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackHonCompanyTop(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // Differs from the pre methods only by the "hon" path segment; the event object still gets
        // TYPE "pre" from sendTrackingEvent.
        builder.add("p", "rikunabi:shinsotsu:2026:hon:Company:Top")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOP モデルケースのトラッキングを送信する.
     * (本卒)
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackHonCompanyModelCase(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // Page path ends in ModelCase, which has no pre counterpart among these methods.
        builder.add("p", "rikunabi:shinsotsu:2026:hon:Company:ModelCase")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOP 近年の採用情報のトラッキングを送信する.
     * (本卒)
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackHonCompanyRecruitInfo(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        // Page path ends in RecruitInfo; the pre method trackCompanyLastYearRecruitInfo uses
        // LastYearRecruitInfo instead.
        builder.add("p", "rikunabi:shinsotsu:2026:hon:Company:RecruitInfo")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    /**
     * 企業TOP 求める人物像のトラッキングを送信する.
     * (本卒)
     *
     * @param context コンテキスト
     * @param oid oid
     */
    public static void trackHonCompanyRequiredHuman(final Context context, final String oid) {
        JSONObject event = new JSONObject();
        com.squareup.okhttp.FormEncodingBuilder builder = new com.squareup.okhttp.FormEncodingBuilder();
        builder.add("p", "rikunabi:shinsotsu:2026:hon:Company:RequiredHuman")
                .add("z", "")
                .add("c", oid);
        try {
            builder.add("t", URLEncoder.encode(context.getString(R.string.company_top_title), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // no-op
        }
        sendTrackingEvent(context, builder, event);
    }

    public static void trackEntryCompany(final Context context, final String oid) {
        // no-op
    }
}
