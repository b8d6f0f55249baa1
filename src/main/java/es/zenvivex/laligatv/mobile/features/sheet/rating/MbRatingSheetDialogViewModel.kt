/*
 * Tracks a rating sheet's result as a RatingState LiveData: submitRating marks Rated only for
 * scores above 4 and then always ends by emitting Reset.
 */
package es.zenvivex.laligatv.mobile.features.sheet.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbRatingSheetDialogViewModel : ViewModel() {
    private val _ratingState = MutableLiveData<RatingState>()
    val ratingState: LiveData<RatingState>
        get() = _ratingState

    fun reset() {
        _ratingState.value = RatingState.Reset
    }

    /**
     * Maps a zero rating to 1: 0 gives 1f, 3 gives 3f, and negative values pass through unchanged.
     */
    fun clampRating(rating: Int): Float = if (rating == 0) 1f else rating.toFloat()

    /**
     * A 5f rating emits Rated and then Reset, while 4f emits only Reset because the check is
     * strictly greater than 4.
     */
    fun submitRating(rating: Float) {
        if (rating > 4f) {
            markRated()
        }
        reset()
    }

    fun markRated() {
        _ratingState.value = RatingState.Rated
    }
}
