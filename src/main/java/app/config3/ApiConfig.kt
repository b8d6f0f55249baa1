/*
 * Immutable API settings; only the search schema id may be null.
 */
package app.config3

data class ApiConfig(
    val baseURL: String,
    val minimalAPIVersion: String,
    val currentAPIVersion: String,
    val searchSchemaId: String?
)
