/*
 * Holds PlayReady DRM settings: an optional license URL plus optional callbacks for preparing
 * license request messages and license responses, registered under media3's C.PLAYREADY_UUID. It
 * is built directly or through Builder, written with writeToParcel and restored through CREATOR.
 * The parcel layout is the base DrmConfig fields, then the message callback, then the license
 * callback.
 */
package com.bitmovin.player.api.drm

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.C
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import java.util.UUID

class PlayReadyConfig : DrmConfig {
    /**
     * Both callbacks are private and reachable only through the explicit getters further down.
     */
    private val prepareMessageCallback: PrepareMessageCallback?
    private val prepareLicenseCallback: PrepareLicenseCallback?

    constructor(
        licenseUrl: String?,
        prepareMessageCallback: PrepareMessageCallback? = defaultPrepareMessageCallback,
        prepareLicenseCallback: PrepareLicenseCallback? = defaultPrepareLicenseCallback,
        httpHeaders: Map<String, String>? = defaultHttpHeaders,
        shouldKeepDrmSessionsAlive: Boolean = false
    ) : super(licenseUrl, UUID) {
        this.prepareMessageCallback = prepareMessageCallback
        this.prepareLicenseCallback = prepareLicenseCallback
        // Headers are kept as a new map made by toMap(), so later edits to the caller's map are
        // not seen; null stays null.
        this.setHttpHeaders(httpHeaders?.toMap())
        this.setKeepDrmSessionsAlive(shouldKeepDrmSessionsAlive)
    }

    /**
     * Reads the message callback before the license callback, the reverse of NagraConnectConfig's
     * layout, so the order here must keep matching this class's own writeToParcel.
     */
    private constructor(inParcel: Parcel) : super(inParcel) {
        // The class-typed readParcelable overload is only available from API 33 on
        val messageCallbackClassLoader = PrepareMessageCallback::class.java.classLoader
        // A callback that was written as null because it was not Parcelable is restored as null.
        prepareMessageCallback = (
            if (EnvironmentUtil.getBuildSdkInt() >= 33) {
                inParcel.readParcelable(messageCallbackClassLoader, Any::class.java) as Parcelable?
            } else {
                inParcel.readParcelable<Parcelable>(messageCallbackClassLoader)
            }
            ) as PrepareMessageCallback?
        val licenseCallbackClassLoader = PrepareLicenseCallback::class.java.classLoader
        prepareLicenseCallback = (
            if (EnvironmentUtil.getBuildSdkInt() >= 33) {
                // From API 33 on, the class-typed overload is called with Any as the class, and
                // the result is cast through Parcelable to the callback type.
                inParcel.readParcelable(licenseCallbackClassLoader, Any::class.java) as Parcelable?
            } else {
                inParcel.readParcelable<Parcelable>(licenseCallbackClassLoader)
            }
            ) as PrepareLicenseCallback?
    }

    class Builder {
        private var shouldKeepDrmSessionsAlive: Boolean = false
        private var prepareMessageCallback: PrepareMessageCallback? = defaultPrepareMessageCallback
        private var prepareLicenseCallback: PrepareLicenseCallback? = defaultPrepareLicenseCallback
        private var httpHeaders: Map<String, String>? = defaultHttpHeaders

        /**
         * The license URL may be null here, unlike NagraConnectConfig.Builder.build, which
         * requires both a URL and a vault.
         */
        fun build(licenseUrl: String?): PlayReadyConfig {
            return PlayReadyConfig(
                licenseUrl,
                prepareMessageCallback,
                prepareLicenseCallback,
                httpHeaders,
                shouldKeepDrmSessionsAlive
            )
        }

        fun setHttpHeaders(httpHeaders: Map<String, String>?) = apply {
            this.httpHeaders = httpHeaders
        }

        fun setPrepareLicenseCallback(prepareLicenseCallback: PrepareLicenseCallback?) = apply {
            this.prepareLicenseCallback = prepareLicenseCallback
        }

        fun setPrepareMessageCallback(prepareMessageCallback: PrepareMessageCallback?) = apply {
            this.prepareMessageCallback = prepareMessageCallback
        }

        fun setShouldKeepDrmSessionsAlive(shouldKeepDrmSessionsAlive: Boolean) = apply {
            this.shouldKeepDrmSessionsAlive = shouldKeepDrmSessionsAlive
        }
    }

    fun getPrepareLicenseCallback() = prepareLicenseCallback

    fun getPrepareMessageCallback() = prepareMessageCallback

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // The safe cast writes null for any callback that does not implement Parcelable, so such
        // callbacks do not survive parceling.
        dest.writeParcelable(prepareMessageCallback as? Parcelable, flags)
        dest.writeParcelable(prepareLicenseCallback as? Parcelable, flags)
    }

    companion object {
        @JvmField
        val UUID: UUID = C.PLAYREADY_UUID

        @JvmField
        val CREATOR: Parcelable.Creator<PlayReadyConfig> =
            object : Parcelable.Creator<PlayReadyConfig> {
                // Delegates to the private Parcel constructor.
                override fun createFromParcel(parcel: Parcel) = PlayReadyConfig(parcel)

                override fun newArray(size: Int): Array<PlayReadyConfig?> = arrayOfNulls(size)
            }
    }
}
