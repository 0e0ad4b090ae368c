/*
 * Gson model for a report response, carrying the same results fields as OpinionResponse plus a
 * summary of identifiers.
 */
package app.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ReportResponse(
    @Expose
    val results: Result
) {
    /**
     * The status is parsed into ResultStatus, and the isOk extension treats a null status as not
     * OK.
     */
    data class Result(
        @Expose
        @SerializedName("api_version")
        val apiVersion: String,
        @Expose
        @SerializedName("results_available")
        val resultsAvailable: String,
        @Expose
        @SerializedName("results_returned")
        val resultsReturned: String,
        @Expose
        @SerializedName("results_start")
        val resultsStart: String,
        @Expose
        val status: ResultStatus,
        @Expose
        val message: String,
        @Expose
        val summary: Summary
    ) {
        /**
         * Holds the app and summary identifiers that come back with the report result.
         */
        data class Summary(
            @Expose
            @SerializedName("app_id")
            val appId: String,
            @Expose
            @SerializedName("summary_id")
            val summaryId: String
        )
    }
}
