/*
 * Builds VAST ad model objects from a parsed XML tree. parseAdContent picks the InLine or Wrapper
 * branch. parseAd reads the data both branches share. Creatives go through parseCreative or
 * parseCreativeWrapper, which descend into linear content, media files, companions, tracking
 * events and clicks. Lookups use the find* helpers, which return null or an empty list when
 * nothing matches, and the get* helpers, which throw IllegalStateException when an item is absent
 * or repeated; numeric attributes use toInt, so non-numeric text throws NumberFormatException. The
 * only shared state is the constant timeRegex.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.model.AdType
import com.bitmovin.vastclient.internal.model.DeliveryType
import com.bitmovin.vastclient.internal.model.TrackingEventTrigger
import vast.model.AdParameters
import vast.model.AdSystem2
import vast.model.Advertiser2
import vast.model.ClickThrough
import vast.model.ClickTracking
import vast.model.ClosedCaptionFile
import vast.model.CompanionAd
import vast.model.CompanionAdClickThrough
import vast.model.CustomClick
import vast.model.ExecutableResource
import vast.model.Impression
import vast.model.InLine
import vast.model.InlineCreative
import vast.model.InlineLinear
import vast.model.JavaScriptResource
import vast.model.MediaFile2
import vast.model.Pricing2
import vast.model.StaticResource
import model.Tracking
import model.TrackingEvent
import vast.model.UniversalAdId2
import vast.model.VastAd
import vast.model.VastWrapper
import vast.model.Verification
import vast.model.VideoClicks
import vast.model.ViewableImpression
import model.WrapperCreative
import vast.model.WrapperLinear
import vast.CommonAdData
import vast.Creative2
import xml.XmlElement

// Time value in the format HH:MM:SS with optional milliseconds.
internal val timeRegex = Regex("(\\d{2}):(\\d{2}):(\\d\\d)(?:\\.(\\d{3}))?")

/**
 * The width and height attributes are required and throw if absent. A missing TrackingEvents
 * element yields an empty list, and Tracking entries whose event is not a known trigger are
 * dropped through mapNotNull. The attribute names are matched exactly as written, including
 * "adSlotID" and the lowercase "pxratio".
 */
internal fun parseCompanion(xmlElement: XmlElement): CompanionAd {
    val trackingEventsElement = xmlElement.findSingleChild("TrackingEvents")

    val trackingEvents = trackingEventsElement
        ?.findChildren("Tracking")
        ?.mapNotNull { it.parseTrackingEvent() }
        .orEmpty()

    val staticResources = xmlElement.findChildren("StaticResource")
        .map { it.parseStaticResource() }

    val companionClickThrough = xmlElement.findSingleChild("CompanionClickThrough")
        ?.parseCompanionClickThrough()

    return CompanionAd(
        width = xmlElement.getAttributeValue("width").toInt(),
        height = xmlElement.getAttributeValue("height").toInt(),
        id = xmlElement.findAttribute("id"),
        assetHeight = xmlElement.findAttribute("assetHeight")?.toInt(),
        assetWidth = xmlElement.findAttribute("assetWidth")?.toInt(),
        expandedWidth = xmlElement.findAttribute("expandedWidth")?.toInt(),
        expandedHeight = xmlElement.findAttribute("expandedHeight")?.toInt(),
        apiFramework = xmlElement.findAttribute("apiFramework"),
        adSlotId = xmlElement.findAttribute("adSlotID"),
        pxRatio = xmlElement.findAttribute("pxratio")?.toInt(),
        trackingEvents = trackingEvents,
        staticResources = staticResources,
        companionClickThrough = companionClickThrough,
    )
}

internal fun XmlElement.parseCompanionClickThrough() = CompanionAdClickThrough(
    id = findAttribute("id"),
    url = text,
)

internal fun XmlElement.parseCustomClick() = CustomClick(
    id = findAttribute("id"),
    text = text,
)

/**
 * Every ExecutableResource child must carry both apiFramework and type, otherwise
 * getAttributeValue throws; the element text becomes the value.
 */
internal fun XmlElement.parseExecutableResources() =
    this.findChildren("ExecutableResource").map { executableResourceElement ->
        ExecutableResource(
            apiFramework = executableResourceElement.getAttributeValue("apiFramework"),
            type = executableResourceElement.getAttributeValue("type"),
            value = executableResourceElement.text,
        )
    }

internal fun XmlElement.parseImpression() = Impression(
    id = findAttribute("id"),
    url = text,
)

