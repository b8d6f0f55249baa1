/*
 * Holds one vendor's verification data; every collection is a non-null list, possibly empty.
 */
package vast.model

data class Verification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val executableResources: List<ExecutableResource>,
    val trackingEvents: List<Tracking>,
    val verificationParameters: List<String>
)
