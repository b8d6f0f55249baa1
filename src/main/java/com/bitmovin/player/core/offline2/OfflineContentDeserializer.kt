/*
 * Rebuilds an OfflineContent from stored bytes. deserialize tries three decoders in turn. Each is
 * wrapped in runCatching, so any exception becomes null and the next decoder is tried. Only when
 * all three fail does error throw IllegalStateException. The surrogate path reads JSON into an
 * OfflineContentSurrogate and unmarshals its parceled callbacks. It then reattaches the Widevine
 * callbacks and passes the resource identifier callback to OfflineContent.create.
 */
package com.bitmovin.player.core.offline2

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.json.JsonProvider
import com.bitmovin.player.core.offlinecallbacks.OfflineContentCallbacksCreators
import com.bitmovin.player.core.offlinecontent.OfflineContentCreator
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.util.ParcelUtil
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.serializer

/**
 * Recreates an [OfflineContent] from stored data, trying the surrogate format first,
 * then a parcel and finally plain JSON.
 */
fun ByteArray.deserialize(): OfflineContent {
    return deserializeWrappedSurrogate(this)
        ?: deserializeFromParcel(this)
        ?: deserializeFromJson(this)
        ?: error("Could not recreated/deserialize OfflineContent from stored data")
}

private fun deserializeWrappedSurrogate(bytes: ByteArray) =
    runCatching { bytes.deserializeWithOfflineContentSurrogate() }.getOrNull()

/**
 * Bad JSON throws here. Callbacks that fail to unmarshal do not: the content is still built,
 * without callbacks.
 */
fun ByteArray.deserializeWithOfflineContentSurrogate(): OfflineContent {
    val json = JsonProvider.instance.surrogateJson()

    val surrogate: OfflineContentSurrogate = json.decodeFromString(this.decodeToString())

    // A failed unmarshal or a wrong cast both leave callbacks null.
    val callbacks = runCatching<OfflineContentCallbacks> {
        val creator = OfflineContentCallbacksCreators.getOfflineContentCallbacksCreator()
        ParcelUtil.unmarshall(surrogate.callbacksData, creator) as OfflineContentCallbacks
    }.getOrNull()

    val id = surrogate.id
    val name = surrogate.name
    val config = surrogate.config

    // Callbacks are only attached when the decoded drmConfig is a WidevineConfig. That config is
    // changed in place, and both fields are overwritten even if a stored callback is null.
    callbacks?.drmCallbacks?.widevineCallbacks?.let { widevineCallbacks ->
        val widevineConfig = config.drmConfig as? WidevineConfig
        widevineConfig?.apply {
            this.prepareMessageCallback = widevineCallbacks.prepareMessageCallback
            this.prepareLicenseCallback = widevineCallbacks.prepareLicenseCallback
        }
    }

    return OfflineContent.create(
        id = id,
        name = name,
        configuration = config,
        resourceIdentifierCallback = callbacks?.resourceIdentifierCallback,
    )
}

private fun deserializeFromParcel(bytes: ByteArray) =
    runCatching { ParcelUtil.unmarshall(bytes, OfflineContentCreator) }.getOrNull()

/**
 * String(bytes) uses the platform default charset. This path also uses json() rather than
 * surrogateJson().
 */
private fun deserializeFromJson(bytes: ByteArray) =
    runCatching {
        val json = JsonProvider.instance.json()
        json.decodeFromString(
            deserializer = json.serializersModule.serializer<OfflineContent>(),
            string = String(bytes)
        )
    }.getOrNull()
