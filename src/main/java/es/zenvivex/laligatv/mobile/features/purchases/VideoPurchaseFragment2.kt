/*
 * Offers purchases for a single video, taking its in-app products from that video. After a
 * successful purchase the fragment closes and then plays the video. A back press, a hidden sheet
 * and a login requirement all remove the fragment, and back is ignored while loading.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.playVideo
import media.getGoogleInAppProducts
import image2.isAttachedAndVisible

class VideoPurchaseFragment2() :
    MbPurchaseSubscriptionFragmentParent() {

    var video: VideoBO? = null
    var fromVideo = false

    /**
     * When the framework recreates the fragment it uses the no-argument constructor, which leaves
     * video null and the product list empty.
     */
    constructor(video: VideoBO, fromVideo: Boolean) : this() {
        this.video = video
        this.fromVideo = fromVideo
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A null video yields an empty list, and setSubscriptions is still called with it.
        val googleInApps = video?.getGoogleInAppProducts() ?: emptyList()
        setSubscriptions(googleInApps, true)
        registerBackCallback()
    }

    // region private

    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                onSubscriptionBackPressed()
            }
    }

    private fun onSubscriptionBackPressed() {
        if (!isLoading) {
            onRequireLogin()
        }
    }

    // endregion private

    // region events

    override fun onRequireLogin() {
        // Removes this fragment only while it is attached and visible.
        if (isAttachedAndVisible()) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onSheetHidden() = onRequireLogin()

    override fun onPurchaseSuccessSheetOkClicked() {
        // The fragment is removed before playback starts, and nothing plays when video is null.
        onRequireLogin()
        video?.let { playVideo(it) }
    }

    override fun navigateToSeasons() {
        purchaseViewModel.showSeasonsNav()
    }

    // endregion events
}
