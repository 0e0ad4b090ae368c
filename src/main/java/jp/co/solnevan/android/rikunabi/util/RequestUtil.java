/*
 * Static helpers that start API calls. Each one builds a condition object from fixed values, the
 * caller's screen type or app-wide singletons such as SearchFormState, turns it into a request
 * through ApiRequestFactory, and executes it bound to the given activity or fragment; the response
 * reaches the caller only through the callback it passed. The Hadoop list call first maps the
 * employment code from SearchFormState to a major code via getMajorCodeMap and getMajorNames, and
 * sends nothing when no major is found. The class also sets an inflow cookie for WebView URLs and,
 * in test mode, copies high-load flags into FeatureFlags.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.config.AppConfig;
import app.home.HomeFragment;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.CompanyMailListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.HadoopListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalInfoCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.PersonalizedCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListCondition;
import jp.co.solnevan.android.rikunabi.dto.condition.UniversalDbRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.campaign.CampaignInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeMPContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingHighLoadControlDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoDto;
import app.messages.AppPreferences;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ModelRequest;
import app.state.FeatureFlags;
import app.state.ProfileState;
import app.state.SearchFormState;

/**
 * APIリクエストを行うユーティリティクラス.
 */
public class RequestUtil {

    /**
     * URLのホストに対してCookieのrn_hnktnuhを設定する
     *
     * @param activity          呼び出し元Context
     * @param url               Cookieを設定するURL
     */
    public static void setRnCookie(final Context activity, String url) {

        // A null stored value means there is nothing to send, so cookies are left untouched.
        String rnHnktnuhValue = AppPreferences.getInflowRestrictionValue(activity);

        if (rnHnktnuhValue != null) {
            String customerCd = ProfileState.getInstance().label;
            // The cookie is written only when the profile label is empty or exactly "1"; any other
            // label skips it.
            if ((TextUtils.isEmpty(customerCd) ||
                    TextUtils.equals("1", customerCd))) {

                Uri uri = Uri.parse(url);

                CookieManager cm = CookieManager.getInstance();
                // Turns on cookie acceptance for the app's WebViews before storing the value, so
                // the cookie is kept and sent on later loads.
                cm.setAcceptCookie(true);
                String cookieString = "rn_hnktnuh=" + rnHnktnuhValue;
                // Only the host part of the URL, without scheme or path, is passed as the cookie
                // URL, and the value is "rn_hnktnuh=" followed by the stored preference.
                cm.setCookie(uri.getHost(), cookieString);
            }
        }
    }

    /**
     * キャンペーン情報を取得する
     *
     * @param activity ホーム画面Activity
     * @param type     リクエストに渡す値
     */
    public static void requestCampaignInfo(final HomeActivity activity, final String type,
                                           final ApiRequest.ApiCallback<CampaignInfoDto> callback) {
        // The response class is handed to ApiRequest so the callback receives a parsed
        // CampaignInfoDto; type goes into the request unchanged.
        ApiRequest<CampaignInfoDto> request =
                ApiRequest.ofActivity(activity, callback, CampaignInfoDto.class);
        request.execute(ApiRequestFactory.buildCampaignInfo(activity.getApplicationContext(), type));
    }

    /**
     * 企業メール一覧を取得する.
     */
    public static void requestCompanyMailList(final HomeActivity activity,
                                              final ApiRequest.ApiCallback<CompanyMailListResponseDto> callback) {
        final Context appContext = activity.getApplicationContext();

        // 条件のセット
        final CompanyMailListCondition condition = new CompanyMailListCondition(appContext);
        // Fixed paging asks for one item from position 1, with an empty customer code and free
        // word, under narrowing "01" and company type "3", so the response covers only the first
        // matching mail.
        condition.narrowCondition = "01";
        condition.companyTypeKbn = "3";
        condition.customerCode = "";
        condition.startIndex = "1";
        condition.pageSize = "1";
        condition.freeWord = "";

        final ApiRequest<CompanyMailListResponseDto> request =
                ApiRequest.ofActivity(activity, callback, CompanyMailListResponseDto.class);
        request.execute(ApiRequestFactory.buildCompanyMailList(appContext, condition));
    }

