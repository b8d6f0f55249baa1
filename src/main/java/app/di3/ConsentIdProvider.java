package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class ConsentIdProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getConsentId() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getConsentId());
    }
}
