/*
 * Holds an error message and code, either of which may be null.
 */
package data.local.conversation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class DatabaseNetworkError(
    val errorMessage: String?,
    val errorCode: Int?
)
