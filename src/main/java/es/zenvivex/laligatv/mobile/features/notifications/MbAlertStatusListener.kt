/*
 * Reports whether one video is stored with the SCHEDULED type, through a two-method callback.
 * enableListener starts a query for that video id and keeps the returned handle in subscription.
 * dispose releases that handle, so owners call it once the result is no longer wanted.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import android.annotation.SuppressLint
import app.AppProvider
import app.di.AppComponent
import es.zenvivex.laligatvott.localData.enums.StoredType
import hj.b_2

class MbAlertStatusListener(private val videoId: String) {

    interface StatusCallback {
        fun onNotScheduled()
        fun onScheduled()
    }

    private var subscription: b_2? = null

    fun dispose() {
        subscription?.dispose()
    }

    @SuppressLint("CheckResult")
    fun enableListener(onAlertStatusChange: StatusCallback) {
        subscription = rc.a_2.a(AppProvider.getContext(), AppComponent::class.java)
            .videoDao()
            .getStoredVideos(StoredType.SCHEDULED, videoId)
            .u(zj.a_2.c())
            .h(
                gj.a_2.a())
            .q(
                { storedVideos ->
                    if (storedVideos.isEmpty()) {
                        onAlertStatusChange.onNotScheduled()
                    } else {
                        // Only the first entry of a non-empty result decides: any type other than
                        // SCHEDULED is reported as not scheduled, as is an empty result.
                        if(storedVideos[0].storedType == StoredType.SCHEDULED) {
                            onAlertStatusChange.onScheduled()
                        } else {
                            onAlertStatusChange.onNotScheduled()
                        }
                    }
                },
                {
                    // Errors are ignored.
                }
            )
    }
}
