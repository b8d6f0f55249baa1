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


}
