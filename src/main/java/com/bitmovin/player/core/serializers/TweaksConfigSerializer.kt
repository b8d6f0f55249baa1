// The descriptor and the enum serializers come from the serialization library's internal API,
// the same way plugin-generated serializers build them.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Converts TweaksConfig to and from any kotlinx.serialization format through a descriptor of 31
 * optional elements. deserialize supplies a default for each element missing from the input.
 * serialize leaves out each value equal to that same default, unless the format asks for defaults.
 */
@Suppress("FunctionMaxLength")
object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * Element indices follow the order of the addElement calls: the first is index 0 and
     * enableDrmLicenseRenewRetry is index 30. The count 31 must equal the number of addElement
     * calls. Every index here must also match the literal indices used in both branches of
     * deserialize and in serialize. Inserting an element in the middle shifts every later index in
     * all four places and in the bit positions of bitMask.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", null, 31).apply {
        // isOptional = true lets a format accept input in which the key is absent. deserialize
        // then fills in the default written in its return block instead of failing.
        addElement("timeChangedInterval", isOptional = true)
        addElement("languagePropertyNormalization", isOptional = true)
        addElement("localDynamicDashWindowUpdateInterval", isOptional = true)
        addElement("useFiletypeExtractorFallbackForHls", isOptional = true)
        addElement("useDrmSessionForClearPeriods", isOptional = true)
        addElement("useDrmSessionForClearSources", isOptional = true)
        addElement("shouldApplyTtmlRegionWorkaround", isOptional = true)
        addElement("devicesThatRequireSurfaceWorkaround", isOptional = true)
        addElement("enableImageMediaPlaylistThumbnailParsingForLive", isOptional = true)
        addElement("discardAdsWhileCasting", isOptional = true)
        addElement("allowChunklessPreparationForHls", isOptional = true)
        addElement("allowChunklessPreparationForHlsStreamingAds", isOptional = true)
        addElement("enableFrameAboutToBeRenderedEvent", isOptional = true)
        addElement("minForwardBufferLevelForQualityIncrease", isOptional = true)
        addElement("maxForwardBufferLevelForQualityDecrease", isOptional = true)
        addElement("bandwidthFractionAvailableToUse", isOptional = true)
        addElement("enableMainContentDecodingDuringAds", isOptional = true)
        addElement("assumeEmsgMetadataForHlsChunklessPreparations", isOptional = true)
        // Index 18 is a set of enum values, so duplicates in the input collapse when it is read.
        addElement("forceReuseVideoCodecReasons", isOptional = true)
        addElement("releasePlayerTimeout", isOptional = true)
        addElement("detachSurfaceTimeout", isOptional = true)
        addElement("disableAudioTracksWhileInBackground", isOptional = true)
        addElement("disableVideoTracksWhileInBackground", isOptional = true)
        addElement("loadErrorFallbackConfig", isOptional = true)
        addElement("reuseAdsLoaderAcrossImaAds", isOptional = true)
        // Index 25 is read and written with a polymorphic serializer, so its encoded form carries
        // a class discriminator alongside the value.
        addElement("bandwidthMeterType", isOptional = true)
        addElement("attemptVideoFreezeRecovery", isOptional = true)
        addElement("parseSubtitlesDuringExtraction", isOptional = true)
        addElement("limitQualityOnDrmError", isOptional = true)
        // Index 29 is a list of enum values whose default, supplied in deserialize and compared in
        // serialize, has 13 entries.
        addElement("httpResponseTypesToPreprocess", isOptional = true)
        addElement("enableDrmLicenseRenewRetry", isOptional = true)
    }

    /**
     * Reads the elements either in fixed sequential order or one index at a time, recording each
     * index it sees in bitMask. It then builds TweaksConfig, using a default for every index whose
     * bit stayed clear.
     */
    @Suppress("LongMethod")
    override fun deserialize(decoder: Decoder): TweaksConfig {
        // beginStructure is paired with the single endStructure call after both branches. Formats
        // use this pair to consume the object's opening and closing markers.
        val dec = decoder.beginStructure(descriptor)
        // These starting values are placeholders, not defaults. The return block checks bitMask,
        // not these values, to decide whether an element was read. For example,
        // timeChangedInterval starts at 0.0, but an absent key yields 0.2. A boolean starting at
        // false still ends up true when its default is true and its bit is clear.
        var timeChangedInterval = 0.0
        var languagePropertyNormalization = false
        // Nullable locals such as this one have null as their default as well. A null read from
        // input and an absent key therefore give the same field value, even though only the first
        // sets the bit.
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls = false
        var useDrmSessionForClearPeriods = false
        var useDrmSessionForClearSources = false
        var shouldApplyTtmlRegionWorkaround = false
        // Collection and object locals stay null until their element is decoded. The return block
        // only applies !! to them when their bit is set.
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var enableImageMediaPlaylistThumbnailParsingForLive = false
        var discardAdsWhileCasting = false
        var allowChunklessPreparationForHls = false
        var allowChunklessPreparationForHlsStreamingAds = false
        var enableFrameAboutToBeRenderedEvent = false
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var maxForwardBufferLevelForQualityDecrease: Double? = null
        var bandwidthFractionAvailableToUse: Float? = null
        var enableMainContentDecodingDuringAds = false
        var assumeEmsgMetadataForHlsChunklessPreparations = false
        var forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>? = null
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground = false
        var disableVideoTracksWhileInBackground = false
        var reuseAdsLoaderAcrossImaAds = false
        var attemptVideoFreezeRecovery = false
        var parseSubtitlesDuringExtraction = false
        var limitQualityOnDrmError = false
        var enableDrmLicenseRenewRetry = false
        // Holds one bit per element index: bit i is set once element i has been decoded. An Int
        // has 32 bits, enough for indices 0 to 30. Kotlin masks Int shift distances to five bits,
        // so an element at index 32 would share bit 0.
        var bitMask = 0

        // These three are declared apart from the others but follow the same bitMask rule.
        // loadErrorFallbackConfig keeps a null default, while the other two get non-null defaults
        // in the return block.
        var loadErrorFallbackConfig: LoadErrorFallbackConfig? = null
        var bandwidthMeterType: BandwidthMeterType? = null
        var httpResponseTypesToPreprocess: List<HttpRequestType>? = null

        // decodeSequentially returns true only for formats that deliver every element in
        // descriptor order. No index lookup happens in that case, and each element is read exactly
        // once. That is why this branch passes null as the previous value everywhere.
        if (dec.decodeSequentially()) { // sequential decoding protocol
            timeChangedInterval = dec.decodeDoubleElement(descriptor, 0)
            languagePropertyNormalization = dec.decodeBooleanElement(descriptor, 1)
            localDynamicDashWindowUpdateInterval =
                dec.decodeNullableSerializableElement(descriptor, 2, Double.serializer(), null)
            useFiletypeExtractorFallbackForHls = dec.decodeBooleanElement(descriptor, 3)
            useDrmSessionForClearPeriods = dec.decodeBooleanElement(descriptor, 4)
            useDrmSessionForClearSources = dec.decodeBooleanElement(descriptor, 5)
            shouldApplyTtmlRegionWorkaround = dec.decodeBooleanElement(descriptor, 6)
            // ContextualSerializer looks up DeviceDescription's serializer in the format's
            // serializers module at runtime. The same lookup is repeated in the by-index branch
            // and in serialize.
            devicesThatRequireSurfaceWorkaround = dec.decodeSerializableElement<List<DeviceDescription>>(
                descriptor,
                7,
                ListSerializer(ContextualSerializer(DeviceDescription::class)), null
            )
            enableImageMediaPlaylistThumbnailParsingForLive = dec.decodeBooleanElement(descriptor, 8)
            discardAdsWhileCasting = dec.decodeBooleanElement(descriptor, 9)
            allowChunklessPreparationForHls = dec.decodeBooleanElement(descriptor, 10)
            allowChunklessPreparationForHlsStreamingAds = dec.decodeBooleanElement(descriptor, 11)
            enableFrameAboutToBeRenderedEvent = dec.decodeBooleanElement(descriptor, 12)
            minForwardBufferLevelForQualityIncrease =
                dec.decodeNullableSerializableElement(descriptor, 13, Double.serializer(), null)
            maxForwardBufferLevelForQualityDecrease =
                dec.decodeNullableSerializableElement(descriptor, 14, Double.serializer(), null)
            // Element 15 is the only one read with Float.serializer(), matching its Float? local.
            // The by-index branch and serialize use the same serializer, so both directions agree
            // on the width.
            bandwidthFractionAvailableToUse =
                dec.decodeNullableSerializableElement(descriptor, 15, Float.serializer(), null)
            enableMainContentDecodingDuringAds = dec.decodeBooleanElement(descriptor, 16)
            assumeEmsgMetadataForHlsChunklessPreparations = dec.decodeBooleanElement(descriptor, 17)
            // The enum serializer is built here from ForceReuseVideoCodecReason.values() each time
            // this line runs. Its serial name must stay identical to the one in the by-index
            // branch and in serialize, so that reading and writing use the same enum descriptor.
            forceReuseVideoCodecReasons = dec.decodeSerializableElement<Set<ForceReuseVideoCodecReason>>(
                descriptor,
                18,
                SetSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                        ForceReuseVideoCodecReason.values()
                    )
                ),
                null
            )
            releasePlayerTimeout =
                dec.decodeNullableSerializableElement(descriptor, 19, Double.serializer(), null)
            detachSurfaceTimeout =
                dec.decodeNullableSerializableElement(descriptor, 20, Double.serializer(), null)
            disableAudioTracksWhileInBackground = dec.decodeBooleanElement(descriptor, 21)
            disableVideoTracksWhileInBackground = dec.decodeBooleanElement(descriptor, 22)
            // The contextual serializer falls back to the polymorphic serializer for
            // LoadErrorFallbackConfig. The nullable polymorphic serializer is cast back to
            // KSerializer<LoadErrorFallbackConfig> to fit the fallback parameter. The empty array
            // supplies no type-argument serializers.
            loadErrorFallbackConfig = dec.decodeNullableSerializableElement(
                descriptor,
                23,
                ContextualSerializer(
                    LoadErrorFallbackConfig::class,
                    PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>,
                    emptyArray()
                ),
                null
            )
            reuseAdsLoaderAcrossImaAds = dec.decodeBooleanElement(descriptor, 24)
            // PolymorphicSerializer uses the class discriminator in the input to pick a
            // BandwidthMeterType subclass. Each concrete subclass that appears must therefore be
            // registered in the format's module.
            bandwidthMeterType = dec.decodeSerializableElement(
                descriptor,
                25,
                PolymorphicSerializer(BandwidthMeterType::class),
                null
            )
            attemptVideoFreezeRecovery = dec.decodeBooleanElement(descriptor, 26)
            parseSubtitlesDuringExtraction = dec.decodeBooleanElement(descriptor, 27)
            limitQualityOnDrmError = dec.decodeBooleanElement(descriptor, 28)
            // A List keeps the order and any duplicates of the input. The decoded list fully
            // replaces the 13-entry default rather than adding to it.
            httpResponseTypesToPreprocess = dec.decodeSerializableElement(
                descriptor,
                29,
                ListSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.network.HttpRequestType",
                        HttpRequestType.values()
                    )
                ),
                null
            )
            // This is the last element of the sequential read. The read must cover every index
            // from 0 to 30 in order, because the branch then marks all of them as present.
            enableDrmLicenseRenewRetry = dec.decodeBooleanElement(descriptor, 30)

            // -1 has all 32 bits set. Every "bit clear" test in the return block is therefore
            // false, and no default replaces a value decoded above.
            bitMask = -1 // all set
        } else {
            // Loops until the decoder reports DECODE_DONE. Elements may arrive in any order and as
            // any subset. Each case sets its bit, then reads its value.
            loop@ while (true) {
                // Any other returned value, including indices outside 0..30 and the decoder's
                // unknown-name marker, reaches the else branch and throws UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    // Input with no keys reaches DECODE_DONE at once. bitMask stays 0, so every
                    // field takes its default.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        bitMask = bitMask or (1 shl 0)
                        timeChangedInterval = dec.decodeDoubleElement(descriptor, 0)
                    }

                    1 -> {
                        bitMask = bitMask or (1 shl 1)
                        languagePropertyNormalization = dec.decodeBooleanElement(descriptor, 1)
                    }

                    2 -> {
                        bitMask = bitMask or (1 shl 2)
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key hands the decoder the earlier result. If a later read yields null,
                        // null is stored and bit 2 stays set, and the return block passes that
                        // null through.
                        localDynamicDashWindowUpdateInterval = dec.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            Double.serializer(),
                            localDynamicDashWindowUpdateInterval
                        )
                    }

                    3 -> {
                        bitMask = bitMask or (1 shl 3)
                        useFiletypeExtractorFallbackForHls = dec.decodeBooleanElement(descriptor, 3)
                    }

                    4 -> {
                        bitMask = bitMask or (1 shl 4)
                        useDrmSessionForClearPeriods = dec.decodeBooleanElement(descriptor, 4)
                    }

                    5 -> {
                        bitMask = bitMask or (1 shl 5)
                        useDrmSessionForClearSources = dec.decodeBooleanElement(descriptor, 5)
                    }

                    6 -> {
                        bitMask = bitMask or (1 shl 6)
                        shouldApplyTtmlRegionWorkaround = dec.decodeBooleanElement(descriptor, 6)
                    }

                    7 -> {
                        bitMask = bitMask or (1 shl 7)
                        // A successful read here yields a non-null list and sets bit 7. The !! in
                        // the return block depends on these two always going together.
                        devicesThatRequireSurfaceWorkaround = dec.decodeSerializableElement<List<DeviceDescription>>(
                             descriptor,
                             7,
                             ListSerializer(ContextualSerializer(DeviceDescription::class)), devicesThatRequireSurfaceWorkaround
                        )
                    }

                    8 -> {
                        bitMask = bitMask or (1 shl 8)
                        enableImageMediaPlaylistThumbnailParsingForLive = dec.decodeBooleanElement(descriptor, 8)
                    }

                    9 -> {
                        bitMask = bitMask or (1 shl 9)
                        discardAdsWhileCasting = dec.decodeBooleanElement(descriptor, 9)
                    }

                    10 -> {
                        bitMask = bitMask or (1 shl 10)
                        allowChunklessPreparationForHls = dec.decodeBooleanElement(descriptor, 10)
                    }

                    11 -> {
                        bitMask = bitMask or (1 shl 11)
                        allowChunklessPreparationForHlsStreamingAds = dec.decodeBooleanElement(descriptor, 11)
                    }

                    12 -> {
                        bitMask = bitMask or (1 shl 12)
                        enableFrameAboutToBeRenderedEvent = dec.decodeBooleanElement(descriptor, 12)
                    }

                    13 -> {
                        bitMask = bitMask or (1 shl 13)
                        minForwardBufferLevelForQualityIncrease = dec.decodeNullableSerializableElement(
                            descriptor,
                            13,
                            Double.serializer(),
                            minForwardBufferLevelForQualityIncrease
                        )
                    }

                    14 -> {
                        bitMask = bitMask or (1 shl 14)
                        maxForwardBufferLevelForQualityDecrease = dec.decodeNullableSerializableElement(
                            descriptor,
                            14,
                            Double.serializer(),
                            maxForwardBufferLevelForQualityDecrease
                        )
                    }

                    15 -> {
                        bitMask = bitMask or (1 shl 15)
                        bandwidthFractionAvailableToUse = dec.decodeNullableSerializableElement(
                            descriptor,
                            15,
                            Float.serializer(),
                            bandwidthFractionAvailableToUse
                        )
                    }

                    16 -> {
                        bitMask = bitMask or (1 shl 16)
                        enableMainContentDecodingDuringAds = dec.decodeBooleanElement(descriptor, 16)
                    }

                    17 -> {
                        bitMask = bitMask or (1 shl 17)
                        assumeEmsgMetadataForHlsChunklessPreparations =
                            dec.decodeBooleanElement(descriptor, 17)
                    }

                    18 -> {
                        bitMask = bitMask or (1 shl 18)
                        // SetSerializer collapses duplicate enum entries from the input, so the
                        // decoded set can be smaller than the encoded array.
                        forceReuseVideoCodecReasons = dec.decodeSerializableElement<Set<ForceReuseVideoCodecReason>>(
                            descriptor,
                            18,
                            SetSerializer(
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                                    ForceReuseVideoCodecReason.values()
                                )
                            ),
                            forceReuseVideoCodecReasons
                        )
                    }

                    19 -> {
                        bitMask = bitMask or (1 shl 19)
                        releasePlayerTimeout = dec.decodeNullableSerializableElement(
                            descriptor,
                            19,
                            Double.serializer(),
                            releasePlayerTimeout
                        )
                    }

                    20 -> {
                        bitMask = bitMask or (1 shl 20)
                        detachSurfaceTimeout = dec.decodeNullableSerializableElement(
                            descriptor,
                            20,
                            Double.serializer(),
                            detachSurfaceTimeout
                        )
                    }

                    21 -> {
                        bitMask = bitMask or (1 shl 21)
                        disableAudioTracksWhileInBackground = dec.decodeBooleanElement(descriptor, 21)
                    }

                    22 -> {
                        bitMask = bitMask or (1 shl 22)
                        disableVideoTracksWhileInBackground = dec.decodeBooleanElement(descriptor, 22)
                    }

                    23 -> {
                        bitMask = bitMask or (1 shl 23)
                        // Uses the same contextual serializer with polymorphic fallback as the
                        // sequential branch. An explicit null in the input sets bit 23 yet leaves
                        // the field null, which matches its default.
                        loadErrorFallbackConfig =
                            dec.decodeNullableSerializableElement(
                                descriptor,
                                23,
                                ContextualSerializer(
                                    LoadErrorFallbackConfig::class,
                                    PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>,
                                    emptyArray()
                                ),
                                loadErrorFallbackConfig
                            )
                    }

                    24 -> {
                        bitMask = bitMask or (1 shl 24)
                        reuseAdsLoaderAcrossImaAds = dec.decodeBooleanElement(descriptor, 24)
                    }

                    25 -> {
                        bitMask = bitMask or (1 shl 25)
                        // bandwidthMeterType is declared nullable, but decodeSerializableElement
                        // with a non-nullable serializer returns a value that is never null. The
                        // !! in the return block relies on this.
                        bandwidthMeterType = dec.decodeSerializableElement(descriptor, 25, PolymorphicSerializer(BandwidthMeterType::class), bandwidthMeterType)
                    }

                    26 -> {
                        bitMask = bitMask or (1 shl 26)
                        attemptVideoFreezeRecovery = dec.decodeBooleanElement(descriptor, 26)
                    }

                    27 -> {
                        bitMask = bitMask or (1 shl 27)
                        parseSubtitlesDuringExtraction = dec.decodeBooleanElement(descriptor, 27)
                    }

                    28 -> {
                        bitMask = bitMask or (1 shl 28)
                        limitQualityOnDrmError = dec.decodeBooleanElement(descriptor, 28)
                    }

                    29 -> {
                        bitMask = bitMask or (1 shl 29)
                        // The previous value is handed to the list decoder when the key repeats.
                        // Whatever list results is used as is, and none of the default entries are
                        // merged in.
                        httpResponseTypesToPreprocess = dec.decodeSerializableElement(
                            descriptor,
                            29,
                            ListSerializer(
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.network.HttpRequestType",
                                    HttpRequestType.values()
                                )
                            ),
                            httpResponseTypesToPreprocess
                        )
                    }

                    30 -> {
                        bitMask = bitMask or (1 shl 30)
                        enableDrmLicenseRenewRetry = dec.decodeBooleanElement(descriptor, 30)
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Called once after either branch to close the structure opened by beginStructure.
        // Defaults are applied only after this call, so they never reach the decoder.
        dec.endStructure(descriptor)

        // Each argument tests its own bit: a clear bit means the key was absent and the literal
        // default is used, and a set bit means the decoded value is used. Example: input holding
        // only timeChangedInterval = 1.0 and parseSubtitlesDuringExtraction = false gives bitMask
        // = 1 or (1 shl 27) = 134217729. The result then has 1.0, false, and true for
        // languagePropertyNormalization, whose bit 1 is clear. The unnamed null fills the
        // constructor parameter right after bandwidthMeterType, which has no descriptor element.
        // It depends on staying in that position.
        return TweaksConfig(
            timeChangedInterval = if (bitMask and (1 shl 0) == 0) 0.2 else timeChangedInterval,
            languagePropertyNormalization = if (bitMask and (1 shl 1) == 0) true else languagePropertyNormalization,
            localDynamicDashWindowUpdateInterval = if (bitMask and (1 shl 2) == 0) null else localDynamicDashWindowUpdateInterval,
            useFiletypeExtractorFallbackForHls = if (bitMask and (1 shl 3) == 0) false else useFiletypeExtractorFallbackForHls,
            useDrmSessionForClearPeriods = if (bitMask and (1 shl 4) == 0) false else useDrmSessionForClearPeriods,
            useDrmSessionForClearSources = if (bitMask and (1 shl 5) == 0) false else useDrmSessionForClearSources,
            shouldApplyTtmlRegionWorkaround = if (bitMask and (1 shl 6) == 0) true else shouldApplyTtmlRegionWorkaround,
            devicesThatRequireSurfaceWorkaround = if (bitMask and (1 shl 7) == 0) emptyList() else devicesThatRequireSurfaceWorkaround!!,
            enableImageMediaPlaylistThumbnailParsingForLive = if (bitMask and (1 shl 8) == 0) false else enableImageMediaPlaylistThumbnailParsingForLive,
            discardAdsWhileCasting = if (bitMask and (1 shl 9) == 0) false else discardAdsWhileCasting,
            allowChunklessPreparationForHls = if (bitMask and (1 shl 10) == 0) false else allowChunklessPreparationForHls,
            allowChunklessPreparationForHlsStreamingAds = if (bitMask and (1 shl 11) == 0) true else allowChunklessPreparationForHlsStreamingAds,
            enableFrameAboutToBeRenderedEvent = if (bitMask and (1 shl 12) == 0) false else enableFrameAboutToBeRenderedEvent,
            minForwardBufferLevelForQualityIncrease = if (bitMask and (1 shl 13) == 0) null else minForwardBufferLevelForQualityIncrease,
            maxForwardBufferLevelForQualityDecrease = if (bitMask and (1 shl 14) == 0) null else maxForwardBufferLevelForQualityDecrease,
            bandwidthFractionAvailableToUse = if (bitMask and (1 shl 15) == 0) null else bandwidthFractionAvailableToUse,
            enableMainContentDecodingDuringAds = if (bitMask and (1 shl 16) == 0) true else enableMainContentDecodingDuringAds,
            assumeEmsgMetadataForHlsChunklessPreparations = if (bitMask and (1 shl 17) == 0) false else assumeEmsgMetadataForHlsChunklessPreparations,
            forceReuseVideoCodecReasons = if (bitMask and (1 shl 18) == 0) emptySet() else forceReuseVideoCodecReasons!!,
            releasePlayerTimeout = if (bitMask and (1 shl 19) == 0) null else releasePlayerTimeout,
            detachSurfaceTimeout = if (bitMask and (1 shl 20) == 0) null else detachSurfaceTimeout,
            disableAudioTracksWhileInBackground = if (bitMask and (1 shl 21) == 0) false else disableAudioTracksWhileInBackground,
            disableVideoTracksWhileInBackground = if (bitMask and (1 shl 22) == 0) false else disableVideoTracksWhileInBackground,
            loadErrorFallbackConfig = if (bitMask and (1 shl 23) == 0) null else loadErrorFallbackConfig,
            reuseAdsLoaderAcrossImaAds = if (bitMask and (1 shl 24) == 0) false else reuseAdsLoaderAcrossImaAds,
            bandwidthMeterType = if (bitMask and (1 shl 25) == 0) BandwidthMeterType.Default() else bandwidthMeterType!!,
            null, // not part of the serialized form
            attemptVideoFreezeRecovery = if (bitMask and (1 shl 26) == 0) false else attemptVideoFreezeRecovery,
            parseSubtitlesDuringExtraction = if (bitMask and (1 shl 27) == 0) true else parseSubtitlesDuringExtraction,
            limitQualityOnDrmError = if (bitMask and (1 shl 28) == 0) false else limitQualityOnDrmError,
            httpResponseTypesToPreprocess = if (bitMask and (1 shl 29) == 0) listOf(
                HttpRequestType.ManifestDash,
                HttpRequestType.ManifestHlsMaster,
                HttpRequestType.ManifestHlsVariant,
                HttpRequestType.ManifestSmooth,
                HttpRequestType.MediaAudio,
                HttpRequestType.MediaVideo,
                HttpRequestType.MediaSubtitles,
                HttpRequestType.MediaThumbnails,
                HttpRequestType.DrmLicenseWidevine,
                HttpRequestType.DrmLicenseNagraConnect,
                HttpRequestType.DrmLicensePlayReady,
                HttpRequestType.KeyHlsAes,
                HttpRequestType.Unknown,
            ) else httpResponseTypesToPreprocess!!,
            enableDrmLicenseRenewRetry = if (bitMask and (1 shl 30) == 0) false else enableDrmLicenseRenewRetry
        )
    }

    /**
     * Writes an element only when shouldEncodeElementDefault allows defaults or the value differs
     * from the default used in deserialize. Both sets of defaults must stay identical. Otherwise
     * an omitted value comes back changed after a round trip.
     */
    override fun serialize(encoder: Encoder, value: TweaksConfig) {
        // Elements are written in ascending index order, 0 to 30, each tested on its own.
        val output = encoder.beginStructure(descriptor)

        // Double compareTo returns 0 only for exactly 0.2, and it treats NaN as unequal to 0.2. So
        // 0.2 is omitted, and any other value, NaN included, is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.timeChangedInterval.compareTo(0.2) != 0) {
            output.encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
        }
        // The default is true, so only false is written unless defaults are requested. deserialize
        // restores true when the key is absent.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.languagePropertyNormalization != true) {
            output.encodeBooleanElement(descriptor, 1, value.languagePropertyNormalization)
        }
        // null is the default, so only a non-null interval is written. A null is written only when
        // the format asks for defaults, through the nullable element encoder.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.localDynamicDashWindowUpdateInterval != null) {
            output.encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.localDynamicDashWindowUpdateInterval)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.useFiletypeExtractorFallbackForHls != false) {
            output.encodeBooleanElement(descriptor, 3, value.useFiletypeExtractorFallbackForHls)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.useDrmSessionForClearPeriods != false) {
            output.encodeBooleanElement(descriptor, 4, value.useDrmSessionForClearPeriods)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearSources != false) {
            output.encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearSources)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.shouldApplyTtmlRegionWorkaround != true) {
            output.encodeBooleanElement(
                descriptor,
                6,
                value.shouldApplyTtmlRegionWorkaround
            )
        }
        // List equality compares contents only. Any empty list, whatever its implementation,
        // counts as the default and is omitted.
        if (output.shouldEncodeElementDefault(
            descriptor,
            7
        ) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
            output.encodeSerializableElement<List<DeviceDescription>>(
                descriptor,
                7,
                ListSerializer(ContextualSerializer(DeviceDescription::class)), value.devicesThatRequireSurfaceWorkaround
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.enableImageMediaPlaylistThumbnailParsingForLive != false) {
            output.encodeBooleanElement(descriptor, 8, value.enableImageMediaPlaylistThumbnailParsingForLive)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.discardAdsWhileCasting != false) {
            output.encodeBooleanElement(descriptor, 9, value.discardAdsWhileCasting)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.allowChunklessPreparationForHls != false) {
            output.encodeBooleanElement(descriptor, 10, value.allowChunklessPreparationForHls)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.allowChunklessPreparationForHlsStreamingAds != true) {
            output.encodeBooleanElement(
                descriptor,
                11,
                value.allowChunklessPreparationForHlsStreamingAds
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.enableFrameAboutToBeRenderedEvent != false) {
            output.encodeBooleanElement(descriptor, 12, value.enableFrameAboutToBeRenderedEvent)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.minForwardBufferLevelForQualityIncrease != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                13,
                Double.serializer(),
                value.minForwardBufferLevelForQualityIncrease
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.maxForwardBufferLevelForQualityDecrease != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                14,
                Double.serializer(),
                value.maxForwardBufferLevelForQualityDecrease
            )
        }
        // Compared against null like the other nullable numbers. Unlike them, it is written with
        // Float.serializer() to match how it is read back.
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.bandwidthFractionAvailableToUse != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                15,
                Float.serializer(),
                value.bandwidthFractionAvailableToUse
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.enableMainContentDecodingDuringAds != true) {
            output.encodeBooleanElement(descriptor, 16, value.enableMainContentDecodingDuringAds)
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.assumeEmsgMetadataForHlsChunklessPreparations != false) {
            output.encodeBooleanElement(
                descriptor,
                17,
                value.assumeEmsgMetadataForHlsChunklessPreparations
            )
        }
        // Set equality ignores order and implementation, so any empty set is omitted. A non-empty
        // set is written with the same enum serial name that deserialize uses.
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.forceReuseVideoCodecReasons != emptySet<ForceReuseVideoCodecReason>()) {
            output.encodeSerializableElement<Set<ForceReuseVideoCodecReason>>(
                descriptor,
                18,
                SetSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                        ForceReuseVideoCodecReason.values()
                    )
                ),
                value.forceReuseVideoCodecReasons
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.releasePlayerTimeout != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                19,
                Double.serializer(),
                value.releasePlayerTimeout
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.detachSurfaceTimeout != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                20,
                Double.serializer(),
                value.detachSurfaceTimeout
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.disableAudioTracksWhileInBackground != false) {
            output.encodeBooleanElement(descriptor, 21, value.disableAudioTracksWhileInBackground)
        }
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.disableVideoTracksWhileInBackground != false) {
            output.encodeBooleanElement(descriptor, 22, value.disableVideoTracksWhileInBackground)
        }
        // A non-null LoadErrorFallbackConfig is written through the same contextual serializer
        // with polymorphic fallback used for reading. Subclass registration in the module
        // therefore matters in both directions.
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.loadErrorFallbackConfig != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                23,
                ContextualSerializer(
                    LoadErrorFallbackConfig::class,
                    PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>,
                    emptyArray()
                ),
                value.loadErrorFallbackConfig
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.reuseAdsLoaderAcrossImaAds != false) {
            output.encodeBooleanElement(descriptor, 24, value.reuseAdsLoaderAcrossImaAds)
        }
        // The value is compared with a new Default() instance. The element is omitted only when
        // BandwidthMeterType's equals reports the two as equal. Otherwise the polymorphic
        // serializer writes the value together with its class discriminator.
        if (output.shouldEncodeElementDefault(descriptor, 25) || value.bandwidthMeterType != BandwidthMeterType.Default()) {
            output.encodeSerializableElement(descriptor, 25, PolymorphicSerializer(BandwidthMeterType::class), value.bandwidthMeterType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 26) || value.attemptVideoFreezeRecovery != false) {
            output.encodeBooleanElement(descriptor, 26, value.attemptVideoFreezeRecovery)
        }
        if (output.shouldEncodeElementDefault(descriptor, 27) || value.parseSubtitlesDuringExtraction != true) {
            output.encodeBooleanElement(descriptor, 27, value.parseSubtitlesDuringExtraction)
        }
        if (output.shouldEncodeElementDefault(descriptor, 28) || value.limitQualityOnDrmError != false) {
            output.encodeBooleanElement(descriptor, 28, value.limitQualityOnDrmError)
        }
        // List equality is order-sensitive, so the same 13 types in a different order count as
        // different and are written. Example: dropping HttpRequestType.Unknown leaves 12 entries.
        // That list is written, and on reading those 12 replace the default.
        if (output.shouldEncodeElementDefault(descriptor, 29) || value.httpResponseTypesToPreprocess != listOf(
                HttpRequestType.ManifestDash,
                HttpRequestType.ManifestHlsMaster,
                HttpRequestType.ManifestHlsVariant,
                HttpRequestType.ManifestSmooth,
                HttpRequestType.MediaAudio,
                HttpRequestType.MediaVideo,
                HttpRequestType.MediaSubtitles,
                HttpRequestType.MediaThumbnails,
                HttpRequestType.DrmLicenseWidevine,
                HttpRequestType.DrmLicenseNagraConnect,
                HttpRequestType.DrmLicensePlayReady,
                HttpRequestType.KeyHlsAes,
                HttpRequestType.Unknown,
        )) {
            output.encodeSerializableElement(
                descriptor,
                29,
                ListSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.network.HttpRequestType",
                        HttpRequestType.values()
                    )
                ),
                value.httpResponseTypesToPreprocess
            )
        }
        // This is the last element; its bit, 1 shl 30, is the highest one deserialize tracks.
        if (output.shouldEncodeElementDefault(descriptor, 30) || value.enableDrmLicenseRenewRetry != false) {
            output.encodeBooleanElement(descriptor, 30, value.enableDrmLicenseRenewRetry)
        }

        // Closes the structure opened at the top of serialize. It runs even when every element was
        // omitted, which leaves an empty object in formats that write delimiters.
        output.endStructure(descriptor)
    }
}
