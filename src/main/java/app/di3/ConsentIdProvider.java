package app.di3;

import providers.b_2;
import dagger.internal.Preconditions;

public final class ConsentIdProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getConsentId() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getConsentId());
    }
}
