/*
 * Input for UriConfigUseCase, whose toString prints it as GetVideoConfigInput.
 */
package app.video

data class VideoConfigInput(val videoId: String, val type: String) {
    override fun toString(): String = "GetVideoConfigInput(videoId=$videoId, type=$type)"
}
