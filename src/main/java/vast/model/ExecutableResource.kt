package vast.model

/**
 * Represents an <ExecutableResource> tag
 */
data class ExecutableResource(
    val apiFramework: String,
    val type: String,
    val reference: String
)
