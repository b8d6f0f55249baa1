/*
 * Loads the subscription products offered to a guest and publishes them for the purchase screen.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mappers.VideoProductMapper
import helpers.ProductListHelper
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

class MbPurchaseSubscriptionGuestViewModel() : ViewModel() {

    private val mutableProducts = MutableLiveData<List<InAppBO>>()
    val products: LiveData<List<InAppBO>> = mutableProducts

    fun loadProducts(video: VideoBO?) {
        // A video's products come from the mapper, and a null video falls back to the default
        // products, wrapped. The assignment uses setValue, so call it on the main thread.
        val list = video?.let { VideoProductMapper.toInAppProducts(it) }
            ?: ProductListHelper.wrap(SubscriptionsUtils.defaultProducts())
        mutableProducts.value = list
    }

}