    /**
     * Hadoopリストを取得し、リストキーを返す
     *
     * @param fragment 呼び出し元Fragment
     * @return リストキー。専攻が特定できない場合はnull
     */
    public static String requestHadoopList(final HomeFragment fragment,
                                           final ApiRequest.ApiCallback<HadoopListResponseDto> callback) {
        // The fragment must be attached, since its Context is used both for the condition and for
        // building the request, and getContext returns null otherwise.
        final HadoopListCondition condition = new HadoopListCondition(fragment.getContext());
        // The returned map holds at most one entry, derived from the employment code currently
        // kept in SearchFormState.
        Map<String, String> majors = getMajorCodeMap(SearchFormState.getInstance().getEmployment());

        // With no recognised major, no request is sent, the callback is never invoked and the
        // caller receives null.
        if (majors.isEmpty()) {
            return null;
        }
        // Because the map has a single entry, this simply takes that one major code.
        final String majorCode = majors.keySet().iterator().next();

        // For major code "bc" the list key becomes "0_xxx_a048abca".
        condition.listKey = String.format("0_xxx_a048a%sa", majorCode);

        final ApiRequest<HadoopListResponseDto> request =
                ApiRequest.ofFragment(fragment, callback, HadoopListResponseDto.class);
        request.execute(ApiRequestFactory.buildHadoopList(fragment.getContext(), condition));

        // The key that went into the request is returned as soon as execute is called, without
        // waiting for the callback.
        return condition.listKey;
    }

    /**
     * ホーム情報を取得する.<br/>
     *
     * @param activity       ホーム画面Activity
     * @param requestKeyCode キーコード
     */
    public static void requestHomeInfo(final RnActivity activity,
                                       final String requestKeyCode,
                                       final ApiRequest.ApiCallback<HomeInfoDto> callback) {
        final ApiRequest<HomeInfoDto> request =
                ApiRequest.ofActivity(activity, callback, HomeInfoDto.class);
        // The key code alone selects the content; the factory combines it with the application
        // context.
        request.execute(ApiRequestFactory.buildFormattedByKey(activity.getApplicationContext(), requestKeyCode));
    }

    /**
     * ホーム内に出すMPの情報を取得する.
     *
     * @param activity       ホーム画面Activity
     * @param keyCode        キーコード
     * @param requestKeyCode 要求するMPのキーコード
     */
    public static void requestHomeMpContent(final RnActivity activity,
                                            final String keyCode,
                                            final String requestKeyCode,
                                            final ApiRequest.ApiCallback<HomeMPContentDto> callback) {
        final ApiRequest<HomeMPContentDto> request =
                ApiRequest.ofActivity(activity, callback, HomeMPContentDto.class);
        // Both key codes are passed in this order, keyCode then requestKeyCode, to the two-key
        // factory method.
        request.execute(ApiRequestFactory.buildFormattedByTwoKeys(activity.getApplicationContext(), keyCode, requestKeyCode));
    }

    /**
     * 顔ぶれ一覧を取得する
     *
     * @param fragment       リクエスト元Fragment
     * @param callback       ModelCallback
     * @param stuNo          リクエストに渡す値
     *
     */
    public static void requestKaobureList(final HomeFragment fragment, final ModelRequest.ModelCallback<KaobureListInfoDto> callback, final String stuNo) {
        // Uses ModelRequest with a ModelCallback rather than ApiRequest, so results arrive through
        // the model callback type; stuNo goes straight into the request.
        final ModelRequest<KaobureListInfoDto> request =
                ModelRequest.of(fragment , callback, KaobureListInfoDto.class);
        request.execute(ApiRequestFactory.buildKaobureList(fragment.getContext(), stuNo));
    }

    /**
     * 反映一覧を取得する
     *
     * @param activity  呼び出し元Activity
     * @param callback  結果通知用コールバックインターフェイス
     * @param isPickUp  ピックアップ
     * @param jobSearch trueの場合は件数を100とする
     */
    public static void requestReflectionList(final RnActivity activity,
                                             final ApiRequest.ApiCallback<ReflectionListResponseDto> callback,
                                             final boolean isPickUp,
                                             final boolean jobSearch) {
        // Both modes start from position 1 with an empty customer code; only narrowing, sort and
        // count differ below.
        final ReflectionListCondition condition = new ReflectionListCondition(activity);
        condition.kokyakuCd = "";
        condition.startPosition = "1";
        // Pick-up mode ignores jobSearch and the search order, always using 10 items, narrowing
        // "i0" and sort "01".
        if (isPickUp) {
            condition.count = "10";
            condition.narrowCondition = "i0";
            condition.sortOrder = "01";
        } else {
            condition.narrowCondition = "p0";
            // Sort "02" is chosen only when the stored search order is exactly "0"; any other
            // value, including null, gives "90". For example, order "0" with jobSearch true yields
            // narrowing "p0", sort "02" and count "100".
            condition.sortOrder = TextUtils.equals(SearchFormState.getInstance().getOrder(),
                    "0") ? "02" : "90";
            condition.count = jobSearch ? "100" : "10";
        }
        final ApiRequest<ReflectionListResponseDto> request =
                ApiRequest.ofActivity(activity, callback, ReflectionListResponseDto.class);
        // Unlike most helpers here, the activity itself rather than its application context goes
        // to the condition and the factory.
        request.execute(ApiRequestFactory.buildReflectionList(activity, condition));
    }

