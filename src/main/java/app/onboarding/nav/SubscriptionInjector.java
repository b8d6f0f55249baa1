package app.onboarding.nav;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionFragment;

/**
 * The component behind generatedComponent() must implement this, or the subscription cast fails.
 */
public interface SubscriptionInjector {
    void injectSubscriptionFragment(MbSubscriptionFragment fragment);
}
