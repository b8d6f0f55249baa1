/*
 * Gson body that holds a challenge string under the JSON key challenge.
 */
package app.license

import com.google.gson.annotations.Expose as Included
import com.google.gson.annotations.SerializedName as JsonKey

data class ChallengeDto(
    @Included
    @JsonKey("challenge")
    val challenge: String
)