/**
 * Linear is optional, but when it is present parseLinear requires Duration and MediaFiles, so an
 * incomplete Linear makes the whole creative fail.
 */
internal fun XmlElement.parseCreative(): InlineCreative {
    val creativeCommonAttributes = parseAdCommon()
    val linear = findSingleChild("Linear")?.parseLinear()

    return creativeCommonAttributes.toInlineCreative(linear)
}

/**
 * Copies the shared creative fields unchanged and only attaches the inline linear part.
 */
internal fun Creative2.toInlineCreative(linear: InlineLinear?) = InlineCreative(
    id = id,
    adId = adId,
    sequence = sequence,
    linear = linear,
    universalAdIds = universalAdIds,
    companionAds = companionAds,
)

/**
 * Reuses parseLinearContent for tracking events and clicks, then adds the parts only an inline
 * linear has. For example, a Duration of "00:00:30.500" becomes 30.5 seconds.
 */
internal fun XmlElement.parseLinear(): InlineLinear {
    val linearContent = parseLinearContent()

    val duration = getSingleChild("Duration").text.parseTimeOffset()

    // MediaFiles must appear exactly once and is looked up twice, once for the media files and
    // again for the closed captions. A MediaFiles element with no MediaFile children gives an
    // empty list.
    val mediaFiles = getSingleChild("MediaFiles")
        .findChildren("MediaFile")
        .map { it.parseMediaFile() }

    val closedCaptionFiles = getSingleChild("MediaFiles")
        .findSingleChild("ClosedCaptionFiles")
        ?.findChildren("ClosedCaptionFile")
        ?.map { it.parseClosedCaptionFile() }
        .orEmpty()

    // When skipoffset is present it must contain the HH:MM:SS pattern, otherwise parseTimeOffset
    // throws; when it is absent, skipOffset is null.
    val skipOffSet = findAttribute("skipoffset")?.parseTimeOffset()

    return InlineLinear(
        duration = duration,
        mediaFiles = mediaFiles,
        closedCaptions = closedCaptionFiles,
        trackingEvents = linearContent.trackingEvents,
        skipOffset = skipOffSet,
        videoClicks = linearContent.videoClicks,
    )
}

/**
 * apiFramework is required. browserOptional uses String.toBoolean, which gives true only for
 * "true" in any letter case, unlike the parseBooleanFlag rule.
 */
internal fun XmlElement.parseJavaScriptResources() = findChildren("JavaScriptResource").map {
    JavaScriptResource(
        apiFramework = it.getAttributeValue("apiFramework"),
        browserOptional = it.findAttribute("browserOptional")?.toBoolean(),
        value = it.text
    )
}

/**
 * The delivery attribute must equal a DeliveryType value exactly, otherwise parseDeliveryType
 * throws. type, width and height are required, and fileSize is read as a Long so sizes above the
 * Int range still parse.
 */
internal fun XmlElement.parseMediaFile() =
    MediaFile2(
        url = text,
        delivery = getAttributeValue("delivery").parseDeliveryType(),
        type = getAttributeValue("type"),
        width = getAttributeValue("width").toInt(),
        height = getAttributeValue("height").toInt(),
        bitrate = findAttribute("bitrate")?.toInt(),
        minBitRate = findAttribute("minBitrate")?.toInt(),
        maxBitRate = findAttribute("maxBitrate")?.toInt(),
        scalable = findAttribute("scalable")?.parseBooleanFlag(),
        maintainAspectRatio = findAttribute("maintainAspectRatio")?.parseBooleanFlag(),
        mediaType = findAttribute("mediaType"),
        codec = findAttribute("codec"),
        fileSize = findAttribute("fileSize")?.toLong(),
        apiFramework = findAttribute("apiFramework"),
    )

/**
 * model and currency are required attributes; the element text is kept as an unparsed string.
 */
internal fun XmlElement.parsePricing() = Pricing2(
    model = getAttributeValue("model"),
    currency = getAttributeValue("currency"),
    value = text,
)

internal fun XmlElement.parseStaticResource() = StaticResource(
    creativeType = getAttributeValue("creativeType"),
    uri = text,
)

/**
 * The event attribute is required; a missing one throws instead of returning null. An event value
 * that matches no TrackingEventTrigger returns null, so callers using mapNotNull silently skip it.
 * offset is kept as the raw string and is not converted with parseTimeOffset.
 */
internal fun XmlElement.parseTrackingEvent(): TrackingEvent? {
    val eventType = TrackingEventTrigger.entries
        .firstOrNull { it.value == getAttributeValue("event") }

    return eventType?.let {
        TrackingEvent(
            type = eventType,
            uri = text,
            offset = findAttribute("offset"),
        )
    }
}

