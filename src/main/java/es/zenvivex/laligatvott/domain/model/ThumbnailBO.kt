package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class ThumbnailBO(
    val low: String = "",
    val medium: String = "",
    val high: String = "",
    val landscape: String = ""
) : Serializable {
    /**
     * Returns the landscape thumbnail, or the best available one when it is empty.
     */
    fun getLandscapeOrDefault(): String {
        // An empty landscape falls back to toString(), so the result can still be empty.
        return if (landscape.isEmpty()) toString() else landscape
    }

    /**
     * Returns the first non-empty thumbnail, preferring medium, then low, then high.
     */
    override fun toString(): String {
        // Empty only when medium, low and high are all empty.
        return when {
            medium.isNotEmpty() -> medium
            low.isNotEmpty() -> low
            else -> high
        }
    }
}
