package app.license

import serialization.Included
import serialization.JsonKey

/**
 * Gson writes the field under its own name, so the JSON key is challenge.
 */
data class ChallengeDto(
    @Included
    @JsonKey("challenge")
    val challenge: String
)
