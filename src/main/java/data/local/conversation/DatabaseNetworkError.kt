package data.local.conversation

import app.reflect.d_2

/**
 * Both fields are nullable, so a message or code may be absent independently.
 */
@d_2(generateAdapter = false)
data class DatabaseNetworkError(
    val errorMessage: String?,
    val errorCode: Int?
)
