package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class CookieDomainProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getCookieDomain() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getCookieDomain());
    }
}
