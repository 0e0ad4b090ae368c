/*
 * Lists the two outcomes a response's status field can take: OK or ERROR.
 */
package app.remote

import com.google.gson.annotations.Expose

internal enum class ResultStatus {
    @Expose
    OK,
    @Expose
    ERROR;
}
