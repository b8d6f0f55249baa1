/*
 * Builds an ID from the given prefix plus a random UUID's 32 hex digits.
 */
package app.util3

import java.util.UUID

object UniqueIdGenerator {
    fun generateId(header:String): String = header + UUID.randomUUID().toString().replace("-", "")
}
