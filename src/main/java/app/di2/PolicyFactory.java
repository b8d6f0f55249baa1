/*
 * Obtains CommonConfig from ProvidersModule.INSTANCE.provideCommonConfig with no inputs, throwing
 * NullPointerException on null.
 */
package app.di2;

import common.config.CommonConfig;
import providers.Factory;
import dagger.internal.Preconditions;

public final class PolicyFactory implements Factory<CommonConfig> {
    public static CommonConfig create() {
        return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideCommonConfig());
    }
}
