/*
 * Holds rating visibility in LiveData, exposed read-only through getState, and maps raw rating
 * values.
 */
package app.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RatingViewModel : ViewModel() {
    private val state = MutableLiveData<RatingState>()

    fun getState(): LiveData<RatingState> {
        return state
    }

    fun showRating() {
        state.value = RatingState.Shown
    }

    fun hideRating() {
        state.value = RatingState.Hidden
    }

    fun normalizeRating(rating: Int): Float {
        // Zero maps to 1, so 0 gives 1.0 and 3 gives 3.0.
        return if (rating == 0) 1F else rating.toFloat()
    }

    fun onRatingSubmitted(rating: Float) {
        if (rating > 4) {
            showRating()
        }
        // This runs after any Shown, so the final value is always Hidden.
        hideRating()
    }
}
