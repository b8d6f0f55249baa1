/*
 * Obtains ProfileMenuProvider from FeatureModule.INSTANCE.provideAppFeatureFlags with no inputs; a
 * null result throws NullPointerException.
 */
package app.di2;

import channel.ui.ProfileMenuProvider;
import providers.Factory;
import dagger.internal.Preconditions;

public final class ProfileMenuProviderFactory implements Factory<ProfileMenuProvider> {
    public static ProfileMenuProvider create() {
        return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideAppFeatureFlags());
    }
}
