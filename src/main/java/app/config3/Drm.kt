/*
 * Wraps a single required, non-null nagraTenantId string.
 */
package app.config3

data class Drm(
    val nagraTenantId: String
)
