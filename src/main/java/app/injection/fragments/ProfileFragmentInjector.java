/*
 * Contract that InjectingProfileFragment.inject casts the generated component to, receiving the
 * profile fragment.
 */
package app.injection.fragments;

import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment;

public interface ProfileFragmentInjector {
    void inject(MbProfileFragment fragment);
}