    /**
     * パーソナルインフォを取得する.<br/>
     */
    public static void requestPersonalInfo(final RnActivity activity,
                                           final ApiRequest.ApiCallback<PersonalInfoNormalResponseDto> callback) {
        final Context appContext = activity.getApplicationContext();

        // リクエストパラメータのセット
        final PersonalInfoCondition condition = new PersonalInfoCondition(appContext);
        condition.reservedValue = "YOUR_API_KEY";

        // Only calls from a HomeActivity set the enquete display flag to "1"; for other activities
        // the condition keeps its own default.
        if (activity instanceof HomeActivity) {
            condition.stuEnqueteDispFlg = "1";
        }

        // リクエスト生成
        final ApiRequest<PersonalInfoNormalResponseDto> request =
                ApiRequest.ofActivity(activity, callback, PersonalInfoNormalResponseDto.class);
        request.execute(ApiRequestFactory.buildPersonalInfo(activity.getApplicationContext(), condition));
    }

    /**
     * パーソナライズ情報を取得する
     *
     * @param fragment       Fragment
     * @param templateKey    Hadoopリストのキー
     */
    public static void requestPersonalized(final HomeFragment fragment,
                                           final String templateKey,
                                           final ApiRequest.ApiCallback<PersonalizedResponseDto> callback) {
        // Requires an attached fragment, as both the condition and the factory use its Context;
        // templateKey is sent unchanged as hadoopListCd.
        final Context appContext = fragment.getContext();

        // 条件のセット
        final PersonalizedCondition condition = new PersonalizedCondition(appContext);
        condition.hadoopListCd = templateKey;

        final ApiRequest<PersonalizedResponseDto> request =
                ApiRequest.ofFragment(fragment, callback, PersonalizedResponseDto.class);
        request.execute(ApiRequestFactory.buildPersonalized(appContext, condition));
    }

    /**
     * システム値を取得する.
     *
     * @param activity       呼び出し元Activity
     * @param callback       結果通知用コールバックインターフェイス
     */
    public static void requestSystemSetting(final RnActivity activity,
                                            final ApiRequest.ApiCallback<SystemSettingResponseDto> callback) {
        // No condition object is built; only the application context goes into the request.
        final ApiRequest<SystemSettingResponseDto> request =
                ApiRequest.ofActivity(activity, callback, SystemSettingResponseDto.class);
        request.execute(ApiRequestFactory.buildSystemSetting(activity.getApplicationContext()));
    }

    /**
     * ユニバーサルDBに値を入れる.
     *
     * @param activity  ホーム画面Activity
     * @param type      登録するID
     * @param callback  結果通知用コールバックインターフェイス
     */
    public static String requestHadoopRanking(final HomeFragment fragment,
                                              final ApiRequest.ApiCallback<HadoopListResponseDto> callback) {
        // Behaves exactly like requestHadoopList, including the null return and the skipped
        // request when no major is found.
        return requestHadoopList(fragment, callback);
    }

    public static void requestKaobure(final HomeFragment fragment, final ModelRequest.ModelCallback<KaobureListInfoDto> callback, final String stuNo) {
        // Pure delegation to requestKaobureList with the arguments passed through unchanged.
        requestKaobureList(fragment, callback, stuNo);
    }

    public static void registerCampaignView(final HomeActivity activity, final String type,
                                            final ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> callback) {
        // Registers the given type with the current date by delegating to
        // requestUniversalDbRegister.
        requestUniversalDbRegister(activity, type, callback);
    }

    public static void requestUniversalDbRegister(final HomeActivity activity,
                                                  final String type,
                                                  final ApiRequest.ApiCallback<UniversalDbRegisterResponseDto> callback) {
        final Context appContext = activity.getApplicationContext();

        // リクエストパラメータのセット
        final UniversalDbRegisterCondition condition = new UniversalDbRegisterCondition(appContext);
        // type becomes the universal id, and the value set below is the current date.
        condition.universalId = type;

        // The yyMMdd pattern gives a six-digit year-month-day string in the device's default time
        // zone, and Locale.JAPAN only fixes the formatting symbols. A new formatter is built per
        // call because SimpleDateFormat is not thread-safe to share.
        final SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.JAPAN);
        condition.universalValue = format.format(new Date());

