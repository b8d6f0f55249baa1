/*
 * Extension helpers on ContainerBO. removeHiddenVideos replaces the container's video list with a
 * filtered copy. The other functions are read-only checks on its route, name, type, videos and
 * subcontainers.
 */
package app.container

import app.video.isLiveEnded
import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

fun ContainerBO.removeHiddenVideos(videos: List<VideoBO>) {
    // Keeps only the given videos for which isLiveEnded is false. The receiver's previous list is
    // discarded and never consulted.
    this.videos = videos
        .filter { !it.isLiveEnded() } as MutableList<VideoBO>
}

/**
 * The container's name is its title.
 */
fun ContainerBO.getTitleString(): String {
    return this.name
}

fun ContainerBO.hasTitleAndVideos(): Boolean {
    return (this.customRoute.isNotEmpty() && this.videos.isNotEmpty())
}

fun ContainerBO.isNamedNonSection(): Boolean {
    return this.type != ContainerTypeBO.SECTION && this.getTitleString().isNotEmpty()
}

fun ContainerBO.isEmptyContainer(): Boolean {
    return this.videos.isEmpty() && this.subContainers.isEmpty()
}
