/*
 * Describes which purchase error to show: none, a body string resource with an optional expiration
 * date, or a title resource.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.annotation.StringRes

sealed class ErrorState {
    object NoErrorState : ErrorState()

    class MessageErrorState(
        @param:StringRes val bodyId: Int,
        val expirationDate: String? = null,
    ) : ErrorState()

    class TitleErrorState(
        @param:StringRes val titleId: Int,
    ) : ErrorState()
}