/**
 * Unlike parseTrackingEvent, this keeps the event name as a plain string, so unknown event names
 * survive. An absent TrackingEvents element yields an empty list.
 */
internal fun XmlElement.parseTrackingEntries() =
    this.findSingleChild("TrackingEvents")
        ?.findChildren("Tracking")
        ?.map {
            Tracking(
                event = it.getAttributeValue("event"),
                uri = it.text,
            )
        }
        .orEmpty()

/**
 * idRegistry is required. The idValue attribute wins over the element text when both are present.
 */
internal fun XmlElement.parseUniversalAdId() = UniversalAdId2(
    registry = getAttributeValue("idRegistry"),
    value = findAttribute("idValue") ?: text,
)

/**
 * Every part is optional: with no matching children, clickThrough is null and both lists are
 * empty.
 */
internal fun XmlElement.parseVideoClicks() = VideoClicks(
    clickThrough = this.findSingleChild("ClickThrough")?.parseClickThrough(),
    clickTrackings = this.findChildren("ClickTracking").map { it.parseClickTracking() },
    customClicks = findChildren("CustomClick").map { it.parseCustomClick() },
)

/**
 * Each list collects the text of every matching child in document order.
 */
internal fun XmlElement.parseViewableImpression() = ViewableImpression(
    id = findAttribute("id"),
    viewable = findChildren("Viewable").map { it.text },
    notViewable = findChildren("NotViewable").map { it.text },
    viewUndetermined = findChildren("ViewUndetermined").map { it.text },
)

/**
 * Unlike parseCreative, Linear here is read only for tracking events and clicks, so a wrapper
 * creative needs neither Duration nor MediaFiles.
 */
internal fun XmlElement.parseCreativeWrapper(): WrapperCreative {
    val creativeCommonAttributes = parseAdCommon()
    val linear = findSingleChild("Linear")?.parseLinearContent()

    return creativeCommonAttributes.toWrapperCreative(linear)
}

internal fun Creative2.toWrapperCreative(linear: WrapperLinear?) = WrapperCreative(
    id = id,
    adId = adId,
    sequence = sequence,
    linear = linear,
    universalAdIds = universalAdIds,
    companionAds = companionAds,
)

/**
 * Shared by inline and wrapper linear parsing. A missing TrackingEvents element gives an empty
 * list, and a missing VideoClicks element gives null.
 */
internal fun XmlElement.parseLinearContent(): WrapperLinear {
    val trackingEventsElement = findSingleChild("TrackingEvents")

    val trackingEvents = trackingEventsElement
        ?.findChildren("Tracking")
        ?.mapNotNull { it.parseTrackingEvent() }
        .orEmpty()

    val videoClicks = findSingleChild("VideoClicks")?.parseVideoClicks()

    return WrapperLinear(
        trackingEvents = trackingEvents,
        videoClicks = videoClicks
    )
}

/**
 * Required-attribute lookup: it throws when the attribute is missing or repeated.
 */
internal fun XmlElement.getAttributeValue(name: String) = getSingleAttribute(name)

// Accepts "true"/"false"; any other value counts as true unless it is "0".
internal fun String.parseBooleanFlag() = toBooleanStrictOrNull() ?: (this != "0")

/**
 * The match is exact and case-sensitive. An unknown value throws, and the message lists every
 * valid AdType value.
 */
internal fun String.parseAdType(): AdType {
    return AdType.entries.firstOrNull { it.value == this }
        ?: error("Unknown adType `$this`. Expected one of: `${AdType.entries.joinToString { it.value }}`.")
}

// Attributes are read from the Ad element, child elements from its InLine or Wrapper element.
internal fun XmlElement.parseAd(adContent: XmlElement) = CommonAdData(
    id = findAttribute("id"),
    conditionalAd = findAttribute("conditionalAd")?.parseBooleanFlag(),
    sequence = findAttribute("sequence")?.toInt(),
    adType = findAttribute("adType")?.parseAdType(),
    adSystem = adContent.getSingleChild("AdSystem").parseAdSystem(),
    impressions = adContent.findChildren("Impression").map { it.parseImpression() },
    errors = adContent.findChildren("Error").map { it.text },
    pricing = adContent.findSingleChild("Pricing")?.parsePricing(),
    viewableImpression = adContent.findSingleChild("ViewableImpression")?.parseViewableImpression(),
    adVerifications = adContent.findSingleChild("AdVerifications")?.parseVerifications().orEmpty(),
    adParameters = adContent.findSingleChild("AdParameters")?.parseAdParameters(),
)

