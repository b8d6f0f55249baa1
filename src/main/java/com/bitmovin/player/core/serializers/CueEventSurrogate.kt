/*
 * Holds a subtitle cue's timing, content and VTT layout in a serializable shape, used as the
 * encoded form of cue events.
 */
package com.bitmovin.player.core.serializers

import android.graphics.Bitmap
import com.bitmovin.player.media.subtitle.vtt.VttProperties
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.CueEventSurrogate")
@Suppress("DataClassShouldBeImmutable")
internal data class CueEventSurrogate(
    val start: Double,
    val end: Double,
    @EncodeDefault(EncodeDefault.Mode.NEVER) val text: String? = null,
    @Transient val styledText: CharSequence? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) val html: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual val image: Bitmap? = null,
    @Contextual val vtt: VttProperties,
)
