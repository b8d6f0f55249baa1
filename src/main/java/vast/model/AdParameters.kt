package vast.model

/**
 * Data class representing ad parameters attribute.
 *
 * @property xmlEncoded defines whether the parameters are encoded as xml
 * @property metadata all metadata of the parameter content
 */
data class AdParameters(
    val xmlEncoded: Boolean?,
    val metadata: String
)