/**
 * Every ad entry is parsed through parseAdContent.
 */
internal fun XmlElement.parseAdEntry(): VastAd = parseAdContent()

/**
 * The element text becomes the system name; version is null when the attribute is absent.
 */
internal fun XmlElement.parseAdSystem(): AdSystem2 {
    val version = findAttribute("version")

    return AdSystem2(text, version)
}

/**
 * Same result as findChildren.
 */
internal fun XmlElement.findChildElements(name: String): List<XmlElement> {
    return findChildren(name)
}

/**
 * An InLine child takes priority. Only when there is none must a single Wrapper exist, otherwise
 * getSingleChild throws. If both are present the Wrapper is ignored, and a repeated InLine throws
 * in findSingleChild.
 */
internal fun XmlElement.parseAdContent(): VastAd {
    val inLine = this.findSingleChild("InLine")
    val adParent = inLine ?: this.getSingleChild("Wrapper")
    val common = this.parseAd(adParent)

    return when {
        inLine != null -> {
            // Creatives and AdTitle are required for inline ads, while the wrapper branch treats
            // Creatives as optional.
            val creatives = inLine.getSingleChild("Creatives").findChildElements("Creative")
                .map { it.parseCreative() }
            val adTitle = inLine.getSingleChild("AdTitle").text
            val description = inLine.findSingleChild("Description")?.text
            val adServingId = inLine.findSingleChild("AdServingId")?.text
            val advertiser = inLine.findSingleChild("Advertiser")?.parseAdvertiser()
            // Expires must be an integer string when present; other text throws
            // NumberFormatException.
            val expires = inLine.findSingleChild("Expires")?.text?.toInt()

            InLine(
                id = common.id,
                conditionalAd = common.conditionalAd,
                sequence = common.sequence,
                adSystem = common.adSystem,
                impressions = common.impressions,
                creatives = creatives,
                errors = common.errors,
                pricing = common.pricing,
                adTitle = adTitle,
                description = description,
                adServingId = adServingId,
                adType = common.adType,
                viewableImpression = common.viewableImpression,
                adVerifications = common.adVerifications,
                advertiser = advertiser,
                expires = expires,
                adParameters = common.adParameters,
            )
        }
        else -> {
            // This is the same element already chosen as adParent; it is fetched again here.
            val wrapper = this.getSingleChild("Wrapper")

            val creatives = wrapper
                .findSingleChild("Creatives")
                ?.findChildElements("Creative")
                ?.map { it.parseCreativeWrapper() }
                .orEmpty()

            val vastAdTagUri = wrapper.getSingleChild("VASTAdTagURI").text
            // Defaults when an attribute is absent: followAdditionalWrappers is true,
            // allowMultipleAds is false, and fallbackOnNoAd stays null.
            val followAdditionalWrappers = wrapper.findAttribute("followAdditionalWrappers")?.parseBooleanFlag() ?: true
            val allowMultipleAds = wrapper.findAttribute("allowMultipleAds")?.parseBooleanFlag() ?: false
            val fallbackOnNoAd = wrapper.findAttribute("fallbackOnNoAd")?.parseBooleanFlag()

            VastWrapper(
                id = common.id,
                conditionalAd = common.conditionalAd,
                sequence = common.sequence,
                adSystem = common.adSystem,
                impressions = common.impressions,
                errors = common.errors,
                pricing = common.pricing,
                creatives = creatives,
                vastAdTagUri = vastAdTagUri,
                followAdditionalWrappers = followAdditionalWrappers,
                allowMultipleAds = allowMultipleAds,
                fallbackOnNoAd = fallbackOnNoAd,
                adType = common.adType,
                viewableImpression = common.viewableImpression,
                adVerifications = common.adVerifications,
                adParameters = common.adParameters,
            )
        }
    }
}

/**
 * Same exact-match rule as parseAdType: an unknown value throws with the list of valid
 * DeliveryType values.
 */
internal fun String.parseDeliveryType(): DeliveryType {
    return DeliveryType.entries.firstOrNull { it.value == this }
        ?: error("Unknown deliveryType `$this`. Expected one of: `${DeliveryType.entries.joinToString { it.value }}`.")
}

/**
 * single throws both when no attribute has this name and when several do. runCatching turns either
 * case into one error that lists the attribute names present.
 */
