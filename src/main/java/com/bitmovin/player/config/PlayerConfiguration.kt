package com.bitmovin.player.config

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.config.buffer.BufferConfiguration
import com.bitmovin.player.config.live.LiveConfiguration
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.network.NetworkConfiguration
import com.bitmovin.player.json.JsonConverter
import h.e.e.y.c
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

/**
 * A container class for passing configurations to the [Player].
 */
open class PlayerConfiguration : Configuration {

    /**
     * The player key.
     */
    val key: String?

    /**
     * The configuration for visual representation of the [Player].
     */
    @c("style")
    var styleConfiguration: StyleConfiguration? = StyleConfiguration()

    /**
     *  This object can be used to set playback-related parameters
     */
    @c("playback")
    var playbackConfiguration: PlaybackConfiguration? = PlaybackConfiguration()

    /**
     * The licensing configuration for the [Player].
     */
    @c("licensing")
    var licensingConfiguration: LicensingConfiguration? = LicensingConfiguration()

    /**
     * The location and format of the videos to play
     */
    @c("source")
    var sourceConfiguration: SourceConfiguration? = SourceConfiguration()

    /**
     * Only the first item of the current source configuration; null when sourceConfiguration is
     * null.
     */
    val sourceItem: SourceItem?
        get() = sourceConfiguration?.firstSourceItem

    /**
     * Advertising configuration for the Player
     */
    @c("advertising")
    var advertisingConfiguration: AdvertisingConfiguration? = AdvertisingConfiguration()

    /**
     * Configuration for Google Cast
     */
    @c("cast")
    var castConfiguration: CastConfiguration? = CastConfiguration()

    @c("remotecontrol")
    open var remoteControlConfiguration: RemoteControlConfiguration? = RemoteControlConfiguration()

    @c("adaptation")
    var adaptationConfiguration: AdaptationConfiguration? = AdaptationConfiguration()

    /**
     * The field is transient and is also left out of writeToParcel.
     */
    @c("network")
    @Transient
    open var networkConfiguration: NetworkConfiguration? = NetworkConfiguration()

    @c("live")
    var liveConfiguration: LiveConfiguration? = LiveConfiguration()

    /**
     * The configuration for special edge-case optimizations.
     */
    @c("tweaks")
    var tweaksConfiguration: TweaksConfiguration? = TweaksConfiguration()

    @c("buffer")
    var bufferConfiguration: BufferConfiguration? = BufferConfiguration()

    /**
     * Create a new PlayerConfiguration instance.
     *
     * @param key The player key.
     */
    @JvmOverloads
    constructor(key: String? = null) : super() {
        // Every sub-configuration keeps its default instance from its initializer; only key comes
        // from the caller.
        this.key = key
    }

    /**
     * Reads must follow writeToParcel's order exactly, skipping the network configuration at the
     * same place; changing one side without the other shifts every later field.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        key = parcel.readString()
        // Each nested configuration is read with its own class loader so its CREATOR can be found;
        // a null written on the other side comes back as null.
        styleConfiguration = parcel.readParcelable(StyleConfiguration::class.java.classLoader)
        playbackConfiguration = parcel.readParcelable(PlaybackConfiguration::class.java.classLoader)
        licensingConfiguration = parcel.readParcelable(LicensingConfiguration::class.java.classLoader)
        sourceConfiguration = parcel.readParcelable(SourceConfiguration::class.java.classLoader)
        advertisingConfiguration = parcel.readParcelable(AdvertisingConfiguration::class.java.classLoader)
        castConfiguration = parcel.readParcelable(CastConfiguration::class.java.classLoader)
        remoteControlConfiguration = parcel.readParcelable(RemoteControlConfiguration::class.java.classLoader)
        adaptationConfiguration = parcel.readParcelable(AdaptationConfiguration::class.java.classLoader)
        // The network configuration is not parcelled, a fresh one is used instead
        networkConfiguration = NetworkConfiguration()
        liveConfiguration = parcel.readParcelable(LiveConfiguration::class.java.classLoader)
        tweaksConfiguration = parcel.readParcelable(TweaksConfiguration::class.java.classLoader)
        bufferConfiguration = parcel.readParcelable(BufferConfiguration::class.java.classLoader)
    }

    /**
     * Set a [SourceItem] as the source to be played by the player
     *
     * @param sourceItem source that will be loaded
     */
    fun setSourceItem(sourceItem: SourceItem) {
        // Replaces the whole source configuration, so earlier items are dropped and this one
        // becomes sourceItem.
        sourceConfiguration = SourceConfiguration().apply {
            addSourceItem(sourceItem)
        }
    }

    /**
     * Sets the given url as the source to be played by the player
     *
     * @param url to be played
     */
    fun setSourceItem(url: String) {
        // Same replacement as above, with the item built from a URL.
        sourceConfiguration = SourceConfiguration().apply {
            addSourceItem(url)
        }
    }

    /**
     * This order defines the parcel layout read by the private constructor. The network
     * configuration is left out here, so the constructor does not read it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeParcelable(styleConfiguration, flags)
        dest.writeParcelable(playbackConfiguration, flags)
        dest.writeParcelable(licensingConfiguration, flags)
        dest.writeParcelable(sourceConfiguration, flags)
        dest.writeParcelable(advertisingConfiguration, flags)
        dest.writeParcelable(castConfiguration, flags)
        dest.writeParcelable(remoteControlConfiguration, flags)
        dest.writeParcelable(adaptationConfiguration, flags)
        dest.writeParcelable(liveConfiguration, flags)
        dest.writeParcelable(tweaksConfiguration, flags)
        dest.writeParcelable(bufferConfiguration, flags)
    }

    companion object {
        /**
         * Creates a [PlayerConfiguration] instance from given JSON string.
         *
         * @param json A JSON string that represents the configuration for [Player].
         * @return a [PlayerConfiguration] instance.
         */
        @JvmStatic
        fun fromJSON(json: String): PlayerConfiguration {
            return JsonConverter.getInstance().k(json, PlayerConfiguration::class.java)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PlayerConfiguration> =
                object : Parcelable.Creator<PlayerConfiguration> {
                    // Restores everything except the network configuration, which comes back as a
                    // fresh default.
                    override fun createFromParcel(parcel: Parcel): PlayerConfiguration {
                        return PlayerConfiguration(parcel)
                    }

                    override fun newArray(size: Int): Array<PlayerConfiguration?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
