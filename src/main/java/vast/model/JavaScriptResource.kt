/*
 * Names a script URI with its API framework; browserOptional may be null.
 */
package vast.model

data class JavaScriptResource(
    val apiFramework: String,
    val browserOptional: Boolean?,
    val uri: String
)
