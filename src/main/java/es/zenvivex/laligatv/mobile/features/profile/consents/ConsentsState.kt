/*
 * Screen states that MbConsentsFragment renders; only ShowConsents carries data, the consent list
 * to display.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import app.model.ConsentBO

sealed class ConsentsState {
    object Loading: ConsentsState()

    class ShowConsents(val consents: List<ConsentBO>): ConsentsState()
    object ShowContent: ConsentsState()
    object ShowError: ConsentsState()
    object ShowSaveButton: ConsentsState()
}