        // リクエスト生成
        final ApiRequest<UniversalDbRegisterResponseDto> request =
                ApiRequest.ofActivity(activity, callback, UniversalDbRegisterResponseDto.class);
        request.execute(ApiRequestFactory.buildUniversalDbRegister(appContext, condition));
    }

    /**
     * お役立ちニュース情報を取得する.
     *
     * @param activity  ホーム画面Activity
     * @param callback  結果通知用コールバックインターフェイス
     * @param type      キーコード
     */
    public static void requestMiroZo(final RnActivity activity,
                                         final ApiRequest.ApiCallback<MiroZoInfoDto> callback,
                                         final String type) {
        final ApiRequest<MiroZoInfoDto> request =
                ApiRequest.ofActivity(activity, callback, MiroZoInfoDto.class);
        // type is forwarded as the optional keyword of the request, with the application context.
        request.execute(ApiRequestFactory.buildOptionalKeywordRequest(activity.getApplicationContext(), type));
    }

    /**
     * Builds a new mutable map on each call, mapping each of 32 two-letter major codes to its
     * display name; getMajorCodeMap uses it to attach the name to the code it selects.
     */
    public static Map<String, String> getMajorNames() {
        Map<String, String> majors = new HashMap<>();
        majors.put("oa", "その他");
        majors.put("bn", "その他文系");
        majors.put("rs", "その他理系");
        majors.put("bl", "デザイン・芸術・音楽系");
        majors.put("rp", "医学・歯学系");
        majors.put("bj", "医療・保健系");
        majors.put("rr", "衛生医療・介護系");
        majors.put("ri", "化学・物質工学系");
        majors.put("bk", "家政系");
        majors.put("be", "外国語・国際文化系");
        majors.put("rb", "機械系");
        majors.put("bg", "教育系");
        majors.put("bc", "経済・経営・商学系");
        majors.put("rg", "建築・土木系");
        majors.put("rj", "資源・地球環境系");
        majors.put("bd", "社会・環境情報系");
        majors.put("bi", "宗教・神学系");
        majors.put("rq", "獣医系");
        majors.put("ro", "商船系");
        majors.put("re", "情報工学・情報処理系");
        majors.put("bf", "人文系");
        majors.put("rl", "水産系");
        majors.put("rc", "数学系");
        majors.put("bh", "生活科学系");
        majors.put("rh", "生物・生命科学系");
        majors.put("bm", "体育・スポーツ系");
        majors.put("rm", "畜産・酪農系");
        majors.put("rd", "電気・電子系");
        majors.put("rk", "農業・農学系");
        majors.put("rf", "物理・応用物理系");
        majors.put("bb", "法学・政策系");
        majors.put("rn", "薬学系");
        return majors;
    }

    /**
     * Maps a code such as the SearchFormState employment value to a map with at most one entry,
     * from major code to display name. Several input codes share one major; for example "B14",
     * "M14", "X14", "T01" and "P05" all give {"bc": "経済・経営・商学系"}. Null, empty or unlisted input
     * returns an empty map, which requestHadoopList treats as no major.
     */
    public static Map<String, String> getMajorCodeMap(String str) {
        Map<String, String> mapCodeToMajors = getMajorNames();

        // The empty string marks no match; the switch leaves it unchanged for any code without a
        // case.
        String majorCode = "";
        Map<String, String> majors = new HashMap<>();
        // The isEmpty check also guards the switch, which would throw on a null String.
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "B11":
                case "M11":
                case "X11":
                    majorCode = "bb";
                    break;
                case "B14":
                case "M14":
                case "X14":
                case "T01":
                case "P05":
                    majorCode = "bc";
                    break;
                case "B23":
                case "M23":
                case "X23":
                    majorCode = "bd";
                    break;
                case "B32":
                case "M32":
                case "X32":
                    majorCode = "be";
                    break;
                case "B41":
                case "M41":
                case "X41":
                case "T02":
                    majorCode = "bf";
                    break;
                case "B52":
                case "M52":
                case "X52":
                case "T03":
                    majorCode = "bg";
                    break;
                case "B61":
                case "M61":
                case "X61":
                    majorCode = "bh";
                    break;
                case "B71":
                case "M71":
                case "X71":
                    majorCode = "bi";
                    break;
                case "B72":
                case "M72":
                case "X72":
                case "T08":
                    majorCode = "bj";
                    break;
                case "B74":
                case "M74":
                case "X74":
                case "G01":
                    majorCode = "bn";
                    break;
                case "B75":
                case "M75":
                case "X75":
                case "K06":
                case "P04":
                case "T05":
                    majorCode = "bl";
                    break;
                case "B76":
                case "M76":
                case "X76":
                    majorCode = "bm";
                    break;
                case "K07":
                case "R71":
                case "S71":
                case "Y71":
                    majorCode = "ro";
                    break;
                case "P06":
                case "G03":
                case "991":
                case "992":
                case "993":
                case "T09":
                    majorCode = "oa";
                    break;
                case "R84":
                case "R85":
                case "Y61":
                case "S61":
                    majorCode = "rn";
                    break;
                case "K04":
                case "R34":
                case "S34":
                case "Y34":
                    majorCode = "ri";
                    break;
                case "K02":
                case "R13":
                case "S13":
                case "Y13":
                    majorCode = "rd";
                    break;
                case "K01":
                case "R12":
                case "S12":
                case "Y12":
                    majorCode = "rb";
                    break;
                case "R16":
                case "S16":
                case "Y16":
                    majorCode = "rc";
                    break;
                case "K08":
                case "G02":
                case "R73":
                case "S73":
                case "Y73":
                case "P03":
                case "T06":
                    majorCode = "rs";
                    break;
                case "R14":
                case "S14":
                case "Y14":
                case "K03":
                case "P01":
                    majorCode = "re";
                    break;
                case "K05":
                case "R23":
                case "S23":
                case "Y23":
                case "P02":
                    majorCode = "rg";
                    break;
                case "R81":
                case "S81":
                case "Y81":
                    majorCode = "rp";
                    break;
                case "R82":
                case "S82":
                case "Y82":
                    majorCode = "rq";
                    break;
                case "R83":
                case "S83":
                case "Y83":
                    majorCode = "rr";
                    break;
                case "R18":
                case "S18":
                case "Y18":
                    majorCode = "rf";
                    break;
                case "R33":
                case "S33":
                case "Y33":
                    majorCode = "rh";
                    break;
                case "R52":
                case "S52":
                case "Y52":
                    majorCode = "rl";
                    break;
                case "R53":
                case "S53":
                case "Y53":
                    majorCode = "rm";
                    break;
                case "R43":
                case "S43":
                case "Y43":
                    majorCode = "rj";
                    break;
                case "R51":
                case "S51":
                case "Y51":
                case "T07":
                    majorCode = "rk";
                    break;
                case "T04":
                    majorCode = "bk";
                    break;
            }

            if (!TextUtils.isEmpty(majorCode)) {
                // Every major code assigned in the switch has an entry in getMajorNames, so the
                // stored name is never null.
                majors.put(majorCode, mapCodeToMajors.get(majorCode));
            }
        }
        return majors;
    }

    /**
     * FeatureFlags を上書きする
     * @param ctrlHighLoadResponseDto 新しく取得した HighLoad 情報
     */
    public static void applyHighLoadControl(final SystemSettingHighLoadControlDto ctrlHighLoadResponseDto) {
        // Outside test mode this method changes nothing; in test mode the dto must be non-null,
        // because its fields are read directly.
        final FeatureFlags targetFlags = FeatureFlags.getInstance();
        // テストモードの時だけ上書き更新する
        if (AppConfig.testMode) {
            // Each non-null field overwrites one flag and a null field leaves that flag as it is,
            // so a partial response updates only what it carries. The pairing is fixed:
            // highloadFlg sets data, highloadPersonalizedFlg sets cache, highloadHbaseFlg sets
            // sync, highloadEditReasonFlg sets ad, and highloadEventFlg sets track.
            if(ctrlHighLoadResponseDto.highloadFlg != null){
                targetFlags.setDataFlag(ctrlHighLoadResponseDto.highloadFlg);
            }

            if(ctrlHighLoadResponseDto.highloadPersonalizedFlg != null){
                targetFlags.setCacheFlag(ctrlHighLoadResponseDto.highloadPersonalizedFlg);
            }

            if(ctrlHighLoadResponseDto.highloadHbaseFlg != null){
                targetFlags.setSyncFlag(ctrlHighLoadResponseDto.highloadHbaseFlg);
            }

            if(ctrlHighLoadResponseDto.highloadEditReasonFlg != null){
                targetFlags.setAdFlag(ctrlHighLoadResponseDto.highloadEditReasonFlg);
            }

            if(ctrlHighLoadResponseDto.highloadEventFlg != null){
                targetFlags.setTrackFlag(ctrlHighLoadResponseDto.highloadEventFlg);
            }
        }
    }

}
