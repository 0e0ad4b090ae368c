/*
 * Gson model for a response whose "results" object carries the API version, paging counts, a
 * status and a message.
 */
package app.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class OpinionResponse(
    @Expose
    val results: Result
) {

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
        val message: String
    )

}
