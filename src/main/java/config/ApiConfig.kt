package config

import app.config.AppConfig

/**
 * SDKサーバーの接続先（アプリのサーバーの基点URL + "/sds/"）
 */
object ApiConfig {
    object Endpoints {
        /**
         * This is computed once, on first use. Assign it again to point at another host.
         */
        @JvmStatic
        var baseUrl: String? = AppConfig.getBaseUrl() + "/sds/"
    }
}
