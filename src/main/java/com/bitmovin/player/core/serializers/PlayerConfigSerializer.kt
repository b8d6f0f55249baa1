/*
 * Converts a PlayerConfig to and from a serialized structure of ten named optional elements: a
 * nullable key string and nine nested configs whose serializers are resolved at run time. The init
 * block builds the descriptor, and both serialize and deserialize address elements only through
 * the INDEX constants, so the two must stay in the same order. Serialize writes an element only
 * when it differs from a default-constructed instance or the format asks for defaults. Deserialize
 * records each element it reads in a bit mask and fills every unread element with that same
 * default, so omitted and default values decode to the same config.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Holds no state besides the descriptor assigned once in init below, so every call works only on
 * its arguments.
 */
internal object PlayerConfigSerializer : KSerializer<PlayerConfig> {

    /**
     * Declared without an initializer and assigned once in the init block; object initialisation
     * finishes before serialize or deserialize can be called.
     */
    override val descriptor: SerialDescriptor
    /**
     * Builds a PlayerConfig from either decoding protocol. The sequential path reads all ten
     * elements in index order; the loop path reads them in whatever order the decoder reports.
     * Both paths then call endStructure and make one constructor call that picks, per element, the
     * decoded value or a default.
     */
    override fun deserialize(decoder: Decoder): PlayerConfig {
        // These locals stay null until their element is read; later, the bit mask rather than the
        // null shows whether an element was present, since key may legitimately decode as null.
        var key: String? = null
        var styleConfig: StyleConfig? = null
        var playbackConfig: PlaybackConfig? = null
        var licensingConfig: LicensingConfig? = null
        var advertisingConfig: AdvertisingConfig? = null
        var remoteControlConfig: RemoteControlConfig? = null
        var adaptationConfig: AdaptationConfig? = null
        var liveConfig: LiveConfig? = null
        var tweaksConfig: TweaksConfig? = null
        var bufferConfig: BufferConfig? = null

        // Bit n is set once the element with index n has been read, e.g. 0x1 for key (index 0) and
        // 0x200 for buffer (index 9).
        var bitMask: Int = 0x0

        val dec = decoder.beginStructure(descriptor)
        // The decoder returns true only when it will supply every element in index order, so no
        // indices are requested and the calls below must follow the INDEX order.
        if (dec.decodeSequentially()) { // sequential decoding protocol
            key = dec.decodeNullableSerializableElement(descriptor, INDEX_KEY, String.serializer())
            // Each ContextualSerializer is looked up by class in the decoder's serializers module;
            // with a null fallback given here, a class not registered there fails during decoding.
            styleConfig = dec.decodeSerializableElement(descriptor, INDEX_STYLE, ContextualSerializer(StyleConfig::class, null, emptyArray()))
            playbackConfig = dec.decodeSerializableElement(descriptor, INDEX_PLAYBACK, ContextualSerializer(PlaybackConfig::class, null, emptyArray()))
            licensingConfig = dec.decodeSerializableElement(descriptor, INDEX_LICENSING, ContextualSerializer(LicensingConfig::class, null, emptyArray()))
            advertisingConfig = dec.decodeSerializableElement(descriptor, INDEX_ADVERTISING, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()))
            remoteControlConfig = dec.decodeSerializableElement(descriptor, INDEX_REMOTE_CONTROL, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()))
            adaptationConfig = dec.decodeSerializableElement(descriptor, INDEX_ADAPTATION, ContextualSerializer(AdaptationConfig::class, null, emptyArray()))
            liveConfig = dec.decodeSerializableElement(descriptor, INDEX_LIVE, ContextualSerializer(LiveConfig::class, null, emptyArray()))
            tweaksConfig = dec.decodeSerializableElement(descriptor, INDEX_TWEAKS, ContextualSerializer(TweaksConfig::class, null, emptyArray()))
            bufferConfig = dec.decodeSerializableElement(descriptor, INDEX_BUFFER, ContextualSerializer(BufferConfig::class, null, emptyArray()))
            // The ten low bits are set, one per element from key (0x1) to buffer (0x200), so the
            // constructor call below takes every decoded value.
            bitMask = 0x3FF // all values loaded
        } else mainLoop@ while (true) {  // loop protocol
            // Indices come from the descriptor's element list, so an input element named "live"
            // arrives here as INDEX_LIVE (7).
            when (val i = dec.decodeElementIndex(descriptor)) {
                INDEX_KEY -> {
                    // Passing the current value as the previous value means a repeated element is
                    // decoded again, and the later result is the one kept.
                    key = dec.decodeNullableSerializableElement(descriptor, INDEX_KEY, String.serializer(), key)
                    bitMask = bitMask or 0x1
                }
                INDEX_STYLE -> {
                    styleConfig = dec.decodeSerializableElement(descriptor, INDEX_STYLE, ContextualSerializer(StyleConfig::class, null, emptyArray()), styleConfig)
                    bitMask = bitMask or 0x2
                }
                INDEX_PLAYBACK -> {
                    playbackConfig = dec.decodeSerializableElement(descriptor, INDEX_PLAYBACK, ContextualSerializer(PlaybackConfig::class, null, emptyArray()), playbackConfig)
                    bitMask = bitMask or 0x4
                }
                INDEX_LICENSING -> {
                    licensingConfig = dec.decodeSerializableElement(descriptor, INDEX_LICENSING, ContextualSerializer(LicensingConfig::class, null, emptyArray()), licensingConfig)
                    bitMask = bitMask or 0x8
                }
                INDEX_ADVERTISING -> {
                    advertisingConfig = dec.decodeSerializableElement(descriptor, INDEX_ADVERTISING, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), advertisingConfig)
                    bitMask = bitMask or 0x10
                }
                INDEX_REMOTE_CONTROL -> {
                    remoteControlConfig = dec.decodeSerializableElement(descriptor, INDEX_REMOTE_CONTROL, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), remoteControlConfig)
                    bitMask = bitMask or 0x20
                }
                INDEX_ADAPTATION -> {
                    adaptationConfig = dec.decodeSerializableElement(descriptor, INDEX_ADAPTATION, ContextualSerializer(AdaptationConfig::class, null, emptyArray()), adaptationConfig)
                    bitMask = bitMask or 0x40
                }
                INDEX_LIVE -> {
                    liveConfig = dec.decodeSerializableElement(descriptor, INDEX_LIVE, ContextualSerializer(LiveConfig::class, null, emptyArray()), liveConfig)
                    bitMask = bitMask or 0x80
                }
                INDEX_TWEAKS -> {
                    tweaksConfig = dec.decodeSerializableElement(descriptor, INDEX_TWEAKS, ContextualSerializer(TweaksConfig::class, null, emptyArray()), tweaksConfig)
                    bitMask = bitMask or 0x100
                }
                INDEX_BUFFER -> {
                    bufferConfig = dec.decodeSerializableElement(descriptor, INDEX_BUFFER, ContextualSerializer(BufferConfig::class, null, emptyArray()), bufferConfig)
                    bitMask = bitMask or 0x200
                }
                // DECODE_DONE ends the loop; an index outside 0..9 cannot be mapped to a field and
                // throws.
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                else -> throw UnknownFieldException(i)
            }
        }
        // Closes the structure opened by beginStructure; it must run before returning so the
        // enclosing decoder continues after this element.
        dec.endStructure(descriptor)

        // A missing element gets its default constructor, so each !! runs only where the bit is
        // set and the local was assigned. Example: an input holding only style and live gives
        // bitMask 0x82, so styleConfig and liveConfig come from the input, key is null and the
        // other seven configs are fresh defaults.
        return PlayerConfig(
            key = if (bitMask and 0x1 == 0) null else key,
            styleConfig = if (bitMask and 0x2 == 0) StyleConfig() else styleConfig!!,
            playbackConfig = if (bitMask and 0x4 == 0) PlaybackConfig() else playbackConfig!!,
            licensingConfig = if (bitMask and 0x8 == 0) LicensingConfig() else licensingConfig!!,
            advertisingConfig = if (bitMask and 0x10 == 0) AdvertisingConfig() else advertisingConfig!!,
            remoteControlConfig = if (bitMask and 0x20 == 0) RemoteControlConfig() else remoteControlConfig!!,
            adaptationConfig = if (bitMask and 0x40 == 0) AdaptationConfig() else adaptationConfig!!,
            // the network config is not part of the serialized form
            networkConfig = NetworkConfig(),
            liveConfig = if (bitMask and 0x80 == 0) LiveConfig() else liveConfig!!,
            tweaksConfig = if (bitMask and 0x100 == 0) TweaksConfig() else tweaksConfig!!,
            bufferConfig = if (bitMask and 0x200 == 0) BufferConfig() else bufferConfig!!,
        )
    }

    /**
     * Writes elements in index order, skipping each one that equals a freshly constructed default
     * unless shouldEncodeElementDefault asks for defaults. networkConfig has no element index, so
     * it is not written, and deserialize restores it as NetworkConfig().
     */
    override fun serialize(encoder: Encoder, value: PlayerConfig) {
        val comp = encoder.beginStructure(descriptor)

        // key is skipped only when it is null and defaults are not requested; a non-null key is
        // always written.
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_KEY) || value.key != null) {
            comp.encodeNullableSerializableElement(descriptor, INDEX_KEY, String.serializer(), value.key)
        }
        // The != compares with a new StyleConfig() through equals, so whether an unchanged config
        // is left out depends on how that class defines equality; the same holds for each config
        // below.
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_STYLE) || value.styleConfig != StyleConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_STYLE, ContextualSerializer(StyleConfig::class, null, emptyArray()), value.styleConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_PLAYBACK) || value.playbackConfig != PlaybackConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_PLAYBACK, ContextualSerializer(PlaybackConfig::class, null, emptyArray()), value.playbackConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_LICENSING) || value.licensingConfig != LicensingConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_LICENSING, ContextualSerializer(LicensingConfig::class, null, emptyArray()), value.licensingConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_ADVERTISING) || value.advertisingConfig != AdvertisingConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_ADVERTISING, ContextualSerializer(AdvertisingConfig::class, null, emptyArray()), value.advertisingConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_REMOTE_CONTROL) || value.remoteControlConfig != RemoteControlConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_REMOTE_CONTROL, ContextualSerializer(RemoteControlConfig::class, null, emptyArray()), value.remoteControlConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_ADAPTATION) || value.adaptationConfig != AdaptationConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_ADAPTATION, ContextualSerializer(AdaptationConfig::class, null, emptyArray()), value.adaptationConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_LIVE) || value.liveConfig != LiveConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_LIVE, ContextualSerializer(LiveConfig::class, null, emptyArray()), value.liveConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_TWEAKS) || value.tweaksConfig != TweaksConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_TWEAKS, ContextualSerializer(TweaksConfig::class, null, emptyArray()), value.tweaksConfig)
        }
        if (comp.shouldEncodeElementDefault(descriptor, INDEX_BUFFER) || value.bufferConfig != BufferConfig()) {
            comp.encodeSerializableElement(descriptor, INDEX_BUFFER, ContextualSerializer(BufferConfig::class, null, emptyArray()), value.bufferConfig)
        }

        // Closes the structure opened at the start; elements skipped above are simply absent, and
        // deserialize treats them as defaults.
        comp.endStructure(descriptor)
    }

    /**
     * Element indices into the descriptor. They must match the order of the addElement calls in
     * init, because encoding and decoding address elements only by these numbers.
     */
    private const val INDEX_KEY = 0
    private const val INDEX_STYLE = 1
    private const val INDEX_PLAYBACK = 2
    private const val INDEX_LICENSING = 3
    private const val INDEX_ADVERTISING = 4
    private const val INDEX_REMOTE_CONTROL = 5
    private const val INDEX_ADAPTATION = 6
    private const val INDEX_LIVE = 7
    private const val INDEX_TWEAKS = 8
    private const val INDEX_BUFFER = 9

    /**
     * Runs once when the object is first used, before any serialize or deserialize call, and fixes
     * the serial name and the ten element names.
     */
    init {
        val sd = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.PlayerConfig", null, 10)
        // The true flag marks each element optional, which is why deserialize accepts any subset
        // of them, even none.
        sd.addElement("key", true)
        sd.addElement("style", true)
        sd.addElement("playback", true)
        sd.addElement("licensing", true)
        sd.addElement("advertising", true)
        // The serialized name is "remotecontrol" in lower case, not the Kotlin property name
        // remoteControlConfig.
        sd.addElement("remotecontrol", true)
        sd.addElement("adaptation", true)
        sd.addElement("live", true)
        sd.addElement("tweaks", true)
        sd.addElement("buffer", true)
        this.descriptor = sd
    }
}
