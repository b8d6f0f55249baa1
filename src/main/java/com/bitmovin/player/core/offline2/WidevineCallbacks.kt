package com.bitmovin.player.core.offline2

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.core.parceling.PrepareCallbackParceler

/**
 * A Parcelable pair of optional Widevine prepare callbacks. writeToParcel and
 * WidevineCallbacksCreator both go through PrepareCallbackParceler, and both handle the message
 * callback before the license callback.
 */
data class WidevineCallbacks(
    val prepareMessageCallback: PrepareMessageCallback?,
    val prepareLicenseCallback: PrepareLicenseCallback?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This write order must match the read order in createFromParcel. Swapping either one would
     * hand each callback to the wrong field and make the cast fail.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(PrepareCallbackParceler) {
            prepareMessageCallback.write(out, flags)
            prepareLicenseCallback.write(out, flags)
        }
    }

    class WidevineCallbacksCreator : Parcelable.Creator<WidevineCallbacks> {
        override fun createFromParcel(parcel: Parcel): WidevineCallbacks {
            return with(PrepareCallbackParceler) {
                WidevineCallbacks(
                    prepareMessageCallback = create(parcel) as PrepareMessageCallback?,
                    prepareLicenseCallback = create(parcel) as PrepareLicenseCallback?,
                )
            }
        }

        override fun newArray(size: Int): Array<WidevineCallbacks?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineCallbacks> = WidevineCallbacksCreator()
    }
}
