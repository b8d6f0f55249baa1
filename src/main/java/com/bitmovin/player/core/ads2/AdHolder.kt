package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.ads.VideoAdPlayerCallback

/*
* A wrapper around [Ad] and its [VideoAdPlayerCallback].
*/
internal data class AdHolder(
    val ad: Ad,
    val videoAdPlayerCallback: VideoAdPlayerCallback,
)
