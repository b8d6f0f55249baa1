package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class SecondaryKeyProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getSecondaryKey() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getSecondaryKey());
    }
}
