/*
 * Obtains LocalBuildConfig from FeatureModule.INSTANCE.provideChannelSettings with no inputs,
 * throwing NullPointerException on null.
 */
package app.di2;

import app.config2.LocalBuildConfig;
import providers.Factory;
import dagger.internal.Preconditions;

public final class LocalBuildConfigFactory implements Factory<LocalBuildConfig> {
    public static LocalBuildConfig create() {
        return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideChannelSettings());
    }
}
