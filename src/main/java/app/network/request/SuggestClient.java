/*
 * Fetches keyword suggestions synchronously. buildUrl picks one of three query templates by debug
 * mode and exactMatch, URL-encodes the result and appends it to the base URL. buildRequest wraps
 * that in a GET with a User-Agent that carries the app version. fetchSuggestions blocks on the
 * call, reads the Words array and maps each entry to a SuggestWordDto, so callers keep it off the
 * main thread. Network and JSON errors are swallowed, so the caller always gets a response with a
 * non-null word list that may be empty or only partly filled.
 */
package app.network.request;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestWordDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

import app.config.AppConfig;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QASSサジェスト候補を生成するclient
 */
public class SuggestClient {
    /**
     * HttpRequestにする
     * @param context
     * @param url
     * @return
     */
    private static Request buildRequest (Context context, String url) {
        // The User-Agent carries the version name read from AppConfig for this context.
        return new Request.Builder()
                .header("User-Agent",
                        String.format("Android(rikunabi_application;Version/%s)", AppConfig.getVersionName(context)))
                .url(url)
                .get()
                .build();
    }

    /**
     * キーワードからQASSの辞書にあった予測できる文字列を取得
     * @param context
     * @param keyword キーワード
     * @param exactMatch 完全一致
     * @param preferRaw 未使用
     * @return 候補単語
     */
    public static SuggestResponseDto fetchSuggestions(Context context, String keyword, boolean exactMatch, boolean preferRaw) {
        //リクエストの生成
        Request request = buildUrl(context, keyword, exactMatch, preferRaw);
        //クライアント生成
        OkHttpClient client = new OkHttpClient();
        //レスポンスをラップ
        SuggestResponseDto response = new SuggestResponseDto();
        // The list is created before any I/O, so every return path, including swallowed errors,
        // hands back a non-null list.
        response.words = new ArrayList<>();
        // execute blocks until the response arrives. An IOException skips all parsing and leaves
        // the list empty.
        try {
            //URLアクセス
            String json = client.newCall(request).execute().body().string();

            //JSONの操作
            try {
                JSONObject jsonObject = new JSONObject(json);

                //単語リストの取得
                JSONArray wordsArray =  jsonObject.getJSONArray("Words");
                if(wordsArray == null) {
                    return response;
                }
                for(int i = 0; i < wordsArray.length(); i++) {
                    SuggestWordDto suggestWordDto = new SuggestWordDto();

                    JSONObject word_ = wordsArray.getJSONObject(i);
                    // Word is required: a missing key throws JSONException, which ends the loop
                    // and keeps the words gathered so far.
                    suggestWordDto.word = word_.getString("Word");

                    // Additions and its Option are optional; when either is missing, option is not
                    // assigned.
                    if(word_.has("Additions")) {
                        JSONObject additions = word_.getJSONObject("Additions");
                        if(additions.has("Option")) {
                            suggestWordDto.option = additions.getString("Option");
                        }
                    }
                    response.words.add(suggestWordDto);
                }

            } catch (JSONException e) {
                //JSONエラーの場合、無視する
            }
        } catch (IOException e) {
            //URLアクセスエラー、無視する
        }
        //レスポンス返却
        return response;
    }

    /**
     * キーワードリクエストからURLを生成する
     * @param context
     * @param keyword
     * @param preferRaw 未使用
     * @return
     */
    private static Request buildUrl(Context context, String keyword, boolean exactMatch, boolean preferRaw) {
        String preText;
        // Debug mode always uses the pre_x template and ignores exactMatch. Otherwise true selects
        // the is template and false selects the pre_company template.
        if(AppConfig.debugMode) {
            preText = context.getString(R.string.url_qass_parameter_value_pre_x, keyword);
        }
        else {
            if(exactMatch) {
                preText = context.getString(R.string.url_qass_parameter_value_is, keyword);

            }
            else {
                preText = context.getString(R.string.url_qass_parameter_value_pre_company, keyword);
            }
        }
        //値はencodeしておく
        try {
            // Only the formatted query value is encoded; the base URL and parameter key are read
            // from resources as they are. If encoding failed, the unencoded text would be used.
            preText = URLEncoder.encode(preText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //UTF-8なので無い
        }
        //生成
        String url = context.getString(R.string.url_qass)
                + "/?" + context.getString(R.string.url_qass_parameter_key) + "=" + preText;
        return buildRequest(context, url);
    }
}
