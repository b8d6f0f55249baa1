package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class RegionProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getRegion() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getRegion());
    }
}
