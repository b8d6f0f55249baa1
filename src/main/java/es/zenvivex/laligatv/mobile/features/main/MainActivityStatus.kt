/*
 * Sealed type for the main screen's statuses; its only case carries a video.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class MainActivityStatus {

    data class ShowChromecastResumingVideo(val video: VideoBO) : MainActivityStatus()

}
