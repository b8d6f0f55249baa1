package app.onboarding.hilt

import app.onboarding.nav.SelectSportsInjector
import app.onboarding.nav.SubscriptionInjector
import app.onboarding.nav.TeamSelectorInjector
import bradevik.BradeVikInjector
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment

/**
 * The onboarding screens' injectors, for the app's component to delegate to. None of these screens
 * declares injected members: their view models come from the view-model factory of their base.
 */
class OnboardingInjector : OnboardingFragmentInjector, SelectSportsInjector, TeamSelectorInjector,
    SubscriptionInjector, BradeVikInjector {
    override fun injectStartOrSignIn(fragment: MbStartOrSignInFragment) {}
    override fun injectSelectSportsFragment(fragment: MbSelectSportsFragment) {}
    override fun injectTeamSelectorFragment(fragment: MbTeamSelectorFragment) {}
    override fun injectSubscriptionFragment(fragment: MbSubscriptionFragment) {}
    override fun injectFragment(fragment: MbBradeVikFragment) {}
}
