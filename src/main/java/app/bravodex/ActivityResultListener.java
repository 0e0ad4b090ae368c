/*
 * Callback contract for passing an activity's result and request code back.
 */
package app.bravodex;

import android.content.Intent;

/**
 * アクティビティからの戻りを受け取るイベントリスナーインターフェイス
 */
public interface  ActivityResultListener {
    void onResult(int requestCode, int resultCode, Intent data);

}
