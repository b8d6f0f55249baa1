/*
 * Describes a DRM configuration that pairs a license URL with an operator vault string and
 * optional callbacks for preparing license request messages and license responses, registered
 * under the scheme UUID taken from WidevineUuid. Instances come either from the public
 * constructor, usually through Builder, or from CREATOR when unparceling. writeToParcel and the
 * private Parcel constructor must agree on field order: the base DrmConfig fields first, then the
 * vault, the license callback and finally the message callback.
 */
package com.bitmovin.player.api.drm

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.exoplayer.WidevineUuid
import java.util.UUID

class NagraConnectConfig : DrmConfig {
    val operatorVault: String
    val prepareMessageCallback: PrepareMessageCallback?
    val prepareLicenseCallback: PrepareLicenseCallback?

    constructor(
        licenseUrl: String,
        operatorVault: String,
        prepareMessageCallback: PrepareMessageCallback? = defaultPrepareMessageCallback,
        prepareLicenseCallback: PrepareLicenseCallback? = defaultPrepareLicenseCallback,
        httpHeaders: Map<String, String>? = defaultHttpHeaders,
        shouldKeepDrmSessionsAlive: Boolean = false
    ) : super(licenseUrl, UUID) {
        this.operatorVault = operatorVault
        this.prepareMessageCallback = prepareMessageCallback
        this.prepareLicenseCallback = prepareLicenseCallback
        // Headers are stored as a new map made by toMap(), so later edits to the caller's map do
        // not reach this config; a null map stays null.
        this.setHttpHeaders(httpHeaders?.toMap())
        this.setKeepDrmSessionsAlive(shouldKeepDrmSessionsAlive)
    }

    /**
     * Runs after the base constructor has consumed its own fields, then reads the rest in exactly
     * the order writeToParcel wrote them; a missing vault string aborts with
     * IllegalStateException.
     */
    private constructor(inParcel: Parcel) : super(inParcel) {
        operatorVault = inParcel.readString()
            ?: throw IllegalStateException("Could not get operator vault from parcel.")
        // The class-typed readParcelable overload is only available from API 33 on
        val licenseCallbackClassLoader = PrepareLicenseCallback::class.java.classLoader
        // A callback that was not Parcelable when written was stored as null, so it comes back as
        // null here and a parceled copy loses it.
        prepareLicenseCallback = (
            if (EnvironmentUtil.getBuildSdkInt() >= 33) {
                // From API 33 on, the class-typed overload is called with Any as the class, and
                // the result is cast through Parcelable down to the callback type.
                inParcel.readParcelable(licenseCallbackClassLoader, Any::class.java) as Parcelable?
            } else {
                inParcel.readParcelable<Parcelable>(licenseCallbackClassLoader)
            }
            ) as PrepareLicenseCallback?
        val messageCallbackClassLoader = PrepareMessageCallback::class.java.classLoader
        prepareMessageCallback = (
            if (EnvironmentUtil.getBuildSdkInt() >= 33) {
                inParcel.readParcelable(messageCallbackClassLoader, Any::class.java) as Parcelable?
            } else {
                inParcel.readParcelable<Parcelable>(messageCallbackClassLoader)
            }
            ) as PrepareMessageCallback?
    }

    class Builder {
        private var shouldKeepDrmSessionsAlive: Boolean = false
        /**
         * These defaults mirror the constructor's default arguments, so build() without any setter
         * gives the same config as calling the constructor with only the URL and vault.
         */
        private var prepareMessageCallback: PrepareMessageCallback? = defaultPrepareMessageCallback
        private var prepareLicenseCallback: PrepareLicenseCallback? = defaultPrepareLicenseCallback
        private var httpHeaders: Map<String, String>? = defaultHttpHeaders

        fun build(licenseUrl: String, operatorVault: String): NagraConnectConfig {
            return NagraConnectConfig(
                licenseUrl,
                operatorVault,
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeString(operatorVault)
        // The safe cast turns a callback that does not implement Parcelable into null. The license
        // callback goes before the message callback, matching the read order in the Parcel
        // constructor.
        dest.writeParcelable(prepareLicenseCallback as? Parcelable, flags)
        dest.writeParcelable(prepareMessageCallback as? Parcelable, flags)
    }

    override fun toString(): String {
        return "NagraConnectConfig(" +
            "licenseUrl=$licenseUrl, " +
            "httpHeaders=$httpHeaders, " +
            "isLicenseRenewable=$isLicenseRenewable, " +
            "shouldKeepDrmSessionsAlive=${shouldKeepDrmSessionsAlive()}, " +
            "operatorVault='$operatorVault', " +
            "prepareMessageCallback=$prepareMessageCallback, " +
            "prepareLicenseCallback=$prepareLicenseCallback" +
            ")"
    }

    companion object {
        /**
         * Every instance passes this UUID to DrmConfig; it is looked up once, when the companion
         * object is initialized.
         */
        @JvmField
        val UUID: UUID = WidevineUuid.uuid()

        @JvmField
        val CREATOR: Parcelable.Creator<NagraConnectConfig> =
            object : Parcelable.Creator<NagraConnectConfig> {
                // Delegates to the private Parcel constructor, which is otherwise unreachable from
                // outside the class.
                override fun createFromParcel(parcel: Parcel) = NagraConnectConfig(parcel)

                override fun newArray(size: Int): Array<NagraConnectConfig?> = arrayOfNulls(size)
            }
    }
}
