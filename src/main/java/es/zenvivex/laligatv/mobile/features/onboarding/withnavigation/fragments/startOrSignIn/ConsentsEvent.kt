/*
 * Closed set of consent-screen events. Four cases carry data: a user, an AppAuth authorization
 * request, and two Boolean results wrapped in `OneShot`. Five cases are bare singleton signals.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import app.consumable.OneShot
import es.zenvivex.laligatvott.domain.model.UserBO
import net.openid.appauth.AuthorizationRequest

sealed class ConsentsEvent {
    class UserReceived(val user: UserBO) : ConsentsEvent()
    class AuthRequest(val authorizationRequest: AuthorizationRequest) : ConsentsEvent()
    class LegalAccepted(val event: OneShot<Boolean>) : ConsentsEvent()
    class SocialNetworkResult(val event: OneShot<Boolean>) : ConsentsEvent()
    /**
     * The object cases carry no payload, so each one is a single shared instance that compares by
     * identity.
     */
    object AddAlert : ConsentsEvent()
    object AddFavorite : ConsentsEvent()
    object Dismiss : ConsentsEvent()
    object Close : ConsentsEvent()
    object Back : ConsentsEvent()
}
