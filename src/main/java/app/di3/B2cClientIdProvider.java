package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class B2cClientIdProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getB2cClientId() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getB2cClientId());
    }
}
