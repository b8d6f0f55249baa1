package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ApiClientIdProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getApiClientId() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getApiClientId());
    }
}
