/*
 * Gson model for an application info response. results holds the API paging strings, the status
 * and an optional application. The application lists per-version entries and notifications.
 */
package app.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ApplicationResponse(
    @Expose var results: ApplicationResult
) {

    data class ApplicationResult(
        @Expose @SerializedName("api_version") var apiVersion: String,
        @Expose @SerializedName("results_available") var resultsAvailable: String,
        @Expose @SerializedName("results_returned") var resultsReturned: String,
        @Expose @SerializedName("results_start") var resultsStart: String,
        @Expose var status: ResultStatus,
        @Expose var application: Application? = null
    )

    /**
     * Notification items are kept untyped.
     */
    data class Application(
        @Expose @SerializedName("app_id") var appId: String,
        @Expose @SerializedName("upd_tm") var updTm: String,
        @Expose var version: List<Version>? = null,
        @Expose var notification: List<Any>? = null
    ) {

        /**
         * One entry per app version, with its update code, message and locale kept as plain
         * strings.
         */
        data class Version(
            @Expose @SerializedName("app_version") var appVersion: String,
            @Expose @SerializedName("versionup_cd") var versionUpCode: String,
            @Expose @SerializedName("versionup_message") var versionUpMessage: String,
            @Expose var locale: String
        )
    }

}
