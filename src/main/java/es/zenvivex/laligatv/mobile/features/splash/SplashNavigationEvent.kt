/*
 * Events the splash view model emits and MbSplashActivity turns into navigation; only UserLoaded
 * carries data.
 */
package es.zenvivex.laligatv.mobile.features.splash

import es.zenvivex.laligatvott.domain.model.UserBO

sealed class SplashNavigationEvent {
    class UserLoaded(val user: UserBO) : SplashNavigationEvent()
    object GoToOnboarding : SplashNavigationEvent()
    object GoToMain : SplashNavigationEvent()
    object Continue : SplashNavigationEvent()
}
