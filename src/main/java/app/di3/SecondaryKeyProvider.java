package app.di3;

import providers.b_2;
import dagger.internal.Preconditions;

public final class SecondaryKeyProvider implements b_2<String> {

    /**
     * Static and stateless. Returns config.getSecondaryKey() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getSecondaryKey());
    }
}
