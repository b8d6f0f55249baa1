/*
 * Data class carrying a container id and a continue-watching flag. Its toString prints it under
 * the name GetContainerInput.
 */
package app.container

data class ContainerInput(
    val containerId: String,
    val shouldShowContinueWatching: Boolean
) {
    override fun toString(): String {
        return "GetContainerInput(containerId=$containerId, shouldShowContinueWatching=$shouldShowContinueWatching)"
    }
}
