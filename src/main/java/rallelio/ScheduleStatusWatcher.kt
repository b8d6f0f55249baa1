/*
 * Reports whether a video id has a SCHEDULED alert in local storage. checkScheduledStatus gets the
 * data source through a Hilt entry point on the application. It observes SCHEDULED entries for the
 * id on the io scheduler and calls the listener on the main thread for each emission. dispose
 * stops the subscription.
 */
package rallelio

import android.annotation.SuppressLint
import app.core.LaLigaApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import di.database.DataSourceProvider
import es.zenvivex.laligatvott.localData.enums.StoredType

class ScheduleStatusWatcher(private val videoId: String) {

    interface StatusListener {
        fun onScheduled()
        fun onNotScheduled()
    }

    /**
     * Only the latest subscription is kept, so dispose stops only the most recent check.
     */
    private var subscription: Disposable? = null

    fun dispose() {
        subscription?.dispose()
    }

    @SuppressLint("CheckResult")
    fun checkScheduledStatus(onAlertStatusChange: StatusListener) {
        val dataSourceProvider = dagger.hilt.android.EntryPointAccessors.fromApplication(LaLigaApplication.get(), DataSourceProvider::class.java)
        subscription =
            dataSourceProvider.videosDataSource().observeVideos(StoredType.SCHEDULED, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ videoList ->
                    // Only the first stored entry decides whether the alert is active
                    if (videoList.isEmpty()) {
                        onAlertStatusChange.onNotScheduled()
                    } else {
                        val video = videoList[0]
                        // storedType is checked again on the first entry. A first entry of any
                        // other type counts as not scheduled.
                        if (video.storedType == StoredType.SCHEDULED) {
                            onAlertStatusChange.onScheduled()
                        } else {
                            onAlertStatusChange.onNotScheduled()
                        }
                    }
                }, {})
    }

}