internal fun XmlElement.getSingleAttribute(name: String): String {
    return runCatching { attributes.single { it.name == name }.value }
        .getOrElse { error("Expected single attribute \"$name\" but found ${attributes.map { it.name }} on $this.") }
}

/**
 * xmlEncoded uses String.toBoolean, so only "true" in any letter case gives true; the element text
 * is kept as is.
 */
internal fun XmlElement.parseAdParameters() = AdParameters(
    xmlEncoded = findAttribute("xmlEncoded")?.toBoolean(),
    value = text,
)

// Converts a HH:MM:SS(.mmm) time value to seconds.
internal fun String.parseTimeOffset(): Double {
    // find is not anchored, so the pattern may sit anywhere in the string; hours, minutes and
    // seconds need exactly two digits each, so "1:02:03" throws. When the milliseconds group is
    // missing, its destructured value is an empty string, which toIntOrNull turns into 0.
    val (hours, minutes, seconds, millis) = timeRegex.find(this)?.destructured
        ?: error("Expected time value in format HH:MM:SS.mmm but got $this")

    // For example, "01:02:03.250" gives 3600 + 120 + 3 + 250 / 1000.0 = 3723.25 seconds.
    return hours.toInt() * 3600 + minutes.toInt() * 60 + seconds.toInt() + (millis.toIntOrNull() ?: 0) / 1000.0
}

/**
 * Returns the first attribute with this exact name, or null when there is none.
 */
internal fun XmlElement.findAttribute(name: String): String? {
    return attributes.firstOrNull { it.name == name }?.value
}

/**
 * vendor is required on each Verification. Every VerificationParameters child contributes its
 * text, so an absent element gives an empty list.
 */
internal fun XmlElement.parseVerifications() = findChildren("Verification").map {
    Verification(
        vendor = it.getAttributeValue("vendor"),
        javaScriptResources = it.parseJavaScriptResources(),
        executableResources = it.parseExecutableResources(),
        trackingEvents = it.parseTrackingEntries(),
        verificationParameters = it.findChildren("VerificationParameters").map { parameters -> parameters.text },
    )
}

internal fun XmlElement.findSingleChild(name: String): XmlElement? {
    // A null result means no matching child was found. A repeated child throws.
    return runCatching { findChildren(name).takeIf { it.isNotEmpty() }?.single() }
        .getOrElse { error("Expected single or none child \"$name\" but found ${findChildren(name).size} on $this") }
}

/**
 * Only direct children are searched, names are compared case-sensitively, and the document order
 * is kept.
 */
internal fun XmlElement.findChildren(name: String): List<XmlElement> {
    return children.filter { it.name == name }
}

internal fun XmlElement.parseAdvertiser() = Advertiser2(
    id = findAttribute("id"),
    name = text,
)

/**
 * Requires exactly one match: both zero and several matches throw, and the error reports the count
 * found.
 */
internal fun XmlElement.getSingleChild(name: String): XmlElement {
    return runCatching { findChildren(name).single() }
        .getOrElse { error("Expected single child \"$name\" but found ${findChildren(name).size} on $this") }
}

internal fun XmlElement.parseClickThrough() = ClickThrough(
    id = findAttribute("id"),
    url = text,
)

internal fun XmlElement.parseClickTracking() = ClickTracking(
    id = findAttribute("id"),
    url = text,
)

/**
 * Only the URL text is always set; type and language are null when the attributes are absent.
 */
internal fun XmlElement.parseClosedCaptionFile() = ClosedCaptionFile(
    url = text,
    type = findAttribute("type"),
    language = findAttribute("language"),
)

/**
 * Reads the fields that inline and wrapper creatives share, so both creative kinds accept the same
 * attributes and companions. A CompanionAds element repeated more than once throws in
 * findSingleChild.
 */
internal fun XmlElement.parseAdCommon(): Creative2 {
    val id = findAttribute("id")
    // Three spellings are tried in order, and the first one present wins; for example, with both
    // "adId" and "AdID" present, "adId" is used.
    val adId = findAttribute("adId") ?: findAttribute("AdID") ?: findAttribute("adID")
    val sequence = findAttribute("sequence")?.toInt()
    val universalAdIds = findChildren("UniversalAdId").map { it.parseUniversalAdId() }
    val companionAds = findSingleChild("CompanionAds")
        ?.findChildren("Companion")
        ?.map { parseCompanion(it) }
        .orEmpty()

    return Creative2(
        id = id,
        adId = adId,
        sequence = sequence,
        universalAdIds = universalAdIds,
        companionAds = companionAds,
    )
}
