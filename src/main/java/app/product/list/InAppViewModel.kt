/*
 * Holds the in-app product list for observers. loadInApps prefers the products taken from the
 * given video, and falls back to the app-wide Google in-app list when the video or its result is
 * null.
 */
package app.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mapper.toInAppBOList
import app.video.getGoogleInAppProducts
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

class InAppViewModel(

) : ViewModel() {
    private val inAppsData = MutableLiveData<List<InAppBO>>()
    val inApps: LiveData<List<InAppBO>> = inAppsData
    fun loadInApps(video:VideoBO?){
       val  inAppList=video?.getGoogleInAppProducts()?: SubscriptionsUtils.getGoogleInApps().toInAppBOList()
        // Uses setValue, so LiveData requires this call to run on the main thread.
        inAppsData.value=inAppList

    }
}
