package app.sheet.base

import app.device.DeviceInfo2

object RatingManager {

    /**
     * init must run before any other call, or these throw UninitializedPropertyAccessException.
     */
    private lateinit var spRating: AppPreferences
    private lateinit var remoteConfigClient :  DeviceInfo2

    fun init(spRating: AppPreferences, remoteConfigClient: DeviceInfo2){
        this.remoteConfigClient = remoteConfigClient
        this.spRating = spRating

        resetRatingShown()
        remoteConfigClient.fetch()

    }

    fun markRated() {
        spRating.setRatedState(true)
    }

    fun resetRatingShown() {
        spRating.setRatingShown(false)
    }

    fun checkRatingEligibility() {
        spRating.incrementVideosCount()

        // Once the count reaches the remote threshold, every later call sets the flag again.
        if (spRating.getVideosCount() >= remoteConfigClient.config().minVideosForRating()) {
            spRating.setRatingShown(true)
        }
    }



    /**
     * Once the rating is due and not yet given: the store's review flow where the remote
     * configuration asks for it (the default), else the app's own rating sheet.
     */
    fun prompt(onStoreReview: () -> Unit, onRatingSheet: () -> Unit) {
        if (!spRating.isRatingShown() || spRating.isRatedState()) return
        if (remoteConfigClient.config().storeReview()) onStoreReview() else onRatingSheet()
    }

    /** At the main screen's start: the consents sheets when their session has come, then the legal check. */
    suspend fun runDialogs(onSheetsDue: () -> Unit, checkLegal: suspend () -> Unit) {
        if (spRating.shouldShowSheets()) onSheetsDue()
        checkLegal()
    }

    /** The rating was asked for: it is not asked again. */
    fun launch() {
        markRated()
        resetRatingShown()
    }
}
