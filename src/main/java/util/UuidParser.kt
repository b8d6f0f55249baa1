package util

import java.util.UUID

/** Reads a UUID from text; null when the text is null or not a UUID. */
object UuidParser {
    fun parse(value: String?): UUID? = value?.let { runCatching { UUID.fromString(it) }.getOrNull() }
}
