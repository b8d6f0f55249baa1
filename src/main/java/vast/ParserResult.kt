/*
 * Parsed document version with the ads and error messages found.
 */
package vast

data class ParserResult(
    val version: Double,
    val ads: List<*>,
    val errors: List<*>
)
