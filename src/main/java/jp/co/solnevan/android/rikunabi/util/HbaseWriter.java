/*
 * Sends fire-and-forget writes of a write id and a data string through the API request layer.
 * writeFavorite formats a customer code into a key=value string and passes it to writeHbase.
 * writeHbase fills a write condition, attaches a callback whose success and failure handlers do
 * nothing, and executes the request bound to the activity. Callers get no result and no error
 * signal.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.io.IOException;

import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.HbaseWriteCondition;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseWriteResponseDto;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

/**
 * HBase連携呼び出しユーティリティ
 */
public class HbaseWriter {

    /**
     * お気に入り登録データを連携する
     *
     * @param cd 顧客コード
     */
    public static void writeFavorite(final RnActivity activity, final String cd) {
        // For cd "12345" the data becomes "kokyaku_cd=12345" under write id "favorite"; a null cd
        // yields "kokyaku_cd=null".
        String keyValue = "kokyaku_cd=" + cd;

        writeHbase(activity, "favorite", keyValue);
    }

    /**
     * HBaseへDataWriteを行う
     */
    public static void writeHbase(final RnActivity activity, final String id, final String data) {
        final HbaseWriteCondition condition = new HbaseWriteCondition(activity.getApplicationContext());
        condition.writeId = id;
        condition.writeData = data;

        final ApiRequest<HbaseWriteResponseDto> request = ApiRequest.ofActivity(activity,
                new ApiRequest.ApiCallback<HbaseWriteResponseDto>() {
                    @Override
                    public void onSuccess2(HbaseWriteResponseDto responseDto) {
                        // 結果は利用しない
                    }

                    @Override
                    public void onFailure(Request httpCall, IOException exception) {
                        // HBASE連携でネットワークエラーが発生しても何もしない
                    }
                }, HbaseWriteResponseDto.class);

        request.execute(ApiRequestFactory.buildHbaseWrite(activity.getApplicationContext(), condition));
    }
}
