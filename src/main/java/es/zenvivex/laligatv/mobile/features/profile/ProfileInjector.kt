package es.zenvivex.laligatv.mobile.features.profile

import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment
import wellara.WellaRaInjector

/**
 * The profile screens' injector, for the app's component to delegate to. MbWellaRaFragment sets
 * its subscriptionInfoManager itself once the subscriptions load; nothing else is injected.
 */
class ProfileInjector : WellaRaInjector {
    override fun injectFragment(fragment: MbWellaRaFragment) {}
}
