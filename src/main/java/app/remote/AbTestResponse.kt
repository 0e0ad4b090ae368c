/*
 * Gson model for an A/B test lookup response: a results wrapper carrying status, a write flag, the
 * assigned test cases and paging strings. Every property is nullable with a default, so a missing
 * JSON key leaves that property null.
 */
package app.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class AbTestResponse(
    @Expose var results: Results? = null
) {

    data class Results(
        @Expose var status: ResultStatus? = null,
        @Expose @SerializedName("write_flg") var writeFlg: WriteFlag? = null,
        @Expose var abtests: List<AbTest>? = null,
        @Expose var message: String? = null,
        @Expose @SerializedName("api_version") var apiVersion: String? = null,
        @Expose @SerializedName("results_available") var resultsAvailable: String? = null,
        @Expose @SerializedName("results_returned") var resultsReturned: String? = null,
        @Expose @SerializedName("results_start") var resultsStart: String? = null
    )

    data class AbTest(
        @Expose @SerializedName("test_id") @JvmField var testId: String? = null,
        @Expose @SerializedName("abtest_version_id") @JvmField var abTestVersionId: String? = null,
        @Expose @SerializedName("testcase_name") @JvmField var testcaseName: String? = null
    ) {
        override fun toString(): String {
            // Used in log output; null fields print as the text null.
            return " testId = $testId abTestVersionId = $abTestVersionId testcaseName = $testcaseName"
        }
    }

    /**
     * Gson maps the JSON strings "0" and "1" to these constants through SerializedName; any other
     * value ends up as null.
     */
    enum class WriteFlag {
        @Expose
        @SerializedName("0")
        OFF,
        @Expose
        @SerializedName("1")
        ON
    }

}
