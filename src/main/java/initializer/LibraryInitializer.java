package initializer;

import android.content.Context;

import app.abtest.ExceptionHandlerInstaller;

/**
 * アプリ起動時に同梱ライブラリを初期化する（例外ハンドラの登録）。
 */
public class LibraryInitializer {

    public static void initialize(Context context) {
        // Registers the default exception handler. Call this once during app start.
        ExceptionHandlerInstaller.installDefault(context);
    }
}
