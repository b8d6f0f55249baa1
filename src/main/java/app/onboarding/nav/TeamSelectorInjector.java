package app.onboarding.nav;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment;

/**
 * The object returned by generatedComponent() must implement this for team-selector injection.
 */
public interface TeamSelectorInjector {
    void injectTeamSelectorFragment(MbTeamSelectorFragment fragment);
}
